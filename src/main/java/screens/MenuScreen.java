/*
 * Main menu drawn on the shared stage, with its background on GameConfig.backgroundStage. It has a
 * title, a sound toggle, rate and exit buttons, and two game buttons. One InputListener on
 * buttonGroup picks each button's action from its actor name. A touch plays the click sound,
 * bounces the button and its label (stored as the user object) for 0.2 s, and then runs the
 * action. The busy flag and buttonGroup's touchability keep a second action or the exit dialog
 * from starting while one is in progress. showExitDialog builds a sliding confirmation group with
 * its own listener. The back or escape key opens the same dialog through keyDown.
 */
package screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import core.AdController;
import core.GameConfig;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputMultiplexer;
import ui.UiFactory;
import com.badlogic.gdx.assets.AssetManager;

public class MenuScreen extends InputAdapter implements Screen{

	/**
	 * exitDialog is null whenever no dialog exists, and showExitDialog uses that as its guard.
	 * overlayGroup is not assigned here; dispose handles it only if it is non-null.
	 */
	Group exitDialog,overlayGroup;
	/**
	 * busy is true while a button action or the exit dialog is in progress; keyDown checks it
	 * before opening the dialog.
	 */
	boolean paused, busy;
	public Stage stage;
	public AssetManager assets;
	Group buttonGroup;

	private Group backgroundGroup;

	public MenuScreen(Stage stage, AssetManager assets) {
		this.stage = stage;
		this.assets = assets;
		
		buttonGroup = new Group();
		stage.addActor(buttonGroup);
		
		backgroundGroup = new Group();
		GameConfig.backgroundStage.addActor(backgroundGroup);
	}

	@Override
	public void hide() {
		// busy is reset before the groups are detached, so a later show starts unblocked.
		busy = false;
		dispose();
	}

