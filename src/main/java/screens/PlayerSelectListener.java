/*
 * Drives the step-by-step setup on the player selection screen. A single listener on the screen's
 * root group hit-tests each first-finger touch, plays the click sound, and gives the touched
 * button and its caption a short shrink-and-restore pulse. It then acts once the pulse ends,
 * telling buttons apart by name prefix: a player choice sets the human count and reveals the
 * allowed bot buttons, a bot choice sets the bot count and reveals the colors, and a color choice
 * sets the scheme and reveals PLAY. PLAY turns those counts and the scheme into names, tokens,
 * colors and seats in GameConfig, then fades to the game screen for the current mode.
 */
package screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import core.GameConfig;

/**
 * Handles touches on the player, bot, color and start buttons of the selection screen.
 */
class PlayerSelectListener extends InputListener {
	/**
	 * Screen whose root group, button arrays and stage this listener reads and changes.
	 */
	PlayerSelectScreen screen;
	/**
	 * Title containers for the bot and color rows, made visible when their row is revealed.
	 */
	Container botLabel, colorLabel;
	/**
	 * PLAY button; its user object is the Container holding its caption, which is shown together
	 * with it once a color is picked.
	 */
	Image startButton;

	PlayerSelectListener(PlayerSelectScreen screen, Container botLabel, Container colorLabel,
			Image startButton) {
		this.screen = screen;
		this.botLabel = botLabel;
		this.colorLabel = colorLabel;
		this.startButton = startButton;

	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

		if (pointer == 0) {
			// x and y arrive in the root group's coordinates because the listener is attached
			// there; passing true skips untouchable actors, so the disabled title labels and any
			// button already chosen are ignored.
			final Actor targetActor = screen.rootGroup.hit(x, y, true);
			// Actors without a name get no sound, animation or action.
			if (targetActor != null && targetActor.getName() != null) {
				if (!GameConfig.soundOff)
					GameConfig.clickSound.play();
				// Player, bot and PLAY buttons carry their caption Container as user object; color
				// buttons have none, so this can be null.
				@SuppressWarnings("unchecked")
				Container<Label> label = (Container<Label>) targetActor.getUserObject();

				if (label != null) {
					label.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f),
							Actions.scaleTo(1f, 1f, .1f)));
				}
				System.out.println(" touch down common group actor " + targetActor.getName());

