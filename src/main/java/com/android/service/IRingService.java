package com.android.service;

import com.android.bean.Ring;

import java.util.List;
import java.util.Map;

/**
 * 对铃声进行所有操作的接口
 *
 */
public interface IRingService {
	/**
	 * 添加铃声
	 * @param ring 要添加的实体
	 */
	public void addRing(Ring ring);
	
	/**
	 * 根据id删除铃声
	 * @param id 需要删除的id
	 */
	public void delById(int id);
	
	/**
	 * 根据id查找铃声
	 * @param id 需要查询的id
	 */
	public Ring findById(int id);
	
	/**
	 * 修改铃声
	 * @param ring 需要修改的实体创建的对象
	 */
	public void update(Ring ring);
	
	/**
	 * 根据播放的状态查找铃声
	 * @param isplay 播放的状态的数字，0代表从未播放过
	 */
	public List<Ring> findAllByIsPlay(int isplay);
	
	/**
	 * 删出所有的铃声
	 */
	public void delAll();
	
	/**
	 * 根据路径删除铃声
	 * @param path 要删除的路径
	 */
	public void delByPath(String path);
	
	/**
	 * 把所有的铃声的播放状态设为 isplay
	 * @param isplay 播放状态数字
	 */
	public void updateAllIsPlay(int isplay);
	
	/**
	 * 根据路径与开始播放时间查询铃声
	 * Callers treat a null result as "not yet added": path plus start is the duplicate key.
	 * @param path 铃声路径
	 * @param start 开始播放的时间
	 */
	public Ring findByPathAndStart(String path, int start);
	
	/**
	 * The map variants return rows as string maps. fileIcon is passed straight through to the DAO.
	 */
	public List<Map<String, String>> findAllMap(String fileIcon);
	
	/**
	 * Each row's fileIcon is the drawable of its isplay state.
	 */
	public List<Map<String, String>> findAllMap();
	
	public List<Ring> findAll();
}
