/*
 * Stand-in for the ad service's SDK (update check callback).
 */
package net.youmi.android.dev;

public interface CheckAppUpdateCallBack {

	void onCheckAppUpdateFinish(AppUpdateInfo updateInfo);
}
