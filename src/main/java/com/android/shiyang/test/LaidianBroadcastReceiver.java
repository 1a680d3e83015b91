/*
 * Reacts to broadcasts by reading the "mode" saved in the "data" preferences, and does nothing in
 * the "putong" mode. In other modes, while the phone rings, it clears the default ringtone,
 * silences the ringer, sets the static flag to false and starts LaidianService with the mode; on
 * any other call state it stops the service, restores normal ringing and sets the flag back to
 * true. The flag carries state between separate onReceive calls.
 */
package com.android.shiyang.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 监听来电的广播接收者
 * 
 */
public class LaidianBroadcastReceiver extends BroadcastReceiver {

	// 为false时表示已调为静音并由服务播放铃声
	public static boolean flag = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);// 获取系统的电话音量管理
		SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		String mode = sp.getString("mode", "putong");
		if (!"putong".equals(mode)) {
			// The !flag test lets the broadcast that ends the call get through after the ringer has
			// already been set to silent.
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL || (!flag)) {// 当系统是响铃模式时，或已由服务接管铃声时才进行如下操作
				// This runs before the state switch, so the default ringtone is cleared on both
				// the ringing and the ending path, and nothing here restores it.
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, null);
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);// 获取系统的电话管理
				Intent it = new Intent();
				it.setClass(context, LaidianService.class);
				// The current call state is read from the phone rather than from the intent, so
				// the receiver acts on whatever state holds when the broadcast arrives.
				switch (telephonyManager.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:// 手机铃响时为响铃状态

					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);// 调为静音
					flag = false;
					it.putExtra("mode", mode);
					context.startService(it);
					break;
				default:

					context.stopService(it);
					// 恢复响铃模式
					audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					flag = true;
					break;
				}
			}
		}
	}

	// 手机状态的监听类
	class MyPhoneStateListener extends PhoneStateListener {

		private Context context;

		public MyPhoneStateListener(Context context) {
			this.context = context;
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			// This listener starts the service with a "state" extra and no "mode", so the service
			// gets a null mode and uses the in-order policy.
			Intent it = new Intent();
			it.setClass(context, LaidianService.class);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				context.stopService(it);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:// 接听时
				context.stopService(it);
				break;
			case TelephonyManager.CALL_STATE_RINGING:// 等待接听
				// The URI is only printed to standard output.
				Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
				System.out.println("响铃" + uri);
				it.putExtra("state", "start");
				context.startService(it);
				break;
			}
		}

	}
}
