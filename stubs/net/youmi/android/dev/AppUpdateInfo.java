/*
 * Stand-in for the ad service's SDK (update info): the stand-in never reports an update.
 */
package net.youmi.android.dev;

public class AppUpdateInfo {
}
