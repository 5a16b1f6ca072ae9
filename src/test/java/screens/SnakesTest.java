/*
 * Plays Snakes and Ladders on GameScreen2. Dice values are fixed beforehand with rolls, and pieces
 * are placed by writing their position fields. Turn, dice, target and finish state are read
 * through GameScreen2's static getters. start opens a game and waits, roll taps the dice only on a
 * human's turn, and home leaves through the in-game menu. Cells run from 0 to 99, and a piece
 * moved onto a ladder foot or snake head is carried to that cell's target.
 */
package screens;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import core.GameConfig;
import ui.PlayerPiece;

/** Snakes and Ladders, played through GameScreen2. */
class SnakesTest extends GameTest {
	/**
	 * This holds the screen under test. It is set by start and again after Replay builds a new
	 * screen.
	 */
	GameScreen2 snakes;

	void start(int humans, int bots) {
		play("snake", humans, bots, 0);
		snakes = (GameScreen2) screen();
		// The wait lets the board finish appearing before the first turn.
		run(0.6f);
	}

	void home() {
		key(Keys.ESCAPE);
		run(0.6f);
		tap(snakes.menuGroup, "home");
		run(0.6f);
	}

	PlayerPiece piece(int player) {
		// One piece per player, indexed by player number.
		return GameTest.<PlayerPiece[]>field(snakes, "pieces")[player];
	}

	int current() {
		return GameScreen2.getCurrentPlayer(snakes);
	}

	/** The current player rolls these values: a human taps the dice, a bot rolls by itself. */
	void roll(int... values) {
		rolls(values);
		// A bot's turn is not tapped, because the bot rolls by itself once time runs.
		if (snakes.isHuman(GameScreen2.getCurrentPlayer(snakes))) tap(snakes.boardGroup, "diceanimation");
		run(0.7f);
	}

	@Test
	void boardShowsWithTheDiceAtThePlayerWhoseTurnItIs() {
		for (int first = 1; first <= 4; first++) {
			// The second fixed value differs each round. For every round, the dice must sit 1.26
			// cells right of and half a cell below the card of whoever moves first.
			rolls(1, first);
			start(2, 0);
			assertEquals(2, GameTest.<PlayerPiece[]>field(snakes, "pieces").length);
			Image[] cards = field(snakes, "cardImages");
			Actor dice = snakes.boardGroup.findActor("diceanimation");
			assertEquals(cards[current()].getX() + snakes.cellSize * 1.26f, dice.getX(), 0.01f);
			assertEquals(cards[current()].getY() - snakes.cellSize * 0.5f, dice.getY(), 0.01f);
			home();
		}
		start(1, 3);
		assertEquals(4, GameScreen2.getTopImages(snakes).length);
		assertEquals("Bot 3", piece(3).label);
	}

	@Test
	void aRollAnimatesThenThePieceWalksOneCellAStep() {
		start(2, 0);
		int player = current();
		rolls(3);
		tap(snakes.boardGroup, "diceanimation");
		assertTrue(GameScreen2.diceActor.isVisible(), "the dice animation plays");
		run(0.5f);
		Texture face = ((SpriteDrawable) ((Image) snakes.boardGroup.findActor("diceanimation")).getDrawable())
				.getSprite().getTexture();
		assertEquals(game.assets.get("data/3.png", Texture.class), face);
		// A piece starts one step before cell 0. After the first step it stands on 0, and a roll
		// of 3 ends on 2.
		assertEquals(0, piece(player).position, "one cell after the first step");
		run(0.5f);
		assertEquals(2, piece(player).position);
		assertNotEquals(player, current(), "the turn passes");
	}

	@Test
	void aBotRollsByItself() {
		rolls(1, 2, 5);
		start(1, 1);
		run(2);
		// The bot's 5 takes it from one step before 0 to cell 4, a ladder foot, which lifts it to
		// 25.
		assertEquals(4 + 21, piece(1).position, "the bot rolled 5 and climbed the ladder at 4");
	}

