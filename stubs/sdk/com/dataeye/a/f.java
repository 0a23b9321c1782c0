/*
 * Stand-in for DataEye's device info record (com.dataeye.a.f): the fields that com.dataeye.c.x fills.
 */
package com.dataeye.a;

public class f {
	public String a;
	public String b;
	public String c;
	public String d;
	public String e;
	public String f;
	public String g;
	public String h;
	public String i;
	public String j;
	public String k;
}
