/*
 * Singleton timer on the main looper that, once started, calls PurchaseCache.consumeAll every 60
 * seconds and reschedules itself after each run. start schedules only on its first call, guarded
 * by the started flag. The first run comes a full interval after start, and nothing here removes
 * the callback.
 */
package net.calvatro.android.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BackgroundSync implements Runnable {
    private static final long INTERVAL_MS = 60 * 1000L;
    private static BackgroundSync instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private BackgroundSync(Context context) {
        this.context = context;
    }

    public static synchronized BackgroundSync getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundSync(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            handler.postDelayed(this, INTERVAL_MS);
        }
    }

    @Override
    public void run() {
        PurchaseCache.getInstance(context).consumeAll(context);
        handler.postDelayed(this, INTERVAL_MS);
    }
}
