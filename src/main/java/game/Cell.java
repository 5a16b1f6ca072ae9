/*
 * Stores one Ludo cell's stage corner and whether captures are allowed there; Player builds one of
 * these per path index.
 */
package game;

/**
 * A cell of the Ludo board: x, y is its lower-left corner on the stage.
 */
public class Cell {
	public final float x, y;
	/** A start cell, or the cell 8 past one, where no token is captured. */
	public final boolean safe;

	public Cell(float x, float y, boolean safe) {
		this.x = x;
		this.y = y;
		this.safe = safe;
	}
}
