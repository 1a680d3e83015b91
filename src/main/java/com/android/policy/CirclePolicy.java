/*
 * Always returns the list's first ring; an empty list throws.
 */
package com.android.policy;

import com.android.bean.Ring;

import java.util.List;

/**
 * 顺序播放
 *
 */
public class CirclePolicy implements IPolicy {

	public Ring getRing(List<Ring> ringList) {
		return ringList.get(0);
	}
}
