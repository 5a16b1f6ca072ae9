/*
 * Builds one Ludo seat: 57 cells worked out from board columns and rows, and four tokens placed in
 * its yard. TokenMoves and GameScreen then update its counts, rolls and rank as tokens move,
 * finish or are sent back.
 */
package game;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;

import screens.GameScreen;

/**
 * A Ludo player: its seat's path round the board and its four tokens.
 */
public class Player {
	public String name;
	public byte seat;
	public float baseX, baseY;
	/** The 57 cells of this seat: the track (0 to 50), the home column (51 to 55) and home (56). */
	public List<Cell> path = new ArrayList<Cell>();
	public Token[] tokens = new Token[4];
	/** The last two rolls, older first. */
	public int[] lastRolls = new int[2];
	/** active: a token has been let out; skipped: all four are home. */
	public boolean active, skipped;
	public int rank = -1;
	public int tokensHome, tokensOut;

	public Player(String name, byte seat, Texture texture, Group uiGroup, float baseX, float baseY,
			float pieceWidth, float pieceHeight, Group boardGroup) {
		this.name = name;
		this.seat = seat;
		this.baseX = baseX;
		this.baseY = baseY;
		for (int i = 0; i < 57; i++) {
			int[] cell = cellOf(seat, i);
			// Rows count down from boardTop, so seat 0's start at (6, 13) lies 13 cells below it.
			// The safe cells fall at indices 0, 8, 13, 21, 26, 34, 39 and 47.
			path.add(new Cell(GameScreen.margin + cell[0] * GameScreen.cellSize,
					GameScreen.boardTop - cell[1] * GameScreen.cellSize, i <= 50 && (i % 13 == 0 || i % 13 == 8)));
		}
		for (int i = 0; i < tokens.length; i++) {
			// Yard spots are three cells apart: token 1 sits right of token 0, and tokens 2 and 3
			// sit above them.
			tokens[i] = new Token(this, texture, uiGroup, baseX + (i % 2) * 3 * GameScreen.cellSize,
					baseY + (i / 2) * 3 * GameScreen.cellSize, pieceWidth, pieceHeight);
		}
	}

	/**
	 * Column and row (row 0 at the top) of cell i of a seat's path. Seat 0 starts at (6, 13) beside
	 * its yard at the bottom left; its track is four quarters of 13 cells, each the last turned by
	 * (c, r) to (14 - r, c), and its home column runs up column 7 to the centre. Seat s's path is
	 * seat 0's turned s times.
	 */
	static int[] cellOf(int seat, int i) {
		int j = i % 13, c, r;
		if (i > 50) {
			c = 7;
			r = 64 - i;
		} else if (j < 5) {
			c = 6;
			r = 13 - j;
		} else if (j < 11) {
			c = 10 - j;
			r = 8;
		} else {
			c = 0;
			r = 18 - j;
		}
		// Example: seat 0 with i = 50 has j = 11, which gives (0, 7). That is turned three times,
		// through (7, 0) and (14, 7), to (7, 14). Home-column cells are turned by the seat only.
		for (int turns = seat + (i > 50 ? 0 : i / 13); turns > 0; turns--) {
			int turned = 14 - r;
			r = c;
			c = turned;
		}
		return new int[] { c, r };
	}
}
