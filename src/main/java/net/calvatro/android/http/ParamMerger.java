/*
 * Prepares request bodies: merge adds the stored billing account's identity to a parameter list,
 * and encode turns a list into a UTF-8 form-encoded string.
 */
package net.calvatro.android.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.billing.BillingAccount;
import net.calvatro.android.cache.BillingStore;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamMerger {

    public static List<NameValuePair> merge(Context context, List<NameValuePair> params) {
        // Copies the input so the caller's list is left as it was; with no stored account the copy
        // comes back unchanged.
        List<NameValuePair> merged = new ArrayList<NameValuePair>(params);
        BillingAccount account = BillingStore.getInstance(context).getAccount();
        if (account != null) {
            merged.add(new BasicNameValuePair("openId", account.getUserInfo().getOpenId()));
            merged.add(new BasicNameValuePair("token", account.getSessionId()));
        }
        return merged;
    }

    public static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            if (form.length() > 0) form.append('&');
            // Null values become empty; for example (a, "x y") and (b, null) encode to a=x+y&b=.
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        return form.toString();
    }
}
