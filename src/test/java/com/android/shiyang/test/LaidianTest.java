/*
 * Checks how incoming calls are handled: a broadcast of the phone state reaches the app's
 * receiver, which in a list mode silences the ringer, clears the default ringtone and starts
 * LaidianService, then undoes this when the call ends. The service tests start LaidianService
 * directly with a mode and check which stored ring its player opens, from which start, and what
 * happens to the played flags. The mode comes from the shared preferences file data, and players
 * are found through the list AppTest records.
 */
package com.android.shiyang.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.android.bean.Ring;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

public class LaidianTest extends AppTest {

	private AudioManager audio() {
		return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	}

	/** The host tells the app's receiver of a call state, as a device does. */
	private void phoneState(int state) {
		// The shadow's call state is set before the broadcast, because the receiver reads the
		// state from TelephonyManager rather than from the intent.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		// The broadcast is delivered on the main looper, so it has run by the time this returns.
		ShadowLooper.idleMainLooper();
	}

	private ServiceController<LaidianService> call(String mode) {
		// create and then a start command with flags 0 and start id 1, as the system would run
		// them when the service is started.
		return Robolectric.buildService(LaidianService.class, new Intent(app, LaidianService.class).putExtra("mode", mode)).create().startCommand(0, 1);
	}

	@Test
	public void ringingInAListModeHandsTheRingToTheService() {
		// xunhuan is one of the list modes, so the receiver takes over the ring.
		app.getSharedPreferences("data", 0).edit().putString("mode", "xunhuan").commit();
		RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, Uri.parse("file:///sdcard/mine.ogg"));
		audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ShadowApplication shadowApp = shadowOf(app);

		phoneState(TelephonyManager.CALL_STATE_RINGING);
		// The ringer is silenced and the default ringtone cleared, so only the service's player is
		// heard.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		Intent started = shadowApp.getNextStartedService();
		assertEquals(LaidianService.class.getName(), started.getComponent().getClassName());
		assertEquals("xunhuan", started.getStringExtra("mode"));

		phoneState(TelephonyManager.CALL_STATE_IDLE);
		// Going idle puts the normal ringer back and stops the service.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
		assertEquals(LaidianService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void putongOrASilentRingerLeavesTheCallAlone() {
		// With no mode stored, a ringing call changes nothing.
		audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		phoneState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());

		app.getSharedPreferences("data", 0).edit().putString("mode", "suiji").commit();
		// suiji is a list mode, but a vibrate ringer means the call is left alone and no service
		// starts.
		audio().setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		phoneState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void xunhuanPlaysTheRingsInTurnFromTheirStart() throws Exception {
		String[] paths = { playableFile("a.mp3"), playableFile("b.mp3"), playableFile("c.mp3") };
		for (String path : paths) {
			// The path doubles as the name, and every ring starts at 15 seconds and unplayed.
			addRing(path, path, 15, 0);
		}
		for (int i = 0; i < 3; i++) {
			ServiceController<LaidianService> service = call("xunhuan");
			// A second start command for the same call must not open another player, as the size
			// check after it shows.
			service.startCommand(0, 2);
			ShadowLooper.idleMainLooper();
			// Call i plays the i-th ring: the first call a.mp3, the second b.mp3, the third c.mp3.
			assertEquals("one player a call", i + 1, players.size());
			MediaPlayer mp = players.get(i);
			assertEquals(Uri.parse("file://" + paths[i]), shadowOf(mp).getSourceUri());
			assertTrue(mp.isPlaying());
			// Start 15 seconds gives a position of 15000 ms.
			assertEquals(15000, mp.getCurrentPosition());
			service.destroy();
			// Destroying the service ends the ring.
			assertFalse(mp.isPlaying());
		}
		// Once the last unplayed ring has been played, every ring is marked unplayed again, so all
		// 3 come back.
		assertEquals("the last ring resets the list", 3, ringService.findAllByIsPlay(0).size());
	}

	@Test
	public void suijiPicksAnUnplayedRing() throws Exception {
		// One ring is already played, so the pick must be b or c.
		addRing("played", playableFile("a.mp3"), 0, 1);
		addRing("b", playableFile("b.mp3"), 0, 0);
		addRing("c", playableFile("c.mp3"), 0, 0);
		call("suiji");
		// After the call two rings are played, and index 1 is taken as the one the call marked.
		Ring marked = ringService.findAllByIsPlay(1).get(1);
		assertEquals(Uri.parse("file://" + marked.getPath()), shadowOf(players.get(0)).getSourceUri());
	}

	@Test
	public void aMissingRingIsNotified() {
		// The path names a file that doesn't exist, so nothing can be played.
		addRing("gone", "/sdcard/gone.mp3", 0, 0);
		call("xunhuan");
		// 10086 is the id of the notification the service posts for a missing file.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10086);
		assertEquals("铃声不存在", notification.tickerText.toString());
		assertEquals("/sdcard/gone.mp3不存在或位置发生变动请修改", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void aRestartWithoutAnIntentPlaysNothing() throws Exception {
		addRing("a", playableFile("a.mp3"), 0, 0);
		// The system passes a null intent when it restarts a service, so there is no mode and
		// nothing is played.
		Robolectric.buildService(LaidianService.class).create().get().onStartCommand(null, 0, 1);
		assertTrue(players.isEmpty());
	}
}
