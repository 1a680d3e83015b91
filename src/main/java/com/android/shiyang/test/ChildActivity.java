/*
 * Lists one folder's subfolders and its .mp3, .wma and .ogg files, taken from the "path" intent
 * extra and sorted with MyComparator. Tapping a folder opens another instance of this screen on
 * it; tapping a file shows a play/add/back dialog whose add branch asks for a name and start
 * second and saves a ring through the ring service unless that path and start are already stored.
 * The screen joins MainActivity.activityList only when the folder could be listed, and leaves it
 * on destroy.
 */
package com.android.shiyang.test;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.bean.Ring;
import com.android.service.IRingService;
import com.android.service.impl.RingServiceImpl;
import com.test.util.MyComparator;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示子文件夹中的音乐文件列表
 * 
 */
public class ChildActivity extends ListActivity {

	/**
	 * Set by the last list tap and read later by the dialog listeners.
	 */
	private File currentFile;// 当前item对应的File对象
	private String rootStr;
	/**
	 * onListItemClick looks rows up by position, so this list must stay in the order the adapter
	 * shows.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();// 存放文件名与其图标的集合
	private IRingService ringService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child);
		ringService = new RingServiceImpl(this);
		rootStr = getIntent().getStringExtra("path");// 获取传递过来的文件夹路径
		File root = new File(rootStr);// 从传递过来的路径里实例化文件对象
		// listFiles returns null when the path is not a readable directory; then no adapter is set
		// and the list stays empty.
		File[] files = root.listFiles(new MusicFilter());
		if (files != null) {
			for (File file : files) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("fileName", file.getName());
				int icon = R.drawable.file;
				if (file.isFile()) {// 判断是不是文件
					icon = R.drawable.musicfile;
				}
				// SimpleAdapter binds a string to an ImageView by reading it as a resource id, so
				// the id is stored as text.
				map.put("fileIcon", icon + "");
				list.add(map);
			}
			// Sorting happens before the adapter is built, so list positions match the rows shown.
			Collections.sort(list, new MyComparator());// 根据文件名进行排序
			ListAdapter adapter = new SimpleAdapter(this, list, R.layout.item, new String[] { "fileName", "fileIcon" }, new int[] { R.id.fileName, R.id.fileIcon });
			setListAdapter(adapter);
			MainActivity.activityList.add(this);// 把当前Activity添加到集合中
		}
	}

	@Override
	protected void onDestroy() {
		// Removing an instance that was never added leaves the list unchanged.
		MainActivity.activityList.remove(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, "我的铃声列表").setIcon(android.R.drawable.ic_menu_revert);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item id 1 is the only entry the menu adds.
		if (item.getItemId() == 1) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The path is rebuilt from the folder path and the tapped row's name.
		currentFile = new File(rootStr + File.separator + list.get(position).get("fileName"));// 根据当前用户点击位置定义新的文件夹对象
		Intent intent = new Intent();
		if (currentFile.isDirectory()) {
			intent.putExtra("path", currentFile.getAbsolutePath());
			intent.setClass(this, ChildActivity.class);
			startActivity(intent);
		} else {
			showOperationDialog();
		}
	}

	private void showOperationDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("操作列表");
		dialog.setItems(new String[] { "播放", "添加", "返回" }, new onItemClickListener());
		dialog.show();
	}

	// 过滤器实现类
	class MusicFilter implements FilenameFilter {

		public boolean accept(File dir, String filename) {
			File file = new File(dir.getAbsolutePath() + File.separator + filename);
			// Folders always pass so the user can go deeper; the extension match is
			// case-sensitive, so "song.MP3" is hidden.
			return file.isDirectory() || filename.endsWith(".mp3") || filename.endsWith(".wma") || filename.endsWith(".ogg");
		}
	}

	// 列表操作的监听类
	class onItemClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			// which is the index of the tapped dialog item: 0 play, 1 add, 2 back, and back just
			// lets the dialog close.
			switch (which) {
			case 0:// 播放

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The file is offered as audio/mp3 whatever its extension.
				intent.setDataAndType(Uri.fromFile(currentFile), "audio/mp3");
				startActivity(intent);

				break;
			case 1:// 添加
				/* 取得自定义View */
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.update, null);
				final EditText upName = (EditText) view.findViewById(R.id.upName);
				final EditText upStart = (EditText) view.findViewById(R.id.upStart);
				upName.setText(currentFile.getName());
				upStart.setText("0");

				new AlertDialog.Builder(ChildActivity.this).setTitle("添加铃声").setView(view)
				/* 设置确定按钮 */
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// An empty start field becomes "0", so both the duplicate lookup and the
						// stored ring use start 0; non-numeric text makes parseInt throw.
						if ("".equals(upStart.getText().toString())) {
							upStart.setText("0");
						}

						// A null result means no stored ring has this path and start, so the same
						// file can be added once at start 0 and again at start 30.
						if (ringService.findByPathAndStart(currentFile.getAbsolutePath(), Integer.parseInt(upStart.getText().toString())) == null) {
							String name;
							// A blank name falls back to the file name.
							if ("".equals(upName.getText().toString())) {
								name = currentFile.getName();
							} else {
								name = upName.getText().toString();
							}

							int start = 0;
							if (!"".equals(upStart.getText().toString())) {
								start = Integer.parseInt(upStart.getText().toString());
							}
							Ring ring = new Ring();
							ring.setName(name);
							ring.setPath(currentFile.getAbsolutePath());
							ring.setStart(start);
							// isplay 0 marks the ring as not yet played, which puts it among the
							// rings the ringing service chooses from.
							ring.setIsplay(0);
							ringService.addRing(ring);
							Toast.makeText(ChildActivity.this, "添加铃声成功", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(ChildActivity.this, "该铃声已存在", Toast.LENGTH_LONG).show();
						}
					}
				})
				// 设置取消按钮
						.setNegativeButton("取消", null)
						.show();
				break;
			case 2:// 返回
				break;
			}
		}
	}
}
