/*
 * Holds one process-wide listener of each kind in static fields and routes SDK status codes to
 * them. Setters overwrite any earlier listener, so only the last one registered receives calls,
 * and getters may return null. notifyResult sends code 1025 to the account listener's logout
 * callback and every other code to the init listener, turning the message into text first.
 */
package net.calvatro.android.cache;

import net.calvatro.android.api.AccountCallbackListener;
import net.calvatro.android.api.CalvatroSDKStatusCode;
import net.calvatro.android.api.InitCallbackListener;
import net.calvatro.android.api.PayCallbackListener;
import net.calvatro.android.api.PayResultCallback;

public class PayCallbackRegistry {
    private static InitCallbackListener initListener;
    private static AccountCallbackListener accountListener;
    private static PayCallbackListener payListener;
    private static PayResultCallback payResultCallback;

    public static void setInitListener(InitCallbackListener listener) {
        initListener = listener;
    }

    public static void setAccountListener(AccountCallbackListener listener) {
        accountListener = listener;
    }

    public static AccountCallbackListener getAccountListener() {
        return accountListener;
    }

    public static void setPayListener(PayCallbackListener listener) {
        payListener = listener;
    }

    public static PayCallbackListener getListener() {
        return payListener;
    }

    public static void setPayResultCallback(PayResultCallback callback) {
        payResultCallback = callback;
    }

    public static PayResultCallback getPayResultCallback() {
        return payResultCallback;
    }

    /**
     * With no matching listener set, the result is dropped silently; a null msg reaches
     * handlerMessage as null rather than as the text "null".
     */
    public static void notifyResult(int code, Object msg) {
        if (code == 1025) {
            if (accountListener != null) {
                accountListener.onLogout(code, msg);
            }
        } else if (initListener != null) {
            initListener.onSdkInitFinished(code, CalvatroSDKStatusCode.handlerMessage(code, msg == null ? null : String.valueOf(msg)));
        }
    }
}
