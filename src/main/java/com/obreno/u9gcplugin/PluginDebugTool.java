/*
 * Simulates the plugin's SDK calls for development testing. Each d-prefixed method either sends a
 * fixed JSON string straight to the stored U9GCCallback or shows an AlertDialog whose buttons
 * choose which callback code and JSON payload to send. dInit must run first, because it stores the
 * Activity and the callback that every later dialog and callback uses. Several methods only show
 * an informational dialog and send nothing. getDUserDefinedParams reads values from the
 * application's manifest meta-data rather than simulating anything.
 */
package com.obreno.u9gcplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obreno.platform.httphelper.NetUtils;
import com.obreno.u9gcplugin.callback.U9GCCallback;
import com.obreno.u9gcplugin.constants.U9GCCallbackConstants;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 用于模拟SDK接口回调，供开发联调工具
 */
public class PluginDebugTool {

    /**
     * Single shared instance, created lazily by getInstance and kept for the life of the class.
     */
    private static PluginDebugTool pluginDebugTool;
    /**
     * Every simulated successful login sends this fixed id and the token below, so the game server
     * always sees the same test account.
     */
    private static final String CHANGELESS_USER_ID = "9";
    private static final String CHANGELESS_USER_NAME = "sdktest";
    private static final String CHANGELESS_TOKEN = "YOUR_TEST_USER_TOKEN";
    /**
     * Set by dInit and reused by all later simulated calls; it stays null until dInit has run.
     */
    private U9GCCallback mU9GCCallback;
    /**
     * Activity passed to dInit; it is the context for the device uuid and for every dialog built
     * here.
     */
    private Activity mAc;

    /**
     * Private so that instances come only from getInstance.
     */
    private PluginDebugTool(){

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PluginDebugTool getInstance(){
        if(pluginDebugTool == null){
            pluginDebugTool = new PluginDebugTool();
        }
        return pluginDebugTool;
    }
    /**
     * @Description: d前缀代表Debug模式
     * @param ac
     * @param u9GCCallback
     */

    protected void dInit(Activity ac, Map<String, String> initParams, U9GCCallback u9GCCallback){
        // Both fields are stored before anything else, since every dialog and callback method
        // reads them.
        mU9GCCallback = u9GCCallback;
        mAc = ac;
        JSONObject initBack = new JSONObject();
        // The uuid comes from NetUtils.DeviceUuidFactory for this Activity and is the only value
        // in the init payload that differs per device.
        String uuid = new NetUtils.DeviceUuidFactory(mAc).getDeviceUuid().toString();
        try {
            initBack.put("channel", "ylt");
            initBack.put("subchannel", "ylt");
            initBack.put("plat", "android");
            initBack.put("uuid", uuid );
        } catch (JSONException e) {
            // A JSON error is only printed; the success callback below still fires, possibly with
            // fewer keys in the payload.
            e.printStackTrace();
        }
        // Success is reported synchronously, before dInit returns, as a JSON string with the keys
        // channel, subchannel, plat and uuid.
        mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_INIT_SUCCESS, initBack.toString());
    }

