/*
 * Immutable login identity: openId, sign and timestamp, built by CalvatroActivity from the server
 * reply and by BillingStore from saved JSON.
 */
package net.calvatro.android.api;

public class GameUserInfo {
    private String openId;
    private String sign;
    private long timestamp_s;

    public GameUserInfo(String openId, String sign, long timestamp_s) {
        this.openId = openId;
        this.sign = sign;
        this.timestamp_s = timestamp_s;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp_s() {
        return timestamp_s;
    }
}
