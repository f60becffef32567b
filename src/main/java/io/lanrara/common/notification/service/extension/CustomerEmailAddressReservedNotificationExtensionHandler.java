/*
 * Builds an EMAIL recipient from a customer's full name and email address; it is registered with
 * the reserved-notification extension manager at priority 100.
 */
package io.lanrara.common.notification.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.notification.service.dto.RecipientDTO;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

@RegisterExtensionHandler(manager = "rcmReservedNotificationExtensionManager", priority = 100)
public class CustomerEmailAddressReservedNotificationExtensionHandler implements ReservedNotificationExtensionHandler {
    @Override
    public ExtensionResultStatusType createRecipientFromCustomer(CustomerDTO customer, NotificationType type, ExtensionResultHolder<RecipientDTO> resultHolder) {
        // A null customer, an empty email address or any type other than EMAIL leaves the holder
        // empty and returns NOT_HANDLED. sendToCustomer treats that as no recipient for the type
        // and sends nothing for it.
        if (customer != null && StringUtils.isNotEmpty(customer.getEmailAddress())){
            if (EnumTypeUtil.equals(type, NotificationType.EMAIL)) {
                RecipientDTO result = new RecipientDTO(type, customer.getFullName(), customer.getEmailAddress());
                resultHolder.setResult(result);
                // HANDLED_STOP together with a set result is what makes sendToCustomer send an
                // email message.
                return ExtensionResultStatusType.HANDLED_STOP;
            }
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
