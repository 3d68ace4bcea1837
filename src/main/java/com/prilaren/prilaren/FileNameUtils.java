package com.prilaren.prilaren;

public class FileNameUtils {
    /**
     * The part after the last '/', e.g. "/decks/a.dec" gives "a.dec". A path without '/' is
     * returned whole.
     */
    public static String getName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
