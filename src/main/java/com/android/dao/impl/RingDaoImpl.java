/*
 * Stores Ring rows in the SQLite table t_ring, with columns id, name, path, start and isplay,
 * through a DataBaseHelp. Each method opens its own handle from the helper, runs one insert,
 * update, delete or query, and closes it again, so no connection stays open between calls; the db
 * field is just a holder reused by every call. Readers turn each cursor row into either a Ring
 * bean or a map of text values for list adapters. Every reader catches and prints exceptions,
 * returning the rows collected so far, or null for single lookups.
 */
package com.android.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.bean.Ring;
import com.android.dao.IRingDao;
import com.android.shiyang.test.R;
import com.test.util.DataBaseHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RingDaoImpl implements IRingDao {
	
	private DataBaseHelp dbh;
	private SQLiteDatabase db;
	
	private String t_name = "t_ring";
	/**
	 * Sets the column list for the query calls; rows are read by name through getColumnIndex, so
	 * the order here does not affect reading.
	 */
	private String[] columns = new String[] { "id", "name","path","start","isplay" };
	
	private String str_id = "id";
	private String str_name = "name";
	private String str_path = "path";
	private String str_start = "start";
	private String str_isplay = "isplay";
	
	
	public RingDaoImpl(DataBaseHelp dbh) {
		this.dbh = dbh;
	}

	/**
	 * The ring's id is not put into the values.
	 */
	public void addRing(Ring ring) {
		db = dbh.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(str_name, ring.getName());
		cv.put(str_path, ring.getPath());
		cv.put(str_start, ring.getStart());
		cv.put(str_isplay,ring.getIsplay());
		db.insert(t_name, null, cv);
		db.close();
	}

	public void delById(int id) {
		db = dbh.getWritableDatabase();
		// Binds the id as text; an id with no row deletes nothing.
		db.delete(t_name, str_id+"=?", new String[]{id+""});
		db.close();
	}

	public List<Ring> findAll() {
		List<Ring> list = new ArrayList<Ring>();
		try{
			db = dbh.getReadableDatabase();
			Cursor cursor = db.query(t_name, columns, null, null, null, null, null);
			Ring ring;
			while (cursor.moveToNext()) {
				ring = new Ring();
				ring.setId(cursor.getInt(cursor.getColumnIndex(str_id)));
				ring.setName(cursor.getString(cursor.getColumnIndex(str_name)));
				ring.setPath(cursor.getString(cursor.getColumnIndex(str_path)));
				ring.setStart(cursor.getInt(cursor.getColumnIndex(str_start)));
				ring.setIsplay(cursor.getInt(cursor.getColumnIndex(str_isplay)));
				list.add(ring);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Closes the helper and the handle even after a failure, and the list is still
			// returned, possibly empty or partial.
			dbh.close();
			db.close();
		}
		return list;
	}

	/**
	 * Returns the same rows as findAll, but as text maps for SimpleAdapter binding, plus a
	 * fileIcon entry.
	 */
	public List<Map<String, String>> findAllMap() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try{
			db = dbh.getReadableDatabase();
			Cursor cursor = db.query(t_name, columns, null, null, null, null, null);
			while (cursor.moveToNext()) {
				Map<String,String> map = new HashMap<String,String>();
				map.put(str_id, cursor.getInt(cursor.getColumnIndex(str_id))+"");
				map.put(str_name, cursor.getString(cursor.getColumnIndex(str_name)));
				// Appending "" turns a null path into the text "null".
				map.put(str_path, cursor.getString(cursor.getColumnIndex(str_path))+"");
				map.put(str_start, cursor.getInt(cursor.getColumnIndex(str_start))+"");
				// isplay picks the icon below: 1 selects R.drawable.x, and any other value selects
				// R.drawable.j.
				int isplay = cursor.getInt(cursor.getColumnIndex(str_isplay));
				map.put(str_isplay, isplay+"");
				// drawable resource ids as text
				map.put("fileIcon",(isplay==1 ? R.drawable.x : R.drawable.j)+"");
				list.add(map);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			dbh.close();
			db.close();
		}
		return list;
	}

	/**
	 * Works like findAllMap(), but every row gets the same caller-supplied fileIcon text, whatever
	 * its isplay.
	 */
	public List<Map<String, String>> findAllMap(String fileIcon) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try{
			db = dbh.getReadableDatabase();
			Cursor cursor = db.query(t_name, columns, null, null, null, null, null);
			while (cursor.moveToNext()) {
				Map<String,String> map = new HashMap<String,String>();
				map.put(str_id, cursor.getInt(cursor.getColumnIndex(str_id))+"");
				map.put(str_name, cursor.getString(cursor.getColumnIndex(str_name)));
				map.put(str_path, cursor.getString(cursor.getColumnIndex(str_path))+"");
				map.put(str_start, cursor.getInt(cursor.getColumnIndex(str_start))+"");
				int isplay = cursor.getInt(cursor.getColumnIndex(str_isplay));
				map.put(str_isplay, isplay+"");

				map.put("fileIcon",fileIcon);
				list.add(map);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			dbh.close();
			db.close();
		}
		return list;
	}

	public void update(Ring ring) {
		db = dbh.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(str_name, ring.getName());
		cv.put(str_path, ring.getPath());
		cv.put(str_start, ring.getStart());
		cv.put(str_isplay, ring.getIsplay());
		// Overwrites every column except id from the bean, so callers must fill all fields; the
		// row is found by the bean's id.
		db.update(t_name, cv, str_id+"=?", new String[]{ring.getId()+""});
		db.close();
	}

	public List<Ring> findAllByIsPlay(int isplay) {
		List<Ring> list = new ArrayList<Ring>();
		try{
			db = dbh.getReadableDatabase();
			// Keeps only rows whose isplay equals the argument, compared as a bound value.
			Cursor cursor = db.query(t_name, columns, str_isplay+"=?", new String[]{isplay+""}, null, null, null);
			Ring ring;
			while (cursor.moveToNext()) {
				ring = new Ring();
				ring.setId(cursor.getInt(cursor.getColumnIndex(str_id)));
				ring.setName(cursor.getString(cursor.getColumnIndex(str_name)));
				ring.setPath(cursor.getString(cursor.getColumnIndex(str_path)));
				ring.setStart(cursor.getInt(cursor.getColumnIndex(str_start)));
				ring.setIsplay(cursor.getInt(cursor.getColumnIndex(str_isplay)));
				list.add(ring);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			dbh.close();
			db.close();
		}
		return list;
	}

	/**
	 * Returns null when no row has this id.
	 */
	public Ring findById(int id) {
		Ring ring = null;
		try{
			db = dbh.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from "+t_name+" where "+str_id+"=?",new String[]{id+""});
			if (cursor.moveToFirst()) {
				ring = new Ring();
				ring.setId(cursor.getInt(cursor.getColumnIndex(str_id)));
				ring.setName(cursor.getString(cursor.getColumnIndex(str_name)));
				ring.setPath(cursor.getString(cursor.getColumnIndex(str_path)));
				ring.setStart(cursor.getInt(cursor.getColumnIndex(str_start)));
				ring.setIsplay(cursor.getInt(cursor.getColumnIndex(str_isplay)));
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbh.close();
			db.close();
		}
		return ring;
	}

	public void delAll() {
		try{
			db = dbh.getWritableDatabase();
			// A null where clause deletes every row.
			db.delete(t_name, null, null);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbh.close();
			db.close();
		}
	}
	
	public void delByPath(String path) {
		try{
			db = dbh.getWritableDatabase();
			// Removes all rows with exactly this path, whatever their start.
			db.delete(t_name, str_path+"=?", new String[]{path});
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbh.close();
			db.close();
		}
	}

	public void updateAllIsPlay(int isplay) {
		db = dbh.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(str_isplay, isplay);
		// With no where clause, isplay is set to the same value on every row.
		db.update(t_name, cv, null, null);
		dbh.close();
		db.close();
	}

	/**
	 * Returns the first row that matches both path and start, or null; if several match, SQLite
	 * decides which comes first.
	 */
	public Ring findByPathAndStart(String path, int start) {
		Ring ring = null;
		try{
			db = dbh.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from "+t_name+" where "+str_path+"=? and "+str_start+"=?",new String[]{path,start+""});
			if (cursor.moveToFirst()) {
				ring = new Ring();
				ring.setId(cursor.getInt(cursor.getColumnIndex(str_id)));
				ring.setName(cursor.getString(cursor.getColumnIndex(str_name)));
				ring.setPath(cursor.getString(cursor.getColumnIndex(str_path)));
				ring.setStart(cursor.getInt(cursor.getColumnIndex(str_start)));
				ring.setIsplay(cursor.getInt(cursor.getColumnIndex(str_isplay)));
			}
			cursor.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			dbh.close();
			db.close();
		}
		return ring;
	}

}
