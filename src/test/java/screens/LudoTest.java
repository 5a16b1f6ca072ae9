/*
 * Plays Ludo through GameScreen, starting from the menu, and checks the rules that the game
 * classes and TokenMoves keep. Tests set positions directly with put and script the dice with
 * rolls. They then either tap the dice and tokens as a human would, or queue a roll and call
 * playTurn to see which token a bot picks. Waits are in game time, long enough for walks of 0.15 s
 * a cell and their landing to finish.
 */
package screens;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import core.GameConfig;
import game.Cell;
import game.Player;
import game.Rules;
import game.Token;

/** Ludo, played through GameScreen, and the rules of game and TokenMoves. */
class LudoTest extends GameTest {
	GameScreen ludo;

	/** A game whose first turn is player first's. */
	void start(int humans, int bots, int first) {
		// The game's first two draws come out as 0 and first.
		rolls(1, first + 1);
		play("ludo", humans, bots, 0);
		ludo = (GameScreen) screen();
	}

	Player player(int i) {
		return ludo.players[i];
	}

	/** Puts the token on cell steps of its path. */
	static void put(Token token, int steps) {
		token.onBoard = true;
		token.steps = steps;
		// Mirrors the state moveToken sets, counting the token as out and making its player
		// active, but with no animation.
		token.safe = steps > 50;
		token.player.active = true;
		token.player.tokensOut++;
		Cell cell = token.player.path.get(steps);
		token.setPosition(cell.x, cell.y);
	}

	/** The human whose turn it is taps the dice for this roll, and it plays out. */
	void roll(int value, float seconds) {
		// Set just before the tap, so this value is the next draw.
		rolls(value);
		tap(ludo.boardGroup, "dice");
		run(seconds);
	}

	static boolean atCell(Token token, int steps) {
		Cell cell = token.player.path.get(steps);
		// An exact float match, which holds only once the walk to that cell has ended.
		return token.getX() == cell.x && token.getY() == cell.y;
	}

	@Test
	void boardShowsAvatarsTokensInTheirYardsMarkerAndDice() {
		start(1, 1, 0);
		assertEquals(2, ludo.avatars.length);
		assertEquals(2, player(1).seat, "two players sit opposite");
		for (Player p : ludo.players) {
			for (Token t : p.tokens) {
				assertFalse(t.onBoard);
				assertEquals(t.yardX, t.getX());
				assertEquals(t.yardY, t.getY());
			}
		}
		assertTrue(ludo.bottomMarker.isVisible());
		Actor dice = ludo.boardGroup.findActor("dice");
		assertEquals(ludo.avatars[0].getX() + ludo.avatars[0].getWidth() * 0.555f, dice.getX(), 0.01f);
		assertEquals(Touchable.enabled, ludo.boardGroup.getTouchable(), "a human's turn waits for a tap");
	}

	@Test
	void aSixRollsAgainAndATappedTokenLeavesItsYard() {
		start(2, 0, 0);
		Player p = player(0);
		rolls(6);
		tap(ludo.boardGroup, "dice");
		Actor rolling = field(ludo, "diceActor");
		assertTrue(rolling.isVisible(), "the dice rolls");
		run(0.7f);
		assertFalse(rolling.isVisible());
		assertEquals(1, ludo.diceImages.size(), "the six waits as a small dice");
		Actor six = ludo.diceImages.get(0);
		roll(4, 0.6f);
		assertEquals(4, ludo.eligibleTokens.size(), "on the 6 every token may leave");
		assertTrue(p.tokens[2].getActions().size > 0, "they pulse");
		// 8 + 4 is the eight tokens plus one marker for each of the four highlighted tokens, all
		// in uiGroup.
		assertEquals(8 + 4, ludo.uiGroup.getChildren().size, "and are highlighted");
		tap(p.tokens[2]);
		assertTrue(p.tokens[2].onBoard);
		// The tap took all four markers away.
		assertEquals(8, ludo.uiGroup.getChildren().size);
		assertEquals(1, p.tokensOut);
		run(1);
		// The 6 brought the token out to cell 0, and the queued 4 then walked it on to cell 4
		// without a second tap.
		assertEquals(4, p.tokens[2].steps, "the 4 moved the only token out by itself");
		assertTrue(atCell(p.tokens[2], 4));
		assertEquals(1, GameConfig.currentPlayer);
		assertNull(six.getParent(), "the spent dice is gone");
	}

