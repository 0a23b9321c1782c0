/*
 * Sends signed, form-encoded POST requests to the account and payment services and returns the
 * response body on the UI thread. Callers get the shared instance from getInstance and must call
 * u9PassportInit first, because the request methods use the context, key and secret it stores.
 * u9PassportBridging and u9PassportRecharge fill a map, sign it and pass it to httpPost. httpPost
 * shows a dialog, does the network work on a new thread, reports errors as toasts and calls back
 * with the body or null.
 */
package com.obreno.platform.httphelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obreno.platform.constants.U9PfConstants;
import com.obreno.platform.tools.U9PfLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
	private static HttpHelper businessHelper;
	/**
	 * Static, like the two URLs below, so the switch set by u9PassportOpenTest holds for every
	 * request. Both URLs start on the online hosts.
	 */
	private static boolean isTestHttp= false;// 是否开启测试接口开关
	private static String accountUrl= HttpConfig.URL_BASE_ACCOUNT_ONLINE;// 正式
	private static String payUrl= HttpConfig.URL_BASE_PAY_ONLINE;// 正式
	/**
	 * Used only in the signature base string. httpPost sets POST on the connection itself, so
	 * changing this changes the signatures, not the request method.
	 */
	private String method= "POST";// Request Method ： POST。
	private String u9AppKey= "";// app key
	private String u9AppSecret= "";// app secret
	/**
	 * Set by u9PassportInit and used for dialogs, toasts and device data. httpPost casts it to
	 * Activity to return results, so it must be an Activity.
	 */
	private Context context;
	
	ProgressDialog pd= null;
	private static boolean isNeedLoading= true;
	
	/**
	 * Built when getInstance first constructs the instance, so it is bound to that thread's
	 * Looper. showToast sends what 1 here from the worker thread.
	 */
	private Handler handler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/* 构造函数 */
	private HttpHelper() {
	}
	
	/*
	 * 生成加载对话框，无网络时返回null
	 */
	private ProgressDialog createPD() {
		// Returns null when NetUtils.checkNetwork reports no network, and httpPost treats that as
		// a failed request.
		ProgressDialog pd= null;
		if (NetUtils.checkNetwork(context)) {
			pd= new ProgressDialog(context);
			pd.setTitle("正在请求网络");
			pd.setMessage("请稍后……");
		}
		return pd;
	}
	
	/**
	 * 发送http请求
	 * 
	 * @param urlstr
	 * @param params
	 * @param u9PassportHttpCallback
	 */
    private void httpPost(final String urlstr, final Map<String, String> params,
			final U9PassportHttpCallback u9PassportHttpCallback) {
        // The callback gets the body only for a 200 response. No network, checked while
        // isNeedLoading is true, gives null at once on the caller's thread. Other failures give
        // null later on the UI thread.
        U9PfLog.log("httpPost post", "[urlstr]" + urlstr + "[requestParams]"
				+ params.toString());
        if(isNeedLoading){
        	pd= createPD();
    		if (pd == null) {
    			// 无网络：请求失败
    			u9PassportHttpCallback.onCallBack(null);
    			return;
    		} else {
    			pd.show();
    		}
        }
		final ProgressDialog loading= pd;// 本次请求的对话框，同时进行的请求各自关闭自己的
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer= null;// 通行证的应答，请求失败时为null
				HttpURLConnection httpURLConnection= null;
				try {
					URL url= new URL(urlstr);
					// url data
					String data= NetUtils.sortParams(params).toString();
					// Content-Length counts bytes, not characters, so it is taken from this array.
					// A Chinese character adds 3 bytes under UTF-8, the Android default charset.
					byte[] postData= data.getBytes();
					
					httpURLConnection= (HttpURLConnection) url.openConnection();
					httpURLConnection.setConnectTimeout(3000);
					httpURLConnection.setDoInput(true);
					httpURLConnection.setDoOutput(true);
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setUseCaches(false);
					httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					httpURLConnection.setRequestProperty("Content-Length", String.valueOf(postData.length));
					
					OutputStream outStream= httpURLConnection.getOutputStream();
					outStream.write(postData);
					outStream.close();
					// For any code other than 200, the body is not read and answer stays null.
					int response= httpURLConnection.getResponseCode();
					U9PfLog.log("http response code", String.valueOf(response));
					httpURLConnection.getResponseMessage();
					if (response == HttpURLConnection.HTTP_OK) {
						InputStream inptStream= httpURLConnection.getInputStream();
						ByteArrayOutputStream arrayBuffer= new ByteArrayOutputStream();
						int len;
						byte b[]= new byte[1024];
						while ((len= inptStream.read(b)) != -1) {
							arrayBuffer.write(b, 0, len);
						}
						inptStream.close();
						arrayBuffer.close();
						answer= new String(arrayBuffer.toByteArray());
						U9PfLog.log("passport response result", answer);
					}
				} catch (ConnectTimeoutException e) {
					showToast("连接服务器超时！");
				} catch (HttpHostConnectException e) {
					showToast("连接服务器异常！");
				} catch (ConnectException e) {
					showToast("连接服务器异常！");
				} catch (SocketTimeoutException e) {
					showToast("连接服务器超时！");
				} catch (SocketException se) {
					showToast("连接服务器异常！");
					se.printStackTrace();
				} catch (UnknownHostException e) {
					showToast("服务器解析异常！");
					e.printStackTrace();
				} catch (Exception e) {
					showToast("未知错误！");
					e.printStackTrace();
				} finally {
					if (loading != null) {
						loading.dismiss();
					}
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				}
				// result is copied into a final local for the inner Runnable, which runs on the UI
				// thread so the callback may touch views.
				final String result= answer;
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						u9PassportHttpCallback.onCallBack(result);
					}
				});
			}
		}).start();
	}
	
	/* 弹出Toast */
	public void showToast(String message) {
		Message msg= new Message();
		msg.obj= message;
		msg.what= 1;
		handler.sendMessage(msg);
	}
	
	/**
	 * HTTP请求充值签名算法
	 * 
	 * @param payMap
	 * @param url
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private Map<String, String> signPayParams(Map<String, String> payMap, String url) throws UnsupportedEncodingException {
		// Signs the caller's map in place and returns the same map, so the OAuth fields must
		// already be in it. The hashed text is the encoded secret, then &POST&, the encoded URL,
		// &, and the encoded sorted parameters. oauth_signature is added afterwards, so it is not
		// itself signed.
		String keyAndSecret= NetUtils.encodeUtf8(u9AppSecret) + "&";
		String parameters= method + '&' + NetUtils.encodeUtf8(url) + '&'
				+ NetUtils.encodeUtf8(NetUtils.sortParams(payMap));
		// The replacements cover the whole string, the secret included: a + left by encoding
		// becomes %20, * becomes %2A, and %7E goes back to ~.
		parameters= (keyAndSecret + parameters).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		String oauth_signature= NetUtils.encryptMd5(parameters);
		payMap.put("oauth_signature", oauth_signature);
		return payMap;
	}
	
	/**
	 * HTTP请求登陆签名算法
	 * 
	 * @param accountMap
	 * @param url
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 */
	private Map<String, String> signAccountParams(Map<String, String> accountMap, String url) throws UnsupportedEncodingException, JSONException {
		// Unlike signPayParams, this method adds the OAuth fields and pj itself before signing.
		// The timestamp and the nonce each read System.currentTimeMillis separately, in
		// milliseconds, so the two can differ by one millisecond.
		String keyAndSecret= NetUtils.encodeUtf8(u9AppSecret) + "&";
		accountMap.put("oauth_consumer_key", u9AppKey);
		accountMap.put("oauth_nonce", NetUtils.encryptMd5(String.valueOf(System.currentTimeMillis())));
		accountMap.put("oauth_signature_method", "MD5");
		accountMap.put("oauth_timestamp", String.valueOf(System.currentTimeMillis()));
		accountMap.put("oauth_version", "1.0");
		accountMap.put("pj", u9AppKey);
		String parameters= method + '&' + NetUtils.encodeUtf8(url) + '&'
				+ NetUtils.encodeUtf8(NetUtils.sortParams(accountMap));
		parameters= (keyAndSecret + parameters).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		String oauth_signature= NetUtils.encryptMd5(parameters);
		accountMap.put("oauth_signature", oauth_signature);
		
		// 签名后将u2换成未编码的值
		if (accountMap.containsKey("u2")) {
			accountMap.remove("u2");
			JSONObject jo= new JSONObject();
			jo.put("mac", NetUtils.getLocalMacAddress(context));
			accountMap.put("u2", jo.toString());
		}
		return accountMap;
	}
	
	/* http请求的回调接口：result为通行证的应答，无网络、连接失败或非200时为null */
	public interface U9PassportHttpCallback extends Serializable {
		public void onCallBack(String result);
	}
	
	/**************************************************************************** 以下是对外暴露的方法了 ****************************************************************************/
	
	/* 获取对象方法 */
	public static HttpHelper getInstance() {
		// Creates the instance lazily. The first call must come from a thread with a Looper,
		// because constructing the handler field needs one.
		if (businessHelper == null) {
			businessHelper= new HttpHelper();
		}
		return businessHelper;
	}
	
	/**
	 * 通信签名参数初始化
	 * 
	 * @param context
	 * @param initParams
	 */
	public void u9PassportInit(Context context, Map<String, String> initParams) {
		this.context= context;
		u9AppKey= initParams.get(U9PfConstants.U9GC_APP_KEY);
		u9AppSecret= initParams.get(U9PfConstants.U9GC_APP_SECRET);
	}
	
	/**
	 * 登陆
	 * 
	 * @param channel
	 * @param u9ChannelId
	 * @param accountMap
	 * @param u9PassportHttpCallback
	 * @throws UnsupportedEncodingException
	 * @throws JSONException
	 * @throws PackageManager.NameNotFoundException
	 */
	public void u9PassportBridging(String channel, String u9ChannelId, Map<String, String> accountMap, final U9PassportHttpCallback u9PassportHttpCallback) throws UnsupportedEncodingException,
			JSONException, PackageManager.NameNotFoundException {
		// For channel abc, the URL is the account base plus /bridging/abc. The caller's map is
		// changed in place: u1, os, u2 and ch are added, then the OAuth fields and the signature.
		String url= accountUrl.concat(HttpConfig.URL_BRIDGING).concat(channel);
		accountMap.put("u1", NetUtils.encodeUtf8(new NetUtils.DeviceUuidFactory(context).getDeviceUuid().toString()));
		accountMap.put("os", "1");// 平台标识，Android为1
		JSONObject jo= new JSONObject();
		jo.put("mac", NetUtils.getLocalMacAddress(context));
		accountMap.put("u2", NetUtils.encodeUtf8(jo.toString()));
		accountMap.put("ch", u9ChannelId);// 渠道标识
		
		accountMap= signAccountParams(accountMap, url);
		httpPost(url, accountMap, u9PassportHttpCallback);
	}
	
	/**
	 * 充值
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public void u9PassportRecharge(String token, String channel, String userId, String amount,
            String unit, String payKind, String productId, String productName, String serverId, String e, String e3, String c, String is, String ra, U9PassportHttpCallback u9PassportHttpCallback) throws UnsupportedEncodingException {
		// Builds a fresh map from the arguments. tl, e and e3 are encoded here, and they are
		// encoded again inside the signature base string.
		String url= payUrl.concat(HttpConfig.URL_RECHARGE);
		
		Map<String, String> payMap= new HashMap<String, String>();
		payMap.put("oauth_consumer_key", u9AppKey);
		payMap.put("oauth_nonce", NetUtils.encryptMd5(String.valueOf(System.currentTimeMillis())));
		payMap.put("oauth_signature_method", "MD5");
		payMap.put("oauth_timestamp", String.valueOf(System.currentTimeMillis()));
		payMap.put("oauth_version", "1.0");
		
		payMap.put("token", token);
		payMap.put("pj", u9AppKey);
		
		payMap.put("p", channel);
		payMap.put("udid", NetUtils.encodeUtf8(new NetUtils.DeviceUuidFactory(context).getDeviceUuid().toString()));
		payMap.put("pu", userId);
		payMap.put("a", amount);
		payMap.put("pt", payKind);
		payMap.put("pn", productId);
		payMap.put("ta", unit);
		payMap.put("tl", NetUtils.encodeUtf8(productName));
		payMap.put("e", NetUtils.encodeUtf8(e));
		payMap.put("e3", NetUtils.encodeUtf8(e3));
		payMap.put("gs", serverId);
		payMap.put("c", c);
		payMap.put("is", is);
		payMap.put("ra", ra);
		payMap.put("os", "1");// 平台标识，Android为1
		
		payMap= signPayParams(payMap, url);
		
		httpPost(url, payMap, u9PassportHttpCallback);
	}
	
	/**
	 * 打开deBug模式
	 * 
	 * @param isTest
	 *            true打开测试模式
	 */
	public void u9PassportOpenTest(boolean isTest) {
		// Sets the static URLs, so every later request from any caller uses the new hosts.
		// Requests already started keep their URL.
		HttpHelper.isTestHttp= isTest;
		if (HttpHelper.isTestHttp) {
			accountUrl= HttpConfig.URL_BASE_ACCOUNT_TEST;
			payUrl= HttpConfig.URL_BASE_PAY_TEST;
		} else {
			accountUrl= HttpConfig.URL_BASE_ACCOUNT_ONLINE;
			payUrl= HttpConfig.URL_BASE_PAY_ONLINE;
		}
	}
	
	/**
	 * 查看deBug模式
	 * 
	 * @return
	 */
	public boolean isU9PassportTest() {
		return HttpHelper.isTestHttp;
	}
	
}
