/*
 * Declares the rating link, banner and full-screen ads the game asks its platform for.
 */
package core;

/**
 * The ad and store service of the platform that runs the game, handed to MainGame.
 */
public interface AdController {
	/** The store page where a player rates the game. */
	String getRateUrl();

	void updateAds(boolean showBanner, boolean top);

	void showInterstitial();
}
