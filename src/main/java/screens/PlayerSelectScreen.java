/*
 * Builds and runs the screen where the number of human players, bots and the color scheme are
 * chosen before a game. The constructor adds a root group and a back-button group to the shared
 * stage, and a background group to the global background stage. show() resets the defaults, fills
 * those groups, builds the selection rows through buildSelectionUi and routes input first to this
 * object's keyDown, then to the stage. Back, by key or by button, fades to the menu, and hide()
 * clears all three groups.
 */
package screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import core.GameConfig;
import com.badlogic.gdx.assets.AssetManager;
import ui.UiFactory;

public class PlayerSelectScreen extends InputAdapter implements Screen {

	/**
	 * Each array holds four buttons indexed by choice; PlayerSelectListener reads them to hide and
	 * reveal rows.
	 */
	public Image playerButtons[];
	public Image botButtons[];
	public Image colorButtons[];
	/**
	 * While true, render still draws but stops acting both stages and updating the asset manager.
	 */
	boolean paused;
	/**
	 * Set once the screen starts leaving, so keyDown does not start a second return to the menu.
	 */
	boolean exiting;

	/**
	 * Holds the selection rows and carries the PlayerSelectListener.
	 */
	Group rootGroup;

	private Group backgroundGroup;
	/**
	 * Holds only the back button and the listener for it.
	 */
	Group uiGroup;

	public Stage stage;

	/**
	 * Asset manager passed to UiFactory and to the next screen; render calls update on it each
	 * unpaused frame.
	 */
	public AssetManager game;
	
	public PlayerSelectScreen(Stage stage, AssetManager game) {
		this.stage = stage;
		this.game = game;

		rootGroup = new Group();
		stage.addActor(rootGroup);
		backgroundGroup = new Group();
		GameConfig.backgroundStage.addActor(backgroundGroup);

		uiGroup = new Group();
		stage.addActor(uiGroup);

	}

	@Override
	public void hide() {
		// Reset before the groups are cleared through dispose.
		exiting = false;
		dispose();

	}

	/**
	 * Fades both stages out and back in over 0.5 seconds; the MenuScreen is set at the dark
	 * midpoint and reuses this stage.
	 */
	public void returnToMenu() {
		exiting = true;
		GameConfig.backgroundStage.addAction(Actions.sequence(Actions.fadeOut(.25f), Actions.fadeIn(.25f)));
		stage.addAction(Actions.sequence(Actions.fadeOut(.25f), Actions.run(new Runnable() {
			@Override
			public void run() {

				GameConfig.game.setScreen(new MenuScreen(stage, game));

			}
		}), Actions.fadeIn(.25f)));

	}

