/*
 * Contract for handlers that turn a customer into a notification recipient; both methods have
 * defaults, so a handler overrides only what it supports.
 */
package io.lanrara.common.notification.service.extension;

import io.lanrara.common.notification.service.dto.RecipientDTO;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

public interface ReservedNotificationExtensionHandler extends ExtensionHandler {
    /**
     * The default leaves the holder empty and returns NOT_HANDLED, so sendToCustomer sends nothing
     * for that type.
     */
    default ExtensionResultStatusType createRecipientFromCustomer(CustomerDTO customer, NotificationType type, ExtensionResultHolder<RecipientDTO> resultHolder) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    default boolean isEnabled() {
        return true;
    }
}
