/*
 * Construction runs _Qdinit straight away. It registers the activity with the Calvatro SDK,
 * initialises the SDK with values read from the activity's metadata, and installs login and logout
 * listeners. A successful login goes to PlatformHelper.loginResult as key-value pairs. A logout
 * clears has_login and asks PlatformHelper to relogin. _QdsetUserInfo stores the role in rolerInfo
 * and its level in roleLevel, which _QdopenPay and the openUserCenter call read later, so role
 * info has to be set before paying or opening the user center gives real role data.
 */
package com.obsalio.x3dgame.calvatro;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xzg.x3dgame.X3DGameActivity;
import com.xzg.x3dgame.lib.IQdSDKAbstract;
import com.xzg.x3dgame.lib.LogHelper;
import com.xzg.x3dgame.lib.PlatformHelper;

import net.calvatro.android.api.AccountCallbackListener;
import net.calvatro.android.api.CalvatroSDKManager;
import net.calvatro.android.api.BoltfishmentInfo;
import net.calvatro.android.api.GameParamInfo;
import net.calvatro.android.api.GameRolerInfo;
import net.calvatro.android.api.GameUserInfo;
import net.calvatro.android.api.InitCallbackListener;
import net.calvatro.android.api.PayCallbackListener;

/**
 * Connects the game's platform hooks to the Calvatro SDK: login, logout, pay, role reporting and
 * activity lifecycle forwarding.
 */
public class GamePlatformSdk extends IQdSDKAbstract {
    private static final String TAG = GamePlatformSdk.class.getCanonicalName();
    private X3DGameActivity mContext = null;
    /**
     * Built by _QdsetUserInfo; it is null until the first such call and is passed as it stands to
     * showAccountManagerView.
     */
    private GameRolerInfo rolerInfo;
    /**
     * False after construction and after each logout callback. The first _QdsetUserInfo after that
     * sets it and reports entry instead of level-up.
     */
    private boolean has_login = false;
    /**
     * The last level given to _QdsetUserInfo; 0 until then. Every payment sends it as the role
     * grade.
     */
    private int roleLevel = 0;

    public GamePlatformSdk(Activity ac) {

        _Qdinit(ac);
    }

    @Override
    public void _Qdinit(Activity ac) {
        // The cast fails with ClassCastException for any activity that is not an X3DGameActivity.
        mContext = (X3DGameActivity) ac;

        // The SDK's onCreate is called before initSDK, with the same activity.
        CalvatroSDKManager.getInstance().onCreate(mContext);
        // 初始化BoltfishSDK
        GameParamInfo gameParamInfo = new GameParamInfo();
        // The app id, secret and test flag are read through the activity's metadata getters, so
        // they must be present for the activity.
        String appId = mContext.getMetaDataString("appId");
        String appSecret = mContext.getMetaDataString("appSecret");
        Boolean testMode = mContext.getMetaDataBoolean("testMode");
        gameParamInfo.setAppId(appId);
        gameParamInfo.setAppSecret(appSecret);
        gameParamInfo.setTestMode(testMode);

        CalvatroSDKManager.getInstance().initSDK(
                mContext,
                gameParamInfo,
                new InitCallbackListener() {
                    // The init result is ignored, and nothing here waits for it before login can
                    // be opened.
                    @Override
                    public void onSdkInitFinished(int code, String msg) {
                    }
                },
                new AccountCallbackListener() {
                    @Override
                    public void onLogin(int ecode, GameUserInfo userInfo) {
                        // Only code 0 with a non-null user reaches loginResult. Any other code, or
                        // a null user, is dropped without telling the game.
                        if (ecode == 0) {
                            if (userInfo != null) {
                                Log.d("CalvatroSDK", String.format("登录成功，用户id：%s，timestap：%d", userInfo.getOpenId(), userInfo.getTimestamp_s()));
                                // The array alternates keys and values: userId, loginSign and
                                // timestamp, each followed by its value, with the timestamp number
                                // turned into a string.
                                PlatformHelper.loginResult(new String[]{"userId", userInfo.getOpenId(),
                                        "loginSign", userInfo.getSign(),
                                        "timestamp", "" + userInfo.getTimestamp_s()});
                            }


                        }
                    }

                    @Override
                    public void onLogout(int ecode, Object msg) {
                        // Clearing the flag makes the next _QdsetUserInfo report type 1 again,
                        // preceded by type 3 when the level is 1.
                        has_login = false;
                        PlatformHelper.relogin();
                    }
                }
        );

    }

    @Override
    public void _Qdexit() {

    }


    @Override
    public void _QdopenLogin() {
        CalvatroSDKManager.showLoginView(mContext);
    }

