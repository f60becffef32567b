// Stand-in for the commerce framework's asset path service, which cannot be had here.
package org.dalnovan.common.file.service;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("blStaticAssetPathService")
public class StaticAssetPathService {

    @Value("${asset.server.url.prefix}")
    protected String staticAssetUrlPrefix;

    public String getStaticAssetUrlPrefix() {
        return staticAssetUrlPrefix;
    }
}