	@Test
	void aTokenLandingOnAnotherSendsItBackToItsYard() {
		start(2, 0, 0);
		Token mover = player(0).tokens[0], victim = player(1).tokens[0];
		put(mover, 1);
		// Seat 2 is two quarters on, so its cell 29 lies on seat 0's cell 3: 29 + 26 = 55, which
		// is one lap of 52 past 3.
		put(victim, 3 + 26);
		assertTrue(atCell(victim, 29) && victim.getX() == player(0).path.get(3).x);
		// 1 + 2 lands the mover on cell 3, which is not safe, so the victim is sent back.
		roll(2, 1.5f);
		assertEquals(3, mover.steps);
		assertFalse(victim.onBoard);
		assertEquals(0, victim.player.tokensOut);
		assertEquals(victim.yardX, victim.getX());
	}

	@Test
	void botsTakeACaptureThenLeaveTheYardThenLandSafeThenTheFurthest() {
		start(1, 1, 0);
		Token[] bot = player(1).tokens;
		put(bot[0], 2);
		put(bot[1], 20);
		Token human = player(0).tokens[0];
		// Seat 0's cell 32 is the bot's cell 6, so bot[0] on cell 2 captures with a 4.
		put(human, 2 + 4 + 26);
		assertEquals(bot[0], botMove(4), "the capture");
		assertFalse(human.onBoard);
		assertEquals(bot[2], botMove(6), "leaving the yard");
		// By now bot[0] is on cell 6 and bot[2] is on its start, so a 2 puts bot[0] on safe cell
		// 8.
		assertEquals(bot[0], botMove(2), "6 + 2 is a safe cell");
		// Cells 11, 23 and 3 are all unsafe, so the bot moves bot[1], the furthest on at cell 20.
		assertEquals(bot[1], botMove(3), "none safe: the furthest");
	}

	/** The token the bot moves with this roll. */
	Token botMove(int roll) {
		GameConfig.currentPlayer = 1;
		// Queues the roll and plays the bot's turn directly. The moved token is the one that holds
		// a walk action, checked before run lets the walk end.
		ludo.rolledValues.add(roll);
		ludo.playTurn();
		Token moved = null;
		for (Token t : player(1).tokens) {
			if (t.getActions().size > 0) moved = t;
		}
		run(2);
		return moved;
	}

	@Test
	void aPlayerWithAllFourHomeIsRankedAndSkippedAndTheLastOneEndsTheGame() {
		start(3, 0, 0);
		Player p = player(0);
		for (int i = 0; i < 3; i++) {
			// put counts each token as out, so the counts are corrected by hand to three home.
			put(p.tokens[i], 56);
			p.tokensHome++;
			p.tokensOut--;
		}
		// 53 + 3 = 56 brings the fourth token home.
		put(p.tokens[3], 53);
		roll(3, 1.5f);
		assertEquals(4, p.tokensHome);
		assertEquals(0, p.rank);
		assertTrue(p.skipped);
		assertEquals(1, GameConfig.currentPlayer);
		// With three players, one finisher does not end the game.
		assertNull(ludo.winGroup, "two players are left");

		GameConfig.currentPlayer = 2;
		Player q = player(2);
		for (Token t : q.tokens) put(t, 56);
		q.tokensHome = 3;
		q.tokensOut = 1;
		ludo.rolledValues.add(2);
		// Moved back to 54 so the queued 2 brings it home; its image still stands on the home
		// cell.
		q.tokens[3].steps = 54;
		ludo.playTurn();
		run(1.5f);
		// Rank 1 makes two finishers, which is playerCount - 1, so the result screen opens.
		assertEquals(1, q.rank);
		assertEquals(0, ludo.winGroup.getX(), "the result screen slid in");
		assertTrue(hasText(ludo.winGroup, "P 1"), "with the winner, rank 0");
		tap(ludo.winGroup, "replay");
		run(0.5f);
		// replay builds a new GameScreen instead of reusing the old one.
		assertNotSame(ludo, screen());
		assertTrue(screen() instanceof GameScreen);
		ludo = (GameScreen) screen();
		ludo.showResultScreen();
		run(0.6f);
		tap(ludo.winGroup, "home");
		run(0.5f);
		assertTrue(screen() instanceof MenuScreen);
	}

