/*
 * Draws a texture across a width that setFillPosition sets, from nothing up to the bar's own
 * width.
 */
package ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A bar that draws its texture from its left edge to the fill position.
 */
public class ProgressBar extends Actor {
	private final Texture texture;
	private float fill;

	public ProgressBar(Group parent, Texture texture, float x, float y, float w, float h) {
		this.texture = texture;
		setBounds(x, y, w, h);
		parent.addActor(this);
	}

	/** x runs from 0, empty, to the bar's width, full; y is the bar's own. */
	public void setFillPosition(float x, float y) {
		// The fill is clamped: on a 400-wide bar, 500 fills it and -10 empties it.
		fill = Math.max(0, Math.min(x, getWidth()));
		setY(y);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		// The whole texture is stretched into the filled width rather than cut off at it.
		batch.draw(texture, getX(), getY(), fill, getHeight());
	}
}
