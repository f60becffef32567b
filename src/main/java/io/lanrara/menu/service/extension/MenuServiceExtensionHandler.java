package io.lanrara.menu.service.extension;

import io.lanrara.menu.dto.MenuDTO;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

/**
 * May replace the menu a visitor gets; a handler that does puts it in the holder.
 */
public interface MenuServiceExtensionHandler extends ExtensionHandler {

    /**
     * The result goes into erh. The returned status tells the manager whether this handler acted.
     */
    ExtensionResultStatusType modifyMenuItems(ExtensionResultHolder<MenuDTO> erh);
}