	@Test
	void gameMenuClosesTogglesSoundGoesHomeAndFinishes() {
		start(2, 0, 0);
		gameMenuWorks(ludo.backButtonGroup, () -> ludo.menuGroup);
		start(2, 0, 0);
		// With one finisher ranked, the menu offers Finish, and the result names that player.
		ludo.finishedCount = 1;
		player(1).rank = 0;
		key(Keys.ESCAPE);
		run(0.6f);
		tap(ludo.menuGroup, "finish");
		run(1.2f);
		assertEquals(0, ludo.winGroup.getX());
		assertTrue(hasText(ludo.winGroup, "P 2"));
	}

	@Test
	void theMenuGivesTheDiceBackOnlyToATurnThatWaitedForIt() {
		start(2, 0, 0);
		key(Keys.ESCAPE);
		run(0.6f);
		tap(ludo.menuGroup, "back");
		run(0.6f);
		assertTrue(ludo.boardGroup.isTouchable(), "the dice waited for a tap");
		roll(6, 0.7f);
		roll(2, 0.6f);
		assertEquals(4, ludo.eligibleTokens.size(), "a token is to be chosen");
		key(Keys.ESCAPE);
		run(0.6f);
		tap(ludo.menuGroup, "son");
		// Toggling the sound leaves the menu open, so the board stays untouchable.
		assertFalse(ludo.boardGroup.isTouchable(), "Sound leaves the menu open");
		tap(ludo.menuGroup, "exit");
		run(0.6f);
		// Closing the menu gives the dice back only to a turn that was waiting for a roll; this
		// one waits for a token.
		assertFalse(ludo.boardGroup.isTouchable(), "no roll before a token is chosen");
	}

	@Test
	void eachSeatsPathIsSeatZerosTurnedWithSafeCellsAndAHomeColumn() {
		start(4, 0, 0);
		for (Player p : ludo.players) {
			assertEquals(57, p.path.size());
			for (int i = 0; i < 57; i++) {
				int[] at = colRow(p.path.get(i)), zero = colRow(player(0).path.get(i));
				int c = zero[0], r = zero[1];
				// The same quarter turn that cellOf uses, applied once per seat.
				for (int turn = 0; turn < p.seat; turn++) {
					int turned = 14 - r;
					r = c;
					c = turned;
				}
				assertArrayEquals(new int[] { c, r }, at);
				if (i > 0) {
					int[] before = colRow(p.path.get(i - 1));
					// Neighbouring cells touch, diagonals included.
					assertTrue(Math.max(Math.abs(at[0] - before[0]), Math.abs(at[1] - before[1])) == 1, "one cell a step");
				}
				assertEquals(i <= 50 && (i % 13 == 0 || i % 13 == 8), p.path.get(i).safe, "safe " + i);
			}
			// Seat s starts 13 times s cells along seat 0's track.
			assertArrayEquals(colRow(player(0).path.get(13 * p.seat)), colRow(p.path.get(0)), "start");
		}
		assertArrayEquals(new int[] { 6, 13 }, colRow(player(0).path.get(0)));
		assertArrayEquals(new int[] { 7, 14 }, colRow(player(0).path.get(50)));
		assertArrayEquals(new int[] { 7, 9 }, colRow(player(0).path.get(55)));
		assertArrayEquals(new int[] { 8, 7 }, colRow(player(3).path.get(56)), "home is a side of the centre");
	}

