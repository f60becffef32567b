/*
 * A Spring service named rcmMenuServiceExtensionManager that manages extension handlers of the
 * menu-handler type passed to its superclass constructor.
 */
package io.lanrara.menu.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmMenuServiceExtensionManager")
public class MenuServiceExtensionManager extends ExtensionManager<MenuServiceExtensionHandler> {

    public MenuServiceExtensionManager() {
        super(MenuServiceExtensionHandler.class);
    }
}
