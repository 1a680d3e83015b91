package com.android.policy;

import com.android.bean.Ring;

import java.util.List;

/**
 * 选取要播放的铃声的策略
 *
 */
public interface IPolicy {
	
	/**
	 * 获取要播放的铃声
	 * @param ringList
	 * @return ring
	 */
	public Ring getRing(List<Ring> ringList);
}
