/*
 * Callback for login and logout results, each carrying an integer status code.
 */
package net.calvatro.android.api;

public interface AccountCallbackListener {
    void onLogin(int code, GameUserInfo userInfo);

    void onLogout(int code, Object msg);
}
