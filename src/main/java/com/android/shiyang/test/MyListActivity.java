/*
 * Lists the saved rings with a custom adapter that is also given the ring service, and reloads the
 * rows on every resume. Tapping a row hands its file to whichever app handles audio through a view
 * intent. The menu opens the file browser or shows the app name in an about dialog.
 */
package com.android.shiyang.test;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.adapter.MySimpleAdapter;
import com.android.service.IRingService;
import com.android.service.impl.RingServiceImpl;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MyListActivity extends ListActivity{

	private List<Map<String, String>> list  = null;
	
	private IRingService ringService;
	
	public static final String TABLE = "t_ring"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylist);
		ringService = new RingServiceImpl(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rows are reloaded on each resume. The service receives a framework drawable id as a
		// string, and each row's fileIcon key is bound to the icon view.
		list = ringService.findAllMap(android.R.drawable.arrow_up_float+"");
		ListAdapter simpleAdapter = new MySimpleAdapter(this, list, R.layout.childitem, new String[]{"name","fileIcon"}, new  int[]{R.id.mp3Name,R.id.mp3Icon},ringService);
		setListAdapter(simpleAdapter);
		
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The stored path is used as it is, and the MIME type is fixed to audio/mp3 whatever the
		// file's extension.
		File musicFile = new File(list.get(position).get("path"));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(musicFile),"audio/mp3");
		startActivity(intent);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 1 and 2 match the branches in onOptionsItemSelected.
		menu.add(1,1,1,"添加");
		menu.add(2,2,2,"关于");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		if(item.getItemId() == 1){
			intent.setClass(this, FiletestActivity.class);
			this.startActivity(intent);
		}else if(item.getItemId() == 2){
			new AlertDialog.Builder(this).setTitle("关于").setMessage(R.string.app_name).setPositiveButton("确定", null).show();
		}
		return super.onOptionsItemSelected(item);
	}
	
}
