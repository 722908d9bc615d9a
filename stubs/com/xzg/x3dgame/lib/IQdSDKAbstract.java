// Stand-in of the game engine's platform hooks, which a build's GamePlatformSdk overrides.
package com.xzg.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

public abstract class IQdSDKAbstract {
    public abstract void _Qdinit(Activity ac);

    public abstract void _Qdexit();

    public abstract void _QdopenLogin();

    public abstract void _Qdlogout(String params);

    public abstract void _QdopenPay(String sku, int price, int priceType, int amount, int fId, int rId, String productId,
                                    String productName, String cpCustomStr, String productDetail, float payRealAmount,
                                    String roleName, String cp_transaction_id, String cpOrderId, String productNumber,
                                    String customSign);

    public abstract void _QdsetUserInfo(int info_type, int serverId, int roleId, String balance, String vipLevel,
                                        String serverName, String roleName, int roleLevel, String partyName);

    public abstract void _QdonResume();

    public abstract void _QdonPause();

    public abstract void _QdonDestory();

    public abstract void _QdonStart();

    public abstract void _QdonStop();

    public abstract void _QdonRestart();

    public abstract void _QdonNewIntent(Intent data);

    public abstract void _QdonActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void _QddoSdkQuit(Runnable quitRunnable);

    public abstract boolean _QdisSdkQuit();

    public abstract void _QdshowDialog(String title, String message);

    public abstract void _QdopenUserPanel();

    public abstract void _QdopenYYBLogin(int s);

    public abstract void _QdCallSdkFuncFromLua(String p_name, String p_query_args, String p_extend);
}