    /**
     * Lets the tester pick the login outcome: each of the three buttons sends its own callback
     * code with a JSON payload, then dismisses the dialog.
     */
    protected void dLogin(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mAc);
        builder.setMessage("选择“登录成功”将回调一组可用于平台测试环境的“id”和“token”，可用于游戏服与平台的登录验证；" +
                "选择“登录失败”、或“登录取消”，将回调失败msg。");
        builder.setTitle("登录-模拟");
        builder.setPositiveButton("登录成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject jBack = new JSONObject();
                    // The success payload carries the fixed test id and token under the keys
                    // u9gc_user_id and u9gc_user_token.
                    jBack.put("u9gc_user_id", CHANGELESS_USER_ID);
                    jBack.put("u9gc_user_token", CHANGELESS_TOKEN);
                    mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_LOGIN_SUCCESS, jBack.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Dismiss runs after onCallback returns, so the game's callback executes while the
                // dialog is still on screen.
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("登录取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject jBack = new JSONObject();
                    jBack.put("msg", "用户取消登录");
                    // The cancel and fail cases carry only a msg field, with no id or token.
                    mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_LOGIN_CANCEL, jBack.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("登录失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject jBack = new JSONObject();
                    jBack.put("msg", "登录失败：xxxxxxxx");
                    mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_LOGIN_FAIL, jBack.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        // The dialog is shown without waiting, so dLogin returns before any button is pressed and
        // the outcome arrives only through the callback.
        builder.create().show();
    }

    /**
     * Reports logout success at once, with no dialog.
     */
    protected void dLogout(){
        try {
            JSONObject jBack = new JSONObject();
            jBack.put("msg", "注销成功");
            mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_LOGOUT_SUCCESS, jBack.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 进入用户中心
     * 只弹出提示框，不调用onCallback
     */
    protected void dUserCenter() {

        // Informational only; the single button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mAc);
        builder.setMessage("已调起用户中心(如某些渠道SDK没有用户中心接口，则Plugin将弹出Toast提示)");
        builder.setTitle("进入用户中心-模拟");
        builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Uses the same CALLBACK_LOGOUT_SUCCESS code as dLogout; only the msg text differs, so a
     * listener cannot tell the two apart by code.
     */
    protected void dAccountSwitch(){
        try {
            JSONObject jBack = new JSONObject();
            jBack.put("msg", "注销(切换账号)成功");
            mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_LOGOUT_SUCCESS, jBack.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 退出游戏程序
     */
    protected void dExitGame(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mAc);
        builder.setMessage("选择“游戏自有确认框”需在回调中弹出游戏自己设计的退出框体；选择“渠道自有确认框”，需在回调中直接结束当前游戏进程。");
        builder.setTitle("退出游戏程序-模拟");
        // The positive button sends CALLBACK_EXIT_GAME_SELF, meaning the game shows its own exit
        // prompt; the negative button sends CALLBACK_EXIT_GAME_CHANNLE, meaning the exit is
        // already confirmed and the game should end.
        builder.setPositiveButton("游戏自有确认框", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject exitJs = new JSONObject();
                    exitJs.put("msg", "用户退出游戏(未确认)");
                    mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_EXIT_GAME_SELF, exitJs.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("渠道自有确认框", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject exitJs = new JSONObject();
                    exitJs.put("msg", "用户退出游戏(已确认)");
                    mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_EXIT_GAME_CHANNLE, exitJs.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * 实名制注册
     */
    protected void dRealNameRegister(){
        // Sends the registration-complete callback at once, with no dialog.
        try {
            JSONObject registerJs = new JSONObject();
            registerJs.put("msg", "实名制注册已完成，将重新查新该用户实名制信息");
            mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_360_REAL_NAME_REGISTER, registerJs.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 360成年查询
     * 回调status：2已成年，1未成年，0无此用户数据（需实名制注册）
     */
    protected void dAntiAddictionQuery(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mAc);
        builder.setMessage("选择“已成年或非360渠道”回调已成年status或者无回调，此时游戏可以不做任何处理；选择“未成年”游戏需要限制该用户登录；" +
                "选择“注册身份信息”指该用户没有在360注册身份信息，游戏不需要在Query回调调起注册验证方法，在注册验证回调中做相应限制或不限制。");
        builder.setTitle("360成年验证-模拟");
        // Each button sends CALLBACK_360_ANTI_ADDICTION_QUERY with a numeric status: 2 from this
        // button, 1 from the neutral one and 0 from the negative one, matching the codes in the
        // method comment.
        builder.setPositiveButton("已成年或非360渠道", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject queryJs = new JSONObject();
                    queryJs.put("status", 2);
                    queryJs.put("msg", "查询结果:已成年" );
                    mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_360_ANTI_ADDICTION_QUERY, queryJs.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("未成年", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject queryJs = new JSONObject();
                    queryJs.put("status", 1);
                    queryJs.put("msg", "查询结果:未成年" );
                    mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_360_ANTI_ADDICTION_QUERY, queryJs.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("注册身份信息", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject queryJs = new JSONObject();
                    queryJs.put("status", 0);
                    queryJs.put("msg", "查询结果:无此用户数据，请执行实名制注册" );
                    mU9GCCallback.onCallback(U9GCCallbackConstants.CALLBACK_360_ANTI_ADDICTION_QUERY, queryJs.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * 进入游戏首页
     * @param params
     */
    protected void dEnterGameHome(Map<String, String> params){
            // Keys missing from the map are concatenated as the text null. For example, a map
            // holding only role_id=7 gives role_id:7;role_name:null;role_level:null and so on. The
            // params map itself must not be null.
            String roleInfoStr = "role_id:"+params.get("role_id")+";role_name:"+params.get("role_name")+";role_level:"+params.get("role_level")+";server_id:"+params.get("server_id")+";server_name:"+params.get("server_name")+";extend:"+params.get("extend");
            AlertDialog.Builder builder = new AlertDialog.Builder(mAc);
            builder.setMessage(roleInfoStr);
            builder.setTitle("EnterGameHome-模拟提示");
            builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
    }

    /**
     * 角色创建
     * @param params
     */
    protected void dCreateRole(Map<String, String> params){
        // Builds the same role string and dialog as dEnterGameHome; nothing is sent to the
        // callback.
        String roleInfoStr = "role_id:"+params.get("role_id")+";role_name:"+params.get("role_name")+";role_level:"+params.get("role_level")+";server_id:"+params.get("server_id")+";server_name:"+params.get("server_name")+";extend:"+params.get("extend");
        AlertDialog.Builder builder = new AlertDialog.Builder(mAc);
        builder.setMessage(roleInfoStr);
        builder.setTitle("EnterGameHome-模拟提示");
        builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * 角色升级
     * @param params
     */
    protected void dRoleLevelUp(Map<String, String> params){
        // Same display-only behaviour as dCreateRole: the role fields are shown and no callback is
        // made.
        String roleInfoStr = "role_id:"+params.get("role_id")+";role_name:"+params.get("role_name")+";role_level:"+params.get("role_level")+";server_id:"+params.get("server_id")+";server_name:"+params.get("server_name")+";extend:"+params.get("extend");
        AlertDialog.Builder builder = new AlertDialog.Builder(mAc);
        builder.setMessage(roleInfoStr);
        builder.setTitle("EnterGameHome-模拟提示");
        builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * 请求支付接口
     * @param params
     */
    protected void dPay(Map<String, String> params){
        // The params map is not read; the dialog only confirms that the pay call was reached.
        AlertDialog.Builder builder = new AlertDialog.Builder(mAc);
        builder.setMessage("已调起支付接口，请确认各个参数符合文档要求和规范，必传参数已传。测试发货接口请至专用游戏发货测试网页进行测试。");
        builder.setTitle("支付-模拟提示");
        builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 获取个别渠道需要的自定义参数
     * @param ac
     * @param key
     */
    protected String getDUserDefinedParams(Activity ac, String key) throws PackageManager.NameNotFoundException {
        // Does not depend on dInit, because it reads from the Activity passed in rather than from
        // mAc.
        return getMetaDataByKey(ac, key);
    }
    
    /**
     * 绑定手机号
     */
    protected void dBindPhone(){
    	// Informational only; the button closes the dialog and no callback is sent.
    	AlertDialog.Builder builder = new AlertDialog.Builder(mAc);
        builder.setMessage("已调起绑定手机，该方法仅适用于游久游戏官方SDK。");
        builder.setTitle("绑定手机-模拟提示");
        builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private String getMetaDataByKey(Context context, String key) throws PackageManager.NameNotFoundException {
        // Requests this app's own ApplicationInfo with GET_META_DATA so that the metaData bundle
        // is filled in; NameNotFoundException passes through to the caller.
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
        // An app with no meta-data block at all yields an empty string rather than null.
        if (appInfo.metaData == null) {
            return "";
        }
        Object data = appInfo.metaData.get(key);
        // Any stored type is returned through toString, so an integer meta-data value of 100
        // becomes "100". An absent key also yields an empty string, so callers cannot tell an
        // absent key from an empty value.
        return data != null?data.toString():"";
    }
    
}
