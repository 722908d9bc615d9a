/*
 * Callback that reports a payment outcome as an id string, a code and a message.
 */
package net.calvatro.android.api;

public interface PayCallbackListener {
    void onPay(String orderId, int code, String msg);
}
