/*
 * Stand-in for the ad service's SDK (spot ads): no ad is loaded or shown.
 */
package net.youmi.android.spot;

import android.content.Context;

public class SpotManager {

	private static SpotManager instance;

	public static synchronized SpotManager getInstance(Context context) {
		if (instance == null) {
			instance = new SpotManager();
		}
		return instance;
	}

	public void loadSpotAds() {
	}

	public void showSpotAds(Context context) {
	}
}
