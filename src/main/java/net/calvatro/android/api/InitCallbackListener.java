/*
 * Callback that receives the SDK initialization result as a code and a message.
 */
package net.calvatro.android.api;

public interface InitCallbackListener {
    void onSdkInitFinished(int code, String msg);
}
