/*
 * Receives each result the plugin passes back, as an integer type and a result string.
 */
package com.obreno.u9gcplugin.callback;

public interface U9GCCallback {
	void onCallback(int type, String result);
}
