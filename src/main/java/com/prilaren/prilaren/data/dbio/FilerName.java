/*
 * Splits "protocol#path" strings into a protocol and a path, recognising only the dropbox and
 * local prefixes. getFullPath rebuilds the string form.
 */
package com.prilaren.prilaren.data.dbio;

import com.prilaren.prilaren.FileNameUtils;

public class FilerName {
    String mProtocol;
    String mPath;

    public FilerName(String protocol, String path) {
        mProtocol = protocol;
        mPath = path;
    }

    /**
     * Example: "dropbox#/deck.txt" gives protocol dropbox and path "/deck.txt". "foo#bar" has no
     * known prefix, so it becomes local with the whole string as the path.
     */
    public FilerName(String s) {
        if (s.startsWith("dropbox#")) {
            mProtocol = "dropbox";
            mPath = s.substring(s.indexOf('#') + 1);
        } else if (s.startsWith("local#")) {
            mProtocol = "local";
            mPath = s.substring(s.indexOf('#') + 1);
        } else {
            mProtocol = "local";
            mPath = s;
        }
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getProtocolTitle() {
        return mProtocol.equals("dropbox") ? "Dropbox" : "Local";
    }

    public String getPath() {
        return mPath;
    }

    public String getFileName() {
        return FileNameUtils.getName(mPath);
    }

    public String getFullPath() {
        // Local paths are returned without a prefix, so "local#/x" becomes "/x". Dropbox paths
        // keep "dropbox#".
        return mProtocol.equals("local") ? mPath : mProtocol + "#" + mPath;
    }
}
