/*
 * Plays the dice animation once for each reset call. reset rewinds the clock and shows the actor;
 * act advances the clock only while the actor is visible, and hides it once the last frame's time
 * has passed. For example, 8 frames of 0.1 s hide it after 0.8 s.
 */
package ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The rolling dice: hidden until reset() plays its frames once, after which it hides itself.
 */
public class DiceActor extends Actor {
	private final Animation<TextureRegion> animation;
	private float time;

	public DiceActor(Group parent, TextureRegion[] frames, float frameTime, int frameCount, float x, float y, float w,
			float h) {
		// Uses the first frameCount frames, so frames must hold at least that many.
		TextureRegion[] used = new TextureRegion[frameCount];
		System.arraycopy(frames, 0, used, 0, frameCount);
		animation = new Animation<TextureRegion>(frameTime, used);
		setBounds(x, y, w, h);
		setVisible(false);
		parent.addActor(this);
	}

	public void reset() {
		time = 0;
		setVisible(true);
	}

	public void placeAt(float x, float y) {
		setPosition(x, y);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isVisible()) {
			time += delta;
			if (animation.isAnimationFinished(time)) setVisible(false);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Multiplies in the parent's alpha, so a fade of the actor or of its group reaches the
		// frames.
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(animation.getKeyFrame(time), getX(), getY(), getWidth(), getHeight());
	}
}
