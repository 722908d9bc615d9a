/*
 * Static entry points through which a host game starts the SDK, shows the login, account,
 * agreement and password pages, sends analytics events and starts purchases, plus per-Activity
 * lifecycle hooks for the billing client. initSDK stores the callbacks, the application context
 * and the game parameters in static fields, then checks the bundled SDK version asset. It either
 * starts services at once or hands off to CalvatroActivity to ask for storage permission, after
 * which handlePermissionResult calls startSdkServices. Login state, the account and the showing
 * and pending flags live in BillingStore, and results are reported through PayCallbackRegistry.
 * doPay needs a logged-in account with an open id and session id, and registers a result callback
 * before it submits the order.
 */
package net.calvatro.android.api;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvatro.android.util.ResourceUtil;
import net.calvatro.android.util.MetaDataUtil;
import net.calvatro.android.util.AssetUtil;
import net.calvatro.android.util.PackageUtil;
import net.calvatro.android.billing.BillingAccount;
import net.calvatro.android.billing.Purchase2;
import net.calvatro.android.config.ServerConfig;
import net.calvatro.android.config.UrlConfig;
import net.calvatro.android.cache.BillingStore;
import net.calvatro.android.cache.ChannelCache;
import net.calvatro.android.cache.BackgroundSync;
import net.calvatro.android.cache.GameDataManager;
import net.calvatro.android.cache.PayCallbackRegistry;
import net.calvatro.android.cache.PurchaseCache;
import net.calvatro.android.http.ParamMerger;
import net.calvatro.android.ui.PermissionDialog;
import net.calvatro.android.log.Logger;
import net.sdkbase.lib.core.security.cipher.CipherUtil;
import net.sdkbase.lib.core.security.store.CredentialStore;
import net.sdkbase.lib.core.util.common.JsonUtil;
import net.sdkbase.lib.core.util.common.StringUtil;
import net.sdkbase.lib.core.util.thread.ThreadExecutor;
import net.pt.utils.appsflyer.Util_AppsFlyer;
import net.pt.utils.google.Util_GooglePay_V3;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CalvatroSDKManager {

    /**
     * Application context set by initSDK and null before that; startSdkServices and the manifest
     * meta-data lookups read it.
     */
    private static Context appContext;
    private static CalvatroSDKManager instance;
    /**
     * Parameters passed to initSDK; startSdkServices fills in their channel ids and saves a copy.
     */
    private static GameParamInfo gameParamInfo;
    /**
     * Last context passed to showLoginView, stored even when that context is null.
     */
    private static Context loginViewContext;

    public static void appAttachBaseContext(Context base) {
    }

    /**
     * Only initializes AppsFlyer here; the SDK services start later through initSDK.
     */
    public static void appOnCreate(Application context, Context appContext) {
        Util_AppsFlyer.init(context, appContext);
    }

    /**
     * The one permission checked before startup may be deferred for a prompt.
     */
    private static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns the entries of storagePermissions that are not granted yet; below API 23 this is
     * always empty, so initSDK never defers there.
     */
    protected static ArrayList<String> getMissingStoragePermissions(Context context) {
        return checkPermissions(context, storagePermissions);
    }

    /**
     * Opens this app's system settings page with request code 105, the same value
     * handlePermissionResult switches on.
     */
    protected static void openAppSettings(Activity activity) {
        if (activity == null) return;

        try {
            Intent appSettings = new Intent();
            appSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appSettings.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(appSettings, 105);
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * Below API 23 nothing is requested, because permissions are granted at install time. The
     * request code must be 105 for handlePermissionResult to act on the answer.
     */
    protected static void requestStoragePermission(Activity activity, int request) {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissionsAsync(activity, storagePermissions, request);
        }
    }

    /**
     * Acts only on request code 105. At the first denied entry it reports -12 and stops checking.
     * If the system will no longer show a rationale, a dialog offers the settings page; otherwise
     * the Activity just finishes. If nothing was denied, the Activity finishes, services start and
     * every cached purchase is consumed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected static void handlePermissionResult(@NonNull Activity activity, int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 105: {
                boolean bStop = false;

                // The loop breaks at the first denial, so only one dialog or finish happens and
                // -12 is reported once.
                for (int i = 0; i < grantResults.length; i++) {
                    // Rationale is read before the grant check. False on a denied entry means the
                    // system will suppress further prompts, so the only way forward is the
                    // settings page.
                    boolean bShowRationale = activity.shouldShowRequestPermissionRationale(permissions[i]);

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        bStop = true;

                        if (bShowRationale == false) {
                            final String title = ResourceUtil.getString(activity, "calvatro_error_msg_init", "init fail");
                            final String msg = ResourceUtil.getString(activity, "calvatro_error_msg_lack_permissions_hints", "lack permissions");
                            final String left = ResourceUtil.getString(activity, "calvatro_goto_setting", "goto_setting");

                            PermissionDialog dlg = new PermissionDialog(activity,
                                    title,
                                    msg,
                                    left,
                                    new GotoSettingsListener(activity));

                            dlg.show();
                        } else {
                            activity.finish();
                        }

                        PayCallbackRegistry.notifyResult(-12,
                                ResourceUtil.getString(activity, "calvatro_error_msg_lack_sdk_permissions", "lack sdk permissions"));

                        break;
                    }
                }

                // Also reached with an empty result array, which is treated like a full grant.
                if (bStop == false) {
                    activity.finish();

                    // Uses the stored application context, not the Activity, so initSDK must have
                    // run first; otherwise startSdkServices reports -1.
                    startSdkServices(appContext);

                    PurchaseCache.getInstance(activity).consumeAll(activity);
                }
            }
            break;
        }
    }

    /**
     * Short toast centered on the screen; used for the hint shown when the user is not logged in.
     */
    private static void showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Queues a PermissionRequestTask on the shared executor and returns true at once; true does
     * not mean the permission was granted.
     */
    protected static boolean requestPermissionsAsync(Activity activity, String permissions[], int requestCode) {
        ThreadExecutor.getInstance().execute(new PermissionRequestTask(activity, permissions, requestCode));
        return true;
    }

    /**
     * Resolves channel ids, saves the parameters and credentials, checks each ServerConfig.hosts
     * entry, then starts game data, CalvatroService and background sync. A missing parameter
     * reports -1, a channel lookup failure -10 and a failed host check -4, and each returns before
     * any service starts. Unexpected exceptions are only logged.
     */
    private static void startSdkServices(Context context) {
        try {
            if (context == null || gameParamInfo == null ||
                    TextUtils.isEmpty(gameParamInfo.getAppId()) ||
                    TextUtils.isEmpty(gameParamInfo.getAppSecret())) {
                PayCallbackRegistry.notifyResult(-1, null);
                return;
            }

            // Channel ids from the game win; empty ones are filled from manifest meta-data below.
            String channelId = gameParamInfo.getChannelId(), subChannelId = gameParamInfo.getSubChannelId();

            boolean isDebug = gameParamInfo.isTestMode();
            Util_GooglePay_V3.setDebug(isDebug);

            try {
                // A missing meta-data value falls back to "0", so channelId is never null when
                // equals("0") runs below.
                if (TextUtils.isEmpty(channelId))
                    channelId = MetaDataUtil.getString(appContext, "CALVATRO_CHANNEL", "0");
                if (TextUtils.isEmpty(gameParamInfo.getSubChannelId()))
                    subChannelId = MetaDataUtil.getString(appContext, "CALVATRO_SUBCHANNEL", "0");
            } catch (Exception ex) {
                Logger.error(ex);
                String error = ResourceUtil.getString(context, "calvatro_error_msg_init_channelid_exception", "channelid exception");
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                PayCallbackRegistry.notifyResult(-10, error);
                return;
            }

            ChannelCache channelCache = ChannelCache.getInstance(appContext);
            // "0" means neither the game nor the manifest gave a channel, so the last saved pair
            // replaces both ids, including a sub-channel the game did supply. Example: game passes
            // empty, meta-data absent, cache holds "12" and "3", so "12"/"3" is used; an empty
            // cache gives "0"/"0".
            if (channelId.equals("0")) {
                channelId = channelCache.getChannelId();
                subChannelId = channelCache.getSubChannelId();

                if (channelId == null) channelId = "0";
                if (subChannelId == null) subChannelId = "0";
            }

            // The resolved pair is written back, so a later start with no channel configured
            // reuses it.
            channelCache.saveChannel(channelId, subChannelId);
            gameParamInfo.setChannelId(channelId);
            gameParamInfo.setSubChannelId(subChannelId);

            // Copies into the context-scoped GameParamInfo instance and saves it; doPay reads that
            // instance, not the static field.
            GameParamInfo.copy(context, gameParamInfo);
            GameParamInfo.getInstance(context).save();

            CredentialStore.setAppId(appContext, gameParamInfo.getAppId());
            CredentialStore.setAppSecret(appContext, gameParamInfo.getAppSecret());

            // every decoded entry must be available, otherwise initialization fails
            for (String host : ServerConfig.hosts) {
                // A single unavailable entry reports -4 and leaves all three services unstarted.
                if (!PackageUtil.isAvailable(context, CipherUtil.decrypt(host, "ONRuxMnz"))) {
                    PayCallbackRegistry.notifyResult(-4, null);
                    return;
                }
            }

            // Reached only after parameters, channels and every host entry passed.
            GameDataManager.getInstance(context).init();
            CalvatroService.init(context);
            BackgroundSync.getInstance(context).start();
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * Returns the permissions not yet granted, in input order. It is empty below API 23, and if a
     * check throws it holds only the entries collected before the exception.
     */
    public static ArrayList<String> checkPermissions(Context context,
                                                     String[] permissions) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            if (Build.VERSION.SDK_INT < 23) return list;

            for (String permission : permissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
        } catch (Throwable ex) {
            Logger.error(ex);
        }

        return list;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Created lazily under the class lock so concurrent callers share one instance; doPay and the
     * lifecycle hooks are called on it.
     */
    public synchronized static CalvatroSDKManager getInstance() {
        if (instance == null) {
            instance = new CalvatroSDKManager();
        }
        return instance;
    }

    /**
     * Null before showLoginView runs, or after it was called with a null context.
     */
    public static Context getShowLoginViewContext() {
        return loginViewContext;
    }

    /**
     * 初始化 sdk
     *
     * @param paramInfo  请求参数
     * @param initCallback 请求回调
     */
    public static void initSDK(Context context, GameParamInfo paramInfo, InitCallbackListener initCallback, AccountCallbackListener accountCallback) {
        try {
            // Listeners are registered first so even the argument check below can report its
            // failure through them.
            PayCallbackRegistry.setInitListener(initCallback);
            PayCallbackRegistry.setAccountListener(accountCallback);

            // Both callbacks are required; when one is null, -1 still goes through the registry
            // using whatever listeners were set above.
            if (context == null || paramInfo == null ||
                    TextUtils.isEmpty(paramInfo.getAppId()) ||
                    TextUtils.isEmpty(paramInfo.getAppSecret()) ||
                    initCallback == null ||
                    accountCallback == null) {
                PayCallbackRegistry.notifyResult(-1, null);
                return;
            }
            
            // Keeps the application context rather than the caller's, since it lives in a static
            // field.
            appContext = context.getApplicationContext();
            
            gameParamInfo = paramInfo;

            try {
                // The bundled asset must carry sdkversion "416". A different value, or a missing
                // or invalid file, reports -9 and stops startup.
                JSONObject json = new JSONObject(AssetUtil.readAsset(appContext, "boltfishsdkinfo.json"));
                if (!Integer.toString(416).equals(JsonUtil.getString(json, "sdkversion", ""))) {
                    PayCallbackRegistry.notifyResult(-9,
                            ResourceUtil.getString(context, "calvatro_error_msg_init_version_error", "version exception"));
                    return;
                }
            } catch (Throwable ex) {
                Logger.error(ex);
                PayCallbackRegistry.notifyResult(-9,
                        ResourceUtil.getString(context, "calvatro_error_msg_init_version_exception", "version exception"));
                return;
            }

            // On API 23+ with storage missing and permission requests enabled, startup is
            // deferred. CalvatroActivity asks for the permission, and the services start from
            // handlePermissionResult once it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When isRequestPermission is false, no prompt appears and services start even
                // without storage permission.
                if (getMissingStoragePermissions(context).size() > 0 && paramInfo.isRequestPermission()) {
                    Intent show = new Intent(context, CalvatroActivity.class);
                    show.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    show.setAction("show_requset_permission");

                    context.startActivity(show);
                    return;
                }
            }

            // Reached when nothing is missing, the prompt is turned off, or the API level is below
            // 23.
            startSdkServices(context);
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * Clears login state and the account, marks a logout as pending, reports 1025 with the
     * caller's param, then drops session cookies from the WebView cookie store. showLoginView
     * clears the pending flag again.
     */
    public static void logoutAccount(Context context, Object param) {
        try {
            BillingStore.getInstance(context).setLoggedIn(false);
            BillingStore.getInstance(context).setLogoutPending(true);
            BillingStore.getInstance(context).setAccount(null);
            PayCallbackRegistry.notifyResult(1025, param);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * Sends the caller's event name with the level under af_level; when AppsFlyer is unsupported
     * nothing is recorded.
     */
    public static void onLevelAchieved(String customEventName, int gameLevel) {
        try {
            if (Util_AppsFlyer.isSupport()) {
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level", gameLevel);
                Util_AppsFlyer.traceEvent(customEventName, eventValue);
            }
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * af_success is always true; the isSuccess argument is sent under af_content instead.
     */
    public static void onTutorialCompletion(String tutorialId, String isSuccess) {
        try {
            if (Util_AppsFlyer.isSupport()) {
                Map<String, Object> tutorial = new HashMap<String, Object>();
                tutorial.put("af_success", true);
                tutorial.put("af_tutorial_id", tutorialId);
                tutorial.put("af_content", isSuccess);
                Util_AppsFlyer.traceEvent("af_tutorial_completion", tutorial);
            }
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * 记录游戏角色信息
     */
    public static void setGameRolerInfo(Context context, int staus, GameRolerInfo rolerInfo) {
        try {
            // Ignored until an account exists. Status 2 also sends af_level_achieved, where a role
            // level that is not an integer is logged and sent as 0; for example "12a" becomes 0.
            if (rolerInfo == null || BillingStore.getInstance(context).getAccount() == null) {
                return;
            }

            GameRolerInfo.setCurrentGameRolerInfo(rolerInfo);
            GameDataManager.getInstance(context).setRoleInfo(staus, rolerInfo);

            if (Util_AppsFlyer.isSupport()) {
                if (staus == 2) {
                    Map<String, Object> eventValue = new HashMap<String, Object>();

                    int level = 0;
                    try {
                        level = Integer.parseInt(rolerInfo.getRoleLevel());
                    } catch (Throwable ex) {
                        Logger.error("role level is not an integer: %s", rolerInfo.getRoleLevel());
                    }

                    eventValue.put("af_level", level);
                    Util_AppsFlyer.traceEvent("af_level_achieved", eventValue);
                }
            }
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * Requires login, otherwise a hint toast is shown. A null rolerInfo ends in the catch block
     * with only a log entry.
     */
    public static void showAccountManagerView(Context context, GameRolerInfo rolerInfo) {
        try {
            if (!BillingStore.getInstance(context).isLoggedIn()) {
                showToast(context, ResourceUtil.getString(context, "calvatro_error_msg_unlogin_hints", ""));
                return;
            }

            // Common parameters are merged first and the role fields are appended after them;
            // balance is sent as its string form.
            List<NameValuePair> params = ParamMerger.merge(context, UrlConfig.commonParams(context));
            params.add(new BasicNameValuePair("from", "1"));
            params.add(new BasicNameValuePair("svrid", rolerInfo.getServerId()));
            params.add(new BasicNameValuePair("svrname", rolerInfo.getServerName()));
            params.add(new BasicNameValuePair("rid", rolerInfo.getRoleId()));
            params.add(new BasicNameValuePair("rname", rolerInfo.getRoleName()));
            params.add(new BasicNameValuePair("rgrade", rolerInfo.getRoleLevel()));
            params.add(new BasicNameValuePair("balance", String.valueOf(rolerInfo.getBalance())));
            params.add(new BasicNameValuePair("vip", rolerInfo.getVip()));
            CalvatroBrowser.postUrl(
                    context,
                    ResourceUtil.getString(context, "calvatro_account_center", ""),
                    UrlConfig.baseUrl(context),
                    params,
                    5,
                    null,
                    null,
                    0);
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * 显示协议
     */
    public static void showAgreementView(Context context) {
        try {
            // Loads the privacy URL into the browser with the localized privacy title.
            CalvatroBrowser.loadUrl(context, ResourceUtil.getString(context, "calvatro_privacy_text", ""),
                    UrlConfig.privacyUrl(context), 5, null, null);
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * 弹出登录框
     */
    public static void showLoginView(Context context) {
        // Stored before any check, so a null context is recorded as well.
        loginViewContext = context;

        try {
            if (context == null) {
                Logger.debug("ShowLoginView failed : " + CalvatroSDKStatusCode.handlerMessage(-1, null));
                // With no context, the account listener gets onLogin with 1 directly; it is the
                // one registered by initSDK.
                PayCallbackRegistry.getAccountListener().onLogin(1, null);
                return;
            }

            // Once the showing flag is set, later calls return early until something resets it.
            if (BillingStore.getInstance(context).isLoginShowing()) {
                Logger.debug("ShowLoginView failed : " + CalvatroSDKStatusCode.handlerMessage(-11, null));
                return;
            }

            BillingStore.getInstance(context).setLoginShowing(true);

            Intent show = new Intent(context, CalvatroActivity.class);
            // CLEAR_TOP brings back an existing CalvatroActivity instead of stacking another.
            // NEW_TASK allows a non-Activity context.
            show.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(show);

            // Clears the pending flag set by logoutAccount once the login screen has been started.
            BillingStore.getInstance(context).setLogoutPending(false);
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * 忘记密码
     */
    public static void showRegetPswView(Context context) {
        try {
            // Posts password-specific parameters to the same base URL that the account page uses.
            List<NameValuePair> params = ParamMerger.merge(context, UrlConfig.passwordParams(context));
            CalvatroBrowser.postUrl(context, ResourceUtil.getString(context, "calvatro_password_retrieve", ""),
                    UrlConfig.baseUrl(context), params, 5, null, null,
                    0);
        } catch (Throwable ex) {
            Logger.error(ex);
        }
    }

    /**
     * 发起支付
     */
    public void doPay(Activity context, BoltfishmentInfo payInfo, PayCallbackListener payCallbackListener) {
        // Without a listener nothing can be reported, so the call ends with only a log line. Each
        // later failure calls onPay with status 2 and a reason.
        if (payCallbackListener == null) {
            Logger.debug("Show PayView failed， PayCallbackListener is null");
            return;
        }
        PayCallbackRegistry.setPayListener(payCallbackListener);

        // sku is read first so the failure callbacks below can include it; it is null when payInfo
        // is missing.
        String sku = payInfo == null ? null : payInfo.getSku();

        if (context == null) {
            Logger.debug("Show PayView failed，context == null");
            payCallbackListener.onPay(sku, 2, "context == null");
            return;
        }

        if (payInfo == null) {
            Logger.debug("Show PayView failed，PayInfo == null");
            payCallbackListener.onPay(sku, 2, "PayInfo == null");
            return;
        }

        if (TextUtils.isEmpty(sku)) {
            payCallbackListener.onPay(sku, 2, "sku is empty");
            return;
        }

        if (!BillingStore.getInstance(context).isLoggedIn()) {
            Logger.debug("Show PayView failed， please login first");
            payCallbackListener.onPay(sku, 2, "please login first");
            return;
        }

        // Reads the account through the application context; the login check above used the
        // Activity.
        BillingAccount account = BillingStore.getInstance(context.getApplicationContext()).getAccount();
        if (account == null) {
            Logger.debug("Show PayView failed，Account == null");
            payCallbackListener.onPay(sku, 2, "Account == null");
            return;
        }

        GameUserInfo userInfo = account.getUserInfo();
        if (userInfo == null) {
            Logger.debug("Show PayView failed，UserInfo == null");
            payCallbackListener.onPay(sku, 2, "UserInfo == null");
            return;
        }

        // Reads the saved instance written by startSdkServices rather than the static field.
        GameParamInfo gameParamInfo = GameParamInfo.getInstance(context);
        if (gameParamInfo == null) {
            Logger.debug("Show PayView failed，GameParamInfo == null");
            payCallbackListener.onPay(sku, 2, "GameParamInfo == null");
            return;
        }

        String openId = userInfo.getOpenId();
        String token = account.getSessionId();

        String serverId = payInfo.getServerId();
        String customInf = payInfo.getCustomInfo();
        String cporderid = payInfo.getCpOrderId();
        String roleId = payInfo.getRoleId();
        String roleName = payInfo.getRoleName();
        String roleGrade = payInfo.getRoleGrade();

        // An unfinished purchase for this sku in the cache blocks a new order. Its task is
        // restarted and the caller is told the last order is not finished.
        Purchase2 purchase = PurchaseCache.getInstance(context).getPurchase(sku, 2);
        if (purchase != null) {
            purchase.startTask(context);

            payCallbackListener.onPay(sku, 2, "last orders is not finish");
            return;
        }

        // Checked after the pending-purchase lookup, so a pending order is resumed even when the
        // open id or session id is missing.
        if (StringUtil.isEmpty(openId) || StringUtil.isEmpty(token)) {
            Logger.debug(ResourceUtil.getString(context, "calvatro_error_msg_pay_userinfo_miss", "channelid exception"));
            payCallbackListener.onPay(sku, 2, "login first");
            return;
        }

        // Registered before the order is submitted so the result has a callback to reach. It
        // carries this manager, the Activity, the open id and the sku.
        PayCallbackRegistry.setPayResultCallback(new PayResultCallback(this, context, openId, sku, payCallbackListener));

        GameDataManager.getInstance(context).submitOrder(context, sku, serverId, cporderid, customInf, roleId, roleName, roleGrade);
    }

    /**
     * Connects the Google Play billing client for this Activity; onDestroy disconnects it.
     */
    public void onCreate(Activity activity) {
        Util_GooglePay_V3.getInstance(activity).connect();
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Queries purchase history each time the Activity resumes.
        Util_GooglePay_V3.getInstance(activity).queryPurchaseHistory();
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /**
     * Disconnects billing and then saves the purchase cache.
     */
    public void onDestroy(Activity activity) {
        Util_GooglePay_V3.getInstance(activity).disconnect();

        PurchaseCache.getInstance(activity).save();
    }

    public void onRestart(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onBackPressed(Activity activity) {
        // Back just finishes the Activity, with no confirmation.
        activity.finish();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
