/*
 * Immutable logged-in account: the typed account name, the server's session id and the user
 * identity. CalvatroActivity creates it after login, and BillingStore saves and restores it as
 * JSON.
 */
package net.calvatro.android.billing;

import net.calvatro.android.api.GameUserInfo;

public class BillingAccount {
    private String accountName;
    private String sessionId;
    private GameUserInfo userInfo;

    public BillingAccount(String accountName, String sessionId, GameUserInfo userInfo) {
        this.accountName = accountName;
        this.sessionId = sessionId;
        this.userInfo = userInfo;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public GameUserInfo getUserInfo() {
        return userInfo;
    }
}
