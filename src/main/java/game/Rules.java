/*
 * Tells a bot whether a move lands safe: from cell 5 a roll of 3 reaches safe cell 8, and a roll
 * of 2 reaches unsafe cell 7.
 */
package game;

/**
 * Ludo rules that the bots use to choose a token.
 */
public class Rules {
	/** The last roll. */
	public static int diceValue;

	/**
	 * Whether the cell the token would reach with this roll is safe: a safe cell or its home
	 * column. A token in its yard reaches its start.
	 */
	public static boolean isSafePath(Token token, int roll) {
		int target = token.onBoard ? token.steps + roll : 0;
		return target > 50 || token.player.path.get(target).safe;
	}
}
