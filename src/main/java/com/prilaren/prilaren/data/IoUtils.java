package com.prilaren.prilaren.data;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    /**
     * Closes c if it is not null, ignoring errors from close.
     */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