	@Test
	void laddersLiftAndSnakesDrop() {
		start(2, 0);
		// From 2, a roll of 2 lands on the ladder at 4, which lifts it to 25. The turn has passed
		// by then, so the piece is read as 1 - current(). Later, 96 plus 2 lands on the snake at
		// 98, which drops it to 18.
		piece(current()).position = 2;
		roll(2);
		run(1.5f);
		assertEquals(25, piece(1 - current()).position);
		piece(current()).position = 96;
		roll(2);
		run(1.5f);
		assertEquals(18, piece(1 - current()).position);
	}

	@Test
	void aSixRollsAgainAndARollPastNinetyNineMovesNothing() {
		start(2, 0);
		int player = current();
		roll(6);
		run(1.5f);
		assertEquals(player, current());
		// 97 plus 3 would be 100, past the last cell, so the piece stays put and the turn still
		// passes.
		piece(player).position = 97;
		roll(3);
		run(1);
		assertEquals(97, piece(player).position);
		assertNotEquals(player, current());
	}

	@Test
	void piecesOnOneCellAreLaidOutSmallSideBySide() {
		start(2, 0);
		PlayerPiece mover = piece(current()), other = piece(1 - current());
		other.position = 10;
		// The other piece is laid out on cell 10 first. The mover then lands there from 8, and
		// both shrink to 0.65 and stand half a cell apart.
		snakes.handleStacked(other);
		mover.position = 8;
		roll(2);
		run(0.5f);
		assertEquals(0.65f, mover.getScaleX());
		assertEquals(0.65f, other.getScaleX());
		assertEquals(snakes.cellSize * 0.5f, other.getX() - mover.getX(), 0.01f);
	}

	@Test
	void reachingNinetyNineFinishesAndTheWinnerDialogOffersHomeAndReplay() {
		start(2, 0);
		PlayerPiece winner = piece(current());
		// 95 plus 4 reaches 99. Placement 0 means first place, shown as "WINNER 1".
		winner.position = 95;
		roll(4);
		run(1.5f);
		assertTrue(winner.finished);
		assertEquals(0, winner.placement);
		assertEquals("WINNER 1", text(snakes.effectGroup.getChild(0)));
		assertNotNull(snakes.winnerGroup, "one player is left, so the game ends");
		assertEquals(0, snakes.winnerGroup.getY());
		assertTrue(hasText(snakes.winnerGroup, winner.label.toUpperCase()));
		tap(snakes.winnerGroup, "replay");
		run(0.5f);
		assertNotSame(snakes, screen());
		assertTrue(screen() instanceof GameScreen2);
		// Replay builds a new GameScreen2, so the field must point at it before anything else is
		// read.
		snakes = (GameScreen2) screen();
		run(0.6f);
		piece(current()).position = 98;
		roll(1);
		run(1.5f);
		tap(snakes.winnerGroup, "home");
		run(0.5f);
		assertTrue(screen() instanceof MenuScreen);
	}

	@Test
	void theGameGoesOnUntilOnePlayerIsLeft() {
		start(3, 0);
		// With three players, each finish raises the count by one. The winner dialog appears only
		// after the second finish, when one player is left.
		for (int finish = 1; finish <= 2; finish++) {
			assertNull(snakes.winnerGroup);
			piece(current()).position = 98;
			roll(1);
			run(1.5f);
			assertEquals(finish, GameScreen2.getFinishedCount(snakes));
		}
		assertNotNull(snakes.winnerGroup);
	}

	@Test
	void gameMenuClosesTogglesSoundGoesHomeAndFinishes() {
		start(2, 0);
		gameMenuWorks(snakes.uiGroup, () -> snakes.menuGroup);
		start(3, 0);
		piece(current()).position = 98;
		roll(1);
		run(1.5f);
		key(Keys.ESCAPE);
		run(0.6f);
		// Finish ends the game with two players still in, and the winner dialog comes up.
		tap(snakes.menuGroup, "finish");
		run(1.2f);
		assertNotNull(snakes.winnerGroup);
	}

