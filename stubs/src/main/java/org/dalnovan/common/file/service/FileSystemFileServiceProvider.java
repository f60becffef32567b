// Stand-in for the commerce framework's file system file store, which cannot be had here.
package org.dalnovan.common.file.service;

import java.io.File;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Resources stored as files in the asset folder.
 */
@Component
public class FileSystemFileServiceProvider implements FileServiceProvider {

    @Value("${asset.server.file.system.path}")
    protected String assetFolder;

    @Override
    public boolean removeResource(String name) {
        return new File(assetFolder, name).delete();
    }
}
