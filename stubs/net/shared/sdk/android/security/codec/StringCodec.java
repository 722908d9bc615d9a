// Stand-in (working replacement) of the shared android sdk library: StringCodec.
package net.shared.sdk.android.security.codec;

public final class StringCodec {
    private StringCodec() {
    }

    /** Decodes nothing: returns the text unchanged. */
    public static String decode(String text, String key) {
        return text;
    }
}
