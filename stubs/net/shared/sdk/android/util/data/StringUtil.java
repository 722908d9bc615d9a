// Stand-in (working replacement) of the shared android sdk library: StringUtil.
package net.shared.sdk.android.util.data;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
