/*
 * Gives every app test a fresh ring service over the Robolectric application, helpers that store
 * rings and make files the shadow player can or can't open, and helpers that launch the main
 * screen and press dialog buttons. setUpApp runs before each test and starts recording every
 * MediaPlayer the app creates, so a test can reach the app's players by creation order.
 * checkPreview drives a preview dialog through play, pause, seek and cancel against a player that
 * must be the first one created in that test.
 */
package com.android.shiyang.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import com.android.bean.Ring;
import com.android.service.IRingService;
import com.android.service.impl.RingServiceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the tests share: the app's ring service, rings, files a player can open, and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;
	/**
	 * Built on the same application as the app, so it reads and writes the same ring.db the
	 * activities and the service use.
	 */
	protected IRingService ringService;
	/** Every player the app creates, in order. */
	protected List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
		ringService = new RingServiceImpl(app);
		// activityList is static and outlives one test, so screens left from earlier tests would
		// otherwise still be counted; startWithoutRingsOffersTheFileBrowser checks its size.
		MainActivity.activityList.clear();
		// Records each player as the shadow creates it, which is how players.get(0) in
		// checkPreview and players.get(i) in LaidianTest find the app's own players.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	protected void addRing(String name, String path, int start, int isplay) {
		Ring ring = new Ring();
		ring.setName(name);
		ring.setPath(path);
		ring.setStart(start);
		ring.setIsplay(isplay);
		ringService.addRing(ring);
	}

	/** A file that exists and that the host's player can open, a minute long. */
	protected String playableFile(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		file.createNewFile();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		return file.getAbsolutePath();
	}

	/** A file that exists and that the host's player can't open. */
	protected String undecodableFile() throws Exception {
		// No media info is added for this path, so the shadow player cannot load it even though
		// the file exists.
		File file = new File(app.getCacheDir(), "bad.mp3");
		file.createNewFile();
		return file.getAbsolutePath();
	}

	/** MainActivity, started with the launcher's intent. */
	protected ActivityController<MainActivity> launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.android.shiyang.test");
		// setup takes the activity through create, start and resume, so its list, menus and
		// startup toasts are ready when this returns.
		return Robolectric.buildActivity(MainActivity.class, launch).setup();
	}

	protected MainActivity startApp() {
		return launch().get();
	}

	protected static ListView shownList(ListView list) {
		// Makes the list build its row views, since getChildAt and performItemClick need them.
		shadowOf(list).populateItems();
		return list;
	}

	protected static AlertDialog dialog() {
		// This is the newest dialog of the test, so callers must open the one they want just
		// before calling it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void click(int button) {
		dialog().getButton(button).performClick();
		// Idling the main looper runs whatever the button's handler posted before the test checks
		// the result.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Plays, pauses, seeks and cancels the preview of a minute-long playable file that starts at
	 * 15 seconds.
	 */
	protected void checkPreview(AlertDialog preview) throws Exception {
		SeekBar seekBar = (SeekBar) preview.findViewById(R.id.seekBar);
		Button btn = (Button) preview.findViewById(R.id.btn);
		// The preview's player must be the first one created in the test, because every caller
		// opens exactly one preview.
		MediaPlayer mp = players.get(0);
		assertEquals(60000, seekBar.getMax());
		// A stored start of 15 seconds becomes 15000 ms here, so the preview seeks before it first
		// plays.
		assertEquals(15000, mp.getCurrentPosition());

		btn.performClick();
		assertTrue(mp.isPlaying());
		assertEquals("暂停", btn.getText().toString());
		// The timer copies the position to the bar.
		for (int i = 0; i < 200 && seekBar.getProgress() < 15000; i++) {
			Thread.sleep(10);
		}
		// The upper bound of 16000 allows for the time the player ran before the check.
		assertTrue(seekBar.getProgress() >= 15000 && seekBar.getProgress() < 16000);
		btn.performClick();
		assertFalse(mp.isPlaying());
		assertEquals("播放", btn.getText().toString());

		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		// A user's drag is replayed in order, start tracking, move, then stop, so the seek happens
		// on the stop call.
		drag.onStartTrackingTouch(seekBar);
		seekBar.setProgress(30000);
		drag.onStopTrackingTouch(seekBar);
		ShadowLooper.idleMainLooper();
		assertEquals(30000, mp.getCurrentPosition());

		// Playback is started again so that cancelling has to stop a playing player, not just a
		// paused one.
		btn.performClick();
		preview.cancel();
		ShadowLooper.idleMainLooper();
		// END is the shadow's state after release, so cancelling must free the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		// The timer's thread ends with the preview.
		for (int i = 0; i < 200 && timerRuns(); i++) {
			Thread.sleep(10);
		}
		assertFalse(timerRuns());
	}

	private static boolean timerRuns() {
		// java.util.Timer names its threads Timer-0, Timer-1 and so on, so any such thread still
		// alive in the JVM counts, including one from another test.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Timer-"));
	}
}
