/*
 * Holds one promotional message (id, icon URL, title, text, link, priority and an expiry time in
 * milliseconds). It can fill itself from a PromotionItem or a JSON object, or write itself back to
 * JSON. Both loaders log any Throwable through Logger and return false instead of throwing.
 * copyFrom derives the expiry from the current clock plus a display duration, while parseJson uses
 * a stored expiry or keeps the current one, so a reloaded advertisement keeps its earlier
 * deadline.
 */
package net.calvatro.android.billing;

import java.io.Serializable;
import java.sql.Date;

import net.calvatro.android.billing.model.PromotionItem;
import net.calvatro.android.log.Logger;
import net.shared.sdk.android.util.data.JsonUtil;
import net.shared.sdk.android.util.data.StringUtil;

import org.json.JSONObject;

public class Advertisement implements Serializable {

	// needed attributes
	private int promotionId;
	private String iconUrl;
	private String title;
	private String content;
	private int priority;

	private String html;
	/**
	 * Absolute time in epoch milliseconds, derived by copyFrom from System.currentTimeMillis.
	 */
	private long expiresAt;

	public int getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public void setExpiresAt(long expiresAt) {
		this.expiresAt = expiresAt;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public boolean copyFrom(PromotionItem ads) {
		try {
			if (ads == null)
				return false;
			promotionId = ads.getPromotionId();
			iconUrl = ads.getIconUrl();
			title = ads.getTitle();
			content = ads.getContent();
			html = ads.getUrl();
			priority = ads.getPriority();
			int showtime = ads.getShowTime();
			// A show time of 0 counts as unset and falls back to 10 seconds: 0 gives expiresAt =
			// now + 10000 ms, while 30 gives now + 30000 ms.
			showtime = showtime == 0 ? 10 : showtime;
			expiresAt = System.currentTimeMillis() + showtime * 1000;
		} catch (Throwable t) {
			Logger.error(t);
			return false;
		}
		return true;
	}

	/**
	 * Fields are assigned as each check passes, so a later false return, for example on an empty
	 * title, leaves the id and icon URL already overwritten.
	 */
	public boolean parseJson(JSONObject json) {
		try {
			if (json == null)
				return false;

			int id = JsonUtil.optInt(json, "pid", -1);
			// -1 is the default for a missing id, so a record without one is rejected before
			// anything else is read.
			if (id == -1)
				return false;
			promotionId = id;

			// iconUrl nullable
			iconUrl = JsonUtil.optString(json, "", null);

			String text = JsonUtil.optString(json, "title", null);
			if (StringUtil.isEmpty(text))
				return false;
			title = text;

			text = JsonUtil.optString(json, "", null);
			if (StringUtil.isEmpty(text))
				return false;
			content = text;

			text = JsonUtil.optString(json, "url", null);
			if (StringUtil.isEmpty(text))
				return false;
			html = text;

			// Priority defaults to 1 when absent.
			priority = JsonUtil.optInt(json, "", 1);

			// The current expiresAt is the fallback, so JSON without a stored expiry keeps
			// whatever value this instance already had.
			expiresAt = JsonUtil.optLong(json, "", expiresAt);
		} catch (Throwable t) {
			Logger.error(t);
			return false;
		}
		return true;
	}

	/**
	 * @return the iconUrl
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param html
	 *            the html to set
	 */
	public void setHtml(String html) {
		this.html = html;
	}

	/**
	 * @return the html
	 */
	public String getHtml() {
		return html;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * @return the expiry time in ms
	 */
	public long getExpiresAt() {
		return expiresAt;
	}

	/**
	 * Returns null if any put throws; the error is logged first.
	 */
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			JsonUtil.put(json, "pid", promotionId);
			JsonUtil.put(json, "", iconUrl);
			JsonUtil.put(json, "title", title);
			JsonUtil.put(json, "", content);
			JsonUtil.put(json, "url", html);
			JsonUtil.put(json, "", expiresAt);
			JsonUtil.put(json, "", priority);
			return json;
		} catch (Throwable t) {
			Logger.error(t);
		}
		return null;
	}

	@Override
	public String toString() {
		// Renders expiresAt as a local date string, for logging only.
		return (new StringBuilder()).append("showtime at ")
				.append((new Date(expiresAt)).toLocaleString()).append("")
				.append(promotionId).append("\n iconurl = ").append(iconUrl)
				.append("\n mtitle = ").append(title)
				.append("\n mContent = ").append(content)
				.append("\n mHtml = ").append(html).append("\n").toString();
	}
}
