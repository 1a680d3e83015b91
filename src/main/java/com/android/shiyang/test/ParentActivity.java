/*
 * Shows the subdirectories and .mp3, .wma and .ogg files of the directory named by the "path"
 * extra, one name-and-icon row each. Rows are built and sorted once in onCreate, so a clicked
 * position indexes the same list. A click opens ChildActivity for a directory or AddMusicActivity
 * for a file. The activity registers itself in MainActivity.activityList while alive.
 */
package com.android.shiyang.test;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.test.util.MyComparator;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentActivity extends ListActivity {
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Joined with a row's name in onListItemClick to rebuild that entry's path.
     */
    private String rootStr;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent);
        Intent intent = getIntent();
        // The caller must supply "path": a missing extra gives null, and the File constructor
        // throws NullPointerException on a null string.
        rootStr  = intent.getStringExtra("path");
        File root = new File(rootStr);
        File[] files = root.listFiles(new MusicFilter());
        // listFiles returns null for a missing or unreadable directory, which shows no rows.
        if (files == null) {
            files = new File[0];
        }
        for(File file:files){
            Map<String, String> map = new HashMap<String, String>();
            map.put("fileName", file.getName());
            // Directories keep the file icon; only plain files get musicfile.
            int icon = R.drawable.file;
            if(file.isFile()){
                icon = R.drawable.musicfile;
            }
            // SimpleAdapter binds a String to an ImageView by parsing it as a resource id, so the
            // id is stored as decimal text.
            map.put("fileIcon", icon+"");
            list.add(map);
        }
        // Sorting before the adapter is built keeps row positions equal to list indexes, which
        // onListItemClick depends on.
        Collections.sort(list, new MyComparator());
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.item, new String[]{"fileName","fileIcon"}, new int[]{R.id.fileName,R.id.fileIcon});
        setListAdapter(adapter);
        //将Activity存起来
        MainActivity.activityList.add(this);
    }
    @Override
    protected void onDestroy() {
        MainActivity.activityList.remove(this);
        super.onDestroy();
    }
    //添加菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onOptionsItemSelected matches this item by its id, Menu.FIRST.
        menu.add(Menu.FIRST, Menu.FIRST, 1, "我的铃声列表").setIcon(android.R.drawable.ic_menu_revert);
        return super.onCreateOptionsMenu(menu);
    }
    //菜单响应
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
        case Menu.FIRST:
            Intent intent=new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    class onBtnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            File root = Environment.getRootDirectory();
            System.out.println(root.getName());
            File[] files = root.listFiles();
            for(File file : files){
                System.out.println(file.getName());
            }
            ParentActivity.this.setTitle("oh my god");
        }
    }
    
    class MusicFilter implements FilenameFilter{
        @Override
        public boolean accept(File dir, String filename) {
            // The suffix test is case-sensitive, so "a.MP3" is left out, while any directory
            // passes.
            File file = new File(dir.getAbsolutePath() + File.separator + filename);
            return file.isDirectory() || filename.endsWith(".mp3")||filename.endsWith(".wma") || filename.endsWith(".ogg");
        }
        
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // For rootStr "/music" and row name "a.mp3" this resolves to "/music/a.mp3".
        File f = new File(rootStr + File.separator + list.get(position).get("fileName"));
        Intent intent = new Intent();
        if(f.isDirectory()){
            intent.putExtra("path", f.getAbsolutePath());
            intent.setClass(this, ChildActivity.class);
        }else{
            //添加music界面
            intent.putExtra("musicPath", f.getAbsolutePath());
            intent.setClass(this, AddMusicActivity.class);
        }
        startActivity(intent);
    }
    
}
