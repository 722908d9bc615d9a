/*
 * A platform hook class with no SDK behind it. The constructor runs _Qdinit, which only keeps the
 * activity cast to X3DGameActivity. Every other hook is empty, and _QdisSdkQuit reports false.
 */
package com.obsalio.x3dgame.alpha;

import android.app.Activity;
import android.content.Intent;

import com.xzg.x3dgame.X3DGameActivity;
import com.xzg.x3dgame.lib.IQdSDKAbstract;

public class GamePlatformSdk extends IQdSDKAbstract {
    private static final String TAG = GamePlatformSdk.class.getCanonicalName();
    private X3DGameActivity mContext = null;

    public GamePlatformSdk(Activity ac) {

        // Calling _Qdinit here means mContext is set as soon as the object exists, so callers
        // never need a separate init call.
        _Qdinit(ac);
    }

    @Override
    public void _Qdinit(Activity ac) {

        // The cast throws ClassCastException if the activity passed in is not an X3DGameActivity,
        // so this binding needs an activity of that type.
        mContext = (X3DGameActivity)ac;

    }

    @Override
    public void _Qdexit() {

    }


    @Override
    public void _QdopenLogin() {

    }

    @Override
    public void _Qdlogout(String params) {

    }
    @Override
    public void _QdopenPay(String sku, int price, int priceType, int amount, int fId, int rId, String productId, String productName, String cpCustomStr, String productDetail, float payRealAmount, String roleName, String cp_transaction_id, String cpOrderId, String productNumber,
                           String customSign) {
    }

    @Override
    public void _QdsetUserInfo(int info_type, int serverId, int roleId, String balance, String vipLevel, String serverName, String roleName, int roleLevel,String partyName) {
    }

    @Override
    public void _QdonResume() {

    }

    @Override
    public void _QdonPause() {

    }

    @Override
    public void _QdonDestory() {

    }

    @Override
    public void _QdonStart() {
    }

    @Override
    public void _QdonStop() {
    }

    @Override
    public void _QdonRestart() {
    }

    @Override
    public void _QdonNewIntent(Intent data) {
    }

    @Override
    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void _QddoSdkQuit(Runnable quitRunnable) {
    }


    @Override
    public boolean _QdisSdkQuit() {
        // This binding always reports false, while the Calvatro binding reports true and hands the
        // back press to its SDK.
        return false;
    }

    @Override
    public void _QdshowDialog(String title, String message) {
    }

    @Override
    public void _QdopenUserPanel(){

    }

    @Override
    public void _QdopenYYBLogin(int s) {
    }

    /**
     * 调用SDK接口
     */
    @Override
    public void _QdCallSdkFuncFromLua(String p_name, String p_query_args, String p_extend) {

    }

}
