/*
 * Builds an SMS recipient from a customer's full name and phone number; it is registered with the
 * reserved-notification extension manager at priority 200.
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

@RegisterExtensionHandler(manager = "rcmReservedNotificationExtensionManager", priority = 200)
public class CustomerPhoneNumberReservedNotificationExtensionHandler implements ReservedNotificationExtensionHandler {
    @Override
    public ExtensionResultStatusType createRecipientFromCustomer(CustomerDTO customer, NotificationType type, ExtensionResultHolder<RecipientDTO> resultHolder) {
        // A null customer, an empty phone number or any type other than SMS leaves the holder
        // empty and returns NOT_HANDLED. sendToCustomer treats that as no recipient for the type
        // and sends nothing for it.
        if (customer != null && StringUtils.isNotEmpty(customer.getPhoneNumber())){
            if (EnumTypeUtil.equals(type, NotificationType.SMS)) {
                RecipientDTO result = new RecipientDTO(type, customer.getFullName(), customer.getPhoneNumber());
                resultHolder.setResult(result);
                // HANDLED_STOP together with a set result is what makes sendToCustomer send an SMS
                // message.
                return ExtensionResultStatusType.HANDLED_STOP;
            }
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
