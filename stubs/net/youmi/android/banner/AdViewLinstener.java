/*
 * Stand-in for the ad service's SDK (banner listener).
 */
package net.youmi.android.banner;

public interface AdViewLinstener {

	void onSwitchedAd(AdView adView);

	void onReceivedAd(AdView adView);

	void onFailedToReceivedAd(AdView adView);
}
