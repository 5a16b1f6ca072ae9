/*
 * Holds the static state that every screen shares: the running game, the fonts and sounds, the
 * chosen players and the turn in progress. Nothing here is an instance field, so a value one
 * screen sets stays until another screen overwrites it, across screens and replays. The game,
 * fonts, sounds and backgroundStage stay null until MainGame.create runs.
 */
package core;

import java.util.Random;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Settings and state that every screen shares. MainGame fills the game, fonts, sounds and the
 * background stage in create(); the player-selection screen fills the player fields.
 */
public class GameConfig {
	public static MainGame game;
	public static Stage backgroundStage;

	/**
	 * The world size both FitViewports use. The window is letterboxed to keep this 9 by 16 shape,
	 * so layout code can rely on these numbers on any device.
	 */
	public static float screenWidth = 720, screenHeight = 1280;
	/** A dialog placed at hideRatio times the screen size lies fully off screen. */
	public static float hideRatio = 2;
	/** Folder of the art and sounds on the class path. */
	public static String assetPrefix = "data/";

	public static BitmapFont titleFont, labelFont, buttonFont, backFont, menuFont, dialogFont, closeFont,
			nameFont, pieceFont, statusFont, winnerFont;
	public static Sound clickSound, diceSound, moveSound, snakeSound, specialSound, bgMusic;
	public static boolean soundOff;

	/**
	 * Tests put a seeded or scripted Random here so the dice come out the same each run.
	 */
	public static Random random = new Random();
	/** 0 is Ludo, 1 is Snakes and Ladders. */
	public static int gameMode;
	public static int humanCount, botCount, colorScheme, playerCount;
	public static Color[] palette = { Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE };
	public static String[] playerNames = new String[4], topTokens = new String[4], bottomTokens = new String[4],
			tokenNames = new String[4];
	public static Color[] playerColors = new Color[4];
	public static boolean[] humanSeats = new boolean[4];

	/** GameScreen2 draws its first player below this and wraps one past the last player. */
	public static int playerChoices = 4;
	/** GameScreen draws its first player below this; it must not pass playerCount. */
	public static int randomStartMax = 2;
	/** Cells of a Ludo path: a token is home at index finishSteps - 1. */
	public static int finishSteps = 57;
	public static boolean cutEnabled = true;
	/** Seconds a piece takes for one cell. */
	public static float stepDelay = 0.15f;
	public static int rotationIndex;

	/**
	 * A tapped token moves by currentRoll, and currentPlayer indexes the player whose turn it is.
	 */
	public static int currentRoll, currentPlayer;
}
