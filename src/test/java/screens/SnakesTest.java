package screens;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import core.GameConfig;

class SnakesTest extends GameTest {
	@ParameterizedTest
	@ValueSource(ints = { 1, 2, 3, 4, 5, 6 })
	void boardShows(int seed) {
		GameConfig.random = new Random(seed);
		play("snake", 2, 0, 0);
		assertTrue(screen() instanceof GameScreen2);
	}
}
