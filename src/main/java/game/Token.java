/*
 * Pairs a Ludo token's board state with its image. The screen makes a token touchable and
 * highlights it when the player may pick it. A tap then hands the token and GameConfig.currentRoll
 * to TokenMoves.moveToken, which makes every choice untouchable again.
 */
package game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import core.GameConfig;
import screens.GameScreen;
import screens.TokenMoves;

/**
 * A Ludo token. steps is its index on its player's path while onBoard; safe once in its home
 * column. A tap while it is touchable moves it by the current roll.
 */
public class Token extends Image {
	public final Player player;
	public boolean onBoard, safe;
	public int steps;
	/** Its spot in the yard. */
	public final float yardX, yardY;
	private Image marker;

	public Token(Player player, Texture texture, Group parent, float x, float y, float w, float h) {
		super(texture);
		this.player = player;
		yardX = x;
		yardY = y;
		setBounds(x, y, w, h);
		// The origin is at the bottom centre, so any scaling grows the token up from its base.
		setOrigin(w / 2, 0);
		setTouchable(Touchable.disabled);
		parent.addActor(this);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer moves the token; returning false asks for no touchUp or
				// drag events from this touch.
				if (pointer == 0) TokenMoves.moveToken(Token.this, GameConfig.currentRoll);
				return false;
			}
		});
	}

	/** Marks the token as one the player may pick, until clearHighlight. */
	public void highlight() {
		clearHighlight();
		marker = new Image(GameScreen.instance.rotateRegion);
		// The marker is a square as wide as the token, dropped by a quarter of that width so it
		// shows around the token's base.
		marker.setBounds(getX(), getY() - getWidth() * 0.25f, getWidth(), getWidth());
		marker.setOrigin(getWidth() / 2, getWidth() / 2);
		marker.setTouchable(Touchable.disabled);
		marker.addAction(Actions.forever(Actions.rotateBy(-360, 1f)));
		// Added just before the token in the same group, so the spinning marker is drawn beneath
		// it.
		getParent().addActorBefore(this, marker);
	}

	public void clearHighlight() {
		if (marker != null) marker.remove();
		marker = null;
	}
}
