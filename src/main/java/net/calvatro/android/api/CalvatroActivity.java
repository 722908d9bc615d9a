/*
 * Activity with two modes, chosen by the intent action: a storage-permission request whose result
 * goes to CalvatroSDKManager, or a login form. The form lists remembered account names from
 * BillingStore through a ViewAdapter, which messages the handler to fill the account field or drop
 * a name. The login button posts the credentials through GameDataManager. On success it stores the
 * account, reports it to the registered account listener and closes.
 */
package net.calvatro.android.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.billing.BillingAccount;
import net.calvatro.android.cache.BillingStore;
import net.calvatro.android.cache.GameDataManager;
import net.calvatro.android.cache.PayCallbackRegistry;
import net.calvatro.android.l.ViewAdapter;
import net.calvatro.android.util.ResourceUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The SDK's own screen: the storage permission request, or else the login view.
 */
public class CalvatroActivity extends Activity {
    /**
     * True only in login mode, so finish never clears BillingStore's login-showing flag for the
     * permission mode.
     */
    private boolean loginView;
    private EditText account;
    private EditText password;
    private List<String> accountNames;
    private ViewAdapter adapter;

    /**
     * Receives ViewAdapter messages on the main looper. A what of 1 copies the picked name into
     * the account field, and a what of 2 drops a name. Both read the list position from the
     * message's data bundle.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                account.setText(accountNames.get(msg.getData().getInt(ViewAdapter.ITEM_POSITION_KEY)));
            } else if (msg.what == 2) {
                // The list and the store change separately: accountNames is a copy taken in
                // onCreate, so removing from it leaves BillingStore untouched until forgetAccount.
                String name = accountNames.remove(msg.getData().getInt(ViewAdapter.TOGGLE_POSITION_KEY));
                BillingStore store = BillingStore.getInstance(CalvatroActivity.this);
                store.forgetAccount(name);
                store.save();
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this exact action, the activity only asks for storage permission under request code
        // 105 and never builds the form.
        if ("show_requset_permission".equals(getIntent().getAction())) {
            CalvatroSDKManager.requestStoragePermission(this, 105);
            return;
        }
        loginView = true;
        setContentView(ResourceUtil.getId(this, "calvatro_login", "layout"));
        account = (EditText) findViewById(ResourceUtil.getId(this, "calvatro_account", "id"));
        password = (EditText) findViewById(ResourceUtil.getId(this, "calvatro_password", "id"));
        // A mutable copy, because the handler removes entries from it.
        accountNames = new ArrayList<String>(BillingStore.getInstance(this).getAccountNames());
        adapter = new ViewAdapter(this, accountNames, handler);
        ((ListView) findViewById(ResourceUtil.getId(this, "calvatro_accounts", "id"))).setAdapter(adapter);
        findViewById(ResourceUtil.getId(this, "calvatro_login", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(account.getText().toString(), password.getText().toString());
            }
        });
    }

    private void login(final String name, String secret) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", name));
        params.add(new BasicNameValuePair("password", secret));
        GameDataManager.getInstance(this).post("login", params, new GameDataManager.ResponseListener() {
            @Override
            public void onResponse(int code, String msg, JSONObject data) {
                // Any nonzero code, including -2 for a missing or unreadable reply, shows the
                // message as a toast and leaves the form open.
                if (code != 0) {
                    Toast.makeText(CalvatroActivity.this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // optString and optLong yield an empty string or 0 when the reply lacks a field,
                // so a sparse reply still builds a user.
                GameUserInfo user = new GameUserInfo(data.optString("openId"), data.optString("sign"), data.optLong("timestamp"));
                BillingStore store = BillingStore.getInstance(CalvatroActivity.this);
                store.setAccount(new BillingAccount(name, data.optString("sessionId"), user));
                store.setLoggedIn(true);
                store.rememberAccount(name);
                store.save();
                PayCallbackRegistry.getAccountListener().onLogin(0, user);
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CalvatroSDKManager.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        super.finish();
        if (loginView) {
            BillingStore.getInstance(this).setLoginShowing(false);
        }
    }
}
