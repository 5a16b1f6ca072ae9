/*
 * Shows a Snakes and Ladders piece. The image is placed, scaled about its centre and added to its
 * parent when it is built. Its fields record its cell, finish, placement and recent rolls for the
 * game screen to update.
 */
package ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A Snakes and Ladders piece. position is its cell from 0 to 99, -1 while off the board.
 */
public class PlayerPiece extends Image {
	public int position = -1;
	public boolean finished;
	/** Finishing order from 0; -1 until the piece finishes. */
	public int placement = -1;
	/** The last two rolls, older first. */
	public int[] recentRolls = new int[2];
	public String label;

	public PlayerPiece(Group parent, Texture texture, boolean human, String label, int index, float x, float y,
			float w, float h, float scale, boolean visible, Touchable touchable) {
		super(texture);
		this.label = label;
		UiFactory.place(parent, this, x, y, w, h, scale, scale, visible, touchable);
	}
}
