/*
 * Drives the update UI around a ForceUpdateManager: it checks connectivity, creates that manager
 * either to run an update check on a background thread or to store version info from the server,
 * and shows dialogs through mHandler. updateProcess and netWorkBad only set a field or send a
 * message, so they can be called from other threads. The handler then updates progressDialog or
 * raises a non-cancelable dialog. Every connectivity dialog offers retry (recheck, or resume the
 * download) or cancel, which ends the process with System.exit(0).
 */
package com.QuaroVo.Dabolo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UpdateApkManager
{
	/*	游戏Context对象	*/
	public UnityPlayerNativeActivity mContext;
	
	public final String CHECK_STATUS = "10010"; 
	
	/*	游戏不需要更新	*/
	public final int NO_UPDATE = 10001;
	/*	游戏可选择更新	*/
	public final int SHOULD_UPDATE = 10002;
	/*	游戏强制更新	*/
	public final int CHECK_UPDATE = 10003;
	
	public final int RE_CANCEL = 209;
	
	/**
	 * Private message codes for mHandler. NET_STATU_BAD has the same value, 209, as the public
	 * RE_CANCEL.
	 */
	private static final int FIRSTCHEKE_CONNECT_ASK = 208;
	private static final int LOADINGDISCONNECT_ASK = 207;
	private static final int NET_STATU_BAD = 209;
	
	/*	记录游戏更新状态	*/
	public static int status = 0;
	
	/*	记录是否第一次链接游戏	*/
	public static boolean isFirstIntoGame = false;
	
	/*	游戏启动强制更新管理器	*/
	private ForceUpdateManager forceUpdateManager;
	
	/*	下载进度显示	*/
	public ProgressBar mProgressOne;
	
	public TextView numTestView;
	
	/*	当前进度条进度数	*/
	public int progress;
	
	/*	下载线程	*/
	public Thread downLoadThread;
	
	/*	更新Apk管理器接口	*/
	public UpdateApkManager Instance;
	
	/*	弹出可选更新对话框	*/
	public Dialog noticeDialog;
	
	/*	弹出强制更新对话框	*/
	public Dialog forcenoticeDialog;
	
	/*	弹出下载进度对话框	*/
	public ProgressDialog progressDialog;
	
	/*	下载标识	*/
	public static final int DOWN_UPDATE = 201;
	
	/**
	 * Only the activity is stored. forceUpdateManager stays null until prepareCheckUpdateInfo or
	 * SetServerVersionInfo runs, and IsConnectInterInloading(true) requires one of them to have
	 * run first.
	 */
	public UpdateApkManager(UnityPlayerNativeActivity context)
	{
		mContext = context;
	}
	
	/*	监测SD卡是否存在	*/
	public boolean CheckSDExist()
    {
    	// Only the exact MEDIA_MOUNTED state counts, so a read-only mount
    	// (MEDIA_MOUNTED_READ_ONLY) yields false.
    	boolean status;  
        if (!Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED)) 
        {  
        	
            status = false;  
        }
        else
        {  
            status = true;
        }
        return status; 
    }
	
	/*	获取网络是否可用的方法	*/
	public boolean getIsConnectInter()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext  
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which this treats as
		// offline.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();  
		if (info != null && info.isAvailable())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/*	无网络时弹出对话框；isReConn 为真时继续下载	*/
	public boolean IsConnectInterInloading(boolean isReConn)
	{
		// When offline, the method posts the reconnect dialog and returns false. When online with
		// isReConn true, it restarts the download on the existing manager; the dialog's retry
		// button calls it this way.
		if(!getIsConnectInter())
		{
			mHandler.sendEmptyMessage(LOADINGDISCONNECT_ASK);
			return false;
		}
		else
		{
			if(isReConn)
			{
				forceUpdateManager.downloadApk();
			}
			return true;
		}
	}
	
	/*	检测更新的方法	*/
	public void prepareCheckUpdateInfo()
	{
		// When online, each call creates a new ForceUpdateManager and runs checkUpdateInfo on a
		// new thread, so the network check stays off the UI thread. The retry buttons call this
		// again.
		if(!getIsConnectInter())
		{
			mHandler.sendEmptyMessage(FIRSTCHEKE_CONNECT_ASK);
		}
		else
		{
			forceUpdateManager = new ForceUpdateManager(mContext, this);
			new Thread(new Runnable() 
	        { 
	            public void run() 
	            { 
	                forceUpdateManager.checkUpdateInfo();  
	            } 
	        }).start(); 
		}
	}
	
	/*	更新下载进度，并弹出网络提示对话框	*/
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				
				
				// Once a connection is back, the method closes any visible notice dialog and then
				// shows progress/1024, so 524288 displays as 512. noticeDialog and progressDialog
				// must both be assigned before the first DOWN_UPDATE.
				case DOWN_UPDATE:
				{
			        // 判断对话框是否显示可以进行相应的关闭操作
			        if(noticeDialog.isShowing() && getIsConnectInter())
			        {
			        	noticeDialog.dismiss();
			        }
			        progressDialog.setProgress(progress/1024);  
			        mContext.runOnUiThread(new Runnable(){
						@Override
						public void run() {
						}
					});
					return;
				}
				
				// Any visible notice dialog is dismissed first so that noticeDialog tracks a
				// single dialog. Retry either reposts this dialog or resumes the download.
				case LOADINGDISCONNECT_ASK:
				{
					// 关闭现有已经出现的提示对话框
					if(noticeDialog != null)
					{
						if(noticeDialog.isShowing())
						{
							noticeDialog.dismiss();
						}
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			        builder.setTitle("无法连接网络，请检查网络");
			        builder.setCancelable(false);
			        builder.setPositiveButton("重试", new DialogInterface.OnClickListener(){
			        	
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							IsConnectInterInloading(true);
						}
					});
			        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							System.exit(0);
						}
					});
			        noticeDialog = builder.create();
			        noticeDialog.show();
			        break;
				}
				
				// Same dialog as LOADINGDISCONNECT_ASK, except that retry reruns the full update
				// check rather than resuming a download.
				case FIRSTCHEKE_CONNECT_ASK:
				{
					// 关闭现有已经出现的提示对话框
					if(noticeDialog != null)
					{
						if(noticeDialog.isShowing())
						{
							noticeDialog.dismiss();
						}
					}
						
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			        builder.setTitle("无法连接网络，请检查网络");
			        builder.setCancelable(false);
			        builder.setPositiveButton("重试", new DialogInterface.OnClickListener(){
			        	
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							prepareCheckUpdateInfo();
						}
					});
			        builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							System.exit(0);
						}
					});
			        noticeDialog = builder.create();
			        noticeDialog.show();      
			        break;
				}
				// Unlike the two connectivity cases above, this does not dismiss an earlier notice
				// dialog before replacing noticeDialog.
				case NET_STATU_BAD:
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			        builder.setTitle("网络异常，获取更新信息失败");
			        builder.setCancelable(false);
			        builder.setPositiveButton("重试", new DialogInterface.OnClickListener(){
			        	
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							prepareCheckUpdateInfo();
						}
					});
			        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							System.exit(0);
						}
					});
			        noticeDialog = builder.create();
			        noticeDialog.show();
			        
			        break;
				}
			}
			
		}
		
	};

	/**
	 * capacity, speed and process are ignored. progress is a shared field read later by the
	 * handler, so several quick calls show only the value current when each message is handled.
	 */
	public void updateProcess(final int pro, String capacity, String speed, String process)
	{
		progress = pro;
		mHandler.sendEmptyMessage(DOWN_UPDATE);
	}
	
	public void netWorkBad()
	{
		mHandler.sendEmptyMessage(NET_STATU_BAD);
	}

	/**
	 * Replaces forceUpdateManager, so a later IsConnectInterInloading(true) resumes on this new
	 * instance.
	 */
	public void SetServerVersionInfo(String packageName,String apkName,final String versionName,
			final String versionCode,final String forceUpdate, final String patchSize,final String apkUrl)
	{
		forceUpdateManager = new ForceUpdateManager(mContext, this);
		forceUpdateManager.SaveServerVersionInfo(packageName, apkName, versionName,versionCode, forceUpdate, patchSize,apkUrl);
	}
	
}
