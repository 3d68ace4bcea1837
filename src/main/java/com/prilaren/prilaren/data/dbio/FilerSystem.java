/*
 * Storage back end that can list its files and create a new file with given contents.
 */
package com.prilaren.prilaren.data.dbio;

import java.io.IOException;

public abstract class FilerSystem {

    public abstract FilerItem[] listFiles() throws IOException;

    public abstract void createFile(String fileName, String fileContents) throws IOException;
}
