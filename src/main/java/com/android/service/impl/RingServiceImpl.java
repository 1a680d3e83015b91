/*
 * Implements the ring service by passing every call, with its arguments unchanged, to one DAO
 * built in the constructor over a database helper bound to the given context. It adds no checks or
 * logic of its own, so what happens on null, duplicate or missing rows is whatever the DAO does.
 */
package com.android.service.impl;

import android.content.Context;

import com.android.bean.Ring;
import com.android.dao.IRingDao;
import com.android.dao.impl.RingDaoImpl;
import com.android.service.IRingService;
import com.test.util.DataBaseHelp;

import java.util.List;
import java.util.Map;

/**
 * 铃声操作的实现类
 *
 */
public class RingServiceImpl implements IRingService {

	private IRingDao ringDao;
	
	public RingServiceImpl(Context context) {
		// Each service object makes its own helper and DAO; the screens and the ringing service
		// below each build their own.
		ringDao = new RingDaoImpl(new DataBaseHelp(context));
	}

	public void addRing(Ring ring) {
		ringDao.addRing(ring);

	}

	public void delById(int id) {
		ringDao.delById(id);
	}

	public List<Ring> findAll() {
		return ringDao.findAll();
	}

	public List<Ring> findAllByIsPlay(int isplay) {
		return ringDao.findAllByIsPlay(isplay);
	}

	public List<Map<String, String>> findAllMap(String fileIcon) {
		return ringDao.findAllMap(fileIcon);
	}

	public Ring findById(int id) {
		return ringDao.findById(id);
	}

	public void update(Ring ring) {
		ringDao.update(ring);
	}

	public void delAll() {
		ringDao.delAll();
	}

	public void delByPath(String path) {
		ringDao.delByPath(path);
	}

	public void updateAllIsPlay(int isplay) {
		ringDao.updateAllIsPlay(isplay);
	}

	public Ring findByPathAndStart(String path, int start) {
		return ringDao.findByPathAndStart(path, start);
	}

	public List<Map<String, String>> findAllMap() {
		return ringDao.findAllMap();
	}

}
