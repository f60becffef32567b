// Stand-in for the commerce framework's file service, which cannot be had here.
package org.dalnovan.common.file.service;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.dalnovan.common.file.domain.FileWorkArea;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("blFileService")
public class BroadleafFileService {

    @Autowired
    protected List<FileServiceProvider> fileServiceProviders;

    /**
     * A fresh temporary folder.
     */
    public FileWorkArea initializeWorkArea() {
        try {
            return new FileWorkArea(Files.createTempDirectory("work-area").toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Removes the work area's folder with all it holds.
     */
    public void closeWorkArea(FileWorkArea workArea) {
        FileUtils.deleteQuietly(new File(workArea.getFilePathLocation()));
    }

    public List<FileServiceProvider> getFileServiceProviders() {
        return fileServiceProviders;
    }
}
