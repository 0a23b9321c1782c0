/*
 * Application class built on BDGameApplication that adds log lines at attachBaseContext and
 * onCreate. Each override calls its superclass first, so the SDK's own setup runs before the log
 * line.
 */
package com.obreno.channel.start;

import android.content.Context;

import com.baidu.gamesdk.BDGameApplication;
import com.obreno.platform.tools.U9PfLog;

public class U9PlatformApplication extends BDGameApplication {
    @Override
    protected void attachBaseContext(Context base) {
    	super.attachBaseContext(base);
    	U9PfLog.log("U9PlatformApplication", "attachBaseContext");
    }
    
    @Override 
    public void onCreate() {
    	super.onCreate();
    	U9PfLog.log("U9PlatformApplication", "onCreate");
    }
}
