// Stand-in (working replacement) of the sdkbase core library: ThreadExecutor, one background thread that runs tasks in the order given.
package net.sdkbase.lib.core.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ThreadExecutor {
    private static ThreadExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadExecutor");
            t.setDaemon(true);
            return t;
        }
    });

    public static synchronized ThreadExecutor getInstance() {
        if (instance == null) {
            instance = new ThreadExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
