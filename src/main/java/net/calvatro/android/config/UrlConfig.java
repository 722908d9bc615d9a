/*
 * Builds server addresses from the manifest's CALVATRO_SERVER meta-data, and the request
 * parameters the shown helpers start from.
 */
package net.calvatro.android.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.calvatro.android.api.GameParamInfo;
import net.calvatro.android.util.MetaDataUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UrlConfig {

    public static String baseUrl(Context context) {
        // String.valueOf turns a missing entry into the text "null" rather than null.
        return String.valueOf(MetaDataUtil.getMetaData(context, "CALVATRO_SERVER"));
    }

    public static String privacyUrl(Context context) {
        // Appends with no separator, so the meta-data value must end in a slash to give a path
        // like base/privacy.
        return baseUrl(context) + "privacy";
    }

    public static List<NameValuePair> commonParams(Context context) {
        GameParamInfo info = GameParamInfo.getInstance(context);
        // A fresh list on each call, so passwordParams can append to it without touching other
        // callers.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("appId", info.getAppId()));
        params.add(new BasicNameValuePair("channel", info.getChannelId()));
        params.add(new BasicNameValuePair("subchannel", info.getSubChannelId()));
        return params;
    }

    public static List<NameValuePair> passwordParams(Context context) {
        List<NameValuePair> params = commonParams(context);
        params.add(new BasicNameValuePair("from", "2"));
        return params;
    }
}
