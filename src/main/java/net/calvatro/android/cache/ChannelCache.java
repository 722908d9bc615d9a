/*
 * Singleton wrapper over a private SharedPreferences file that holds a channel id and a
 * sub-channel id. Each read goes to the preferences, so nothing is held in memory. Both getters
 * return null until saveChannel stores a value, and saveChannel writes both ids in one
 * asynchronous apply.
 */
package net.calvatro.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelCache {
    private static ChannelCache instance;

    private final SharedPreferences prefs;

    private ChannelCache(Context context) {
        prefs = context.getSharedPreferences("calvatro_channel", Context.MODE_PRIVATE);
    }

    public static synchronized ChannelCache getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelCache(context.getApplicationContext());
        }
        return instance;
    }

    public String getChannelId() {
        return prefs.getString("channelId", null);
    }

    public String getSubChannelId() {
        return prefs.getString("subChannelId", null);
    }

    public void saveChannel(String channelId, String subChannelId) {
        prefs.edit().putString("channelId", channelId).putString("subChannelId", subChannelId).apply();
    }
}
