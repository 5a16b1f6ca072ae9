/*
 * Drives the game from startup through the loading screen, the menu and the player-selection
 * screen, and checks what each button and key does to the screen shown and to GameConfig's static
 * settings. Each test finds actors by name inside a screen's group and taps them. Between steps,
 * run advances time so slides and screen changes can finish before the next check. GameConfig's
 * fields are static, so every play overwrites what the previous one set, and each test reads them
 * right after its own selection.
 */
package screens;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import core.GameConfig;
import core.MainGame;
import ui.ProgressBar;

/** Start, the menu and player selection. */
class MenuTest extends GameTest {

	@Test
	void loadingBarFillsThenFadesToMenu() {
		// Builds its own game so that the first screen reached is the loading one.
		game = new MainGame(ads);
		game.create();
		LoadingScreen loading = (LoadingScreen) screen();
		game.render();
		// The progress after one frame is kept so the later check can show that loading is spread
		// over several frames and did not finish at once.
		float first = loading.progress;
		run(0.5f);
		assertTrue(loading.progress > first && first < 1, "the textures load a frame at a time");
		ProgressBar bar = field(loading, "progressBar");
		Batch batch = mock(Batch.class);
		// Drawing with a mock batch shows that the bar's fill width is progress times the bar's
		// width. For example, a progress of 0.4 on a bar 200 wide draws 80 wide at the bar's own
		// position.
		bar.draw(batch, 1);
		verify(batch).draw(any(Texture.class), eq(bar.getX()), eq(bar.getY()), eq(loading.progress * bar.getWidth()),
				eq(bar.getHeight()));
		untilMenu();
		assertTrue(screen() instanceof MenuScreen);
		assertTrue(game.assets.isLoaded("data/snake.jpg"));
	}

	@Test
	void soundButtonSwapsImageAndFlag() {
		// The sound actor's name follows the state, "son" or "soff", so each tap must use the name
		// that is current at that moment.
		Group buttons = ((MenuScreen) screen()).buttonGroup;
		tap(buttons, "son");
		assertTrue(GameConfig.soundOff);
		assertEquals(texture("soff"), drawn(buttons.findActor("soff")));
		tap(buttons, "soff");
		assertFalse(GameConfig.soundOff);
		assertEquals(texture("son"), drawn(buttons.findActor("son")));
	}

	@Test
	void rateOpensTheStoreAddress() {
		// A mocked Net records openURI calls instead of opening anything.
		Gdx.net = mock(Net.class);
		tap(((MenuScreen) screen()).buttonGroup, "rate");
		verify(Gdx.net).openURI("https://store.test/rate");
		// With ads cleared, the second tap must reach Gdx.net no more. The store address comes
		// through the ad controller.
		game.ads = null;
		tap(((MenuScreen) screen()).buttonGroup, "rate");
		verifyNoMoreInteractions(Gdx.net);
		assertTrue(((MenuScreen) screen()).buttonGroup.isTouchable(), "with no ad controller Rate opens nothing");
	}

