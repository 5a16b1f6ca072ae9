/*
 * Base class for the screen tests. It starts libGDX once on the headless backend, with a mocked GL
 * that reports every shader compiled and linked. Before each test it builds a fresh MainGame and
 * renders it through to the menu. The helpers then drive the game as a player would: tap sends a
 * touch through the stage at an actor's centre, key sends a key to the screen, run renders frames
 * of 1/30 s, and rolls fixes the dice.
 */
package screens;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Random;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import core.AdController;
import core.GameConfig;
import core.MainGame;

/**
 * Runs the real game on the headless backend with a mocked GL: a tap goes through the stage as
 * a player's would, and time passes in frames of 1/30 s.
 */
abstract class GameTest {
	MainGame game;
	AdController ads;
	Stage stage;

	@BeforeAll
	static void startGdx() {
		// Every test class in the run shares one Gdx, so only the first one sets it up.
		if (Gdx.app != null) return;
		new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
		GL20 gl = mock(GL20.class);
		// Writes 1 into the status buffer, so ShaderProgram's compile and link checks pass on the
		// mocked GL.
		Answer<Void> one = i -> {
			((IntBuffer) i.getArgument(2)).put(0, 1);
			return null;
		};
		doAnswer(one).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(one).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// With pedantic off, setting a uniform that the mocked program lacks does not throw.
		ShaderProgram.pedantic = false;
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		// Each render advances scene2d actions by 1/30 s, so run(1) covers one second of actions.
		when(graphics.getDeltaTime()).thenReturn(1 / 30f);
		when(graphics.getWidth()).thenReturn(720);
		when(graphics.getHeight()).thenReturn(1280);
		when(graphics.getBackBufferWidth()).thenReturn(720);
		when(graphics.getBackBufferHeight()).thenReturn(1280);
		Gdx.graphics = graphics;
	}

	/** A new game, run through the loading screen to the menu. */
	@BeforeEach
	void startGame() {
		// A fixed seed makes each test's random choices the same from run to run.
		GameConfig.random = new Random(1);
		GameConfig.soundOff = false;
		ads = mock(AdController.class);
		when(ads.getRateUrl()).thenReturn("https://store.test/rate");
		game = new MainGame(ads);
		game.create();
		// Taps on every later screen go through this stage, the one MainGame handed to the loading
		// screen.
		stage = LoadingScreen.getStage((LoadingScreen) game.getScreen());
		untilMenu();
	}

	/** Renders until the textures, which load on another thread, are in and the menu shows. */
	void untilMenu() {
		// Gives up after 20 s of real time, and the wait then ends on whatever screen is showing.
		long deadline = System.currentTimeMillis() + 20000;
		while (!(screen() instanceof MenuScreen) && System.currentTimeMillis() < deadline) game.render();
		run(0.5f);
	}

	Screen screen() {
		return game.getScreen();
	}

	void run(float seconds) {
		// run(0.5f) renders 15 frames; a part of a frame counts as a whole frame.
		for (int i = 0; i < seconds * 30; i++) game.render();
	}

	void key(int keycode) {
		((InputProcessor) screen()).keyDown(keycode);
	}

	/** Taps the centre of the actor, then lets the press animation and its action run. */
	void tap(Actor actor) {
		// Converts the actor's centre from its own coordinates to stage coordinates, then to
		// screen pixels with y pointing down, which stage.touchDown expects.
		Vector2 at = stage.stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		// Touches use pointer 0, the only pointer that Token reacts to.
		stage.touchDown((int) at.x, (int) at.y, 0, 0);
		stage.touchUp((int) at.x, (int) at.y, 0, 0);
		run(0.3f);
	}

	void tap(Group group, String name) {
		tap(group.findActor(name));
	}

	/** The next draws of GameConfig.random come out as these rolls: nextInt(n) gives roll - 1. */
	void rolls(int... values) {
		GameConfig.random = new Random() {
			int next;

			@Override
			public int nextInt(int bound) {
				// Example: rolls(6, 4) makes nextInt(6) return 5 and then 3, which the game reads
				// as 6 and 4. Once the values are used up, every draw is 0.
				return next < values.length ? (values[next++] - 1) % bound : 0;
			}
		};
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			// Looks only at the exact class of owner, not at its superclasses.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The game's Back button slides in its menu: Sound greys and mutes, Close slides it away,
	 * Escape opens it again, with no Finish yet, and its Back closes it; Home goes to the menu.
	 */
	void gameMenuWorks(Group backButton, Supplier<Group> menu) {
		// Each run(0.6f) gives the menu's slide time to finish before the next check.
		tap(backButton, "back");
		run(0.6f);
		Actor sound = menu.get().findActor("son");
		tap(sound);
		assertTrue(GameConfig.soundOff);
		assertEquals(Color.DARK_GRAY, sound.getColor());
		tap(menu.get(), "exit");
		run(0.6f);
		assertNull(menu.get(), "Close slides it away");
		key(Keys.ESCAPE);
		run(0.6f);
		assertNull(menu.get().findActor("finish"), "nothing has finished yet");
		tap(menu.get(), "back");
		run(0.6f);
		assertNull(menu.get());
		key(Keys.ESCAPE);
		run(0.6f);
		tap(menu.get(), "home");
		run(0.6f);
		assertTrue(screen() instanceof MenuScreen);
	}

	/** From the menu through player selection to Play, with that many humans and bots. */
	void play(String gameButton, int humans, int bots, int color) {
		tap(((MenuScreen) screen()).buttonGroup, gameButton);
		run(0.6f);
		Group root = ((PlayerSelectScreen) screen()).rootGroup;
		// Button names: "u" plus humans - 1 picks the human count, and "cpu" plus bots picks the
		// bot count; the bot choice is skipped with four humans.
		tap(root, "u" + (humans - 1));
		if (humans < 4) tap(root, "cpu" + bots);
		tap(root, "color" + color);
		tap(root, "start");
		run(0.6f);
	}
}
