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
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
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

	@Test
	public void startShowsEveryRingWithTheIconOfItsState() {
		addRing("first", "/sdcard/a.mp3", 0, 0);
		addRing("second", "/sdcard/b.mp3", 0, 1);
		MainActivity main = startApp();
		ListView list = shownList(main.getListView());
		assertEquals(2, list.getChildCount());
		int[] icons = { R.drawable.j, R.drawable.x };
		String[] names = { "first", "second" };
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.mp3Name2)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.mp3Icon2)).getDrawable()).getCreatedFromResId());
		}
		assertTrue(((LinearLayout) main.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.guide)).getChildCount());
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
	}
}
