// Stand-in (working replacement) of the sdkbase core library: StringUtil.
package net.sdkbase.lib.core.util.common;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
