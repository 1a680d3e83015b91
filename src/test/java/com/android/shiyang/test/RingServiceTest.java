/*
 * Checks the ring service against its database: each test adds rows with the inherited addRing
 * helper, then asserts what the finders, the map view, updates and deletes return. Index 0 of
 * findAll is taken to be the first ring added.
 */
package com.android.shiyang.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.android.bean.Ring;
import com.test.util.DataBaseHelp;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RingServiceTest extends AppTest {

	@Test
	public void addedRingsAreFoundByEveryQuery() {
		addRing("first", "/sdcard/a.mp3", 15, 0);
		addRing("second", "/sdcard/b.mp3", 0, 1);
		List<Ring> all = ringService.findAll();
		assertEquals(2, all.size());
		Ring first = ringService.findById(all.get(0).getId());
		assertEquals("first", first.getName());
		assertEquals("/sdcard/a.mp3", first.getPath());
		assertEquals(15, first.getStart());
		// Only the second ring was added with isplay 1, so it is the sole match.
		assertEquals("second", ringService.findAllByIsPlay(1).get(0).getName());
		assertEquals("first", ringService.findByPathAndStart("/sdcard/a.mp3", 15).getName());
		// Path and start must both match; the right path with start 0 instead of 15 gives null.
		assertNull(ringService.findByPathAndStart("/sdcard/a.mp3", 0));
		assertNull(ringService.findById(99));

		List<Map<String, String>> maps = ringService.findAllMap();
		assertEquals("15", maps.get(0).get("start"));
		// fileIcon holds a drawable id as a string, and it differs between the unplayed first ring
		// and the playing second one.
		assertEquals(R.drawable.j + "", maps.get(0).get("fileIcon"));
		assertEquals(R.drawable.x + "", maps.get(1).get("fileIcon"));
		// A string passed to findAllMap shows up unchanged as the second ring's fileIcon.
		assertEquals("17301507", ringService.findAllMap("17301507").get(1).get("fileIcon"));
	}

	@Test
	public void aRowInsertedWithoutIsplayIsUnplayed() {
		// Inserts straight into t_ring without an isplay value, so the ring can only be found as
		// unplayed through the column's default.
		SQLiteDatabase db = new DataBaseHelp(app).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", "raw");
		cv.put("path", "/sdcard/raw.mp3");
		cv.put("start", 0);
		db.insert("t_ring", null, cv);
		db.close();
		assertEquals("raw", ringService.findAllByIsPlay(0).get(0).getName());
	}

	@Test
	public void updateAndSetIsplayOnAll() {
		addRing("first", "/sdcard/a.mp3", 0, 0);
		addRing("second", "/sdcard/b.mp3", 0, 0);
		// This is "first", which leaves "second" unplayed for the check below.
		Ring ring = ringService.findAll().get(0);
		ring.setName("renamed");
		ring.setStart(30);
		ring.setIsplay(1);
		ringService.update(ring);
		Ring saved = ringService.findById(ring.getId());
		assertEquals("renamed", saved.getName());
		assertEquals(30, saved.getStart());
		assertEquals(1, saved.getIsplay());
		assertEquals("second", ringService.findAllByIsPlay(0).get(0).getName());

		// The flag is set on every row, in either direction.
		ringService.updateAllIsPlay(1);
		assertEquals(2, ringService.findAllByIsPlay(1).size());
		ringService.updateAllIsPlay(0);
		assertEquals(2, ringService.findAllByIsPlay(0).size());
	}

	@Test
	public void deleteByIdPathAndAll() {
		addRing("first", "/sdcard/a.mp3", 0, 0);
		addRing("first again", "/sdcard/a.mp3", 15, 0);
		addRing("second", "/sdcard/b.mp3", 0, 0);
		addRing("third", "/sdcard/c.mp3", 0, 0);
		// Both a.mp3 rows go whatever their start, taking the count from 4 to 2.
		ringService.delByPath("/sdcard/a.mp3");
		assertEquals(2, ringService.findAll().size());
		ringService.delById(ringService.findByPathAndStart("/sdcard/b.mp3", 0).getId());
		List<Ring> left = ringService.findAll();
		assertEquals(1, left.size());
		assertEquals("third", left.get(0).getName());
		ringService.delAll();
		assertEquals(0, ringService.findAll().size());
	}
}
