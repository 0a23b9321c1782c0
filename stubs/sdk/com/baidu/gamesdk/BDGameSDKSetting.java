/*
 * Stand-in for the Baidu game SDK's init settings (com.baidu.gamesdk.BDGameSDKSetting).
 */
package com.baidu.gamesdk;

/**
 * Setters store values unchecked; this class never reads them.
 */
public class BDGameSDKSetting {

	public enum Orientation { PORTRAIT, LANDSCAPE }

	public enum Domain { DEBUG, RELEASE }

	int appID;
	String appKey;
	Orientation orientation;
	Domain domain;

	public void setAppID(int appID) {
		this.appID = appID;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}
}
