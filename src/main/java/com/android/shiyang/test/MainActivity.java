/*
 * Shows the saved rings as a list, backed by a ring service that returns each row as a map with
 * keys such as id, name, path, start and isplay. onResume reloads that list and builds a new
 * adapter around it. The delete, edit and clear actions change the service and the same list
 * object in place, then notify the adapter. A row's context menu can open a preview dialog that
 * keeps one MediaPlayer and one Timer in fields; the pause and resume hooks share these, and
 * closeMedia releases them when the dialog is cancelled. The settings dialog stores a mode and a
 * saved ringtone path in the "data" preferences and sets the system default ringtone to match.
 */
package com.android.shiyang.test;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.bean.Ring;
import com.android.service.IRingService;
import com.android.service.impl.RingServiceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.banner.AdViewLinstener;
import net.youmi.android.dev.AppUpdateInfo;
import net.youmi.android.dev.CheckAppUpdateCallBack;
import net.youmi.android.spot.SpotManager;

/**
 * The long-click listener returns false, so a long press is not consumed and falls through to the
 * context menu registered on the list view.
 */
public class MainActivity extends ListActivity implements  AdapterView.OnItemLongClickListener,CheckAppUpdateCallBack {
	
	/**
	 * Context-menu item ids. Menu.FIRST is 1, so EDITOR is 2 and DELETE is 3.
	 */
	public static final int PLAY = Menu.FIRST;
	public static final int DELDIALOG = Menu.FIRST;
	public static final int EDITOR = Menu.FIRST+1;
	public static final int DELETE = Menu.FIRST+2;
	
	/**
	 * This screen and the file browser's add themselves in onCreate and remove themselves in
	 * onDestroy; the exit item finishes every non-null entry.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	
	/**
	 * Rows as of the last onResume. The adapter wraps this same list object, so removals and map
	 * edits show after notifyDataSetChanged, and context-menu positions index into it.
	 */
	private List<Map<String, String>> list;
	
	private IRingService ringService;
	
	private ListAdapter simpleAdapter;
	
	/**
	 * The preview player. It is null while no preview is open, is created in onPlay and is
	 * released by closeMedia.
	 */
	private MediaPlayer mp;
	
	/**
	 * Created on the first play press of a preview. Its task polls the player to move the seek
	 * bar, and it stays null until then and after closeMedia.
	 */
	private Timer myTimer;
	
	private TimerTask myTimerTask;
	
	/**
	 * True while the user drags the seek bar, so the timer task does not overwrite the thumb
	 * position mid-drag.
	 */
	private boolean isChanging = false;
	
