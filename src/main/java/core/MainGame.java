/*
 * Fills GameConfig with this game, scaled copies of the default font and the sounds. It then
 * builds a background stage and a second stage for the screens, and shows the loading screen with
 * the AssetManager that screen fills. Each font is its own object, so scaling one size leaves the
 * others alone.
 */
package core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import screens.LoadingScreen;

/**
 * Starts the game: shared fonts, sounds and stages, one AssetManager, then the loading screen.
 */
public class MainGame extends Game {
	public AdController ads;
	/** The textures of every screen; UiFactory.loadTexture reads them from here. */
	public AssetManager assets;

	public MainGame(AdController ads) {
		this.ads = ads;
	}

	@Override
	public void create() {
		GameConfig.game = this;
		GameConfig.titleFont = font(3f);
		GameConfig.winnerFont = font(3f);
		GameConfig.nameFont = font(3f);
		GameConfig.labelFont = font(2.5f);
		GameConfig.buttonFont = font(2.5f);
		GameConfig.backFont = font(2.5f);
		GameConfig.menuFont = font(2.5f);
		GameConfig.dialogFont = font(2.5f);
		GameConfig.closeFont = font(2.5f);
		GameConfig.statusFont = font(2.5f);
		GameConfig.pieceFont = font(2f);
		GameConfig.clickSound = sound("click");
		GameConfig.diceSound = sound("dice");
		GameConfig.moveSound = sound("move");
		GameConfig.snakeSound = sound("snake");
		GameConfig.specialSound = sound("special");
		GameConfig.bgMusic = sound("music");
		GameConfig.backgroundStage = new Stage(new FitViewport(GameConfig.screenWidth, GameConfig.screenHeight));
		// This stage goes to the loading screen; only the background stage is resized in this
		// class.
		Stage stage = new Stage(new FitViewport(GameConfig.screenWidth, GameConfig.screenHeight));
		assets = new AssetManager();
		setScreen(new LoadingScreen(assets, stage));
	}

	@Override
	public void resize(int width, int height) {
		// super.resize passes the new size on to the current screen.
		super.resize(width, height);
		// true recentres the camera, so the 720 by 1280 world sits in the middle of the window.
		GameConfig.backgroundStage.getViewport().update(width, height, true);
	}

	private static BitmapFont font(float scale) {
		BitmapFont font = new BitmapFont();
		font.getData().setScale(scale);
		return font;
	}

	private static Sound sound(String name) {
		// For example, "dice" opens data/dice.wav from the internal files.
		return Gdx.audio.newSound(Gdx.files.internal(GameConfig.assetPrefix + name + ".wav"));
	}
}