	private static int[] colRow(Cell cell) {
		// Inverts Player's cell mapping; rounding absorbs float error.
		return new int[] { Math.round((cell.x - GameScreen.margin) / GameScreen.cellSize),
				Math.round((GameScreen.boardTop - cell.y) / GameScreen.cellSize) };
	}

	@Test
	void canCutOnlyAnotherPlayersTokenOffTheSafeCells() {
		start(2, 0, 0);
		Token mine = player(0).tokens[0], other = player(1).tokens[0], own = player(0).tokens[1];
		put(mine, 1);
		Cell three = player(0).path.get(3), eight = player(0).path.get(8);
		assertFalse(TokenMoves.canCut(mine, three.x, three.y, ludo.players), "nobody there");
		put(own, 3);
		assertFalse(TokenMoves.canCut(mine, three.x, three.y, ludo.players), "its own");
		put(other, 29);
		assertTrue(TokenMoves.canCut(mine, three.x, three.y, ludo.players));
		put(other, 34);
		// Seat 2's cell 34 is seat 0's cell 8, which is a safe cell.
		assertFalse(TokenMoves.canCut(mine, eight.x, eight.y, ludo.players), "a safe cell");
		other.onBoard = false;
		other.steps = 29;
		// steps says 29 again, but tokens in the yard are skipped whatever steps holds.
		assertFalse(TokenMoves.canCut(mine, three.x, three.y, ludo.players), "in its yard");
	}

	@Test
	void isSafePathForTheStartSafeCellsAndHomeColumn() {
		start(2, 0, 0);
		Token token = player(0).tokens[0];
		// A token in the yard targets cell 0, its safe start.
		assertTrue(Rules.isSafePath(token, 6), "leaving the yard reaches the start");
		put(token, 5);
		assertTrue(Rules.isSafePath(token, 3));
		assertFalse(Rules.isSafePath(token, 2));
		token.steps = 48;
		assertTrue(Rules.isSafePath(token, 3), "the home column");
	}

	@Test
	void canMoveASixOnlyWithATokenInTheYardOrOneThatCanStillWalkSix() {
		start(2, 0, 0);
		Player p = player(0);
		assertTrue(ludo.canMove(p), "not active yet");
		put(p.tokens[0], 10);
		assertTrue(ludo.canMove(p), "tokens left in the yard");
		for (int i = 1; i < 4; i++) put(p.tokens[i], 55);
		// The tokens on 55 cannot walk six, but token 0 on cell 10 can.
		assertTrue(ludo.canMove(p));
		p.tokens[0].steps = 51;
		p.tokens[0].safe = true;
		// 51 + 6 = 57 passes home at 56, and so does 55 + 6, so no token can use a 6.
		assertFalse(ludo.canMove(p));
	}

	@Test
	void aPlayerWithNoTokenOutGetsAOneOrASixAfterAMiss() {
		start(2, 0, 0);
		roll(4, 1);
		assertEquals(4, Rules.diceValue, "a first miss stands");
		assertEquals(1, GameConfig.currentPlayer);
		roll(3, 1);
		assertEquals(0, GameConfig.currentPlayer);
		rolls(5, 1);
		tap(ludo.boardGroup, "dice");
		run(0.4f);
		// The scripted 5 is player 0's second miss in a row, so the second draw, a 1, is what
		// counts.
		assertEquals(1, Rules.diceValue, "a second miss in a row becomes a 1 or a 6");
	}

	private static boolean hasText(Group group, String text) {
		// Checks only the group's direct children.
		for (Actor a : group.getChildren())
			if (a instanceof Label && ((Label) a).getText().toString().equals(text)) return true;
		return false;
	}
}
