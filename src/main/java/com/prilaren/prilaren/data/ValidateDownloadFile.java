package com.prilaren.prilaren.data;

import java.io.File;

/**
 * Decides whether a downloaded file is acceptable.
 */
public interface ValidateDownloadFile {
    /**
     * Return true if the file is valid.
     */
    public boolean validateFile(File file);
}
