/*
 * Declares storage operations for Ring records: add, update, look up by id or by path and start,
 * delete by id, by path or all, and list as beans or text maps.
 */
package com.android.dao;

import com.android.bean.Ring;

import java.util.List;
import java.util.Map;

public interface IRingDao {
	
	void addRing(Ring ring);
	
	void delById(int id);
	
	List<Ring> findAll();
	
	List<Map<String,String>> findAllMap();
	
	List<Map<String,String>> findAllMap(String fileIcon);
	
	void update(Ring ring);
	
	List<Ring> findAllByIsPlay(int isplay);
	
	Ring findById(int id);
	
	void delAll();
	
	void delByPath(String path);
	
	void updateAllIsPlay(int isplay);
	
	Ring findByPathAndStart(String path,int start);

}
