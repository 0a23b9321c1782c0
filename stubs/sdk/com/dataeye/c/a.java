/*
 * Stand-in for DataEye's platform facts (com.dataeye.c.a): the name of the system it runs on.
 */
package com.dataeye.c;

public class a {
	public static String j() {
		return "Android";
	}
}
