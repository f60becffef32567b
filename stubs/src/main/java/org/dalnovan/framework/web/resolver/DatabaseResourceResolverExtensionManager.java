// Stand-in for the commerce framework's template resource extension manager, which cannot be had here.
package org.dalnovan.framework.web.resolver;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("blDatabaseResourceResolverExtensionManager")
public class DatabaseResourceResolverExtensionManager extends ExtensionManager<DatabaseResourceResolverExtensionHandler> {

    public DatabaseResourceResolverExtensionManager() {
        super(DatabaseResourceResolverExtensionHandler.class);
    }
}
