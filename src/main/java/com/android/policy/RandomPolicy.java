/*
 * Picks a ring at a random index below the list size; an empty list makes nextInt throw.
 */
package com.android.policy;

import com.android.bean.Ring;

import java.util.List;
import java.util.Random;

/**
 * 随机播放
 *
 */
public class RandomPolicy implements IPolicy {

	public Ring getRing(List<Ring> ringList) {
		Random random = new Random();
		int num = random.nextInt(ringList.size());
		return ringList.get(num);
	}
}
