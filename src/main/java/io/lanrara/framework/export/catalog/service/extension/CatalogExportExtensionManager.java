/*
 * Serves as the extension manager for CatalogExportExtensionHandler implementations. Its bean
 * name, MANAGER_NAME, is what handlers give to @RegisterExtensionHandler to join it, as the Naver
 * handler does with priority 100.
 */
package io.lanrara.framework.export.catalog.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service(CatalogExportExtensionManager.MANAGER_NAME)
public class CatalogExportExtensionManager extends ExtensionManager<CatalogExportExtensionHandler> {

    public static final String MANAGER_NAME = "rcmCatalogExportExtensionManager";

    public CatalogExportExtensionManager() {
        super(CatalogExportExtensionHandler.class);
    }

    @Override
    public boolean continueOnHandled() {
        return true;
    }
}
