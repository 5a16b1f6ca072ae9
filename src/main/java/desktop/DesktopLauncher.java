/*
 * Opens a 360 by 640 window, half the 720 by 1280 world each way, and runs MainGame in it with a
 * desktop ad controller.
 */
package desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import core.MainGame;

/** Starts the game in a desktop window shaped like a phone. */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Board Games");
		config.setWindowedMode(360, 640);
		new Lwjgl3Application(new MainGame(new StandInAdController()), config);
	}
}
