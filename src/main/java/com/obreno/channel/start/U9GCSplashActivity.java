/*
 * Shows a full-screen splash image, then after SPLASH_DELAY milliseconds launches the game through
 * an implicit intent and finishes itself. onCreate posts a delayed message, and the handler acts
 * on it.
 */
package com.obreno.channel.start;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class U9GCSplashActivity extends Activity {
	private static final String SPLASH_NAME = "u9_splash";
	private static final int SPLASH_DELAY = 3000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		Log.i("U9GCLOG", "---U9GCSplashActivity---onCreate");
		
		LinearLayout llSplash = new LinearLayout(this);
		llSplash.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		ImageView ivSplash = new ImageView(this);
		ivSplash.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ivSplash.setScaleType(ImageView.ScaleType.FIT_XY);
		
		//获取splash图片 
		Resources resources = getResources();
        // The image is looked up by name at run time, so a drawable named u9_splash must exist in
        // this package. getIdentifier returns 0 when it is absent.
        int splashId = resources.getIdentifier(SPLASH_NAME, "drawable", getPackageName());
		ivSplash.setImageResource(splashId);
		llSplash.addView(ivSplash);
		setContentView(llSplash);
	
        Message msg = new Message();
        msg.what=1;
        // what is 1 in all three places: onDestroy removes messages with what 1, and handleMessage
        // acts only on 1.
        handler.sendMessageDelayed(msg, SPLASH_DELAY);
	}
	
	@Override
	protected void onDestroy() {
		// 闪屏被关闭（如按返回键）后不再进入游戏
		handler.removeMessages(1);
		super.onDestroy();
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				// Some activity must declare this action in an intent filter, or startActivity
				// throws ActivityNotFoundException. For package a.b the action is
				// a.b.u9gc.splashtogame.
				String action = getPackageName()+".u9gc.splashtogame";
				Log.i("U9GCLOG", "---U9GCSplashActivity---action" + action);
				Intent intent = new Intent();
		        intent.setAction(action);
		        startActivity(intent);
		        U9GCSplashActivity.this.finish();
		        Log.i("U9GCLOG", "---U9GCSplashActivity---finish");
		        break;
			}
		}
	};
}
