/*
 * Connects a game to the Baidu game SDK and to a passport server reached through HttpHelper, and
 * reports every outcome to the game as a JSON string through u9PfCallback. onCreate configures and
 * starts the Baidu SDK from manifest meta-data, and u9PfInit stores the game's activity,
 * parameters and callback, starts passport and statistics, and reports init success. Login goes
 * through Baidu first; executeLogin then sends the Baidu uid and token to the passport, and
 * executePassportResult turns the reply into mToken. Payment needs a live mToken: the passport
 * creates an order, and startChannelPay hands that order to Baidu pay. The executeType value (0
 * login, 1 account switch, 2 pay) travels with each passport request and picks how its reply is
 * handled.
 */
package com.obreno.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.obreno.channel.params.MetaDataTool;
import com.obreno.platform.callback.U9PfCallback;
import com.obreno.platform.constants.U9PfCallbackConstants;
import com.obreno.platform.httphelper.HttpHelper;
import com.obreno.platform.httphelper.NetUtils;
import com.obreno.platform.pojo.PayParams;
import com.obreno.platform.pojo.Token;
import com.obreno.platform.sdkinterface.U9PfImp;
import com.obreno.platform.tools.U9PfLog;
import com.obreno.platform.tools.json.JsonUtil;
import com.youlongteng.channelstatistics.ChannelStatistics;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度渠道对接类，实现U9PfImp接口
 *
 */
public class U9Platform implements U9PfImp {

    /**
     * Set by both onCreate and u9PfInit. It is used for toasts, Baidu SDK calls and starting view
     * intents.
     */
    private Activity activity;
    private U9PfCallback u9PfCallback;
    private ActivityAnalytics mActivityAnalytics;// 百度统计
    /**
     * The passport login: non-null means the user is logged in on the passport side. It is set
     * only in executePassportResult for types 0 and 1 and cleared by every logout path, and when
     * it is null, logout events send no callback and payment is refused.
     */
    private Token mToken;
    /**
     * The most recent pay request, read again by startChannelPay when the passport recharge reply
     * arrives. A second u9PfPay before that reply replaces it, so the reply uses the newer values.
     */
    private PayParams payParams;
    /**
     * After u9PfInit this is the caller's own map with the manifest meta-data merged into it.
     * Channel ids, passport URLs and the pay callback URL are read from it by key.
     */
    private Map<String, String> allParams = new HashMap<String, String>();
    private Map<String, String> roleParams = new HashMap<String, String>();
    private ActivityAdPage mActivityAdPage;
    /**
     * Lazily created on the first getInstance call and shared afterwards; there is no locking
     * around the creation.
     */
    private static U9Platform u9Platform;
    /**
     * Becomes true once a Baidu login succeeds, so that onResume shows the floating window again;
     * no shown code sets it back to false.
     */
    private boolean hasLogined = false;

    private U9Platform() {

    }

    public static U9Platform getInstance() {
        if (null == u9Platform) {
            u9Platform = new U9Platform();
        }
        return u9Platform;
    }

