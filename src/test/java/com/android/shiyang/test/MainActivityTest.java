/*
 * Checks the main screen of stored rings: its rows and their icons, the guide button shown when
 * nothing is stored, the options menu with add, delete all, settings, exit and reset, and each
 * row's long-press menu for preview, edit and delete. Every test stores its rings through the
 * shared ring service before startApp, so the screen reads them when it is created. longPressRow
 * and chooseMode go through the dialogs Robolectric shows for the context menu and for the
 * settings screen, and the settings checks compare the stored mode, the saved ringtone and the
 * system's default ringtone.
 */
package com.android.shiyang.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.bean.Ring;

import java.security.Permission;
import java.util.List;

import net.youmi.android.banner.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	/** Long-presses a row, then picks item 1 试听, 2 编辑 or 3 删除 of its menu. */
	private void longPressRow(MainActivity main, int position, int item) {
		ListView list = shownList(main.getListView());
		// Robolectric shows the context menu as a dialog, and its items are 0-based, hence item -
		// 1.
		list.showContextMenuForChild(list.getChildAt(position));
		ShadowLooper.idleMainLooper();
		shadowOf(dialog()).clickOnItem(item - 1);
		ShadowLooper.idleMainLooper();
	}

	private String chooseMode(MainActivity main, int id) {
		// Menu item 3 is settings, and the chosen mode is saved only on the positive button.
		shadowOf(main).clickMenuItem(3);
		((RadioGroup) dialog().findViewById(R.id.openGroup)).check(id);
		click(AlertDialog.BUTTON_POSITIVE);
		// The latest toast says which mode was turned on or why it was refused.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void startShowsEveryRingWithTheIconOfItsState() {
		addRing("first", "/sdcard/a.mp3", 0, 0);
		addRing("second", "/sdcard/b.mp3", 0, 1);
		MainActivity main = startApp();
		ListView list = shownList(main.getListView());
		assertEquals(2, list.getChildCount());
		// Unplayed rings show icon j and played rings icon x.
		int[] icons = { R.drawable.j, R.drawable.x };
		String[] names = { "first", "second" };
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.mp3Name2)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.mp3Icon2)).getDrawable()).getCreatedFromResId());
		}
		assertTrue(((LinearLayout) main.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		// With rings stored the guide holds no add button.
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.guide)).getChildCount());
		// Starting the screen shows this version toast.
		assertEquals("当前版本已经是最新版", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startWithoutRingsOffersTheFileBrowser() {
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		Button add = (Button) ((LinearLayout) main.findViewById(R.id.guide)).getChildAt(0);
		assertEquals("点此添加音乐", add.getText().toString());
		add.performClick();
		assertEquals(FiletestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// A second resume shows the button once.
		controller.pause().resume();
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.guide)).getChildCount());
		controller.recreate();
		// After recreate only the new screen is in activityList.
		assertEquals("the recreated screen replaces the old one", 1, MainActivity.activityList.size());
	}

	@Test
	public void menuAddOpensTheFileBrowser() {
		MainActivity main = startApp();
		shadowOf(main).clickMenuItem(1);
		assertEquals(FiletestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuDeleteAllEmptiesTheTableOnlyWhenConfirmed() {
		addRing("first", "/sdcard/a.mp3", 0, 0);
		addRing("second", "/sdcard/b.mp3", 0, 0);
		MainActivity main = startApp();
		shadowOf(main).clickMenuItem(2);
		// Cancelling keeps both the table and the list.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, ringService.findAll().size());
		assertEquals(2, main.getListAdapter().getCount());
		shadowOf(main).clickMenuItem(2);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, ringService.findAll().size());
		assertEquals(0, main.getListAdapter().getCount());
	}

	@Test
	public void settingsStoreTheModeAndSwapTheRingtone() {
		addRing("first", "/sdcard/a.mp3", 0, 0);
		Uri mine = Uri.parse("file:///sdcard/mine.ogg");
		RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, mine);
		SharedPreferences sp = app.getSharedPreferences("data", 0);
		MainActivity main = startApp();

		chooseMode(main, R.id.putong);
		// Choosing putong the first time stores no mode at all.
		assertFalse("the stored mode changes nothing", sp.contains("mode"));

		assertEquals("已开启列表随机模式!", chooseMode(main, R.id.suiji));
		assertEquals("suiji", sp.getString("mode", null));
		// The ringtone in use when a list mode is turned on is saved under path so that putong can
		// restore it later.
		assertEquals(mine.toString(), sp.getString("path", null));
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

		shadowOf(main).clickMenuItem(3);
		// The dialog opens on the stored mode.
		assertEquals(R.id.suiji, ((RadioGroup) dialog().findViewById(R.id.openGroup)).getCheckedRadioButtonId());
		dialog().cancel();
		assertEquals("已开启列表循环模式!", chooseMode(main, R.id.xunhuan));

		assertEquals("已开启普通模式!", chooseMode(main, R.id.putong));
		assertEquals("putong", sp.getString("mode", null));
		// Going back to putong restores the saved ringtone as the default.
		assertEquals(mine, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void listModesNeedRings() {
		SharedPreferences sp = app.getSharedPreferences("data", 0);
		MainActivity main = startApp();
		// Both list modes are refused while no ring is stored.
		assertEquals("请先添加铃声!", chooseMode(main, R.id.suiji));
		assertEquals("请先添加铃声!", chooseMode(main, R.id.xunhuan));
		assertFalse(sp.contains("mode"));
	}

	@Test
	public void menuExitFinishesEveryActivityThenExits() {
		MainActivity main = startApp();
		Activity browser = Robolectric.buildActivity(FiletestActivity.class).setup().get();
		// A security manager turns System.exit into an exception the test can catch, and the empty
		// checkPermission lets every other check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			shadowOf(main).clickMenuItem(4);
			fail("the process should exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The security manager is removed even if the assert fails, so later tests can exit
			// normally.
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
		// The browser was registered in activityList, so exiting finishes it as well as the main
		// screen.
		assertTrue(browser.isFinishing());
	}

	@Test
	public void menuResetMarksEveryRingUnplayed() {
		addRing("first", "/sdcard/a.mp3", 0, 1);
		addRing("second", "/sdcard/b.mp3", 0, 1);
		MainActivity main = startApp();
		// Menu item 5 is reset.
		shadowOf(main).clickMenuItem(5);
		assertEquals(2, ringService.findAllByIsPlay(0).size());
		assertEquals("重置成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void previewPlaysFromTheStartAndSeeks() throws Exception {
		addRing("first", playableFile("a.mp3"), 15, 0);
		MainActivity main = startApp();
		longPressRow(main, 0, 1);
		AlertDialog preview = dialog();
		assertEquals("试听", shadowOf(preview).getTitle().toString());
		checkPreview(preview);
	}

	@Test
	public void previewOfAMissingFileDeletesEveryRecordOfItsPath() throws Exception {
		// Two rows point to the same missing file, and confirming must remove both of them.
		addRing("gone", "/sdcard/gone.mp3", 0, 0);
		addRing("gone later", "/sdcard/gone.mp3", 15, 0);
		addRing("kept", playableFile("a.mp3"), 0, 0);
		MainActivity main = startApp();
		longPressRow(main, 0, 1);
		// Previewing a missing file asks whether to delete the rows for its path.
		assertEquals("文件不存在，是否删除和改文件关联的记录?", shadowOf(dialog()).getMessage().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		List<Ring> left = ringService.findAll();
		assertEquals(1, left.size());
		assertEquals("kept", left.get(0).getName());
		assertEquals(1, main.getListAdapter().getCount());
	}

	@Test
	public void previewOfAnUndecodableFileOpensNoPlayer() throws Exception {
		addRing("bad", undecodableFile(), 0, 0);
		longPressRow(startApp(), 0, 1);
		// The latest dialog is not a preview, since it holds no seek bar.
		assertNull(dialog().findViewById(R.id.seekBar));
	}

	@Test
	public void editSavesNameAndStart() {
		addRing("first", "/sdcard/a.mp3", 0, 1);
		MainActivity main = startApp();
		longPressRow(main, 0, 2);
		EditText upName = (EditText) dialog().findViewById(R.id.upName);
		EditText upStart = (EditText) dialog().findViewById(R.id.upStart);
		assertEquals("first", upName.getText().toString());
		assertEquals("0", upStart.getText().toString());
		upName.setText("renamed");
		upStart.setText("20");
		click(AlertDialog.BUTTON_POSITIVE);
		Ring ring = ringService.findAll().get(0);
		assertEquals("renamed", ring.getName());
		assertEquals(20, ring.getStart());
		// Editing keeps the played flag.
		assertEquals(1, ring.getIsplay());
		View row = shownList(main.getListView()).getChildAt(0);
		assertEquals("renamed", ((TextView) row.findViewById(R.id.mp3Name2)).getText().toString());

		longPressRow(main, 0, 2);
		((EditText) dialog().findViewById(R.id.upStart)).setText("");
		click(AlertDialog.BUTTON_POSITIVE);
		// A blank start leaves the stored start alone instead of saving 0.
		assertEquals("a blank start saves nothing", 20, ringService.findAll().get(0).getStart());
	}

	@Test
	public void deleteRemovesTheRing() {
		addRing("first", "/sdcard/a.mp3", 0, 0);
		addRing("second", "/sdcard/b.mp3", 0, 0);
		MainActivity main = startApp();
		longPressRow(main, 0, 3);
		// Delete asks first, and the first row goes once it is confirmed.
		click(DialogInterface.BUTTON_POSITIVE);
		List<Ring> left = ringService.findAll();
		assertEquals(1, left.size());
		assertEquals("second", left.get(0).getName());
		assertEquals(1, main.getListAdapter().getCount());
	}
}
