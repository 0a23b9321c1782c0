/*
 * Runs an in-app APK update: it takes the server's version info, compares it with the installed
 * version, asks the user, then downloads and installs the new package. Version data arrives either
 * from checkUpdateInfo, which fetches version.json under ServerUrlpath, or from
 * SaveServerVersionInfo. Both store versionName, newFileName, ForcedUpdate and patchSize in fields
 * and then post showNoticeDialog to the UI thread. Accepting the dialog shows a progress dialog
 * and starts mdownApkRunnable on a new thread, which polls the APK URL, streams the file to
 * localApkPath while reporting progress through UpdateApkManager, and then starts the installer.
 * UpdateApkManager holds the shared dialogs and the download thread, and its context's handler
 * receives status messages.
 */
package com.QuaroVo.Dabolo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.u9time.dbl.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//强制更新类
class ForceUpdateManager {


	/**
	 * Download percentage with two decimals, recomputed after every read.
	 */
	private String progress;
	/**
	 * The %s is filled with patchSize when the notice dialog is built.
	 */
	private String updateMsg = "大约需要下载：%s";
	/**
	 * Download and installApk both resolve the file as localApkPath plus this name, so the two
	 * always use the same file.
	 */
	private String newFileName = "";
	/**
	 * Server version. It must be three dot-separated integers, because getVersionValue reads
	 * exactly parts 0 to 2.
	 */
	private String versionName = "1.0.0";
	private static final String VER_JSON = "version.json";
	private String ServerUrlpath = "";
	/**
	 * 0 adds a "later" button to the notice dialog; any other value leaves only the update button.
	 */
	private int ForcedUpdate = 0;
	private String localApkPath;
	private String patchSize = "10K";
	private static final long RECHECK_DELAY = 3000;// 安装包暂不可下载时，再次检测前等待的毫秒数
	/**
	 * Checked after each written chunk: when true the copy loop stops and installation is skipped.
	 */
	private boolean interceptFlag = false;
	private Context mContext;
	UpdateApkManager mManager;

	public ForceUpdateManager(Context context, UpdateApkManager manager) {
		this.mContext = context;
		this.mManager = manager;

		// The external storage root is used only when its state is exactly mounted; otherwise the
		// app-private files directory is used.
		if (CheckSDExist()) {
			this.localApkPath = Environment.getExternalStorageDirectory()
					.getPath();
		} else {
			this.localApkPath = mContext.getFilesDir().getPath();
		}
	}

	/**
	 * 判断SD卡是否存在
	 */
	public boolean CheckSDExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 检测更新信息
	 * 
	 */
	public void checkUpdateInfo() {

		// This blocks the calling thread on network I/O, so the fields are filled before the
		// dialog is posted.
		getRemoteVersionJSON(this.ServerUrlpath);

		mManager.mContext.runOnUiThread(new Runnable() {

			public void run() {
				// 刷新UI
				showNoticeDialog();
			}
		});

	}

	// 版本号转换为数值
	private int getVersionValue(String versionName) {

		// Weights the parts 1000/100/1, e.g. "1.2.3" gives 1000 + 200 + 3 = 1203. Fewer than three
		// parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
		// NumberFormatException.
		String mversionArr[] = versionName.split("\\.");
		return Integer.parseInt(mversionArr[0]) * 1000
				+ Integer.parseInt(mversionArr[1]) * 100
				+ Integer.parseInt(mversionArr[2]);
	}

	/**
	 * 提示更新信息
	 */
	private void showNoticeDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		final String ver_text = "版本更新";