    @Override
    public void _Qdlogout(String params) {
        CalvatroSDKManager.logoutAccount(mContext, "logout");
    }
    @Override
    public void _QdopenPay(String sku, int price, int priceType, int amount, int fId, int rId, String productId, String productName, String cpCustomStr, String productDetail, float payRealAmount, String roleName, String cp_transaction_id, String cpOrderId, String productNumber,
                           String customSign) {
        BoltfishmentInfo payInfo = new BoltfishmentInfo();
        // cp_transaction_id is used for both the order id and the custom info; cpOrderId is not
        // passed on.
        payInfo.setCpOrderId(cp_transaction_id);
        payInfo.setSku(sku);

        // Concatenated as strings: price 6 and detail "60 gems" give "660 gems".
        payInfo.setDesc(price + productDetail);
        // The grade comes from the last _QdsetUserInfo, not from the pay arguments; fId is sent as
        // the server id and rId as the role id.
        payInfo.setRoleGrade("" + roleLevel);
        payInfo.setRoleId("" + rId);
        payInfo.setRoleName(roleName);


        payInfo.setServerId("" + fId);
        payInfo.setCustomInfo(cp_transaction_id);
        CalvatroSDKManager.getInstance().doPay(mContext, payInfo, new PayCallbackListener() {
            @Override
            public void onPay(String orderId, int code, String msg) {
                // Codes 0, 1 and 2 are only logged; any other code is ignored, and no result goes
                // back to the game from here.
                switch (code) {
                    case 0:
                        LogHelper.i(TAG, "PAY_FINISH");// 充值完成
                        break;
                    case 1:
                        LogHelper.i(TAG, "PAY_CANCEL");// 充值取消
                        break;
                    case 2:
                        LogHelper.i(TAG, "PAY_FAILED" + (TextUtils.isEmpty(msg) ? "" : (", msg = " + msg)));// 充值失败
                        break;
                }
            }
        });
    }

    @Override
    public void _QdsetUserInfo(int info_type, int serverId, int roleId, String balance, String vipLevel, String serverName, String roleName, int roleLevel,String partyName) {
        // Storing the level first lets later payments send it as the role grade.
        this.roleLevel = roleLevel;
        rolerInfo = new GameRolerInfo();
        // Balance and VIP are always sent as 0 and "0", whatever balance and vipLevel hold.
        rolerInfo.setBalance(0);
        rolerInfo.setRoleId("" + roleId);
        rolerInfo.setRoleLevel("" + roleLevel);
        rolerInfo.setRoleName(roleName);
        rolerInfo.setServerId("" + serverId);
        rolerInfo.setServerName(serverName);
        rolerInfo.setVip("0");

        // Only these three levels fire an event; for example, level 200 sends
        // EVENT_IN_APP_LEVEL_200 with the value 200.
        if (roleLevel == 100 || roleLevel == 200 || roleLevel == 300) {
            CalvatroSDKManager.getInstance().
                    onLevelAchieved("EVENT_IN_APP_LEVEL_" + roleLevel, roleLevel);
        }

        // 1：进入游戏，2：角色升级，3：创建角色
        if (!has_login) {
            // The first report after construction or logout is type 1. A level-1 role gets type 3
            // first, so a new role sends 3 then 1, and every later call sends 2.
            has_login = true;
            if (roleLevel == 1) {
                CalvatroSDKManager.setGameRolerInfo(
                        mContext, 3, rolerInfo);
            }
            CalvatroSDKManager.setGameRolerInfo(
                    mContext, 1, rolerInfo);
        } else {

            CalvatroSDKManager.setGameRolerInfo(
                    mContext, 2, rolerInfo);
        }

    }

    @Override
    public void _QdonResume() {
        // Each lifecycle hook below passes the stored activity to the matching SDK instance
        // method, so the SDK sees the same activity that _Qdinit registered.
        CalvatroSDKManager.getInstance().onResume(mContext);
    }

    @Override
    public void _QdonPause() {
        CalvatroSDKManager.getInstance().onPause(mContext);
    }

    @Override
    public void _QdonDestory() {
        CalvatroSDKManager.getInstance().onDestroy(mContext);

    }

    @Override
    public void _QdonStart() {
        CalvatroSDKManager.getInstance().onStart(mContext);
    }

    @Override
    public void _QdonStop() {
        CalvatroSDKManager.getInstance().onStop(mContext);
    }

    @Override
    public void _QdonRestart() {
        CalvatroSDKManager.getInstance().onRestart(mContext);
    }

    @Override
    public void _QdonNewIntent(Intent data) {
        CalvatroSDKManager.getInstance().onNewIntent(mContext, data);
    }

    @Override
    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
        CalvatroSDKManager.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    /**
     * The back press goes to the Calvatro SDK; quitRunnable is not run here.
     */
    @Override
    public void _QddoSdkQuit(Runnable quitRunnable) {
        CalvatroSDKManager.getInstance().onBackPressed(mContext);
    }


    @Override
    public boolean _QdisSdkQuit() {
        // Always true here, unlike the plain binding, to go with _QddoSdkQuit handing the back
        // press to the SDK.
        return true;
    }

    @Override
    public void _QdshowDialog(String title, String message) {
    }

    @Override
    public void _QdopenUserPanel() {

    }

    @Override
    public void _QdopenYYBLogin(int s) {
    }

    /**
     * 调用SDK接口
     */
    @Override
    public void _QdCallSdkFuncFromLua(String p_name, String p_query_args, String p_extend) {
        // A null p_name throws NullPointerException in a String switch. Only openUserCenter acts,
        // and it passes rolerInfo, which is null before the first _QdsetUserInfo.
        switch (p_name) {
            case "openUserCenter":
                CalvatroSDKManager.showAccountManagerView(mContext, rolerInfo);
                break;
            default:
                break;
        }
    }
}
