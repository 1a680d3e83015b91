/*
 * Screen for one music file whose path arrives in the "musicPath" intent extra: one button hands
 * the file to an outside player, another stores it as a ring, and a third opens the ring list.
 * Storing opens a writable database, skips the insert when a row with the same path and start
 * already exists, and closes the database afterward.
 */
package com.android.shiyang.test;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.test.util.DataBaseHelp;

import java.io.File;

public class AddMusicActivity extends Activity {
	
	private Button startBtn;
	private Button addBtn;
	private Button returnBtn;
	private EditText startTxt;
	private DataBaseHelp dbh;
	private SQLiteDatabase db;
	private File musicFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music);
		startBtn = (Button)findViewById(R.id.startBtn);
		addBtn = (Button)findViewById(R.id.addBtn);
		returnBtn = (Button)findViewById(R.id.returnBtn);
		startTxt = (EditText)findViewById(R.id.startTxt);
		View.OnClickListener onclick = new onBtnClick();
		startBtn.setOnClickListener(onclick);
		addBtn.setOnClickListener(onclick);
		returnBtn.setOnClickListener(onclick);
		dbh = new DataBaseHelp(this);
		// A missing "musicPath" extra gives a null string, and the File constructor then throws,
		// so the caller must supply it.
		musicFile = new File(getIntent().getStringExtra("musicPath"));
	}
	
	private void startMusic() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(musicFile), "audio/mp3");
		startActivity(intent);
		this.setTitle("正在播放");
	}
	
	private void addMusic() {
		db = dbh.getWritableDatabase();
		int start = 0;
		if (!"".equals(startTxt.getText().toString())) {
			// Non-numeric text makes parseInt throw; "12" stores start 12, which the ringing
			// service later turns into a 12000 ms seek.
			start = Integer.parseInt(startTxt.getText().toString());
		}
		// The duplicate check looks up the start that is stored, so an empty field matches 0.
		Cursor cursor = db.rawQuery("select * from t_ring where path=? and start=?", new String[] { musicFile.getAbsolutePath(),start+"" });
		if (!cursor.moveToFirst()) {
			ContentValues cv = new ContentValues();
			cv.put("name", musicFile.getName());
			cv.put("path", musicFile.getAbsolutePath());
			cv.put("start", start);
			db.insert("t_ring", "", cv);
			Toast.makeText(this, "添加铃声成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "该铃声已存在", Toast.LENGTH_LONG).show();
		}
		// The cursor and database are closed on both branches; the next add opens the database
		// again.
		cursor.close();
		db.close();
	}
	
	private void showMyMusicList() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
	
	/**
	 * One listener serves all three buttons and tells them apart by comparing the clicked view
	 * with the stored fields.
	 */
	class onBtnClick implements View.OnClickListener {

		public void onClick(View v) {
			if (v == startBtn) {
				startMusic();
			} else if (v == addBtn) {
				addMusic();
			} else if (v == returnBtn) {
				showMyMusicList();
			}
		}
		
	}

}
