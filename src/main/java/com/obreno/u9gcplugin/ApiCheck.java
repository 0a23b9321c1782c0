package com.obreno.u9gcplugin;

import com.obreno.platform.tools.U9PfLog;

/**
 * 接口校验: reports each plug-in interface that the game calls, under the app key given at init.
 */
class ApiCheck {

	private static ApiCheck apiCheck;
	private String appKey;

	private ApiCheck() {
	}

	/**
	 * Created on first use. The test base clears apiCheck by finding the static field whose type
	 * is ApiCheck, so that field must keep this type.
	 */
	static ApiCheck getInstance() {
		if (apiCheck == null) {
			apiCheck = new ApiCheck();
		}
		return apiCheck;
	}

	void init(String appKey) {
		this.appKey = appKey;
	}

	/* Before init there is no key to report under, so the call is not reported. */
	void upLoad(String apiName) {
		if (appKey != null) {
			U9PfLog.log("ApiCheck", "[" + appKey + "]" + apiName);
		}
	}
}
