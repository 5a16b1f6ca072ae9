/*
 * Shows a loading view while the shared AssetManager loads the game's textures, then hands the
 * stage and manager on to MenuScreen. show() first loads, and blocks on, the three textures the
 * loading view itself uses, builds the view, and then queues every name in assetFiles. render()
 * advances loading one step per frame and copies getProgress() into the bar and the optional
 * label. When progress reaches 1, render() starts a single fade-out, screen-switch and fade-in
 * sequence. The background image sits on GameConfig.backgroundStage, which is drawn before this
 * screen's stage, so it appears behind the loading bar.
 */
package screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import core.GameConfig;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputMultiplexer;
import ui.ProgressBar;
import ui.UiFactory;
import com.badlogic.gdx.assets.AssetManager;

public class LoadingScreen extends InputAdapter implements Screen {

	/**
	 * Names are relative; queueAssets prepends GameConfig.assetPrefix to each one.
	 */
	public static String[] assetFiles = { "dark.png","gamebg.png","button.png","son.png","soff.png","rate.png","panel1.png","ludo.png","light.png","winner.png","game0.png","game1.png",
			"gname.png","snake.jpg" ,"btn.png","rect.png","tt0.png","tt1.png","tt2.png","tt3.png",
			"1.png","2.png","3.png","4.png","5.png","6.png","dice0.png","dice1.png","dice2.png","dice3.png",
			"dice4.png","dice5.png","bb0.png","bb1.png","bb2.png","bb3.png","arrow.png","rotate.png","line.png","back.png",
			"gamebg.png"};
	
	/**
	 * Not set in this class; render writes the percentage into it only when something else has
	 * assigned it.
	 */
	public  Label progressLabel;

	private Group loadingGroup;
	private Stage stage;
	private InputMultiplexer inputMultiplexer;

	/**
	 * Fraction from 0 to 1, read from the AssetManager on every frame.
	 */
	float progress;
	private ProgressBar progressBar;

	/**
	 * Latch so the fade-to-menu sequence is added only once. Progress stays at 1 through the 0.35
	 * s fade, so without it every frame would add another sequence.
	 */
	private boolean transitioning;
	/**
	 * Set by pause and resume; while true, render skips act and asset updates but still draws.
	 */
	boolean paused;

	private AssetManager assets;
	/**
	 * Attached to backgroundStage rather than to this screen's stage, so it is drawn first and
	 * sits behind the bar.
	 */
	private Group uiGroup;

	public LoadingScreen(AssetManager assets, Stage stage) {
		this.stage = stage;
		this.assets = assets;
		
		loadingGroup = new Group();
		stage.addActor(loadingGroup);

		inputMultiplexer = new InputMultiplexer();
		// The stage is added first, so it sees each input event before this screen's keyDown does.
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(this);
		
		uiGroup = new Group();
		GameConfig.backgroundStage.addActor(uiGroup);
	}
	
	/**
	 * Only queues the files as Texture under resourcePath + name; nothing loads until update
	 * or finishLoading runs. An empty array queues nothing.
	 */
	public static void queueAssets(  String resourcePath, String[] assetFiles, AssetManager resources){
		for( int i= 0; i < assetFiles.length; i++){
			resources.load(resourcePath+assetFiles[i], Texture.class);
		}
	}

	

	@Override
	public void hide() {
		// Blocks until everything queued is loaded, so the next screen finds all of assetFiles
		// ready even if hide runs before progress reaches 1.
		assets.finishLoading();
		dispose();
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
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);

		// These are loaded synchronously by finishLoading below because show builds the loading
		// view from them straight away.
		assets.load(GameConfig.assetPrefix+"gamebg.png",Texture.class);

		assets.load(GameConfig.assetPrefix+"pout.png",Texture.class);
		assets.load(GameConfig.assetPrefix+"pin.png",Texture.class);

		assets.finishLoading();
		assets.update();

		UiFactory.addSprite(uiGroup, GameConfig.assetPrefix+"gamebg.png", 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 1, true, Touchable.disabled, assets);
		// Sizes are fractions of the screen, and the height comes from the width so the shape
		// stays fixed. On a 720-wide screen the image is 576 x 198.
		UiFactory.addImageScaled(loadingGroup,  GameConfig.assetPrefix+"pin.png", GameConfig.screenWidth*0.1f, GameConfig.screenHeight*0.5f, GameConfig.screenWidth*0.8f, GameConfig.screenWidth*0.275f, 1, 1, true, Touchable.disabled, assets);
		// The bar is inset by 0.005 × width on each side of the image (0.105 vs 0.1 left, 0.79 vs
		// 0.8 wide) and sits 0.01 × width above it.
		progressBar = new ProgressBar(loadingGroup, UiFactory.textureFor(GameConfig.assetPrefix+"pout.png", assets), GameConfig.screenWidth*0.105f , GameConfig.screenHeight*0.5f+GameConfig.screenWidth*0.01f, GameConfig.screenWidth*0.79f, GameConfig.screenWidth*0.225f);
		

		  queueAssets(GameConfig.assetPrefix , assetFiles, assets);  
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// The camera is pinned to (360, 640) whatever the window size; update() then rebuilds its
		// matrices.
		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}

	/**
	 * Only detaches this screen's groups; the stage and AssetManager are shared and passed on to
	 * MenuScreen.
	 */
	public void dispose() {
		if (loadingGroup != null) {
			loadingGroup.clear();
			loadingGroup.remove();
		}
		if (uiGroup != null) {
			uiGroup.clear();
			uiGroup.remove();
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (!paused) {
			GameConfig.backgroundStage.act();
			stage.act();
			assets.update();
		}
		GameConfig.backgroundStage.draw();
		stage.draw();


		// Read after update(), so the bar shows this frame's progress.
		progress = assets.getProgress();

		if(progressLabel!=null){
			// The int cast truncates, so 0.996 shows as 99 and 100 appears only at exactly 1.
			progressLabel.setText((int)(assets.getProgress()*100)+" % ");
		}
		if(progressBar!=null){
			// The fill moves in proportion to progress. For example, progress 0.5 on a 400-wide
			// bar gives 200.
			progressBar.setFillPosition(progress * progressBar.getWidth(), progressBar.getY());
		}

		if (assets.getProgress() == 1 && !transitioning) {
			transitioning = true;

			// The stage is shared, so the final fadeIn brings back the alpha for the menu's actors
			// that the new screen adds.
			stage.addAction(Actions.sequence(Actions.fadeOut(.35f),Actions.run(new Runnable() {
				@Override
				public void run() {
					// Game.setScreen calls hide on this screen, which finishes loading and runs
					// dispose.
					getLoadingGroup(LoadingScreen.this).clear(); 
					GameConfig.game.setScreen(new MenuScreen(getStage(LoadingScreen.this), getAssets(LoadingScreen.this)));
				}
			}) ,Actions.fadeIn(.35f)));
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
 /**
  * These static accessors let the anonymous Runnable in render reach the private fields.
  */
 static Group getLoadingGroup( LoadingScreen loadingScreen){
	 return loadingScreen.loadingGroup;
 }
	static AssetManager getAssets(LoadingScreen loadingScreen){
		return loadingScreen.assets;
	}	
	static Stage getStage(LoadingScreen loadingScreen){
		return loadingScreen.stage;
	}
}
