/*
 * Checks the file browser: the storage list, folder screens that list subfolders and music files
 * sorted by name, the screen for adding one file as a ring, and the item dialog inside subfolders.
 * Each test starts with a mounted external store holding a music folder built by makeFolder, opens
 * each screen directly from an intent through open, and follows the intent a row tap starts with
 * tap. rows reads one key from each row map of the screen's adapter, so file names and icon ids
 * are compared as plain strings.
 */
package com.android.shiyang.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.android.bean.Ring;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class FileBrowseTest extends AppTest {

	private File music;

	/** music/ holds a subfolder, three music files and a file that is not shown. */
	@Before
	public void makeFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		music = new File(Environment.getExternalStorageDirectory(), "music");
		// zeta holds one music file and an empty folder, which gives ChildActivity a file row and
		// a folder row.
		new File(music, "zeta/inner").mkdirs();
		// notes.txt is not music and must not appear, while zeta/d.mp3 is shown only inside zeta.
		for (String name : new String[] { "b.mp3", "a.wma", "c.ogg", "notes.txt", "zeta/d.mp3" }) {
			new File(music, name).createNewFile();
		}
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Returns the next intent the activity started, or null if the tap started none.
	 */
	private static Intent tap(ListActivity activity, int position) {
		shadowOf(shownList(activity.getListView())).performItemClick(position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static String[] rows(ListActivity activity, String key) {
		ListAdapter adapter = activity.getListAdapter();
		String[] rows = new String[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			// Each adapter item is a row map of strings, so icon ids come back as their decimal
			// text.
			rows[i] = ((Map<String, String>) adapter.getItem(i)).get(key);
		}
		return rows;
	}

	@Test
	public void storageRowsOpenTheirFolders() {
		// With no card present only the phone row is shown.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertArrayEquals(new String[] { "手机目录" }, rows(open(FiletestActivity.class, null), "fileName"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FiletestActivity storage = open(FiletestActivity.class, null);
		assertArrayEquals(new String[] { "手机目录", "sd卡目录" }, rows(storage, "fileName"));
		Intent phone = tap(storage, 0);
		assertEquals(ParentActivity.class.getName(), phone.getComponent().getClassName());
		// The phone row passes the system root directory to ParentActivity as the path extra.
		assertEquals(Environment.getRootDirectory().getAbsolutePath(), phone.getStringExtra("path"));
		// The host's root directory shows no rows here.
		assertEquals(0, open(ParentActivity.class, phone).getListAdapter().getCount());
		// A folder that doesn't exist gives an empty list instead of failing.
		assertEquals(0, open(ParentActivity.class, new Intent().putExtra("path", new File(music, "gone").getPath())).getListAdapter().getCount());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), tap(storage, 1).getStringExtra("path"));
	}

	@Test
	public void foldersShowSubfoldersAndMusicSortedByName() {
		ParentActivity parent = open(ParentActivity.class, new Intent().putExtra("path", music.getAbsolutePath()));
		// notes.txt is left out, and zeta sorts after the music files because z comes after c.
		assertArrayEquals(new String[] { "a.wma", "b.mp3", "c.ogg", "zeta" }, rows(parent, "fileName"));
		String musicIcon = R.drawable.musicfile + "";
		// Music rows carry the musicfile icon and folders carry the file icon.
		assertArrayEquals(new String[] { musicIcon, musicIcon, musicIcon, R.drawable.file + "" }, rows(parent, "fileIcon"));
		// Row 3 is the folder zeta, and it opens in ChildActivity, not ParentActivity.
		Intent folder = tap(parent, 3);
		assertEquals(ChildActivity.class.getName(), folder.getComponent().getClassName());

		ChildActivity child = open(ChildActivity.class, folder);
		assertArrayEquals(new String[] { "d.mp3", "inner" }, rows(child, "fileName"));
		// Row 1 in zeta is the folder inner, which opens another ChildActivity.
		assertEquals(ChildActivity.class.getName(), tap(child, 1).getComponent().getClassName());

		for (ListActivity browser : new ListActivity[] { parent, child }) {
			// Menu item 1 leads back to the main screen from either kind of folder screen.
			shadowOf(browser).clickMenuItem(1);
			assertEquals(MainActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void addMusicStoresTheFileOnceAndPlaysIt() {
		ParentActivity parent = open(ParentActivity.class, new Intent().putExtra("path", music.getAbsolutePath()));
		// Row 1 is b.mp3, because a.wma sorts first.
		Intent picked = tap(parent, 1);
		assertEquals(AddMusicActivity.class.getName(), picked.getComponent().getClassName());
		AddMusicActivity add = open(AddMusicActivity.class, picked);
		File file = new File(music, "b.mp3");

		// With the start field left empty, the ring is stored with start 0.
		add.findViewById(R.id.addBtn).performClick();
		assertEquals("添加铃声成功", ShadowToast.getTextOfLatestToast());
		// The same file with the same start is refused.
		add.findViewById(R.id.addBtn).performClick();
		assertEquals("该铃声已存在", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.startTxt)).setText("15");
		add.findViewById(R.id.addBtn).performClick();
		List<Ring> rings = ringService.findAll();
		assertEquals(2, rings.size());
		assertEquals("b.mp3", rings.get(0).getName());
		assertEquals(file.getAbsolutePath(), rings.get(0).getPath());
		// The empty start field from the first press was stored as 0, and isplay took the table's
		// default of 0.
		assertEquals(0, rings.get(0).getStart());
		assertEquals(0, rings.get(0).getIsplay());
		assertEquals(15, rings.get(1).getStart());

		add.findViewById(R.id.startBtn).performClick();
		Intent play = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(file), play.getData());
		// The player intent always uses the audio/mp3 type, whatever the file's extension.
		assertEquals("audio/mp3", play.getType());
		add.findViewById(R.id.returnBtn).performClick();
		Intent back = shadowOf(add).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// MainActivity now shows both stored rings.
		assertEquals(2, open(MainActivity.class, back).getListAdapter().getCount());
	}

	@Test
	public void childDialogPlaysAndAddsTheFileOnce() {
		// ChildActivity is opened on the music folder itself, so row 2 is c.ogg.
		ChildActivity child = open(ChildActivity.class, new Intent().putExtra("path", music.getAbsolutePath()));
		File file = new File(music, "c.ogg");
		tap(child, 2);
		// Items are 0 play, 1 add and 2 back.
		assertArrayEquals(new CharSequence[] { "播放", "添加", "返回" }, shadowOf(dialog()).getItems());
		shadowOf(dialog()).clickOnItem(0);
		Intent play = shadowOf(child).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(file), play.getData());
		// Even an .ogg file is sent with the audio/mp3 type.
		assertEquals("audio/mp3", play.getType());

		// The add dialog is confirmed twice with both fields cleared: the first pass stores the
		// file and the second is refused as a duplicate.
		for (int i = 0; i < 2; i++) {
			tap(child, 2);
			shadowOf(dialog()).clickOnItem(1);
			ShadowLooper.idleMainLooper();
			EditText upName = (EditText) dialog().findViewById(R.id.upName);
			EditText upStart = (EditText) dialog().findViewById(R.id.upStart);
			assertEquals("c.ogg", upName.getText().toString());
			// The dialog starts filled with the file name and 0.
			assertEquals("0", upStart.getText().toString());
			upName.setText("");
			upStart.setText("");
			click(AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals("该铃声已存在", ShadowToast.getTextOfLatestToast());
		List<Ring> rings = ringService.findAll();
		assertEquals(1, rings.size());
		assertEquals("c.ogg", rings.get(0).getName());
		assertEquals(file.getAbsolutePath(), rings.get(0).getPath());
		// Blank fields fell back to the file name and start 0.
		assertEquals(0, rings.get(0).getStart());
	}
}