    /**
     * The order of steps matters: allParams must hold the game's map before meta-data is merged
     * in, and the merge must happen before the statistics init reads the app key and channel keys
     * from it. Init success is reported to the game right away, whatever the outcome of the Baidu
     * init started in onCreate.
     */
    @Override
    public void u9PfInit(Activity act, Map<String, String> params, U9PfCallback u9PlatformCallback) {
        this.activity = act;
        this.allParams = params;
        this.u9PfCallback = u9PlatformCallback;
        HttpHelper.getInstance().u9PassportInit(activity, params);
        try {
            // If the package can't be found, the error is only logged and the meta-data keys stay
            // absent, so later lookups on them return null.
            allParams.putAll(MetaDataTool.getAllNeedMetaData(activity));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ChannelStatistics.getInstance().init(activity, "M&8hJ-YC4jn4nb-h&`XKkxHNjC=s_GHHp2aTJS`ea",allParams.get("u9gc_app_key"),allParams.get("u9_channel_pp"), allParams.get("u9_channel_id"));
        ChannelStatistics.getInstance().launch();
        JSONObject initBack = new JSONObject();
        // The device UUID goes into the init reply together with the channel and subchannel ids
        // taken from allParams.
        NetUtils.DeviceUuidFactory deviceUuidFactory = new NetUtils.DeviceUuidFactory(activity);
        String uuid = deviceUuidFactory.getDeviceUuid().toString();
        try {
            initBack.put("channel", allParams.get("u9_channel_pp"));
            initBack.put("subchannel", allParams.get("u9_channel_id"));
            initBack.put("plat", "android");
            initBack.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_INIT_SUCCESS, initBack.toString());
        mActivityAnalytics = new ActivityAnalytics(activity);
        // Baidu reports a lost session through this listener with code 0. The game gets a logout
        // only if a passport login exists, so a session loss before any login stays silent.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {

                if (resultCode == 0) {
                    if (mToken == null)
                        return;
                    JSONObject jBack = new JSONObject();
                    try {
                        jBack.put("msg", "登录状态已失效");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mToken = null;
                    u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_LOGOUT_SUCCESS, jBack.toString());

                }
            }
        });
    }

    /**
     * Each call registers the floating-window account-change listener again, replacing the
     * previous one. It then either bridges an existing Baidu session or shows the Baidu login.
     */
    @Override
    public void u9PfLogin() {

        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                try {
                    JSONObject backJS = new JSONObject();
                    // Codes -21 and 0 from the floating window are both handled as a logout. The
                    // game receives the old user id and token, mToken is cleared, and the game
                    // must call u9PfLogin again; other codes do nothing.
                    switch (resultCode) {
                        case -21: {
                            if (mToken != null) {
                                backJS.put("u9gc_user_id", mToken.getUserId());
                                backJS.put("u9gc_user_token", mToken.getToken());
                                mToken = null;
                                u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_LOGOUT_SUCCESS, backJS.toString());
                            }
                            break;
                        }
                        case 0: {
                            if (mToken != null) {
                                backJS.put("u9gc_user_id", mToken.getUserId());
                                backJS.put("u9gc_user_token", mToken.getToken());
                                mToken = null;
                                u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_LOGOUT_SUCCESS, backJS.toString());
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /*
         * 判断是否自动登陆 | 如果已经默认给用户登陆过，则自动登陆 |  否则，直接显示用户中心（登录界面）
         */
        if (BDGameSDK.isLogined()) {
            // Baidu already holds a session, so no login screen is shown: the floating window
            // appears and the session is bridged to the passport as a normal login (type 0).
            try {
                BDGameSDK.showFloatView(activity);
                hasLogined = true;
                executeLogin(0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Only codes -21 (failure), -20 (cancel) and 0 (success) reach the game; any other
            // code produces no callback. On success the Baidu session is bridged exactly as in the
            // auto-login branch.
            BDGameSDK.login(new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc,
                                       Void extraData) {
                    try {
                        JSONObject jBack = new JSONObject();
                        switch (resultCode) {
                            case -21: // 登录失败
                                jBack.put("msg", "登录失败");
                                u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_LOGIN_FAIL, jBack.toString());
                                break;
                            case -20: // 用户取消登录
                                jBack.put("msg", "用户取消登录");
                                u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_LOGIN_CANCEL, jBack.toString());
                                break;
                            case 0: // 登陆成功
                                BDGameSDK.showFloatView(activity);
                                hasLogined = true;
                                executeLogin(0);
                                break;
                            default:
                                break;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Does nothing, not even a Baidu logout, when there is no passport login. Otherwise the logout
     * payload carries the identity that was just cleared.
     */
    @Override
    public void u9PfLogout() {
        if (mToken != null) {
            //分发退出登录
            BDGameSDK.logout();
            JSONObject backJS = new JSONObject();
            try {
                backJS.put("u9gc_user_id", mToken.getUserId());
                backJS.put("u9gc_user_token", mToken.getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mToken = null;
            u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_LOGOUT_SUCCESS, backJS.toString());
        }
    }

    @Override
    public void u9PfUserCenter() {
        // Only shows a toast; the game gets no callback.
        Toast.makeText(activity, "百度平台暂无用户中心功能", Toast.LENGTH_SHORT).show();
    }

    /**
     * An account switch is handled as a plain logout, so the game receives LOGOUT_SUCCESS and must
     * start a new login itself.
     */
    @Override
    public void u9PfAccountSwitch() {
        u9PfLogout();
    }

    /**
     * Reports EXIT_GAME_SELF at once without showing any Baidu exit dialog, which leaves the exit
     * flow to the game.
     */
    @Override
    public void u9PfExitGame() {
        JSONObject exitJs = new JSONObject();
        try {
            exitJs.put("msg", "用户退出游戏");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_EXIT_GAME_SELF, exitJs.toString());
    }

    @Override
    public void u9PfRealNameRegister() {
    }

    @Override
    public void u9PfAntiAddictionQuery() {
    }

    @Override
    public void u9PfEnterGameHome(Map<String, String> params) {
        // The role map is stored as given and replaces any earlier one.
        this.roleParams = params;
    }

    @Override
    public void u9PfCreateRole(Map<String, String> params) {
        // Role creation is reported to statistics only while a passport login exists; without one,
        // the map is only stored.
        this.roleParams = params;
        if (this.mToken != null) {
            ChannelStatistics.getInstance().createRole(mToken.getUserId(), params.get("server_id"), params.get("role_id"), params.get("role_name"));
        }
    }

    @Override
    public void u9PfRoleLevelUp(Map<String, String> params) {
        this.roleParams = params;
    }

    @Override
    public void u9PfPay(Map<String, String> params) {
        // The optional fields server_id, currency, quantity, virtual_quantity and rate are set
        // only when the game supplies them. The product description falls back to the product
        // name, and the callback URL comes from the init parameters, not from the game's pay map.
        payParams = new PayParams();
        payParams.setAmount(params.get("amount"));
        payParams.setProductId(params.get("product_id"));
        payParams.setProductName(params.get("product_name"));
        payParams.setExtra(params.get("extra"));
        payParams.setCallbackUrl(allParams.get("channel_pay_callback_url"));

        if (params.get("server_id") != null) {
            payParams.setServerId(params.get("server_id"));
        }
        if (params.get("currency") != null) {
            payParams.setCurrency(params.get("currency"));
        }
        if (params.get("quantity") != null) {
            payParams.setQuantity(params.get("quantity"));
        }
        if (params.get("virtual_quantity") != null) {
            payParams.setVirtualQuantity(params.get("virtual_quantity"));
        }
        if (params.get("rate") != null) {
            payParams.setRate(params.get("rate"));
        }
        if (params.get("product_desc") != null) {
            payParams.setProductDesc(params.get("product_desc"));
        } else {
            payParams.setProductDesc(params.get("product_name"));
        }

        // Three checks refuse the payment with the same toast and no callback to the game: no
        // login, an empty token, or an expiry that is already past. The expiry string is read as a
        // millisecond count and compared with the current time, and an empty expiry skips the
        // third check.
        if (mToken == null) {
            Toast.makeText(activity, "登录已失效，请您重新登录后支付!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(mToken.getToken())) {
            Toast.makeText(activity, "登录已失效，请您重新登录后支付!", Toast.LENGTH_LONG).show();
        } else if (mToken.getExpiry() != null && !TextUtils.isEmpty(mToken.getExpiry()) && new Date().getTime() > Long.valueOf(mToken.getExpiry())) {
            Toast.makeText(activity, "登录已失效，请您重新登录后支付!", Toast.LENGTH_LONG).show();
        } else {
            try {
                // Creates the order on the passport before any Baidu payment starts. The test flag
                // is "1" when HttpHelper is in passport test mode and "0" otherwise. The reply
                // goes to executePassportResult as type 2, which starts the Baidu payment only on
                // a successful reply.
                HttpHelper.getInstance().u9PassportRecharge(
                        mToken.getToken(), allParams.get("u9_channel_recharge_p"),
                        mToken.getUserId(), payParams.getAmount(),
                        payParams.getVirtualQuantity(), allParams.get("u9_channel_recharge_pt"),
                        payParams.getProductId(), payParams.getProductName(),
                        payParams.getServerId(), payParams.getExtra(),
                        "", payParams.getCurrency(),
                        HttpHelper.getInstance().isU9PassportTest() ? "1" : "0",
                        payParams.getRate(), new HttpHelper.U9PassportHttpCallback() {
                            @Override
                            public void onCallBack(String response) {
                                executePassportResult(response, 2);
                            }
                        });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Statistics answers with "0" when there is no update. Any other value is opened as a URI in a
     * VIEW intent, and nothing happens when no activity has been set.
     */
    @Override
    public void u9PfGameUpdate() {
        if (activity != null) {
            ChannelStatistics.getInstance().gameUpdate(
                    new ChannelStatistics.Callback() {
                        @Override
                        public void doBack(String data) {
                            if (!data.equals("0")) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(data);
                                intent.setData(content_url);
                                activity.startActivity(intent);
                            }
                        }
                    });
        }
    }

    @Override
    public String getU9PfUserDefinedParams(Activity ac, String key) throws PackageManager.NameNotFoundException {
        // Reads a single meta-data value from the manifest of the given activity's package.
        return MetaDataTool.getMetaDataByKey(ac, key);
    }

    @Override
    public void u9PfBindPhone() {
    }

    /**
     * This must run before login or payment, because it is the only place the Baidu SDK is
     * initialized. The meta-data must provide baiduAppId as an integer string, baiduAppKey,
     * game_screen_orientation and isSDKDebug.
     */
    @Override
    public void onCreate(Activity act) {
        this.activity = act;
        Map<String, String> baiduParams = null;
        try {
            baiduParams = MetaDataTool.getAllNeedMetaData(activity);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        mBDGameSDKSetting.setAppID(Integer.valueOf(baiduParams.get("baiduAppId")));
        mBDGameSDKSetting.setAppKey(baiduParams.get("baiduAppKey"));

        // "1" selects portrait and any other value selects landscape; for isSDKDebug, only the
        // exact string "true" selects the debug domain.
        if (baiduParams.get("game_screen_orientation").equals("1")) {
            mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        } else {
            mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        }

        if (baiduParams.get("isSDKDebug").equals("true")) {
            mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.DEBUG);
        } else {
            mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        }

        // The Baidu init result is only logged: 0 is success and -10 is failure. It is never
        // forwarded to the game.
        BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                switch (resultCode) {
                    case 0:
                        U9PfLog.log("SDK初始化成功");
                        break;
                    case -10:
                        U9PfLog.log("SDK初始化失败");
                        break;
                    default:
                        break;
                }
            }
        });
        BDGameSDK.getAnnouncementInfo(activity);
        // The ad page expects the activity's resume and stop events, which onResume and onStop
        // pass on to it. Closing the page shows a "continue game" toast.
        mActivityAdPage = new ActivityAdPage(activity, new ActivityAdPage.Listener() {
            @Override
            public void onClose() {
                Toast.makeText(activity, "继续游戏", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onResume() {
        U9PfLog.log("onResume mActivityAdPage" + mActivityAdPage);
        if (mActivityAdPage != null) {
            mActivityAdPage.onResume();
        }
        // The floating window is shown again on resume only after a Baidu login has succeeded in
        // this instance.
        if (hasLogined) {
            BDGameSDK.showFloatView(activity);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        U9PfLog.log("onStop mActivityAdPage" + mActivityAdPage);
        if (mActivityAdPage != null) {
            mActivityAdPage.onStop();
        }
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
        // The floating window is closed and the SDK destroyed only when an activity was recorded
        // by onCreate or u9PfInit.
        if (activity != null) {
            BDGameSDK.closeFloatView(activity);
            BDGameSDK.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onApplicationCreate(Context applicationContext) {
    }

    /**
     * 百度渠道登录成功后，向通行证桥接登录
     */
    private void executeLogin(final int executeType) throws UnsupportedEncodingException,
            PackageManager.NameNotFoundException, JSONException {
        // Reads the current Baidu uid and access token, UTF-8 encodes them as "id" and "t", and
        // posts them to the bridging URL along with the channel id. executeType is passed through
        // unchanged, so the same reply handler serves login and account switch.
        String uid = BDGameSDK.getLoginUid();
        String access_token = BDGameSDK.getLoginAccessToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", NetUtils.encodeUtf8(uid));
        params.put("t", NetUtils.encodeUtf8(access_token));
        HttpHelper.getInstance().u9PassportBridging(allParams.get("u9_channel_bridging"), allParams.get("u9_channel_id"),
                params, new HttpHelper.U9PassportHttpCallback() {
                    @Override
                    public void onCallBack(String response) {
                        executePassportResult(response, executeType);
                    }
                });
    }

    /**
     * 通行证访问响应主入口
     */
    private void executePassportResult(String jsonStr, int executeType) {
        // A null response means the request got no reply at all, and it is reported as a failure
        // of the given type. A reply with a non-zero code only shows the server's message as a
        // toast, and the game gets no callback.
        if (jsonStr == null) {// 请求失败，没有应答
            executePassportFailure(executeType);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject dataJs = jsonObject.getJSONObject("data");
                // A non-empty redirect in a successful reply opens that address in a view intent
                // and then ends the process with System.exit(0), so nothing after it runs.
                if (dataJs.has("redirect")) {
                    String redirect = dataJs.getString("redirect");
                    if (!TextUtils.isEmpty(redirect)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(redirect);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                        System.exit(0);
                    }
                }
                JsonUtil jsonUtil = new JsonUtil();
                JSONObject loginBackJS = new JSONObject();
                String orderNo;
                switch (executeType) {
                    case 0:
                        // Type 0: the data object becomes the Token. If "n" is "0" the login is
                        // reported to statistics as a login, and any other value is reported as a
                        // registration; for example, a reply with "n": "1" counts as a new
                        // account.
                        mToken = jsonUtil.parserJson(dataJs, Token.class);
                        U9PfLog.log("u9 B JsonToToken","[Token]"+ mToken.toString());
                        if (dataJs.getString("n").equals("0")) {
                            ChannelStatistics.getInstance().login(mToken.getUserId(), "0", "2", "");
                        } else {
                            ChannelStatistics.getInstance().regist(mToken.getUserId());
                        }
                        // 返回渠道参数
                        loginBackJS.put("u9gc_user_id", mToken.getUserId());
                        loginBackJS.put("u9gc_user_token", mToken.getToken());
                        U9PfLog.log("u9 B login_success back", "[loginBackJS]" + loginBackJS.toString());
                        u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_LOGIN_SUCCESS, loginBackJS.toString());
                        break;
                    case 1:
                        // Type 1 parses the token the same way but always reports a login to
                        // statistics, and the game gets ACCOUNT_SWITCH_SUCCESS with a message.
                        mToken = jsonUtil.parserJson(dataJs, Token.class);
                        U9PfLog.log("u9 B JsonToToken","[Token]"+ mToken.toString());
                        ChannelStatistics.getInstance().login(mToken.getUserId(), "0", "2", "");
                        loginBackJS.put("u9gc_user_id", mToken.getUserId());
                        loginBackJS.put("u9gc_user_token", mToken.getToken());
                        loginBackJS.put("msg", "切换账号成功，已使用新账号登录");
                        U9PfLog.log("u9 B login_success back", "[loginBackJS]" + loginBackJS.toString());
                        u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_ACCOUNT_SWITCH_SUCCESS, loginBackJS.toString());
                        break;
                    case 2:
                        // Type 2: the passport order number becomes the Baidu cooperator order
                        // serial and also its extension info.
                        orderNo = dataJs.getString("order_sn");
                        // The value is discarded, but a missing "e3" throws a JSONException: the
                        // payment is not started and the game is told it failed.
                        dataJs.getString("e3");
                        startChannelPay(payParams, orderNo);
                        break;
                    default:
                        break;
                }
            } else {
                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Covers replies that aren't JSON and replies missing code, data or any field read
            // above. The game then gets the failure callback that matches the request type.
            e.printStackTrace();
            // 应答不是JSON或缺少字段
            executePassportFailure(executeType);
        }
    }

    /**
     * 通行证请求失败或应答无法解析：登录回调10006，切换账号10011，支付20002
     */
    private void executePassportFailure(int executeType) {
        JSONObject backJS = new JSONObject();
        try {
            // A type other than 0, 1 or 2 sends no callback at all.
            switch (executeType) {
                case 0:
                    backJS.put("msg", "登录失败");
                    u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_LOGIN_FAIL, backJS.toString());
                    break;
                case 1:
                    backJS.put("msg", "切换账号失败");
                    u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_ACCOUNT_SWITCH_FAIL, backJS.toString());
                    break;
                case 2:
                    backJS.put("msg", "支付失败");
                    u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_PAY_FAIL, backJS.toString());
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 渠道支付（上行）
     */
    private void startChannelPay(
            PayParams payParams, String orderNo) {
        // The amount is in yuan and converted exactly to cents, a fraction of a cent truncated.
        // For example, "6" becomes 600 and "9.9" becomes 990.
        BigDecimal amount = new BigDecimal(payParams.getAmount());
        // The rate is always replaced with "100" before it is used as the Baidu exchange ratio,
        // whatever rate the game supplied. The amount must be a plain decimal string, since
        // BigDecimal throws a NumberFormatException on anything else.
        payParams.setRate("100");
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(orderNo);
        payOrderInfo.setProductName(payParams.getProductName());
        payOrderInfo.setTotalPriceCent(amount.movePointRight(2).longValue());// 设置充值金额，单位为分，如果想充1元则设置100
        payOrderInfo.setRatio(Integer.valueOf(payParams.getRate()));// 设置兑换比例
        payOrderInfo.setExtInfo(orderNo);// 设置扩展信息为订单号
        // Baidu pay results map to PAY_CANCEL (-30), PAY_FAIL with Baidu's description (-31),
        // PAY_SUCCESS (0) and PAY_OTHER (-32, order submitted but result unknown). Any other code
        // produces no callback.
        BDGameSDK.pay(payOrderInfo, payParams.getCallbackUrl(), new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                JSONObject backJS;
                switch (resultCode) {
                    case -30: // 支付取消
                        try {
                            backJS = new JSONObject();
                            backJS.put("msg", "取消支付");
                            u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_PAY_CANCEL, backJS.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -31:// 支付失败
                        try {
                            backJS = new JSONObject();
                            backJS.put("msg", "支付失败：" + resultDesc);
                            u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_PAY_FAIL, backJS.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 0: // 支付成功
                        try {
                            backJS = new JSONObject();
                            backJS.put("msg", "支付成功:" + resultDesc);
                            u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_PAY_SUCCESS, backJS.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -32:// 订单已经提交，支付结果未知
                        try {
                            backJS = new JSONObject();
                            backJS.put("msg", "订单已经提交，支付结果未知");
                            u9PfCallback.onCallback(U9PfCallbackConstants.CALLBACK_PAY_OTHER, backJS.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
