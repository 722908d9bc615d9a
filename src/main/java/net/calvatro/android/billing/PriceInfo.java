/*
 * Wraps the raw JSON price description of a Purchase2 and reads its price and currency code,
 * returning an empty string for any missing value. The JSON is parsed when the raw text is set; if
 * that parse fails, getJson tries again on each later read.
 */
package net.calvatro.android.billing;

import net.calvatro.android.log.Logger;
import net.shared.sdk.android.util.data.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PriceInfo {
	final Purchase2 owner;

	private String rawJson;
	private JSONObject json;

	public PriceInfo(Purchase2 owner, String rawJson) {
		this.owner = owner;
		setRawJson(rawJson);
	}

	public String getRawJson() {
		return rawJson;
	}

	public void setRawJson(String rawJson) {
		this.rawJson = rawJson;
		try {
			this.json = new JSONObject(this.rawJson);
		} catch (JSONException e) {
			Logger.error(e);
		}
	}

	public JSONObject getJson() {
		if (this.json == null) {
			if (this.rawJson != null) {
				try {
					this.json = new JSONObject(this.rawJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return this.json;
	}

	public String getPrice() {
		return JsonUtil.optString(this.getJson(), "price", "");
	}

	public String getCurrencyCode() {
		return JsonUtil.optString(this.getJson(), "price_currency_code", "");
	}

}
