/*
 * Stand-in for the ad service's SDK (AdManager): no ad or update server is reached.
 */
package net.youmi.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.youmi.android.dev.CheckAppUpdateCallBack;

public class AdManager {

	/** The stand-in holds no state, so each caller may have its own. */
	public static AdManager getInstance(Context context) {
		return new AdManager();
	}

	public void init(String appId, String appSecret, boolean isTestModel) {
	}

	/**
	 * Answers on the main thread, as the service does: no update info (null), the app is up to date.
	 */
	public void asyncCheckAppUpdate(final CheckAppUpdateCallBack callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callBack.onCheckAppUpdateFinish(null);
			}
		});
	}
}
