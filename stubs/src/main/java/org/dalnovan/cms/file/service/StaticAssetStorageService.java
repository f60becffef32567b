// Stand-in for the commerce framework's asset storage, which cannot be had here.
package org.dalnovan.cms.file.service;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.dalnovan.cms.file.domain.StaticAsset;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Keeps asset files in the asset folder, at their full url.
 */
@Service("blStaticAssetStorageService")
public class StaticAssetStorageService {

    @Value("${asset.server.file.system.path}")
    protected String assetFolder;

    public void createStaticAssetStorageFromFile(MultipartFile file, StaticAsset asset) throws IOException {
        Path target = Paths.get(assetFolder, asset.getFullUrl());
        Files.createDirectories(target.getParent());
        Files.write(target, file.getBytes());
    }
}
