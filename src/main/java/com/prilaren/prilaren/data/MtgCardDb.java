/*
 * Wraps a read-only SQLite card database file, which the constructor opens, and looks up cards in
 * it. findCardByName turns a name into an MtgCard built from the matching row's mvid. rawQuery
 * passes any other query through while holding this object's lock. close releases the handle.
 */
package com.prilaren.prilaren.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class MtgCardDb {

    SQLiteDatabase db;

    public MtgCardDb(File dbFile) {
        open(dbFile);
    }

    public MtgCard findCardByName(String name) {
        // The match ignores case, and ordering by setorder with limit 1 picks the row with the
        // lowest setorder when the name appears in several sets. When no row matches, the method
        // returns null.
        Cursor c = db.rawQuery("select mvid from card where cardname=? collate nocase order by setorder limit 1", new String[]{name});
        try {
            if (c.moveToFirst()) {
                return new MtgCard(this, c.getInt(0));
            } else {
                return null;
            }
        } finally {
            c.close();
        }
    }

    /**
     * Any handle already open is closed before the new one is opened, so reopening does not leave
     * the old handle open. Open failures are wrapped in an unchecked exception that names the file
     * path.
     */
    void open(File dbFile) {
        if (db != null) {
            db.close();
        }
        try {
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            throw new RuntimeException("Unable to open card database : " + dbFile.getAbsolutePath(), e);
        }
    }

    public synchronized Cursor rawQuery(String query, String[] params) {
        return db.rawQuery(query, params);
    }

    public void close() {
        Log.i(getClass().getName(), "Database closed");
        db.close();
    }

}
