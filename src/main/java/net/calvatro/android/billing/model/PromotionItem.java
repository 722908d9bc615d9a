/*
 * Immutable description of one promotion, set once through the constructor: an integer id, an icon
 * URL, a title, content text, a target URL, and two integers for priority and show time. Nothing
 * here sorts by priority or interprets show time, and all seven fields have getters only.
 */
package net.calvatro.android.billing.model;

public class PromotionItem {
    private int promotionId;
    private String iconUrl;
    private String title;
    private String content;
    private String url;
    private int priority;
    private int showTime;

    public PromotionItem(int promotionId, String iconUrl, String title, String content, String url, int priority, int showTime) {
        this.promotionId = promotionId;
        this.iconUrl = iconUrl;
        this.title = title;
        this.content = content;
        this.url = url;
        this.priority = priority;
        this.showTime = showTime;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }

    public int getShowTime() {
        return showTime;
    }
}
