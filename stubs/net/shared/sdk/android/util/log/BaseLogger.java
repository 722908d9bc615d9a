// Stand-in (working replacement) of the shared android sdk library: BaseLogger.
package net.shared.sdk.android.util.log;

import android.util.Log;

public class BaseLogger {
    protected BaseLogger() {
    }

    protected static void log(int priority, String tag, Throwable throwable, String format, Object[] args) {
        StringBuilder message = new StringBuilder();
        if (format != null) {
            message.append(args == null || args.length == 0 ? format : String.format(format, args));
        }
        if (throwable != null) {
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, tag, message.toString());
    }
}
