/* Stand-in for the Dropbox Sync SDK: no account is ever linked here, so every file call fails. */
package com.dropbox.sync.android;

/**
 * Reads, writes and getPath always throw, unlike the Dropbox SDK; the listener calls and close do
 * nothing.
 */
public class DbxFile {
    public interface Listener {
        void onFileChange(DbxFile file);
    }

    private DbxFile() {
    }

    public DbxPath getPath() {
        throw new IllegalStateException("Dropbox account not linked.");
    }

    public void writeString(String s) throws DbxException {
        throw new DbxException("Dropbox account not linked.");
    }

    public String readString() throws DbxException {
        throw new DbxException("Dropbox account not linked.");
    }

    public void update() throws DbxException {
        throw new DbxException("Dropbox account not linked.");
    }

    public DbxFileStatus getNewerStatus() throws DbxException {
        throw new DbxException("Dropbox account not linked.");
    }

    public void addListener(Listener l) {
    }

    public void removeListener(Listener l) {
    }

    public void close() {
    }
}
