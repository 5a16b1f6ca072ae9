/*
 * Carries out a chosen Ludo move. moveToken takes away every other choice, updates the token's
 * state at once and queues one timed step per cell. When the last step ends, land settles a home
 * arrival or a capture, then hands control back to GameScreen for the next queued roll or the next
 * turn.
 */
package screens;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import core.GameConfig;
import game.Cell;
import game.Player;
import game.Token;

/**
 * Moves the Ludo tokens that GameScreen picks, and settles where they land.
 */
public class TokenMoves {

	/**
	 * Whether a token of another player, on the board and outside its home column, stands on the
	 * cell at x, y, and that cell is not safe.
	 */
	public static boolean canCut(Token token, float x, float y, Player[] players) {
		return victim(token, x, y, players) != null;
	}

	/**
	 * Compares stage positions, because each player counts cells along its own path; the first
	 * match in player and token order is returned.
	 */
	static Token victim(Token token, float x, float y, Player[] players) {
		for (Player p : players) {
			if (p == token.player) continue;
			for (Token t : p.tokens) {
				if (!t.onBoard || t.safe) continue;
				Cell cell = p.path.get(t.steps);
				if (cell.x == x && cell.y == y && !cell.safe) return t;
			}
		}
		return null;
	}

	/**
	 * A token in its yard goes to its start and spends the roll; any other walks roll cells. Then
	 * the landing is settled and the next queued roll, or the next player, takes over.
	 */
	public static void moveToken(final Token token, int roll) {
		final GameScreen screen = GameScreen.instance;
		// Taking touch away from every choice keeps a second tap from starting another move while
		// this one walks.
		for (Token t : screen.eligibleTokens) {
			t.clearActions();
			t.setScale(1);
			t.setTouchable(Touchable.disabled);
			t.clearHighlight();
		}
		token.toFront();
		SequenceAction walk = new SequenceAction();
		if (!token.onBoard) {
			token.onBoard = true;
			token.steps = 0;
			token.player.tokensOut++;
			// Leaving the yard spends the whole roll, a 6 included, so the token stops on cell 0.
			walk.addAction(step(token.player.path.get(0)));
		} else {
			// Example: from cell 1, a roll of 2 queues moves to cells 2 and 3, which take 0.3 s in
			// all.
			for (int i = 1; i <= roll; i++) walk.addAction(step(token.player.path.get(token.steps + i)));
			token.steps += roll;
			token.safe = token.steps > 50;
		}
		if (!GameConfig.soundOff) GameConfig.moveSound.play();
		walk.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				land(screen, token);
			}
		}));
		token.addAction(walk);
	}

	private static MoveToAction step(Cell cell) {
		return Actions.moveTo(cell.x, cell.y, GameConfig.stepDelay);
	}

	static void land(GameScreen screen, Token token) {
		Player player = token.player;
		if (token.steps == GameConfig.finishSteps - 1) {
			player.tokensHome++;
			player.tokensOut--;
			if (player.tokensHome == 4) {
				// The first player to finish gets rank 0.
				player.rank = screen.finishedCount++;
				player.skipped = true;
				// With only one player left the game ends here, and no turn change follows.
				if (screen.finishedCount == GameConfig.playerCount - 1) {
					screen.showResultScreen();
					return;
				}
			}
		} else {
			Cell cell = player.path.get(token.steps);
			Token cut = victim(token, cell.x, cell.y, screen.players);
			if (cut != null) {
				cut.onBoard = false;
				cut.steps = 0;
				cut.player.tokensOut--;
				cut.addAction(Actions.moveTo(cut.yardX, cut.yardY, 0.3f));
			}
		}
		if (screen.rolledValues.size() > 0) screen.playTurn();
		else screen.changeTurn(true);
	}
}
