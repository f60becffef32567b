/*
 * Extension manager, registered under the bean name the handlers' annotations reference, that
 * collects ReservedNotificationExtensionHandler implementations and returns true from
 * continueOnHandled.
 */
package io.lanrara.common.notification.service.extension;

import org.dalnovan.common.extension.ExtensionManager;
import org.springframework.stereotype.Service;

@Service("rcmReservedNotificationExtensionManager")
public class ReservedNotificationExtensionManager extends ExtensionManager<ReservedNotificationExtensionHandler> {
    @Override
    public boolean continueOnHandled() {
        return true;
    }

    public ReservedNotificationExtensionManager() {
        super(ReservedNotificationExtensionHandler.class);
    }
}
