/*
 * Entry screen listing the phone's system directory and, when external storage is mounted, the
 * storage root. Tapping a row passes that directory's absolute path as the "path" extra to
 * ParentActivity. The screen joins MainActivity.activityList on create and leaves it on destroy.
 */
package com.android.shiyang.test;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示手机目录与sd卡目录的入口列表
 * 
 */
public class FiletestActivity extends ListActivity {
	
	private String rootStr;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();// 文件集合，用于显示在界面上

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("fileName", "手机目录");
		list.add(map1);

		// 判断sd卡是否存在
		String sdcard = Environment.getExternalStorageState();
		// The sd card row exists only when storage is mounted, and so does position 1.
		if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("fileName", "sd卡目录");
			list.add(map2);
		}

		// Only the "fileName" key is bound; the rows carry no icon entry.
		ListAdapter adapter = new SimpleAdapter(this, list, R.layout.item, new String[] { "fileName" }, new int[] { R.id.fileName });// 将上面存放的数据显示到界面上
		setListAdapter(adapter);

		MainActivity.activityList.add(this);// 把当前Activity添加到集合中
	}

	@Override
	protected void onDestroy() {
		MainActivity.activityList.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String path = "";
		// Any position other than 0 is taken as the storage row, and the storage path is read at
		// tap time rather than when the row was added.
		if (position == 0) {
			File root = Environment.getRootDirectory();
			rootStr = root.getAbsolutePath();
			path = rootStr;
		} else {
			File sdcard = Environment.getExternalStorageDirectory();
			path = sdcard.getAbsolutePath();
		}

		Intent intent = new Intent();
		intent.putExtra("path", path);
		intent.setClass(this, ParentActivity.class);
		startActivity(intent);
	}

	class MusicFilter implements FilenameFilter {

		public boolean accept(File dir, String filename) {
			return new File(dir, filename).isDirectory() || filename.endsWith(".mp3") || filename.endsWith(".wma") || filename.endsWith(".ogg");
		}
	}
}