				// The selection step runs only after the 0.2 second pulse (two 0.1 second scales)
				// has finished, inside the action's run callback.
				targetActor.addAction(Actions.sequence(Actions.scaleTo(.95f, .95f, .1f),
						Actions.scaleTo(1f, 1f, .1f), Actions.run(new Runnable() {

							@Override
							public void run() {
								// Both the whole group and the touched button are made untouchable
								// so no second tap lands while the step runs; the u, cpu and color
								// branches re-enable the group but leave the chosen button
								// disabled, so a row cannot be answered twice.
								screen.rootGroup.setTouchable(Touchable.disabled);
								targetActor.setTouchable(Touchable.disabled);
								if (targetActor.getName().startsWith("u")) {

									// u0 to u3 map to one to four human players.
									if ("u0".equals(targetActor.getName())) {
										GameConfig.humanCount = 1;

									}

									else if ("u1".equals(targetActor.getName())) {
										GameConfig.humanCount = 2;
									}
									else if ("u2".equals(targetActor.getName())) {
										GameConfig.humanCount = 3;
									}
									else if ("u3".equals(targetActor.getName())) {
										GameConfig.humanCount = 4;
									}

									// Hide every other player button with its caption, leaving
									// only the chosen one on show.
									for (byte i = 0; i < screen.playerButtons.length; i++) {
										if (targetActor != screen.playerButtons[i]) {
											screen.playerButtons[i].setVisible(false);
											((Container) screen.playerButtons[i].getUserObject()).setVisible(false);

										}
									} // for

									// Four humans fill every seat, so the bot row shows only the
									// None button, visible but untouchable, and the color row is
									// revealed straight away.
									if (GameConfig.humanCount == 4) {

										GameConfig.botCount = 0;

										botLabel.setVisible(true);
										screen.botButtons[0].setVisible(true);
										screen.botButtons[0].setTouchable(Touchable.disabled);
										((Container) screen.botButtons[0].getUserObject())
												.setVisible(true);
										colorLabel.setVisible(true);
										for (byte c = 0; c < screen.colorButtons.length; c++) {
											screen.colorButtons[c].setVisible(true);

										}

									}
									else {
										botLabel.setVisible(true);

										// start skips None (cpu0) when there is one human, so a
										// single human must pick at least one bot; end caps the
										// total at four. Traced: one human shows cpu1 to cpu3, two
										// humans show cpu0 to cpu2, three humans show cpu0 and
										// cpu1.
										byte start = (byte) ((GameConfig.humanCount == 1) ? 1 : 0);
										int end = (GameConfig.humanCount == 2) ? 3
												: (GameConfig.humanCount == 3) ? 2 : screen.botButtons.length;
										for (byte j = start; j < end; j++) {
											if (targetActor != screen.botButtons[j]) {
												screen.botButtons[j].setVisible(true);
												((Container) screen.botButtons[j].getUserObject())
														.setVisible(true);

											}
										} // for

									}

									// Re-enable the group so the newly shown buttons accept
									// touches.
									screen.rootGroup.setTouchable(Touchable.enabled);
									return;
								} // if

								else if (targetActor.getName().startsWith("cpu")) {
									// cpu0 to cpu3 map to zero to three bots.
									if ("cpu0".equals(targetActor.getName())) {
										GameConfig.botCount = 0;

									}

									else if ("cpu1".equals(targetActor.getName())) {
										GameConfig.botCount = 1;
									}
									else if ("cpu2".equals(targetActor.getName())) {
										GameConfig.botCount = 2;
									}
									else if ("cpu3".equals(targetActor.getName())) {
										GameConfig.botCount = 3;
									}

									// Hide the other bot buttons and their captions, then reveal
									// the color row.
									for (byte i = 0; i < screen.botButtons.length; i++) {
										if (targetActor != screen.botButtons[i]) {
											screen.botButtons[i].setVisible(false);
											((Container) screen.botButtons[i].getUserObject()).setVisible(false);
										}
									}

									colorLabel.setVisible(true);

									for (byte c = 0; c < screen.colorButtons.length; c++) {
										screen.colorButtons[c].setVisible(true);

									}
									screen.rootGroup.setTouchable(Touchable.enabled);
									return;
								} // else if
								else if (targetActor.getName().startsWith("color")) {
									// color0 to color3 choose the seat-to-token and seat-to-color
									// rotation applied at start.
									if ("color0".equals(targetActor.getName())) {
										GameConfig.colorScheme = 0;
									}

									else if ("color1".equals(targetActor.getName())) {
										GameConfig.colorScheme = 1;
									} else if ("color2".equals(targetActor.getName())) {
										GameConfig.colorScheme = 2;
									} else if ("color3".equals(targetActor.getName())) {
										GameConfig.colorScheme = 3;
									}

									// Color buttons have no caption container, so only the buttons
									// themselves are hidden.
									for (byte i = 0; i < screen.colorButtons.length; i++) {
										if (targetActor != screen.colorButtons[i]) {
											screen.colorButtons[i].setVisible(false);

										}
									}

									// Reveal PLAY with its caption, the last step before starting.
									startButton.setVisible(true);
									((Container) startButton.getUserObject()).setVisible(true);
									screen.rootGroup.setTouchable(Touchable.enabled);
									return;
								} // else if
								else if ("start".equals(targetActor.getName())) {
									// Marks the screen as leaving so the back key is ignored from
									// here; the root group is not re-enabled in this branch, so
									// PLAY cannot fire twice.
									screen.exiting = true;
									// Total seats in play, e.g. one human and two bots give 3.
									GameConfig.playerCount = GameConfig.botCount
											+ GameConfig.humanCount;
									System.out.println(" touch on start button "
											+ GameConfig.humanCount + "   " + GameConfig.botCount);

									// All four name slots are always written, even those beyond
									// playerCount. Humans come first, then bots.
									if (GameConfig.humanCount == 4) {

										GameConfig.playerNames[0] = "P 1";
										GameConfig.playerNames[1] = "P 2";
										GameConfig.playerNames[2] = "P 3";
										GameConfig.playerNames[3] = "P 4";
									} else if (GameConfig.humanCount == 1
											&& GameConfig.botCount == 1) {
										GameConfig.playerNames[0] = "You";
										GameConfig.playerNames[1] = "Bot";
										GameConfig.playerNames[2] = "P 3";
										GameConfig.playerNames[3] = "P 4";
									} else if (GameConfig.humanCount == 1
											&& GameConfig.botCount > 1) {
										GameConfig.playerNames[0] = "You";
										GameConfig.playerNames[1] = "Bot 1";
										GameConfig.playerNames[2] = "Bot 2";
										GameConfig.playerNames[3] = "Bot 3";
									} else if (GameConfig.humanCount == 2
											&& GameConfig.botCount == 0) {
										GameConfig.playerNames[0] = "P 1";
										GameConfig.playerNames[1] = "P 2";
										GameConfig.playerNames[2] = "Bot";
										GameConfig.playerNames[3] = "P 4";
									} else if (GameConfig.humanCount == 2
											&& GameConfig.botCount == 0) {
										GameConfig.playerNames[0] = "P 1";
										GameConfig.playerNames[1] = "P 2";
										GameConfig.playerNames[2] = "Bot";
										GameConfig.playerNames[3] = "P 4";
									} else if (GameConfig.humanCount == 2
											&& GameConfig.botCount == 1) {
										GameConfig.playerNames[0] = "P 1";
										GameConfig.playerNames[1] = "P 2";
										GameConfig.playerNames[2] = "Bot";
										GameConfig.playerNames[3] = "P 4";
									} else if (GameConfig.humanCount == 2
											&& GameConfig.botCount > 1) {
										GameConfig.playerNames[0] = "P 1";
										GameConfig.playerNames[1] = "P 2";
										GameConfig.playerNames[2] = "Bot 1";
										GameConfig.playerNames[3] = "Bot 2";
									} else if (GameConfig.humanCount == 3
											&& GameConfig.botCount == 0) {
										GameConfig.playerNames[0] = "P 1";
										GameConfig.playerNames[1] = "P 2";
										GameConfig.playerNames[2] = "P 3";
										GameConfig.playerNames[3] = "Bot";
									} else if (GameConfig.humanCount == 3
											&& GameConfig.botCount == 1) {
										GameConfig.playerNames[0] = "P 1";
										GameConfig.playerNames[1] = "P 2";
										GameConfig.playerNames[2] = "P 3";
										GameConfig.playerNames[3] = "Bot";
									}

									// Scheme 0 with more than two players maps seat i to token i,
									// for the first playerCount seats only.
									if (GameConfig.colorScheme == 0 && GameConfig.playerCount > 2) {
										// Example with three players: seats 0 to 2 get tt0 to tt2
										// and bb0 to bb2, and slot 3 keeps whatever it held
										// before.
										for (byte i = 0; i < GameConfig.humanCount + GameConfig.botCount; i++) {
											GameConfig.topTokens[i] = "tt" + i;
										}
										for (byte i = 0; i < GameConfig.humanCount + GameConfig.botCount; i++) {
											GameConfig.bottomTokens[i] = "bb" + i;
										}

									} // two players
									else if (GameConfig.colorScheme == 0
											&& GameConfig.playerCount == 2) {

										// Two players under scheme 0 give seats 0 and 3 token
										// index 0 and seats 1 and 2 token index 2.
										GameConfig.topTokens[0] = "tt0";
										GameConfig.topTokens[1] = "tt2";
										GameConfig.topTokens[2] = "tt2";
										GameConfig.topTokens[3] = "tt0";

										GameConfig.bottomTokens[0] = "bb0";
										GameConfig.bottomTokens[1] = "bb2";
										GameConfig.bottomTokens[2] = "bb2";
										GameConfig.bottomTokens[3] = "bb0";
									}

									else if (GameConfig.colorScheme == 1) {

										// Schemes 1 to 3 rotate the four tokens so seat i gets
										// index (i + scheme) mod 4, e.g. scheme 1, seat 3 gets (3
										// + 1) mod 4 = 0, so tt0 and bb0; all four slots are
										// written whatever playerCount is.
										GameConfig.topTokens[0] = "tt1";
										GameConfig.topTokens[1] = "tt2";
										GameConfig.topTokens[2] = "tt3";
										GameConfig.topTokens[3] = "tt0";

										GameConfig.bottomTokens[0] = "bb1";
										GameConfig.bottomTokens[1] = "bb2";
										GameConfig.bottomTokens[2] = "bb3";
										GameConfig.bottomTokens[3] = "bb0";

									}
									else if (GameConfig.colorScheme == 2) {
										// Scheme 2 example: seat 1 gets (1 + 2) mod 4 = 3, so tt3
										// and bb3.
										GameConfig.topTokens[0] = "tt2";
										GameConfig.topTokens[1] = "tt3";
										GameConfig.topTokens[2] = "tt0";
										GameConfig.topTokens[3] = "tt1";

										GameConfig.bottomTokens[0] = "bb2";
										GameConfig.bottomTokens[1] = "bb3";
										GameConfig.bottomTokens[2] = "bb0";
										GameConfig.bottomTokens[3] = "bb1";

									}
									else if (GameConfig.colorScheme == 3) {
										GameConfig.topTokens[0] = "tt3";
										GameConfig.topTokens[1] = "tt0";
										GameConfig.topTokens[2] = "tt1";
										GameConfig.topTokens[3] = "tt2";

										GameConfig.bottomTokens[0] = "bb3";
										GameConfig.bottomTokens[1] = "bb0";
										GameConfig.bottomTokens[2] = "bb1";
										GameConfig.bottomTokens[3] = "bb2";

									}
									// TWO PLAYERS
									if (GameConfig.colorScheme == 0
											&& GameConfig.playerCount == 2) {

										// Colors follow the same seat-to-index mapping as the
										// tokens, read from the palette; unlike the tokens, scheme
										// 0 with more than two players writes all four slots.
										GameConfig.playerColors[0] = GameConfig.palette[0];
										GameConfig.playerColors[1] = GameConfig.palette[2];
										GameConfig.playerColors[2] = GameConfig.palette[2];
										GameConfig.playerColors[3] = GameConfig.palette[0];

									}
									else if (GameConfig.colorScheme == 0
											&& GameConfig.playerCount > 2) {

										GameConfig.playerColors[0] = GameConfig.palette[0];
										GameConfig.playerColors[1] = GameConfig.palette[1];
										GameConfig.playerColors[2] = GameConfig.palette[2];
										GameConfig.playerColors[3] = GameConfig.palette[3];
										
									}

									else if (GameConfig.colorScheme == 1) {

										GameConfig.playerColors[0] = GameConfig.palette[1];
										GameConfig.playerColors[1] = GameConfig.palette[2];
										GameConfig.playerColors[2] = GameConfig.palette[3];
										GameConfig.playerColors[3] = GameConfig.palette[0];

									}
									else if (GameConfig.colorScheme == 2) {
										GameConfig.playerColors[0] = GameConfig.palette[2];
										GameConfig.playerColors[1] = GameConfig.palette[3];
										GameConfig.playerColors[2] = GameConfig.palette[0];
										GameConfig.playerColors[3] = GameConfig.palette[1];

									}
									else if (GameConfig.colorScheme == 3) {
										GameConfig.playerColors[0] = GameConfig.palette[3];
										GameConfig.playerColors[1] = GameConfig.palette[0];
										GameConfig.playerColors[2] = GameConfig.palette[1];
										GameConfig.playerColors[3] = GameConfig.palette[2];

									}
									
									// In mode 1 the first humanCount seats are marked human and
									// the next botCount seats bot, e.g. two humans and one bot
									// give true, true, false, with seat 3 left as it was.
									if (GameConfig.gameMode == 1) {
										for (byte j = 0; j < GameConfig.humanCount; j++) {
											GameConfig.humanSeats[j] = true;
										}
										
										for (byte j = 0; j < GameConfig.botCount; j++) {
											GameConfig.humanSeats[GameConfig.humanCount + j] = false;
										}
										
										}

									// create tokens
									for (byte i = 0; i < GameConfig.humanCount + GameConfig.botCount; i++) {
										// Each seat in play gets tt followed by its seat index,
										// whatever colorScheme is.
										GameConfig.tokenNames[i] = "tt" + i;
									}

									// The game screen is built while the stage is fully faded out,
									// then the same stage fades back in; the new screen receives
									// this screen's stage and asset manager.
									screen.stage.addAction(Actions.sequence(
											Actions.fadeOut(.25f), Actions.run(new Runnable() {

												@Override
												public void run() {

													// An interstitial is shown only when the game object
													// carries an ads handler.
													if (GameConfig.game.ads != null) {
														GameConfig.game.ads
																.showInterstitial();
													}

													// Mode 0 opens GameScreen, and any other mode opens
													// GameScreen2.
													if (GameConfig.gameMode == 0) {
														GameConfig.game.setScreen(
																new GameScreen(screen.stage, screen.game));
													} else {
														GameConfig.game.setScreen(
																new GameScreen2(screen.stage, screen.game));
													}

												}
											}), Actions.fadeIn(.25f)));
								}

							}
						})));
			}

		}
		// Returning false leaves the touch unhandled, so this listener gets no later touchUp or
		// drag for it; all its work starts from touch down.
		return false;
	}
}
