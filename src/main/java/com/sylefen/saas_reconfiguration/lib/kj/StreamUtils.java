/*
 * Stream helpers: readBytes drains a stream into memory in 8 KB reads and always closes it through
 * closeQuietly, which accepts null and ignores errors from close.
 */
package com.sylefen.saas_reconfiguration.lib.kj;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Stream helpers of the small HTTP framework. */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Reads the whole stream and closes it. */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An empty stream gives an empty array. The finally block closes the stream even when
            // a read throws, and that IOException still reaches the caller.
            return out.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
