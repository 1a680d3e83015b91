/*
 * Binds each ring map to a list row and wires three row buttons: play opens a preview dialog with
 * a SeekBar, delete removes the row from the database and the list after confirmation, and edit
 * changes the name and start second. The preview path shares one MediaPlayer, one Timer and the
 * isChanging flag among onPlayBtnClick, onItemPlay, MySeekBar and closeMedia. The play dialog must
 * create the player before its button or bar is used. Cancelling the dialog releases both the
 * player and the timer. Row maps hold the keys id, name, path, start and isplay as text.
 */
package com.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;

import com.android.bean.Ring;
import com.android.service.IRingService;
import com.android.shiyang.test.R;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MySimpleAdapter extends SimpleAdapter {

    private Context context;
	/**
	 * Holds the same list reference handed to the superclass, cast so rows can be read and changed
	 * as string maps; removing a map or editing one changes what the adapter shows after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, String>> list;
	private IRingService ringService;
	/**
	 * Player for the open preview dialog; it is null before any dialog opens and after closeMedia.
	 */
	private MediaPlayer mp;                                             
    /**
     * Pushes the playback position into the SeekBar; it is created on the first play press in a
     * dialog and cancelled and cleared by closeMedia.
     */
    private Timer myTimer;

	private TimerTask myTimerTask;
	
	/**
	 * True while the user drags the SeekBar, so the timer task skips its update and does not
	 * overwrite the drag.
	 */
	private boolean isChanging = false;

    public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,IRingService ringService) {
        super(context, data, resource, from, to);
        this.context = context;
        list = (List<Map<String, String>>) data;
        this.ringService = ringService;

    }
    
    @Override
    public int getCount() {
        return super.getCount();
    }
    
    /**
     * Lets the superclass bind the mapped text, then attaches new listeners carrying this position
     * on every call, replacing any left on a recycled convertView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = super.getView(position, convertView, parent);
    	ImageView playBtn = (ImageView) view.findViewById(R.id.playBtn);
    	ImageView delBtn = (ImageView) view.findViewById(R.id.delBtn);
    	ImageView editBtn = (ImageView) view.findViewById(R.id.editBtn);
    	playBtn.setOnClickListener(new onPlayBtnClick(position));
    	delBtn.setOnClickListener(new onDelBtnClick(position));
    	editBtn.setOnClickListener(new onEditBtnClick(position));
		return view;
   }
    
        
    class onPlayBtnClick implements View.OnClickListener{
    	private int position;

    	public onPlayBtnClick(int position){
    		this.position = position;
    	}
    	
    	
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.jindu, null);
			SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
			Button btn = (Button) view.findViewById(R.id.btn);
            Map<String,String> map = list.get(position);
            mp = MediaPlayer.create(context, Uri.parse("file://"+map.get("path")));
            // create returns null for a file the player cannot open; no dialog opens then.
            if (mp == null) {
            	return;
            }
            // start holds whole seconds and seekTo takes milliseconds, so start "15" seeks to
            // 15000.
            mp.seekTo(Integer.parseInt(map.get("start"))*1000);
            //设置SeekBar最大进度
            seekBar.setMax(mp.getDuration());
            //设置SeekBar当前进度
            seekBar.setProgress(mp.getCurrentPosition());
            //设置一个滚动监听
            seekBar.setOnSeekBarChangeListener(new MySeekBar());
            btn.setOnClickListener(new onItemPlay(seekBar));
            btn.setText("播放");
            builder.setTitle("试听");
            builder.setView(view);
            //设置对话框事件监听
            builder.setOnCancelListener(new onClose());
            builder.show();
		}
	}
    
    /**
     * Stops playback if it is running, releases the player and cancels the timer, nulling the
     * fields so the next play press creates a fresh player and Timer.
     */
    private void closeMedia(){
    	if (mp!=null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
    		mp = null;
		}
    	if (myTimer!=null) {
    		myTimer.cancel();
    		myTimer = null;
    		myTimerTask = null;
		}
    	
    }
    
    class onItemPlay implements View.OnClickListener{
    	private SeekBar seekBar;
    	
    	public onItemPlay(SeekBar seekBar){
    		this.seekBar = seekBar;
    	}
    	
		
		/**
		 * Toggles playback: a playing player is paused, otherwise it starts, and the button text
		 * follows the new state, with the paused label matching the one the dialog opens with.
		 */
		public void onClick(View v) {
			String text;
			if (mp.isPlaying()) {
				mp.pause();
				text = "播放";
			}else{
				
				// Creates only one timer per dialog, so after a pause and resume the existing
				// timer keeps running; closeMedia is the only place that clears it.
				if (myTimer==null) {
					myTimer = new Timer();
					myTimerTask = new TimerTask(){
						public void run(){
							if (isChanging) {
								return;
							}
							if (seekBar!=null && mp!=null) {
								//每隔0.01秒，对seekBar进行一次刷新
								seekBar.setProgress(mp.getCurrentPosition());
							}
						}
					};
					// Runs the task with no delay, then every 10 ms.
					myTimer.schedule(myTimerTask, 0, 10);
				}
				mp.start();
				text = "暂停";
			}
			Button btn = (Button) v;
			btn.setText(text);
		}
	}
    
    /**
     * 对话框关闭事件
     */
    class onClose implements DialogInterface.OnCancelListener {

		/**
		 * Cancelling the preview dialog is where the player and timer are freed.
		 */
		public void onCancel(DialogInterface dialog) {
			closeMedia();
		}

	}
    
    class onDelBtnClick implements View.OnClickListener{
    	private int position;
    	public onDelBtnClick(int position){
    		this.position = position;
    	}
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(android.R.drawable.ic_delete);
			builder.setTitle("确认提示？");
			builder.setMessage("你确定要删除吗?");
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// getItem returns the row map from the shared list, so this same object can be
					// removed from list below; position comes from the last getView for this row.
					Map<String,String> map = (Map<String, String>) getItem(position);
					int id = Integer.parseInt(map.get("id"));
					//删除数据库中的数据
					ringService.delById(id);
					//删除数组中的数据
					list.remove(map);
					//刷新界面
					notifyDataSetChanged();
							
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
			});
			builder.show();
		}
	}
    
    class onEditBtnClick implements View.OnClickListener{
    	private int position;
    	public onEditBtnClick(int position){
    		this.position = position;
    	}
		public void onClick(View arg0) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.update, null);
			final EditText upName = (EditText) view.findViewById(R.id.upName);
			final EditText upStart = (EditText) view.findViewById(R.id.upStart);
			// Fills the fields with the row's current name and start seconds.
			Map<String,String> map = list.get(position);
			upName.setText(map.get("name"));
			upStart.setText(map.get("start"));
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("修改设置");
			builder.setView(view);
			builder.setPositiveButton("修改", new dialogClick(upName, upStart, position));
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();

		}
    	
	}
    
    /**
     * 修改事件
     */
    class dialogClick implements DialogInterface.OnClickListener{
    	private int position;
		private EditText upName;
		private EditText upStart;

    	public dialogClick(EditText upName,EditText upStart,int position){
			this.upName = upName;
			this.upStart = upStart;
			this.position = position;
		}
    	
		public void onClick(DialogInterface dialog, int which) {
			// Reads the row's id, path and isplay back from the map, so the saved Ring keeps them
			// and only name and start change.
			Map<String,String> map = (Map<String, String>) getItem(position);
			int id = Integer.parseInt(map.get("id"));
			String name = upName.getText().toString();
			String path = map.get("path");
			// Empty or non-numeric text saves nothing.
			int start;
			try {
				start = Integer.parseInt(upStart.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			int isplay = Integer.parseInt(map.get("isplay"));
			Ring ring = new Ring();
			ring.setId(id);
			ring.setName(name);
			ring.setPath(path);
			ring.setStart(start);
			ring.setIsplay(isplay);
			// Writes the database first, then patches the same map so the list shows the new
			// values without reloading; start is stored back in its parsed form, so "007" becomes
			// "7".
			ringService.update(ring);
			map.put("name", name);
			map.put("start", start+"");
			notifyDataSetChanged();
		}

	}
    
    class MySeekBar implements SeekBar.OnSeekBarChangeListener{

		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
        }

		public void onStartTrackingTouch(SeekBar seekBar) {
			isChanging = true;
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			//如果当前mediaplayer不为空，根据seekBar当前进度跳转
			if (mp!=null) {
				// Progress is in milliseconds because the bar's max is the duration. isChanging
				// stays true if the player is already gone.
				mp.seekTo(seekBar.getProgress());
				isChanging = false;
			}

		}
    	
    }
}