	@Test
	void closingTheMenuOnABotsTurnLeavesTheDiceToTheBot() {
		// The first two values give the bot the first turn, and its roll of 5 is played after the
		// menu closes.
		rolls(1, 2, 5);
		play("snake", 1, 1, 0);
		snakes = (GameScreen2) screen();
		key(Keys.ESCAPE);
		run(0.6f);
		tap(snakes.menuGroup, "exit");
		run(0.6f);
		assertEquals(1, current());
		// The board takes no taps on the bot's turn. It takes them again once the turn is back
		// with the human.
		assertFalse(snakes.boardGroup.isTouchable());
		run(2);
		assertEquals(0, current());
		assertTrue(snakes.boardGroup.isTouchable(), "the human's turn waits for a tap");
	}

	@Test
	void everyLadderAndSnakeTarget() {
		start(2, 0);
		int[][] ladders = { { 4, 25 }, { 9, 28 }, { 20, 56 }, { 40, 61 }, { 45, 64 }, { 49, 73 }, { 69, 91 }, { 83, 97 } };
		int[][] snakeHeads = { { 34, 6 }, { 66, 46 }, { 87, 68 }, { 93, 65 }, { 98, 18 } };
		int found = 0;
		// Scanning every cell counts exactly 13 hits, so no cell outside the two tables has a
		// target.
		for (int cell = 0; cell < 100; cell++) {
			if (snakes.setLadderTarget(cell)) found++;
			if (snakes.setSnakeTarget(cell)) found++;
		}
		assertEquals(ladders.length + snakeHeads.length, found);
		for (int[] l : ladders) {
			assertTrue(snakes.setLadderTarget(l[0]));
			assertEquals(l[1], GameScreen2.getLadderTarget(snakes));
		}
		for (int[] s : snakeHeads) {
			assertTrue(snakes.setSnakeTarget(s[0]));
			assertEquals(s[1], GameScreen2.getSnakeTarget(snakes));
		}
	}

	@Test
	void computeSlotRunsTheRowsInTurn() {
		start(2, 0);
		float cell = snakes.cellSize;
		// Rows alternate direction. Cell 0 is at boardLeft plus an eighth of a cell, 9 is nine
		// cells right of it, and 10 sits above 9. Cell 19 is back at the left, and 99 is at the
		// left of the tenth row.
		snakes.computeSlot(0);
		float left = snakes.slotPosition[0], bottom = snakes.slotPosition[1];
		assertEquals(snakes.boardLeft + cell * 0.125f, left, 0.01f);
		snakes.computeSlot(9);
		assertEquals(left + 9 * cell, snakes.slotPosition[0], 0.01f);
		snakes.computeSlot(10);
		assertEquals(left + 9 * cell, snakes.slotPosition[0], 0.01f);
		assertEquals(bottom + cell, snakes.slotPosition[1], 0.01f);
		snakes.computeSlot(19);
		assertEquals(left, snakes.slotPosition[0], 0.01f);
		snakes.computeSlot(99);
		assertEquals(left, snakes.slotPosition[0], 0.01f);
		assertEquals(bottom + 9 * cell, snakes.slotPosition[1], 0.01f);
	}

	@Test
	void noThirdSixInARowAndBotsRerollASixOnce() {
		start(2, 0);
		PlayerPiece human = piece(current());
		// Two 6s are already recorded, so the queued 6 is passed over and the dice shows the 3
		// after it.
		human.recentRolls[0] = human.recentRolls[1] = 6;
		roll(6, 3);
		assertEquals(3, GameScreen2.getDiceValue(snakes));
		home();

		// The bot's queued 6 is not what the dice shows; the dice ends on the 2 that follows it.
		rolls(1, 2, 6, 2);
		start(1, 1);
		run(0.7f);
		assertEquals(2, GameScreen2.getDiceValue(snakes));
	}

	private static String text(Actor container) {
		return ((Label) ((Container<?>) container).getActor()).getText().toString();
	}

	private static boolean hasText(com.badlogic.gdx.scenes.scene2d.Group group, String text) {
		// Only direct children are searched, not labels nested deeper in the group.
		for (Actor a : group.getChildren())
			if (a instanceof Label && ((Label) a).getText().toString().equals(text)) return true;
		return false;
	}
}
