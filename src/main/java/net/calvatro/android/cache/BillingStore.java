/*
 * Singleton that holds login state in memory and mirrors it into a private SharedPreferences file.
 * The constructor restores loggedIn, the current account as a JSON string and the remembered names
 * as a JSON array, and save writes them back in one apply. Setters change memory only, so callers
 * must call save to persist. logoutPending and loginShowing are never saved, so they start false
 * in each new process.
 */
package net.calvatro.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.api.GameUserInfo;
import net.calvatro.android.billing.BillingAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingStore {
    private static BillingStore instance;

    private final SharedPreferences prefs;
    private BillingAccount account;
    private boolean loggedIn;
    private boolean logoutPending;
    private boolean loginShowing;
    private final List<String> accountNames = new ArrayList<String>();

    private BillingStore(Context context) {
        prefs = context.getSharedPreferences("calvatro_billing_store", Context.MODE_PRIVATE);
        loggedIn = prefs.getBoolean("loggedIn", false);
        try {
            String saved = prefs.getString("account", null);
            if (saved != null) {
                JSONObject json = new JSONObject(saved);
                account = new BillingAccount(json.getString("name"), json.getString("sessionId"),
                        new GameUserInfo(json.getString("openId"), json.getString("sign"), json.getLong("timestamp")));
            }
            JSONArray names = new JSONArray(prefs.getString("accountNames", "[]"));
            for (int i = 0; i < names.length(); i++) {
                accountNames.add(names.getString(i));
            }
        } catch (JSONException e) {
            account = null;
        }
    }

    public static synchronized BillingStore getInstance(Context context) {
        if (instance == null) {
            instance = new BillingStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * loggedIn and the names are always written. The account key is removed when account is null
     * or when building its JSON fails.
     */
    public synchronized void save() {
        SharedPreferences.Editor editor = prefs.edit().putBoolean("loggedIn", loggedIn)
                .putString("accountNames", new JSONArray(accountNames).toString());
        if (account == null) {
            editor.remove("account");
        } else {
            try {
                GameUserInfo user = account.getUserInfo();
                editor.putString("account", new JSONObject().put("name", account.getAccountName())
                        .put("sessionId", account.getSessionId()).put("openId", user.getOpenId())
                        .put("sign", user.getSign()).put("timestamp", user.getTimestamp_s()).toString());
            } catch (JSONException e) {
                editor.remove("account");
            }
        }
        editor.apply();
    }

    /**
     * An earlier copy is removed first, so each name appears once and the latest login comes
     * first: remembering b in [a, b, c] gives [b, a, c].
     */
    public synchronized void rememberAccount(String name) {
        accountNames.remove(name);
        accountNames.add(0, name);
    }

    public synchronized void forgetAccount(String name) {
        accountNames.remove(name);
    }

    /**
     * Returns a copy, so callers can change it without touching the store.
     */
    public synchronized List<String> getAccountNames() {
        return new ArrayList<String>(accountNames);
    }

    public BillingAccount getAccount() {
        return account;
    }

    public void setAccount(BillingAccount account) {
        this.account = account;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLogoutPending() {
        return logoutPending;
    }

    public void setLogoutPending(boolean logoutPending) {
        this.logoutPending = logoutPending;
    }

    public boolean isLoginShowing() {
        return loginShowing;
    }

    public void setLoginShowing(boolean loginShowing) {
        this.loginShowing = loginShowing;
    }
}
