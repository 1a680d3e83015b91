/*
 * Stand-in for the ad service's SDK (spot ads): no ad is loaded or shown.
 */
package net.youmi.android.spot;

import android.content.Context;

public class SpotManager {

	/** The stand-in holds no state, so each caller may have its own. */
	public static SpotManager getInstance(Context context) {
		return new SpotManager();
	}

	public void loadSpotAds() {
	}

	public void showSpotAds(Context context) {
	}
}
