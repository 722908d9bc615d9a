/*
 * Shows a URL in a WebView activity. The static helpers pack title, URL, orientation, user agent
 * and headers into intent extras, and onCreate unpacks them. postUrl also adds the form-encoded
 * params as bytes, which switches onCreate from a GET with headers to a POST, and the POST sends
 * no headers.
 */
package net.calvatro.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvatro.android.http.ParamMerger;

import org.apache.http.NameValuePair;

public class CalvatroBrowser extends Activity {

    public static void loadUrl(Context context, String title, String url, int orientation, String userAgent,
                               Map<String, String> headers) {
        context.startActivity(intent(context, title, url, orientation, userAgent, headers));
    }

    public static void postUrl(Context context, String title, String url, List<NameValuePair> params, int orientation,
                               String userAgent, Map<String, String> headers, int flags) throws UnsupportedEncodingException {
        Intent intent = intent(context, title, url, orientation, userAgent, headers);
        // The encoded form string goes in as UTF-8 bytes, the form WebView.postUrl takes.
        intent.putExtra("postData", ParamMerger.encode(params).getBytes("UTF-8"));
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    private static Intent intent(Context context, String title, String url, int orientation, String userAgent,
                                 Map<String, String> headers) {
        Intent intent = new Intent(context, CalvatroBrowser.class);
        // NEW_TASK lets callers start the browser from a non-activity Context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("orientation", orientation);
        intent.putExtra("userAgent", userAgent);
        // A plain Map need not be Serializable, so the headers are copied into a HashMap; a null
        // map is passed on as null.
        intent.putExtra("headers", headers == null ? null : new HashMap<String, String>(headers));
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The fallback of 5 applies only when the extra is absent, and both helpers always set it.
        setRequestedOrientation(intent.getIntExtra("orientation", 5));
        setTitle(intent.getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(intent.getStringExtra("userAgent"));
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        byte[] postData = intent.getByteArrayExtra("postData");
        if (postData != null) {
            webView.postUrl(intent.getStringExtra("url"), postData);
        } else {
            webView.loadUrl(intent.getStringExtra("url"), (Map<String, String>) intent.getSerializableExtra("headers"));
        }
    }
}
