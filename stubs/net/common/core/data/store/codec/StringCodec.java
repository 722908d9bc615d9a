// Stand-in (working replacement) of the common data store library: StringCodec.
package net.common.core.data.store.codec;

import android.util.Base64;

import java.nio.charset.Charset;

public final class StringCodec {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private StringCodec() {
    }

    /** Base64 (no line breaks) of the UTF-8 bytes; null stays null. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /** Inverse of encode; null for null or malformed input. */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
