/*
 * Reads a whole app asset, or any stream, into a UTF-8 string.
 */
package net.calvatro.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    public static String readAsset(Context context, String name) throws IOException {
        // readStream closes the asset stream, including when reading fails.
        return readStream(context.getAssets().open(name));
    }

    /** Reads the stream to its end as UTF-8 text, and closes it. */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies up to 1024 bytes per read; an empty stream yields an empty string.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
