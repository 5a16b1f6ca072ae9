// Stand-in for the phone's ad and store service, which the desktop has not: it shows no ads.
package desktop;

import core.AdController;

/**
 * Logs each banner and interstitial call and gives the store page from the system property
 * rate.url.
 */
public class StandInAdController implements AdController {
	@Override
	public String getRateUrl() {
		return System.getProperty("rate.url", "https://example.com/rate");
	}

	@Override
	public void updateAds(boolean showBanner, boolean top) {
		System.out.println("ads: banner shown " + showBanner + ", at top " + top);
	}

	@Override
	public void showInterstitial() {
		System.out.println("ads: interstitial");
	}
}
