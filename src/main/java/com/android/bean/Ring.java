/*
 * Holds one ring record as plain fields with getters and setters, one per column of a stored row;
 * nothing here checks or converts the values that are set.
 */
package com.android.bean;

/**
 * 铃声实体，对应表t_ring的一行。start为开始播放的秒数，isplay为0表示未播放过
 */
public class Ring {

	/**
	 * The tests' addRing helper never sets this, so a Ring built for insert carries 0 here.
	 */
	private int id;
	private String name;
	private String path;
	private int start;
	/**
	 * The tests store 1 for a played ring and expect the reset menu to bring every ring back to 0.
	 */
	private int isplay;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getIsplay() {
		return isplay;
	}

	public void setIsplay(int isplay) {
		this.isplay = isplay;
	}
}
