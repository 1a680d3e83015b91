/*
 * Checks the second ring list screen, whose rows carry their own play, edit and delete buttons,
 * and the copying of the silent default ringtone. Rows are read through shownList so their child
 * views exist, and each action is checked against the ring service and the list shown afterwards.
 * The last test calls FileUtil.createDefaultMp3 directly, once with no card and once with one
 * mounted.
 */
package com.android.shiyang.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.test.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class MyListActivityTest extends AppTest {

	private MyListActivity open() {
		return Robolectric.buildActivity(MyListActivity.class).setup().get();
	}

	private static View row(MyListActivity list, int position) {
		return shownList(list.getListView()).getChildAt(position);
	}

	@Test
	public void rowsShowNameAndIconAndOpenTheFile() {
		addRing("first", "/sdcard/a.mp3", 0, 0);
		MyListActivity list = open();
		assertEquals("first", ((TextView) row(list, 0).findViewById(R.id.mp3Name)).getText().toString());
		// Each row shows the arrow_up_float system icon.
		assertEquals(android.R.drawable.arrow_up_float, shadowOf(((ImageView) row(list, 0).findViewById(R.id.mp3Icon)).getDrawable()).getCreatedFromResId());
		shadowOf(list.getListView()).performItemClick(0);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// Tapping a row opens the file in a player even if it doesn't exist.
		assertEquals(Uri.fromFile(new File("/sdcard/a.mp3")), play.getData());
		assertEquals("audio/mp3", play.getType());

		// Menu item 1 opens the file browser, and menu item 2 an about dialog showing the app
		// name.
		shadowOf(list).clickMenuItem(1);
		assertEquals(FiletestActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).clickMenuItem(2);
		assertEquals("关于", shadowOf(dialog()).getTitle().toString());
		assertEquals(app.getString(R.string.app_name), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void playButtonPreviewsFromTheStart() throws Exception {
		addRing("first", playableFile("a.mp3"), 15, 0);
		MyListActivity list = open();
		row(list, 0).findViewById(R.id.playBtn).performClick();
		// The preview is shown through a post to the main looper, so it exists only after idling.
		ShadowLooper.idleMainLooper();
		AlertDialog preview = dialog();
		checkPreview(preview);
	}

	@Test
	public void anUndecodableFileOpensNoPreview() throws Exception {
		addRing("bad", undecodableFile(), 0, 0);
		row(open(), 0).findViewById(R.id.playBtn).performClick();
		// No dialog was shown in this test, so the preview never opened.
		assertNull(dialog());
	}

	@Test
	public void editAndDeleteButtonsChangeTheRing() {
		addRing("first", "/sdcard/a.mp3", 0, 1);
		addRing("second", "/sdcard/b.mp3", 0, 0);
		MyListActivity list = open();
		row(list, 0).findViewById(R.id.editBtn).performClick();
		((EditText) dialog().findViewById(R.id.upName)).setText("renamed");
		((EditText) dialog().findViewById(R.id.upStart)).setText("20");
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("renamed", ringService.findAll().get(0).getName());
		assertEquals(20, ringService.findAll().get(0).getStart());
		// Editing keeps the played flag.
		assertEquals(1, ringService.findAll().get(0).getIsplay());
		assertEquals("renamed", ((TextView) row(list, 0).findViewById(R.id.mp3Name)).getText().toString());
		row(list, 0).findViewById(R.id.editBtn).performClick();
		((EditText) dialog().findViewById(R.id.upStart)).setText("");
		click(AlertDialog.BUTTON_POSITIVE);
		// A blank start is not saved, so the 20 from the first edit remains.
		assertEquals("a blank start saves nothing", 20, ringService.findAll().get(0).getStart());

		row(list, 0).findViewById(R.id.delBtn).performClick();
		// After the first row is deleted, second is all that is left, both in the table and on the
		// screen.
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("second", ringService.findAll().get(0).getName());
		assertEquals(1, ringService.findAll().size());
		assertEquals(1, list.getListAdapter().getCount());
	}

	@Test
	public void silentDefaultRingtoneIsCopiedToStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, Uri.parse("file:///sdcard/mine.ogg"));
		FileUtil.createDefaultMp3(app);
		// Without a card nothing can be copied, but the default ringtone is still cleared.
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtil.createDefaultMp3(app);
		// With a card mounted, the asset is copied to randomRing/nosound.wma on external storage.
		File copy = new File(Environment.getExternalStorageDirectory(), "randomRing/nosound.wma");
		InputStream asset = app.getAssets().open("nosound.wma");
		// The copy must match the asset byte for byte.
		assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
		// The copy then becomes the default ringtone.
		assertEquals(Uri.fromFile(copy), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
	}
}
