/*
 * Callback carrying an integer result code and an extra string.
 */
package com.obreno.platform.callback;

public interface U9PfCallback {

	public void onCallback(int which, String extra);
}