	/**
	 * Set only when onPause pauses a playing preview. onResume therefore restarts only a player
	 * that the lifecycle paused, not one the user paused with the button.
	 */
	private boolean isPause = false;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        ringService = new RingServiceImpl(this);
        // The ad manager is initialised here, before the banner, interstitial and update-check
        // calls below use it.
        AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
        LinearLayout linearLayout = (LinearLayout) super.findViewById(R.id.adLayout);
        AdView adView = new AdView(this, AdSize.SIZE_320x50);
        linearLayout.addView(adView);
        // The listener only logs banner switches, successes and failures; an ad that fails to load
        // changes nothing else on screen.
        adView.setAdListener(new AdViewLinstener() {
			
			@Override
			public void onSwitchedAd(AdView arg0) {
				Log.i("YoumiSample", "广告条切换");		
			}
			
			@Override
			public void onReceivedAd(AdView arg0) {
				 Log.i("YoumiSample", "请求广告成功");
			}
			
			@Override
			public void onFailedToReceivedAd(AdView arg0) {
				Log.i("YoumiSample", "请求广告失败");
			}
		});
        SpotManager.getInstance(this).loadSpotAds();
        // The result of this check arrives asynchronously in onCheckAppUpdateFinish.
        AdManager.getInstance(this).asyncCheckAppUpdate(this);
        super.getListView().setOnItemLongClickListener(this);
        // Registering the list view lets a long press on a row open the menu built in
        // onCreateContextMenu.
        super.registerForContextMenu(super.getListView());
        activityList.add(this);
    }
    @Override
    protected void onDestroy() {
    	activityList.remove(this);
    	super.onDestroy();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	if(mp != null && !mp.isPlaying() && isPause){
    		mp.start();
    		isPause = false;
    	}
    	// The list is reloaded on every resume, so rows added in the file browser appear on
    	// return. The adapter is replaced rather than updated.
    	list = ringService.findAllMap();
    	simpleAdapter = new SimpleAdapter(this, list, R.layout.item2child, new String[] {"name","fileIcon"}, new int[] {R.id.mp3Name2,R.id.mp3Icon2});
    	super.setListAdapter(simpleAdapter);
    	LinearLayout lineLayout = (LinearLayout)this.findViewById(R.id.guide);
    	// The guide area is emptied first, so repeated resumes never stack more than one add
    	// button.
    	lineLayout.removeAllViews();
    	// With at least one row an interstitial ad is shown; with none, a button that opens the
    	// file browser is shown instead.
    	if(list.size() >0){
    		SpotManager.getInstance(this).showSpotAds(this);
    	}else{
    		Button button = new Button(this);
        	button.setText("点此添加音乐");
        	button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View paramView) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, FiletestActivity.class);
					MainActivity.this.startActivity(intent);					
				}
			});
        	lineLayout.addView(button);
    	}
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	if(mp != null && mp.isPlaying()){
    		mp.pause();
    		isPause = true;
    	}
    }
    @Override
    protected void onStop() {
    	super.onStop();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item ids 1 to 5 match the branches in onOptionsItemSelected.
    	menu.add(1,1,1,"添加").setIcon(android.R.drawable.ic_menu_add);
    	menu.add(2,2,2,"删除全部").setIcon(android.R.drawable.ic_menu_delete);
    	menu.add(3,3,3,"设置").setIcon(android.R.drawable.ic_menu_set_as);
    	menu.add(4,4,4,"退出").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
    	menu.add(5,5,5,"重置").setIcon(android.R.drawable.ic_menu_revert);
    	return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		if(item.getItemId() == 1){
			intent.setClass(this, FiletestActivity.class);
			this.startActivity(intent);
		}else if(item.getItemId() == 2){
			Builder build = new AlertDialog.Builder(this);
			build.setTitle("删除全部");
			build.setMessage("你确定要删除全部吗?");
			build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// This clears the stored rows first and then the list the adapter holds, so
					// the screen empties without a reload.
					ringService.delAll();
					list.clear();
					((SimpleAdapter)simpleAdapter).notifyDataSetChanged();
				}
			});
			build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				
				}
			});
			build.show();
		}else if(item.getItemId() == 3){
			this.onShezhi();
		}else if(item.getItemId() == 4){
			// Every tracked screen is finished before the package is restarted and the process
			// exits.
			for(Activity a: activityList){
				if(a != null){
					a.finish();
				}
			}
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
			System.exit(0);
		}else if(item.getItemId() == 5){
			ringService.updateAllIsPlay(0);
			Toast.makeText(this, "重置成功!", Toast.LENGTH_LONG).show();
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void onShezhi(){
		final Builder build = new AlertDialog.Builder(this);
		LayoutInflater inflate = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.open, null);
		final RadioGroup rg = (RadioGroup)view.findViewById(R.id.openGroup);
		final SharedPreferences sp = MainActivity.this.getSharedPreferences("data", Context.MODE_PRIVATE);
		// A missing mode defaults to putong, and any value other than suiji or xunhuan also checks
		// the putong button.
		String mode = sp.getString("mode", "putong");
		int id = 0;
		if("suiji".equals(mode)){
			id = R.id.suiji;
		}else if("xunhuan".equals(mode)){
			id = R.id.xunhuan;
		}else{
			id = R.id.putong;
		}
		rg.check(id);
		build.setTitle("设置");
		build.setView(view);
		build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// This holds the ringtone URI saved when putong was last left; it is empty if
				// putong was never left.
				String path = sp.getString("path", ""); 
				String oldMode = sp.getString("mode", "putong");
				
				String mode = "putong";
				// Any checked id other than suiji or xunhuan maps to putong.
				switch (rg.getCheckedRadioButtonId()) {
					case R.id.suiji:{
						mode = "suiji";
						break;
					}case R.id.xunhuan:{
						mode = "xunhuan";
						break;
					}
				}
				// Confirming the same mode again changes nothing, including the ringtone and the
				// saved path.
				if(!mode.equals(oldMode)){
					// The current default is read before any change, so the user's own ringtone
					// can be saved when leaving putong.
					Uri uri = RingtoneManager.getActualDefaultRingtoneUri(MainActivity.this, RingtoneManager.TYPE_RINGTONE);
					String currentRing = "";
					if(uri != null){
						currentRing = uri.toString();
					}
					
					String text = "";
					if("suiji".equals(mode)){
						// A list mode needs at least one row. Returning here leaves the stored
						// mode and the ringtone unchanged.
						if(list == null || list.size() <= 0){
							Toast.makeText(MainActivity.this, "请先添加铃声!", Toast.LENGTH_LONG).show();
							return;
						}
						text = "已开启列表随机模式!";
						RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, RingtoneManager.TYPE_RINGTONE, null);
					}else if("xunhuan".equals(mode)){
						if(list == null || list.size() <= 0){
							Toast.makeText(MainActivity.this, "请先添加铃声!", Toast.LENGTH_LONG).show();
							return;
						}
						text = "已开启列表循环模式!";
						RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, RingtoneManager.TYPE_RINGTONE, null);
					}else{
						text = "已开启普通模式!";
						// Returning to putong restores the URI that was saved when putong was
						// left.
						RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, RingtoneManager.TYPE_RINGTONE, Uri.parse(path));
					}
					// Saves the mode. Leaving putong also stores the user's ringtone, which is kept
					// across list modes (they set it to null) until putong restores it.
					sp.edit().putString("mode", mode).putString("path", "putong".equals(oldMode) ? currentRing : path).commit();
					Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG).show();
				}
				
			}
		});
		build.setNegativeButton("取消", null);
		build.show();
		
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
		
		return false;
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
		// The menu position indexes list directly, so the adapter must still be wrapping this same
		// list object.
		AdapterContextMenuInfo contextMenuInfo = (AdapterContextMenuInfo)menuInfo;
		Map<String, String> map = list.get(contextMenuInfo.position);
		menu.setHeaderTitle(map.get("name"));
		// The ids are matched in onContextItemSelected.
		menu.add(1,PLAY,1,"试听");
		menu.add(2,EDITOR,2,"编辑");
		menu.add(3,DELETE,3,"删除");
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo contextInfo = (AdapterContextMenuInfo) item.getMenuInfo();
		Map<String, String> map = list.get(contextInfo.position);
		if(item.getItemId() == PLAY){
			this.onPlay(map);
		}else if(item.getItemId() == EDITOR){
			this.onEditor(map);
		}else if(item.getItemId() == DELETE){
			this.onDel(map);
		}
		return super.onContextItemSelected(item);
	}
	private void onPlay(Map<String, String> map){
		Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflate = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.jindu, null);
		SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBar);
		Button btn = (Button)view.findViewById(R.id.btn);
		// A row whose file no longer exists offers to delete its records instead of playing it.
		File f  = new File(map.get("path"));
		if(!f.exists()){
			this.delByPath(map.get("path"));
		}else{
			mp = MediaPlayer.create(MainActivity.this,Uri.parse("file://"+map.get("path")));
			// create returns null for a file the player cannot open; no preview opens then.
			if(mp == null){
				return;
			}
			// start is stored in seconds; for example, a start of "15" seeks to 15000 ms.
			mp.seekTo(Integer.parseInt(map.get("start"))*1000);
			// The seek bar works in milliseconds, the same unit as the player's duration and
			// position, so its progress can go straight to seekTo.
			seekBar.setMax(mp.getDuration());
			seekBar.setProgress(mp.getCurrentPosition());
			seekBar.setOnSeekBarChangeListener(new MySeekBar());
			btn.setOnClickListener(new onItemPlay(seekBar));
			btn.setText("播放");
			builder.setTitle("试听");
			builder.setView(view);
			// The dialog sets no buttons, so cancelling it is the path that reaches closeMedia and
			// releases the player.
			builder.setOnCancelListener(new onClose());
			builder.show();
		}
	}
	/**
	 * Stops and releases the player, cancels the timer and drops both references. After this, the
	 * lifecycle checks see no player.
	 */
	private void closeMedia(){
		if(mp != null){
			if(mp.isPlaying()){
				mp.stop();
			}
			mp.release();
			mp = null;
		}
		if(myTimer != null){
			myTimer.cancel();
			myTimer = null;
			myTimerTask = null;
		}
	}
	private void onEditor(Map<String, String> map){
		LayoutInflater inflate = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.update, null);
		EditText upName = (EditText)view.findViewById(R.id.upName);
		EditText upStart = (EditText)view.findViewById(R.id.upStart);
		upName.setText(map.get("name"));
		upStart.setText(map.get("start"));
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("修改设置");
		builder.setView(view);
		builder.setPositiveButton("修改",new dialogClick(upName,upStart,map));
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	private void onDel(final Map<String, String> map){
		Builder build = new AlertDialog.Builder(this);
		build.setIcon(android.R.drawable.ic_delete);
		build.setTitle("确认提示？");
		build.setMessage("你确定要删除吗?");
		build.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				String id = map.get("id");
				ringService.delById(Integer.parseInt(id));
				// remove works by equality, and map is the same object taken from list, so its own
				// entry is removed.
				list.remove(map);
				((SimpleAdapter)simpleAdapter).notifyDataSetChanged();
			}
		});
		build.setNegativeButton("取消", null);
		build.show();
	}
	class onClose implements DialogInterface.OnCancelListener{

		@Override
		public void onCancel(DialogInterface arg0) {
			MainActivity.this.closeMedia();
		}
		
	}
	/**
	 * Toggles the preview between playing and paused and sets the button label to the next action.
	 */
	class onItemPlay implements OnClickListener{
		
		private SeekBar seekBar;
		public onItemPlay(SeekBar seekBar){
			this.seekBar = seekBar;
		}
		@Override
		public void onClick(View arg0) {
			if (mp != null) {
				String text = "";
				if (mp.isPlaying()) {
					mp.pause();
					text = "播放";
				} else {
					// The polling timer is created once per preview and keeps running while
					// paused; closeMedia cancels it.
					if(myTimer == null){
						myTimer = new Timer();
						myTimerTask = new TimerTask() {

							@Override
							public void run() {
								if(!isChanging){
									if(seekBar!=null && mp != null){
										seekBar.setProgress(mp.getCurrentPosition());
									}
								}
							}
						};
						// With no delay and a 10 ms period, the bar is refreshed about 100 times a
						// second.
						myTimer.schedule(myTimerTask, 0, 10);
					}
					mp.start();
					text = "暂停";
				}
				Button button = (Button) arg0;
				button.setText(text);
			}
		}
	}
	/**
	 * The player seeks only when a drag ends, not on each progress change, so playback is not
	 * restarted repeatedly during a drag.
	 */
	class MySeekBar implements OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			isChanging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			if(mp != null){
				mp.seekTo(arg0.getProgress());
				isChanging = false;
			}	
		}
		
	}
	/**
	 * Rebuilds a Ring from the row and saves it. Id, path and isplay come from the row unchanged.
	 * A start that is not an integer string saves nothing.
	 */
	class dialogClick implements DialogInterface.OnClickListener{

		private EditText upName;
		private EditText upStart;
		private Map<String, String> map;
		public dialogClick(EditText upName, EditText upStart,
				Map<String, String> map) {
			this.upName = upName;
			this.upStart = upStart;
			this.map = map;
		}
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			// id, path and isplay are copied from the row, while name and start come from the edit
			// fields.
			int id = Integer.parseInt(map.get("id"));
			String path = map.get("path");
			int isplay = Integer.parseInt(map.get("isplay"));
			String name = upName.getText().toString();
			int start;
			try {
				start = Integer.parseInt(upStart.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			Ring ring = new Ring();
			ring.setId(id);
			ring.setName(name);
			ring.setPath(path);
			ring.setStart(start);
			ring.setIsplay(isplay);
			ringService.update(ring);
			// The row map is updated in place, so the list shows the new values without a reload.
			map.put("name", name);
			map.put("start", start+"");
			((SimpleAdapter)simpleAdapter).notifyDataSetChanged();
		}
		
	}
	/**
	 * Asks before dropping every record whose path equals the given one, both from the service and
	 * from the shown list.
	 */
	public void delByPath(final String path){
		Builder build = new AlertDialog.Builder(this);
		build.setIcon(android.R.drawable.ic_delete);
		build.setTitle("确认提示？");
		build.setMessage("文件不存在，是否删除和改文件关联的记录?");
		build.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				ringService.delByPath(path);
				if(list != null && list.size() > 0){
					for(int i=0; i<list.size();i++){
						if(list.get(i).get("path").equals(path)){
							// i-- steps back after a removal so the element that shifted into slot
							// i is checked too; for example, matches at 3 and 4 are both removed.
							list.remove(i--);
						}
					}
					((SimpleAdapter)simpleAdapter).notifyDataSetChanged();
				}
			}
		});
		build.setNegativeButton("取消", null);
		build.show();
	}
	@Override
	public void onCheckAppUpdateFinish(AppUpdateInfo updateInfo) {
		// A null update info is taken to mean the installed version is the newest.
		if(updateInfo == null) {
			Toast.makeText(this, "当前版本已经是最新版", Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(this, "当前版本不是最新版", Toast.LENGTH_SHORT).show();
			
		}
	}
}
