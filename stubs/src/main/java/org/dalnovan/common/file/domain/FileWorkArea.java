// Stand-in for the commerce framework's file work area, which cannot be had here.
package org.dalnovan.common.file.domain;

/**
 * A folder for temporary files.
 */
public class FileWorkArea {

    protected final String filePathLocation;

    public FileWorkArea(String filePathLocation) {
        this.filePathLocation = filePathLocation;
    }

    public String getFilePathLocation() {
        return filePathLocation;
    }
}
