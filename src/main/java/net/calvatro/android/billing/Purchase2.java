/*
 * Represents one billing record, built from separate parts or restored from a single JSON string,
 * and serialized back with toJson. readFields parses the order id itself as JSON to obtain the
 * account id and the receipt token and signature. Price info and purchase data are wrapped in
 * PriceInfo and PurchaseData. getType derives the record's kind from which parts are present, and
 * startTask hands consume-type records to PurchaseManager.
 */
package net.calvatro.android.billing;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;

import net.calvatro.android.log.Logger;
import net.calvatro.android.manager.PurchaseManager;
import net.calvatro.android.task.Task;
import net.calvatro.android.task.TaskStatus;
import net.shared.sdk.android.util.data.JsonUtil;

import org.json.JSONObject;

public class Purchase2 implements Serializable {

	private String accountId;

	private PriceInfo priceInfo;
	private String receiptToken;
	private String receiptSignature;

	private PurchaseData purchaseData;
	private String developerPayload;

	/**
	 * Current background task; startTask replaces it only when it is absent or finished.
	 */
	protected Task task;

	private String orderId;
	private int type = -1;

	public Purchase2(String orderId, String priceInfoJson, String purchaseDataJson, String developerPayload) {
		type = -1;
		this.orderId = orderId;
		// If the order id is not a JSON object, readFields logs the error and the account and
		// receipt fields stay unset.
		readFields(orderId);
		if (!TextUtils.isEmpty(priceInfoJson)) {
			priceInfo = new PriceInfo(this, priceInfoJson);
			type = 0;
		}
		if (!TextUtils.isEmpty(purchaseDataJson)) {
			purchaseData = new PurchaseData(this, purchaseDataJson);
			type = 1;
		}
		this.developerPayload = developerPayload;
	}

	public Purchase2(String json) {
		parseJson(json);
	}

	public String getProductId() {
		return purchaseData == null ? "" : purchaseData.getProductId();
	}

	public Long getPurchaseTime() {
		return purchaseData == null ? 0 : purchaseData.getPurchaseTime();
	}

	public String getPurchaseToken() {
		return purchaseData == null ? "" : purchaseData.getPurchaseToken();
	}

	public String getPurchaseOrderId() {
		return purchaseData == null ? "" : purchaseData.getOrderId();
	}

	public String getPackageName() {
		return purchaseData == null ? "" : purchaseData.getPackageName();
	}

	public static String encodeKeys(String first, String second, String third) {
		String ret = "";
		try {
			JSONObject json = new JSONObject();
			JsonUtil.put(json, "", first);
			JsonUtil.put(json, "", second);
			JsonUtil.put(json, "", third);

			ret = json.toString();

		} catch (Throwable t) {
			Logger.error(t);
		}
		return ret;
	}

	public void readFields(String orderId) {

		try {
			// Previous values are the defaults, so keys absent from the JSON leave those fields
			// unchanged.
			JSONObject json = new JSONObject(orderId);
			accountId = JsonUtil.optString(json, "", accountId);
			receiptToken = JsonUtil.optString(json, "", receiptToken);
			receiptSignature = JsonUtil.optString(json, "", receiptSignature);
		} catch (Throwable t) {
			Logger.error(t);
		}

	}

	/**
	 * Synchronized so two callers cannot both see a missing or finished task and start two. Only
	 * consume-type records run, the new task executes only if it reports PENDING, and true means a
	 * task started on this call.
	 */
	public synchronized boolean startTask(Context context) {
		if (getType() != ACTION_CONSUME)
			return false;
		if (task == null || task.getStatus() == TaskStatus.FINISHED) {
			task = PurchaseManager.getInstance(context).createTask(this);
			if (task.getStatus() == TaskStatus.PENDING) {
				task.execute(new Object[] {});
				return true;
			}
		}
		return false;
	}

	public String getReceiptToken() {
		return receiptToken;
	}

	public void setDeveloperPayload(String developerPayload) {
		this.developerPayload = developerPayload;
	}

	public String getOrderId() {
		// Falls back to the developer payload inside the purchase data, then to an empty string.
		if (!TextUtils.isEmpty(orderId))
			return orderId;
		else
			return purchaseData != null ? purchaseData.getDeveloperPayload() : "";
	}

	public boolean parseJson(String json) {
		try {
			JSONObject obj = JsonUtil.parse(json);
			// Parts absent from the JSON keep their earlier objects, and the order id falls back
			// to its previous value.
			type = -1;
			if (obj != null) {
				orderId = JsonUtil.optString(obj, "", orderId);
				if (!TextUtils.isEmpty(orderId))
					readFields(orderId);
				String priceInfoJson = JsonUtil.optString(obj, "", "");
				if (!TextUtils.isEmpty(priceInfoJson)) {
					priceInfo = new PriceInfo(this, priceInfoJson);
					type = 0;
				}
				String purchaseDataJson = JsonUtil.optString(obj, "aa", "");
				if (!TextUtils.isEmpty(purchaseDataJson)) {
					purchaseData = new PurchaseData(this, purchaseDataJson);
					type = 1;
				}
				developerPayload = JsonUtil.optString(obj, "", "");
			}
		} catch (Throwable t) {
			Logger.error(t);
			return false;
		}

		return true;
	}

	public String getPrice() {
		return priceInfo == null ? "" : priceInfo.getPrice();
	}

	public String getCurrencyCode() {
		return priceInfo == null ? "" : priceInfo.getCurrencyCode();
	}

	public String getPriceInfoJson() {
		return priceInfo == null ? "" : priceInfo.getRawJson();
	}

	public String getAccountId() {
		return accountId;
	}

	/**
	 * ACTION_PURCHASE2 and ACTION_PURCHASE3 equal the literals 0 and 1 that the constructor and
	 * parseJson store in type.
	 */
	public static final int ACTION_INIT = -1;
	public static final int ACTION_PURCHASE2 = 0;
	public static final int ACTION_PURCHASE3 = 1;
	public static final int ACTION_CONSUME = 2;

	public int getType() {
		// Later checks win: a non-empty developer payload makes any record ACTION_CONSUME, and
		// purchase data outranks price info. Only price info gives 0; adding purchase data gives
		// 1.
		type = -1;
		if (priceInfo != null)
			type = ACTION_PURCHASE2;
		if (purchaseData != null)
			type = ACTION_PURCHASE3;
		if (!TextUtils.isEmpty(developerPayload))
			type = ACTION_CONSUME;
		return type;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(orderId)
				&& getType() != ACTION_INIT;
	}

	@Override
	public boolean equals(Object obj) {
		try {
			if (obj != null && obj instanceof Purchase2) {
				Purchase2 o = (Purchase2) obj;
				// Equality compares serialized text, so both the values and the order in which
				// toJson writes them matter.
				return toJson().equals(o.toJson());
			}
		} catch (Throwable t) {
			Logger.error(t);
		}
		return super.equals(obj);
	}

	/**
	 * Null parts and an empty order id or developer payload are left out.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();

		JsonUtil.put(json, "", accountId);
		if (priceInfo != null)
			JsonUtil.put(json, "", priceInfo.getRawJson());
		if (!TextUtils.isEmpty(orderId))
			JsonUtil.put(json, "", orderId);
		// Written under the same key that parseJson reads purchase data from.
		if (purchaseData != null)
			JsonUtil.put(json, "aa", purchaseData.getRawJson());
		if (!TextUtils.isEmpty(developerPayload))
			JsonUtil.put(json, "", developerPayload);

		return json.toString();
	}
}
