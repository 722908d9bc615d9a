// Stand-in (working replacement) of the sdkbase core library: CipherUtil.
package net.sdkbase.lib.core.security.cipher;

public final class CipherUtil {
    private CipherUtil() {
    }

    /** Decodes nothing: returns the text unchanged. */
    public static String decrypt(String text, String key) {
        return text;
    }
}