	@Test
	void exitDialogSlidesInAndEachButtonWorks() {
		MenuScreen menu = (MenuScreen) screen();
		Application app = Gdx.app;
		// Exit is mocked so that Yes does not end the test run. The finally block restores the
		// previous Application for the tests that follow.
		Gdx.app = mock(Application.class);
		Gdx.net = mock(Net.class);
		try {
			tap(menu.buttonGroup, "exit");
			run(0.6f);
			// The 0.6 s run lets the dialog slide until it rests at y 0.
			assertEquals(0, menu.exitDialog.getY());
			tap(menu.exitDialog, "not");
			run(0.6f);
			assertNull(menu.exitDialog, "Not slides the dialog away");

			// Escape opens the same dialog the exit button does, and so does Back below. In this
			// dialog, Rate opens the store and closes the dialog without exiting.
			key(Keys.ESCAPE);
			run(0.6f);
			tap(menu.exitDialog, "rate");
			verify(Gdx.net).openURI("https://store.test/rate");
			run(0.6f);
			assertNull(menu.exitDialog);
			verify(Gdx.app, never()).exit();

			key(Keys.BACK);
			run(0.6f);
			tap(menu.exitDialog, "yes");
			run(0.3f);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	void gameButtonsOpenSelectionWithTitleAndBackReturns() {
		// The title comes from the first child of the selection screen's root group, which differs
		// for Ludo and for Snakes.
		tap(((MenuScreen) screen()).buttonGroup, "ludo");
		run(0.6f);
		assertEquals("LUDO MASTER", title());
		tap(((PlayerSelectScreen) screen()).uiGroup, "back");
		run(0.6f);
		assertTrue(screen() instanceof MenuScreen);

		tap(((MenuScreen) screen()).buttonGroup, "snake");
		run(0.6f);
		assertEquals("SNAKES N LADDERS", title());
		key(Keys.ESCAPE);
		run(0.6f);
		assertTrue(screen() instanceof MenuScreen);
	}

	@Test
	void playFillsThePlayersAndOpensTheGame() {
		// One human, three bots and scheme 0 give tokens and colours in plain seat order, with the
		// human in seat 0. Snakes opens GameScreen2 and Ludo opens GameScreen.
		play("snake", 1, 3, 0);
		assertTrue(screen() instanceof GameScreen2);
		assertEquals(4, GameConfig.playerCount);
		assertArrayEquals(new String[] { "You", "Bot 1", "Bot 2", "Bot 3" }, GameConfig.playerNames);
		assertArrayEquals(new String[] { "tt0", "tt1", "tt2", "tt3" }, GameConfig.topTokens);
		assertArrayEquals(new String[] { "bb0", "bb1", "bb2", "bb3" }, GameConfig.bottomTokens);
		assertArrayEquals(GameConfig.palette, GameConfig.playerColors);
		assertArrayEquals(new boolean[] { true, false, false, false }, GameConfig.humanSeats);

		key(Keys.ESCAPE);
		run(0.6f);
		tap(((GameScreen2) screen()).menuGroup, "home");
		run(0.6f);
		play("ludo", 2, 2, 1);
		assertTrue(screen() instanceof GameScreen);
		assertEquals(4, GameConfig.playerCount);
	}

	@Test
	void botButtonsKeepTwoToFourPlayers() {
		// The button at index b adds b bots, and only buttons that keep the total between two and
		// four players show. With one human, buttons 1 to 3 give 2 to 4 players. With three
		// humans, only buttons 0 and 1 show.
		String[] shown = { "123", "012", "01", "0" };
		for (int humans = 1; humans <= 4; humans++) {
			tap(((MenuScreen) screen()).buttonGroup, "ludo");
			run(0.6f);
			PlayerSelectScreen select = (PlayerSelectScreen) screen();
			// The human-count buttons are named u0 to u3, for one to four humans.
			tap(select.rootGroup, "u" + (humans - 1));
			String visible = "";
			for (int b = 0; b < 4; b++) {
				if (select.botButtons[b].isVisible()) visible += b;
				// Each bot button carries its label actor as its user object.
				assertEquals(select.botButtons[b].isVisible(), ((Actor) select.botButtons[b].getUserObject()).isVisible(),
						"a bot button's label shows with it");
			}
			assertEquals(shown[humans - 1], visible, humans + " humans");
			assertEquals(humans == 4, select.colorButtons[0].isVisible(), "four humans go straight to colours");
			key(Keys.ESCAPE);
			run(0.6f);
		}
	}

	@Test
	void namesForEachMixOfPlayersAndBots() {
		// A lone human among bots is "You", and several humans are "P 1", "P 2" and so on. One bot
		// is "Bot", and two or more are numbered. For example, {2, 1} gives P 1, P 2, Bot.
		int[][] mixes = { { 4, 0 }, { 1, 1 }, { 1, 2 }, { 1, 3 }, { 2, 0 }, { 2, 1 }, { 2, 2 }, { 3, 0 }, { 3, 1 } };
		String[][] names = { { "P 1", "P 2", "P 3", "P 4" }, { "You", "Bot" }, { "You", "Bot 1", "Bot 2" },
				{ "You", "Bot 1", "Bot 2", "Bot 3" }, { "P 1", "P 2" }, { "P 1", "P 2", "Bot" },
				{ "P 1", "P 2", "Bot 1", "Bot 2" }, { "P 1", "P 2", "P 3" }, { "P 1", "P 2", "P 3", "Bot" } };
		for (int m = 0; m < mixes.length; m++) {
			select(mixes[m][0], mixes[m][1], 0);
			assertEquals(names[m].length, GameConfig.playerCount);
			for (int i = 0; i < names[m].length; i++) assertEquals(names[m][i], GameConfig.playerNames[i]);
		}
	}

	@Test
	void tokenAndColourRotationOfEachScheme() {
		// With two humans on scheme 0 the players take indices 0 and 2. The four-entry arrays read
		// tt0, tt2, tt2, tt0, so the second player gets palette[2].
		select(2, 0, 0);
		assertArrayEquals(new String[] { "tt0", "tt2", "tt2", "tt0" }, GameConfig.topTokens);
		assertArrayEquals(new String[] { "bb0", "bb2", "bb2", "bb0" }, GameConfig.bottomTokens);
		assertSame(GameConfig.palette[2], GameConfig.playerColors[1]);
		select(1, 1, 1);
		assertEquals("bb1", GameConfig.bottomTokens[0]);
		assertSame(GameConfig.palette[1], GameConfig.playerColors[0], "two players on scheme 1 get its colours");
		for (int scheme = 0; scheme < 4; scheme++) {
			// With four humans, seat s on scheme k gets index (s + k) % 4. For example, scheme 3,
			// seat 2 gives 1: tt1, bb1 and palette[1]. Meanwhile tokenNames always stay in seat
			// order.
			select(4, 0, scheme);
			for (int seat = 0; seat < 4; seat++) {
				int index = (seat + scheme) % 4;
				assertEquals("tt" + index, GameConfig.topTokens[seat]);
				assertEquals("bb" + index, GameConfig.bottomTokens[seat]);
				assertSame(GameConfig.palette[index], GameConfig.playerColors[seat]);
				assertEquals("tt" + seat, GameConfig.tokenNames[seat]);
			}
		}
	}

	/** Plays Ludo with these choices, then goes home through the game's menu. */
	private void select(int humans, int bots, int scheme) {
		// Going home leaves the values that play wrote in GameConfig, so callers read them after
		// select returns.
		play("ludo", humans, bots, scheme);
		key(Keys.ESCAPE);
		run(0.6f);
		tap(((GameScreen) screen()).menuGroup, "home");
		run(0.6f);
	}

	private String title() {
		// Child 0 of the root group is a Container that wraps the title Label.
		Actor title = ((PlayerSelectScreen) screen()).rootGroup.getChild(0);
		return ((Label) ((Container<?>) title).getActor()).getText().toString();
	}

	private Texture texture(String name) {
		// Textures are taken from the game's asset manager as data/<name>.png.
		return game.assets.get("data/" + name + ".png", Texture.class);
	}

	private static Texture drawn(Actor image) {
		// This only works for an Image whose drawable is a SpriteDrawable; any other drawable
		// throws on the cast.
		return ((SpriteDrawable) ((Image) image).getDrawable()).getSprite().getTexture();
	}
}