	public void buildSelectionUi() {

		// select your player

		UiFactory.label(rootGroup,
				"select  your    player".toUpperCase(), GameConfig.titleFont, Color.WHITE,
				GameConfig.screenWidth * .475f, GameConfig.screenHeight * 0.85f, GameConfig.screenWidth * 0.05f, true,
				Touchable.disabled, false, Align.center, "");

		// Player button i sits at x = 0.025w + 0.25w·i (e.g. i = 2 gives 0.525w) and is 0.2w wide,
		// so four fit across with 0.05w gaps, the last ending at 0.975w.
		playerButtons = new Image[4];
		for (byte i = 0; i < playerButtons.length; i++) {
			playerButtons[i] = UiFactory.addButton(rootGroup, GameConfig.assetPrefix + "btn.png",
					Color.WHITE, GameConfig.screenWidth * 0.025f + (GameConfig.screenWidth * 0.25f) * i,
					GameConfig.screenHeight * 0.72f, GameConfig.screenWidth * 0.2f, GameConfig.screenWidth * 0.1f, 1f,
					true, Touchable.enabled, game, "u" + i);

			Actor myButton = playerButtons[i];
			// The caption Container is stored as the button's user object so the listener can
			// pulse and hide it with the button; it starts with the button's visibility.
			myButton.setUserObject(UiFactory.label(rootGroup, (i + 1) + " P", GameConfig.labelFont,
					Color.WHITE, myButton.getX() + (myButton.getWidth() * .37f),
					myButton.getY() + (myButton.getHeight() * .82f), GameConfig.screenWidth * 0.05f,
					myButton.isVisible(), Touchable.disabled, false, Align.center, ""));
		}

		// select bot/cpu player

		Container<Label> botTitle = UiFactory.label(rootGroup, "select   bot    player".toUpperCase(),
				GameConfig.titleFont, Color.WHITE, GameConfig.screenWidth * .475f,
				GameConfig.screenHeight * 0.68f, GameConfig.screenWidth * 0.05f, false, Touchable.disabled,
				false, Align.center, "");
		// Bot buttons start hidden and are named cpu0 to cpu3; button 0 is labelled None and
		// stands for zero bots.
		botButtons = new Image[4];
		for (byte i = 0; i < botButtons.length; i++) {
			botButtons[i] = UiFactory.addButton(rootGroup, GameConfig.assetPrefix + "btn.png",
					Color.WHITE, GameConfig.screenWidth * 0.025f + (GameConfig.screenWidth * 0.25f) * i,
					GameConfig.screenHeight * 0.55f, GameConfig.screenWidth * 0.2f, GameConfig.screenWidth * 0.1f, 1f,
					false, Touchable.enabled, game, "cpu" + i);
			Actor myButton = botButtons[i];
			myButton.setUserObject(UiFactory.label(rootGroup, (i == 0) ? "None " : i + " Bot",
					GameConfig.labelFont, Color.WHITE, myButton.getX() + (myButton.getWidth() * .37f),
					myButton.getY() + (myButton.getHeight() * .82f), GameConfig.screenWidth * 0.05f,
					myButton.isVisible(), Touchable.disabled, false, Align.center, ""));

		}

		// select your color

		Container<Label> colorTitle = UiFactory.label(rootGroup, "select  your   color".toUpperCase(),
				GameConfig.titleFont, Color.WHITE, GameConfig.screenWidth * .475f,
				GameConfig.screenHeight * 0.5f, GameConfig.screenWidth * 0.05f, false, Touchable.disabled,
				false, Align.center, "");
		// Color buttons are tinted with palette[i] and get no caption, so their user object is
		// never set.
		colorButtons = new Image[4];
		for (byte i = 0; i < colorButtons.length; i++) {
			colorButtons[i] = UiFactory.addButton(rootGroup, GameConfig.assetPrefix + "rect.png",
					GameConfig.palette[i], GameConfig.screenWidth * .05f + (GameConfig.screenWidth * 0.25f) * i,
					GameConfig.screenHeight * 0.37f, GameConfig.screenWidth * 0.15f, GameConfig.screenWidth * 0.1f,
					1f, false, Touchable.enabled, game, "color" + i);
		}

		// PLAY
		float iconScale = 1f;
		// PLAY starts hidden; the listener reveals it after a color is chosen.
		Image playButton = UiFactory.addButton(rootGroup, GameConfig.assetPrefix + "btn.png", Color.WHITE,
				GameConfig.screenWidth * 0.35f, GameConfig.screenHeight * 0.22f, GameConfig.screenWidth * 0.30f,
				GameConfig.screenWidth * 0.15f, iconScale, false, Touchable.enabled, game, "start");

		playButton.setUserObject(UiFactory.label(rootGroup, "PLAY", GameConfig.buttonFont, Color.WHITE,
				playButton.getX() + (playButton.getWidth() * .425f),
				playButton.getY() + (playButton.getHeight() * .867f), GameConfig.screenWidth * 0.05f,
				playButton.isVisible(), Touchable.disabled, false, Align.center, ""));

		// actor listeners
		rootGroup.addListener(new PlayerSelectListener(PlayerSelectScreen.this, botTitle,
				colorTitle, playButton));

	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void show() {
		// Defaults of one human, one bot and scheme 0 are set before any choice is made.
		GameConfig.humanCount = 1;
		GameConfig.botCount = 1;
		GameConfig.colorScheme = 0;

		if (GameConfig.game.ads != null) {
			GameConfig.game.ads.updateAds(false, true);
		}

		float width = GameConfig.screenWidth;
		float height = GameConfig.screenHeight;

		UiFactory.addImageScaled(backgroundGroup, GameConfig.assetPrefix + "gamebg.png", 0, 0, width,
				height, 1f, 1f, true, Touchable.disabled, game);

		UiFactory.label(rootGroup,
				(GameConfig.gameMode == 0) ? "ludo master".toUpperCase()
						: "snakes n ladders".toUpperCase(), GameConfig.titleFont, Color.WHITE,
				width * .475f, height * 0.975f, width * 0.05f, true, Touchable.disabled, false,
				Align.center, "");

		// back button
		float btnScale1 = 1.00f;
		// The back button lives in uiGroup, apart from the selection rows, so the selection
		// listener disabling rootGroup never blocks it.
		Image navigationBtn = UiFactory.addButton(uiGroup,
				GameConfig.assetPrefix + "btn.png", Color.WHITE, width * 0.015f, height * 0.930f,
				width * 0.15f, width * 0.08f, btnScale1, true, Touchable.enabled, game, "back");

		navigationBtn.setUserObject(UiFactory.label(uiGroup, "Back", GameConfig.backFont,
				Color.WHITE, navigationBtn.getX() + (navigationBtn.getWidth() * .34f),
				navigationBtn.getY() + (navigationBtn.getHeight() * .83f), width * 0.05f,
				navigationBtn.isVisible(), Touchable.disabled, false, Align.center, ""));

		// add listeners
		uiGroup.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				if (pointer == 0) {
					final Actor targetActor = uiGroup.hit(x, y, true);
					if (targetActor != null && targetActor.getName() != null) {
						if (!GameConfig.soundOff)
							GameConfig.clickSound.play();

						// The group stays untouchable after this, so the back button acts only
						// once.
						uiGroup.setTouchable(Touchable.disabled);
						@SuppressWarnings("unchecked")
						Container<Label> label = (Container<Label>) targetActor
								.getUserObject();

						if (label != null) {
							label.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f),
									Actions.scaleTo(1f, 1f, .1f)));
						}

						targetActor.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f),
								Actions.scaleTo(1f, 1f, .1f), Actions.run(new Runnable() {

									@Override
									public void run() {
										// The name check runs only after the 0.2 second pulse has
										// finished.
										if ("back".equalsIgnoreCase(targetActor.getName())) {
											PlayerSelectScreen.this.returnToMenu();
										}

									}
								})));
					}

				}
				return false;
			}
		});

		buildSelectionUi();

		// This object comes first in the multiplexer so keyDown sees back and escape; since it
		// returns false, the stage also receives them.
		Gdx.input.setInputProcessor(new InputMultiplexer(PlayerSelectScreen.this, stage));
		// Asks the platform to pass the Android back key to the app instead of handling it itself,
		// so it reaches keyDown.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void resize(int width, int height) {
		// After the viewport update, the camera is re-centred on the fixed point (360, 640).
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360f;
		stage.getCamera().position.y = 640f;
		stage.getCamera().update();
	}

	public void dispose() {
		// Each group is emptied of actors and detached from its stage.
		if (rootGroup != null) {
			rootGroup.clear();
			rootGroup.remove();
		}
		if (uiGroup != null) {
			uiGroup.clear();
			uiGroup.remove();
		}
		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
		}

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Acting and asset loading stop while paused, but both stages are still drawn, the
		// background first so the UI stage lands on top.
		if (!paused) {
			GameConfig.backgroundStage.act();
			stage.act();
			game.update();
		}
		GameConfig.backgroundStage.draw();
		stage.draw();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back and escape both start the return to the menu once; the key is never reported as
		// handled.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			if (!exiting) {
				exiting = true;
				returnToMenu();
			}
			return false;
		}
		return false;
	}

}
