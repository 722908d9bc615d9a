/*
 * Wraps the raw JSON of the purchase belonging to a Purchase2 and exposes its order id, package
 * name, product id, purchase time, token and developer payload. The JSON is parsed when the raw
 * text is set, and getJson parses it again on later reads if that first parse failed. Each getter
 * falls back to an empty string, or to 0 for the purchase time, when the value is missing.
 */
package net.calvatro.android.billing;

import net.calvatro.android.log.Logger;
import net.shared.sdk.android.util.data.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseData {
	final Purchase2 owner;

	private String rawJson;
	private JSONObject json;

	public PurchaseData(Purchase2 owner, String rawJson) {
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

	public String getOrderId() {
		return JsonUtil.optString(this.getJson(), "orderId", "");
	}

	public String getPackageName() {
		return JsonUtil.optString(this.getJson(), "packageName", "");
	}

	public String getProductId() {
		return JsonUtil.optString(this.getJson(), "productId", "");
	}

	public long getPurchaseTime() {
		return JsonUtil.optLong(this.getJson(), "purchaseTime", 0L);
	}

	public String getPurchaseToken() {
		return JsonUtil.optString(this.getJson(), "purchaseToken", "");
	}

	public String getDeveloperPayload() {
		return JsonUtil.optString(this.getJson(), "developerPayload", "");
	}

}