		// The prompt appears only when the server value is strictly greater; an equal or lower
		// version sends NO_UPDATE instead.
		if (getVersionValue(versionName) > getVersionValue(getVersionName(mContext))) {
			builder.setIcon(R.drawable.app_icon);
			builder.setTitle(ver_text);
			String m_text = "当前版本号：" + getVersionName(mContext) + "\n";
			m_text += "更新后版本号：" + versionName + "\n";
			m_text += String.format(this.updateMsg, this.patchSize);
			builder.setMessage(m_text);
			builder.setPositiveButton("立即更新",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// SHOULD_UPDATE is sent before the progress dialog appears and the
							// download thread starts.
							mManager.mContext.handler.sendEmptyMessage(mManager.SHOULD_UPDATE);
							showDownloadDialog();
						}
					});
			if (this.ForcedUpdate == 0) {
				builder.setNegativeButton("以后再说",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});
			}

			mManager.noticeDialog = builder.create();
			// Back presses cannot close it, so the user must choose one of the buttons.
			mManager.noticeDialog.setCancelable(false);
			mManager.noticeDialog.show();
			// 只有自带Looper的后台线程才需开启消息循环，UI线程已在循环中
			if (Looper.myLooper() != Looper.getMainLooper()) {
				// Looper.loop does not return until this thread's looper quits, so the caller
				// stays blocked while the dialog is shown.
				Looper.loop();
			}
		} else {
			mManager.mContext.handler.sendEmptyMessage(mManager.NO_UPDATE);
		}
	}

	/**
	 * 从json读取版本信息
	 */
	private void getRemoteJSON(String host) throws ClientProtocolException,
			IOException, JSONException {
		// The host must end with a separator, since "version.json" is appended directly. Connect
		// times out after 5 s, read after 8 s.
		String url = String.format("%s%s", host, VER_JSON);

		StringBuilder sb = new StringBuilder();

		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 8000);

		HttpGet getMethod = new HttpGet(url);
		HttpResponse response = client.execute(getMethod);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent(), "UTF-8"), 8 * 1024);
			String line = null;
			while ((line = reader.readLine()) != null) {

				sb.append(line + "\n");
			}
			reader.close();
		} else {
			// With no response body the fields keep their earlier values.
			mManager.netWorkBad();
			return;
		}
		JSONTokener jsonParser = new JSONTokener(sb.toString());
		JSONObject info = (JSONObject) jsonParser.nextValue();
		// getString and getInt throw JSONException when a key is absent, so the fields after it
		// stay unchanged.
		this.versionName = info.getString("VersionName");
		this.newFileName = "com.QuaroVo.Dabolo" + "_" + this.versionName
				+ ".apk";
		this.ForcedUpdate = info.getInt("ForcedUpdate");
		this.patchSize = info.getString("PatchSize");
	}

	/**
	 * 读取json版本文件Version.json
	 */
	private void getRemoteVersionJSON(String serverUrlpath) {
		// Builds the same URL as getRemoteJSON but uses URLConnection with default timeouts.
		String apkurl = String.format("%s%s", serverUrlpath, VER_JSON);
		URL url = null;

		try {
			url = new URL(apkurl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		URLConnection conn = null;
		try {
			conn = url.openConnection();
			conn.connect();
		} catch (IOException e) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("抱歉，无法连接到服务器");
			builder.setCancelable(false);
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// The dialog's only button ends the whole process.
							System.exit(0);
						}
					});

			builder.create();
			builder.show();

			e.printStackTrace();
		}

		StringBuilder sb = new StringBuilder();

		try {
			BufferedReader readerc = new BufferedReader(
					new InputStreamReader(conn.getInputStream(), "UTF-8"),
					8 * 1024);
			String linec = null;

			while ((linec = readerc.readLine()) != null) {

				// Lines are re-joined with newlines so the JSON tokenizer sees the full text.
				sb.append(linec + "\n");
			}
			readerc.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		JSONObject targetInfo = null;
		try {
			JSONTokener jsonParserc = new JSONTokener(sb.toString());
			targetInfo = (JSONObject) jsonParserc.nextValue();
			this.versionName = targetInfo.getString("VersionName");

			System.out.println("versionName : " + versionName);

			this.newFileName = "com.QuaroVo.Dabolo" + "_" + this.versionName
					+ ".apk";
			this.ForcedUpdate = targetInfo.getInt("ForcedUpdate");
			this.patchSize = targetInfo.getString("PatchSize");
		} catch (JSONException e) {
			// A parse failure leaves the defaults or earlier values, which showNoticeDialog then
			// compares.
			e.printStackTrace();
		}

	}

	private void showDownloadDialog() {

		ProgressDialog downloadDialog = new ProgressDialog(mContext);

		// Its maximum is set later by the download thread, in KB.
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 进度条的样式为长形

		downloadDialog.setIcon(R.drawable.app_icon);
		final String ver_text = "围攻大菠萝 - v" + versionName;
		String m_text = "游戏更新包下载中，稍后为您带来更精彩的游戏体验";
		downloadDialog.setTitle(ver_text);
		downloadDialog.setMessage(m_text);
		downloadDialog.setIndeterminate(false);
		// 设置ProgressDialog 的进度条是否不明确

		downloadDialog.setButton("以后再说",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Leaving the download exits the process, so the app never runs on the old
						// version after the user accepts.
						System.exit(0);
					}
				});

		// Stored on the manager so the download thread can update and dismiss it.
		mManager.progressDialog = downloadDialog;
		mManager.progressDialog.setCancelable(false);

		mManager.progressDialog.show();
		// 下载apk
		downloadApk();

	}

	public void downloadApk() {
		// 启动新线程下载软件
		mManager.downLoadThread = new Thread(mdownApkRunnable);
		mManager.downLoadThread.start();
	}

	private Runnable mdownApkRunnable = new Runnable() {

		private int count;
		private String speed_str;
		private float speed;
		private float used_time;
		private String capacity;

		@Override
		public void run() {

			// 异常捕获

			int length = 0;
			String apkurl = "";
			// apkurl is ServerUrlpath plus versionName plus ".apk", e.g. ".../1.2.0.apk". The
			// probe repeats every RECHECK_DELAY ms until a positive Content-Length is reported, so
			// a server that sends no length (-1) keeps it polling.
			do {
				HttpURLConnection conntest = null;
				try {
					// 设置需要下载的网络地址
					apkurl = String.format("%s%s.apk", ServerUrlpath,
							versionName);
					// 判断 URL 地址是否存在
					conntest = (HttpURLConnection) new URL(
							apkurl).openConnection();
					conntest.connect();// 连接
					length = conntest.getContentLength(); // 读取数据的大小

				} catch (MalformedURLException e) {
					e.getStackTrace();
				} catch (IOException e) {
					e.getStackTrace();
				} finally {
					// 释放检测用的连接
					if (conntest != null) {
						conntest.disconnect();
					}
				}
				// 暂无内容时稍候再检测；线程被中断时停止下载
				if (length <= 0) {
					try {
						Thread.sleep(RECHECK_DELAY);
					} catch (InterruptedException e) {
						// Interruption during the wait ends the thread without downloading or
						// dismissing the dialog.
						return;
					}
				}
			} while (length <= 0); // 条件为 网页有内容时返回，否则一直为检测网页内容

			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 设置需要下载的网络地址
				URL url = new URL(apkurl);
				DecimalFormat fnum = new DecimalFormat("##0.00");

				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();// 连接
				length = conn.getContentLength(); // 读取数据的大小
				// Progress runs in KB, e.g. 5,242,880 bytes gives a maximum of 5120.
				mManager.progressDialog.setMax(length / 1024); // 设置进度条的最大值
				is = conn.getInputStream();

				File file = new File(localApkPath, newFileName);
				// Any existing file with this name is overwritten.
				fos = new FileOutputStream(file);
				count = 0;
				// 缓存
				byte buf[] = new byte[1024];
				long start_time = System.currentTimeMillis();
				// 写入到文件中
				do {
					int numread = 0;
					try {
						// 判断此处是否出现异常，是的话从新进行重连该包
						numread = is.read(buf);
					} catch (Exception e) {
						// 断网等情况时，重新检测网络连接
						if (!mManager.IsConnectInterInloading(false)) {
							// 重新下载
							downloadApk();
						}
						// This return skips the dismiss at the end, leaving the dialog for a
						// restarted thread to update.
						return;
					}

					// 计算速度
					long current_time = System.currentTimeMillis();
					used_time = (current_time - start_time) / 1000f;
					count += numread;
					// Bytes per second divided by 1024 gives KB/s, e.g. 512,000 bytes in 2 s gives
					// 250 KB/s, shown as "(250.00KB/s)". Rates below 1 KB/s are shown in B/s, and
					// zero elapsed time shows "0B/s".
					speed = used_time > 0 ? ((count / used_time) / 1024) : 0;
					if (speed < 1 && speed > 0) {
						speed_str = String.format("(%sB/s)", fnum.format(speed * 1024));
					} else if (speed >= 1 && speed < 1024){
						speed_str = String.format("(%sKB/s)", fnum.format(speed));
					} else if (speed >= 1024){
						speed_str = String.format("(%sMB/s)", fnum.format(speed / 1024));
					} else {
						speed_str = "0B/s";
					}
					
					// 计算已下载完毕百分比
					progress = fnum.format((float) count / length * 100);
					capacity = String.format("%sMB/%sMB", fnum.format(
							(float) count / 1024 / 1024),
							fnum.format((float) length / 1024 / 1024));
					// 更新进度条
					mManager.updateProcess(count, capacity, speed_str, progress);

					// 判断是否还有数据
					if (numread <= 0) {
						// read returns -1 at end of stream. The progress update above has already
						// run for this pass, so the last figures are reported before the loop
						// exits.
						break;
					}

					fos.write(buf, 0, numread);

				} while (!interceptFlag);

				fos.close(); // 关闭输出流
				is.close();
				// Installation runs only when the loop ended on end of stream, not through
				// interceptFlag.
				if (!interceptFlag) {
					// 下载完毕后，安装apk
					installApk();
				}
				
				// 释放连接
				conn.disconnect();

			}  catch (MalformedURLException e) {
				e.printStackTrace();
				
			} catch (IOException e) {
				e.printStackTrace();
				
			} finally {
				// 出错或断网返回时也关闭文件、数据流与连接
				try {
					// Runs on every exit path, including the early return after a read failure.
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			// 关闭进度对话框
			mManager.progressDialog.dismiss();
		}
	};

	/**
	 * 安装apk文件
	 */
	private void installApk() {
		File apkfile = new File(localApkPath, newFileName);
		// A missing file is only logged; no dialog or message tells the user.
		if (!apkfile.exists()) {

			Log.e("apkfile.exists", apkfile.getPath());
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Hands the file URI to the system with the package-archive MIME type. Start failures are
		// logged only.
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");

		try {
			mContext.startActivity(i);
		} catch (Exception e) {
			Log.e("startActivity ", e.getMessage());
		}
	}

	/**
	 * 获取程序的版本号
	 */
	public String getVersionName(Context context) {

		PackageInfo packageInfo;
		// Returned when the package lookup fails.
		String versionName = "0.0.0";
		PackageManager packageManager = context.getPackageManager();
		try {
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("packageManager ", " No find!");
		}
		return versionName;
	}

	public void SaveServerVersionInfo(String packageName, String apkName,
			String versionName, String versionCode, String forceUpdate,
			String patchSize, String apkUrl) {
		this.versionName = versionName;
		System.out.println("versionName : " + this.versionName);
		// Unlike the JSON paths, the file prefix here comes from the packageName argument.
		this.newFileName = packageName + "_" + versionName + ".apk";
		// A non-numeric forceUpdate throws NumberFormatException before any dialog is posted.
		this.ForcedUpdate = Integer.valueOf(forceUpdate);
		this.patchSize = patchSize;
		// apkUrl becomes the base for both the version.json and the APK download URLs.
		this.ServerUrlpath = apkUrl;
		
		mManager.mContext.runOnUiThread(new Runnable() {
			public void run() {
				showNoticeDialog();
			}
		});
	}
}