	/**
	 * Does nothing if a dialog already exists. The dialog starts off screen at y = hideRatio
	 * * width and slides to 0. It only accepts touches (childrenOnly) after the slide ends. The
	 * menu buttons stay untouchable while it is open.
	 */
	public void showExitDialog() {
		if(exitDialog==null){
			busy = true;
			exitDialog = new Group();
			exitDialog.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
			exitDialog.setOrigin(exitDialog.getWidth()/2,exitDialog.getHeight()/2);
			stage.addActor(exitDialog);
			// The menu stays untouchable until the dialog closes and its slide-out sets
			// childrenOnly again.
			buttonGroup.setTouchable(Touchable.disabled);
			exitDialog.setTouchable(Touchable.disabled);
			exitDialog.setPosition(0, GameConfig.hideRatio*GameConfig.screenWidth);

			 // The dark image is four screens wide and tall and offset so it covers the view while
			 // the dialog slides. It starts hidden, is shown when the slide-in ends, and is hidden
			 // again on any choice.
			 Image dark = UiFactory.image(exitDialog, GameConfig.assetPrefix+"dark.png", -GameConfig.screenWidth*GameConfig.hideRatio, -GameConfig.screenHeight*2, GameConfig.screenWidth*4, GameConfig.screenHeight*4, 1,  false, Touchable.disabled, assets,null);
			UiFactory.addTintedImage(exitDialog, GameConfig.assetPrefix+"panel1.png", Color.WHITE, GameConfig.screenWidth*0.025f, GameConfig.screenHeight*0.4f, GameConfig.screenWidth*0.95f, GameConfig.screenWidth*0.5f, 1, true, Touchable.disabled, null,assets);
			UiFactory.addLabel(exitDialog, " Do You Want to Exit ?", GameConfig.dialogFont,Color.WHITE, GameConfig.screenWidth*0.47f, GameConfig.screenHeight*0.672f, GameConfig.screenWidth*0.05f, 1, true, Touchable.disabled);
			 // Names are lowercased, so "Not" becomes "not". That matches neither "yes" nor "rate"
			 // and takes the close branch.
			 String[] temp = {"Yes","Not"};
			for( byte i = 0; i < 2;i++){
			// x = 0.15w + i × 0.48w; on a 720-wide screen that is 108 for Yes and 453.6 for Not.
			Actor	tempActor = UiFactory.addButton(exitDialog, GameConfig.assetPrefix+"btn.png",Color.WHITE, GameConfig.screenWidth*0.15f+i*GameConfig.screenWidth*(0.48f),  GameConfig.screenHeight*0.51f, GameConfig.screenWidth*0.22f, GameConfig.screenWidth*0.1f, 1, true, Touchable.enabled, assets,temp[i].toLowerCase());
			// The label is kept as the button's user object so the listener can bounce it together
			// with the button.
			tempActor.setUserObject(UiFactory.label(exitDialog, temp[i], GameConfig.dialogFont, Color.WHITE,tempActor.getX()+tempActor.getWidth()*0.38f, tempActor.getY()+tempActor.getHeight()*0.92f, GameConfig.screenWidth*0.05f, tempActor.isVisible(), Touchable.disabled, false, 1, ""));
			
			}
			Actor	tempActor = UiFactory.addButton(exitDialog, GameConfig.assetPrefix+"btn.png", Color.WHITE,GameConfig.screenWidth*0.425f,GameConfig.screenHeight*0.42f, GameConfig.screenWidth*0.22f, GameConfig.screenWidth*0.1f, 1, true, Touchable.enabled, assets,"rate");
			tempActor.setUserObject(UiFactory.label(exitDialog, "Rate", GameConfig.dialogFont, Color.WHITE,tempActor. getX()+tempActor.getWidth()*0.38f, tempActor. getY()+tempActor.getHeight()*0.92f, GameConfig.screenWidth*0.05f, tempActor. isVisible(), Touchable.disabled, false, 1, ""));
			
			exitDialog.addListener(new InputListener() {
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					   // Only the first pointer is handled; touches from other fingers are
					   // ignored.
					   if( pointer == 0 ){

				       	// The dark image, panel and labels are untouchable, so the hit can only
				       	// return one of the named buttons.
				       	final Actor target = exitDialog.hit(x, y, true);
							
							
				       	if( target != null && target.getName() != null ){
						
							// Disabled at once so a second tap during the 0.2 s bounce cannot
							// start another choice.
							exitDialog.setTouchable(Touchable.disabled);
	
							if(!GameConfig.soundOff)GameConfig.clickSound.play();

								// Whatever a button stores as its user object is cast to Container
								// here.
								final Actor temp = (Container) target.getUserObject();
						
							if( temp != null ){
								temp.addAction(Actions.sequence( Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f) ));
							}
							
							target.addAction(Actions.sequence( Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
								
								@Override
								public void run() {
									 dark.setVisible(false);
									 // Yes fades both stages to alpha 0 over 0.25 s, then exits
									 // the app.
									 if("yes".equals(target.getName())){
										 GameConfig.backgroundStage.addAction(Actions.sequence(Actions.alpha(0, 0.25f))) ;
										 stage.addAction(Actions.sequence(Actions.alpha(0, 0.25f), Actions.run(new Runnable() {
											
											@Override
											public void run() {
												busy = false;
												Gdx.app.exit(); 
											}
										}))) ;
										
									 }else{
										 // Rate opens the store link and then closes the dialog,
										 // the same way Not does.
										 if("rate".equals(target.getName())){
											 AdController response = GameConfig.game.ads;
											    if(response!=null){
											    	Gdx.net.openURI(response.getRateUrl());
												}
										 }
										 
										 // Slides back to the start offset in 0.51 s. The field is
										 // then nulled so showExitDialog can build a fresh dialog,
										 // and the menu takes touches again.
										 exitDialog.addAction(Actions.sequence(Actions.moveTo(0, GameConfig.screenWidth*GameConfig.hideRatio, 0.51f, Interpolation.smooth), Actions.run(new Runnable() {
												
												@Override
												public void run() {
													if(exitDialog!=null){
														exitDialog.clear();
														exitDialog.remove();
														exitDialog = null;
													}
													buttonGroup.setTouchable(Touchable.childrenOnly);
													busy = false;
												}
											})));	
										 
									 }
									 exitDialog.setTouchable(Touchable.enabled);
									
								}
							})));
						
						   }
					   
					   }
				 	// Returning false leaves the touch unclaimed, so this listener gets no touchUp
				 	// or drag events for it.
				 	return false;
				}
			});
			// Slides in over 0.51 s, and only then accepts touches and shows the dark image.
			exitDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.smooth), Actions.run(new Runnable() {
				
				@Override
				public void run() {
					
					dark.setVisible(true);
					exitDialog.setTouchable(Touchable.childrenOnly);
					 
				}
			})));
		}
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
		AdController temp = GameConfig.game.ads;
		if(temp!=null){
			temp.updateAds(false, true);
		}
		UiFactory.addImageScaled(backgroundGroup,  GameConfig.assetPrefix+"gamebg.png", 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 1, 1, true, Touchable.disabled, assets);


		UiFactory.addImageScaled(buttonGroup,  GameConfig.assetPrefix+"gname.png", GameConfig.screenWidth*0.15f, GameConfig.screenHeight*0.8f, GameConfig.screenWidth*0.7f, GameConfig.screenWidth*0.175f, 1, 1, true, Touchable.disabled, assets);


		// The icon and name both come from the current soundOff value, so the name always matches
		// the icon shown; the listener flips both together.
		UiFactory.addButton(buttonGroup,  GameConfig.assetPrefix+(GameConfig.soundOff?"soff":"son")+".png",Color.WHITE, GameConfig.screenWidth*0.025f, GameConfig.screenHeight*(0.39f), GameConfig.screenWidth*0.12f, GameConfig.screenWidth*0.12f, 1, true, Touchable.enabled, assets,(GameConfig.soundOff?"soff":"son"));
		

		UiFactory.addButton(buttonGroup,  GameConfig.assetPrefix+"rate.png",Color.WHITE, GameConfig.screenWidth*0.025f, GameConfig.screenHeight*(0.29f), GameConfig.screenWidth*0.12f, GameConfig.screenWidth*0.12f, 1, true, Touchable.enabled, assets,"rate");

		

				Actor	tempActor = UiFactory.addButton(buttonGroup,  GameConfig.assetPrefix+"button.png",Color.WHITE, GameConfig.screenWidth*0.025f, GameConfig.screenHeight*(0.19f), GameConfig.screenWidth*0.12f, GameConfig.screenWidth*0.12f, 1, true, Touchable.enabled, assets,"exit");
				tempActor.setUserObject(UiFactory.label(buttonGroup, "Exit", GameConfig.menuFont, Color.WHITE,tempActor. getX()+tempActor.getWidth()*0.28f, tempActor. getY()+tempActor.getHeight()*0.62f, GameConfig.screenWidth*0.05f, tempActor. isVisible(), Touchable.disabled, false, 1, ""));
							// The "ludo" and "snake" names choose gameMode 0 or 1 before switching
							// to PlayerSelectScreen.
							UiFactory.addButton(buttonGroup,  GameConfig.assetPrefix+"game0.png",Color.WHITE, GameConfig.screenWidth*0.025f, GameConfig.screenHeight*(0.52f), GameConfig.screenWidth*0.425f, GameConfig.screenWidth*0.425f, 1, true, Touchable.enabled, assets,"ludo");												
							UiFactory.addButton(buttonGroup,  GameConfig.assetPrefix+"game1.png",Color.WHITE, GameConfig.screenWidth*0.55f, GameConfig.screenHeight*(0.27f), GameConfig.screenWidth*0.425f, GameConfig.screenWidth*0.425f, 1, true, Touchable.enabled, assets,"snake");

		buttonGroup.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if( pointer == 0 ){
					final Actor target = buttonGroup.hit(x, y, true);
				if( target != null && target.getName() != null ){
				if(!GameConfig.soundOff) GameConfig.clickSound.play();

					final Actor temp = (Container) target.getUserObject();
					if( temp != null ){
						temp.addAction(Actions.sequence( Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f) ));
					}
					System.out.println(" touch down common group actor "+target.getName());
					target.addAction(Actions.sequence( Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
						
						@Override
						public void run() {
							// These are set before dispatching. The sound toggles and rate restore
							// them at once; exit leaves them to the dialog; the game buttons leave
							// them because the screen changes.
							busy = true;
							buttonGroup.setTouchable(Touchable.disabled);
							AdController temp = GameConfig.game.ads;
							if(temp!=null){
								temp.updateAds(false, true);
							}
							// The name is checked against the old state and then flipped, so the
							// next tap toggles the other way.
							if("soff".equals(target.getName())){
								target.setName("son");
								GameConfig.soundOff = false;
								((Image) target).setDrawable(new SpriteDrawable(new Sprite(UiFactory.loadTexture( GameConfig.assetPrefix+"son.png"))));
								buttonGroup.setTouchable(Touchable.enabled);
								busy = false;
							}else if("son".equals(target.getName())){
								target.setName("soff");
								GameConfig.soundOff = true;
								((Image) target).setDrawable(new SpriteDrawable(new Sprite(UiFactory.loadTexture( GameConfig.assetPrefix+"soff.png"))));
								buttonGroup.setTouchable(Touchable.enabled);
								busy = false;
							}else if("rate".equals(target.getName())){
								if(temp!=null) Gdx.net.openURI(temp.getRateUrl());
								buttonGroup.setTouchable(Touchable.enabled);
								busy = false;
							}else if("exit".equalsIgnoreCase(target.getName())) {
								// The buttons stay disabled; the dialog re-enables them when it
								// closes.
								showExitDialog();
							} 
							else if("ludo".equals(target.getName())){
								GameConfig.gameMode = 0;
								// Fades out over 0.25 s, swaps the screen, then fades the shared
								// stage back in for the next screen.
								stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
									
									@Override
									public void run() {
										GameConfig.game.setScreen(new PlayerSelectScreen(stage,assets));	
									}
								}),Actions.fadeIn(0.25f)));
							}else if("snake".equals(target.getName())){
								GameConfig.gameMode = 1;
								stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
									
									@Override
									public void run() {
										GameConfig.game.setScreen(new PlayerSelectScreen(stage,assets));	
									}
								}),Actions.fadeIn(0.25f)));
							}
							
						}
					})));
					}
				}	
				return false;
			}
		});

		// This screen comes first, so keyDown sees back and escape before the stage. keyDown
		// returns false, so the stage still receives the key.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}

	/**
	 * Detaches the groups only; the stage and AssetManager go on to the next screen.
	 */
	public void dispose() {
		if (buttonGroup != null) {
			buttonGroup.clear();
			buttonGroup.remove();
		}
		if (exitDialog != null) {
			exitDialog.clear();
			exitDialog.remove();
		}
		if (overlayGroup != null) {
			overlayGroup.clear();
			overlayGroup.remove();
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
		
		// While paused, act and asset updates are skipped, but the last frame is still drawn.
		if (!paused) {
			GameConfig.backgroundStage.act();
			stage.act();
			assets.update();
		} 
		GameConfig.backgroundStage.draw();
		stage.draw();
	}

	@Override
	public boolean keyDown(int keycode) {
		// BACK is caught because show calls setCatchBackKey(true). The busy check keeps the dialog
		// from opening over a running action.
		if(keycode == Keys.BACK || keycode == Keys.ESCAPE){
			if(!busy){
				busy = true;
			showExitDialog();
			}
		}
		return false;
	}
 
}
