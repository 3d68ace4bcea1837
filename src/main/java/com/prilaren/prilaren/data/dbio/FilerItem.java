/*
 * Storage-neutral view of one listed file: its name, modification time, full path and deletion,
 * implemented for local and Dropbox storage.
 */
package com.prilaren.prilaren.data.dbio;

import java.io.IOException;

public abstract class FilerItem {
    public abstract String getName();

    public abstract long lastModified();

    public abstract String getFullPath();

    public abstract void delete() throws IOException;
}
