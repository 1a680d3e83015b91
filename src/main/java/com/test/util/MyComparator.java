/*
 * Orders file-list row maps by their fileName values in case-sensitive string order.
 */
package com.test.util;

import java.util.Comparator;
import java.util.Map;

/**
 * 按文件名排序文件列表的行
 */
public class MyComparator implements Comparator<Map<String, String>> {

	public int compare(Map<String, String> map1, Map<String, String> map2) {
		return map1.get("fileName").compareTo(map2.get("fileName"));
	}
}
