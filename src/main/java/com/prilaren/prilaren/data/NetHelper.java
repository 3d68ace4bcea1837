package com.prilaren.prilaren.data;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NetHelper {
    /**
     * GETs the URL and returns the body as text. HTTP errors come back as IOExceptions.
     */
    public static String downloadUrlAsString(final URL url) throws IOException {
        return (String) new InputStreamHelper() {
            @Override
            public InputStream createStream() throws IOException {
                return url.openStream();
            }

            @Override
            public void run(InputStream in) throws IOException {
                setReturn(readString(in));
            }
        }.executeWithReturn();
    }
}
