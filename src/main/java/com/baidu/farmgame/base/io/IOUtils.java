package com.baidu.farmgame.base.io;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes each stream in order; null entries are skipped and a failing close does not stop the
     * rest.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
