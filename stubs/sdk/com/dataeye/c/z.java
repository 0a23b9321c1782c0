/*
 * Stand-in for DataEye's key-value store (com.dataeye.c.z), kept in memory.
 */
package com.dataeye.c;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class z {
	private static final Map<String, String> values = new ConcurrentHashMap<String, String>();

	public static void e(String key, String value) {
		values.put(key, value);
	}

	static String a(String key) {
		return values.get(key);
	}
}
