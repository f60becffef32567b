/*
 * Sends reserved, template-driven notifications to the admin, to a customer or to a caller-given
 * address. Each public entry point first settles a site id. It then builds a MessageDTO holding
 * the recipient, subject and model map and hands it to the private send. send looks up the
 * template for the template type and site in the notification cache and picks the entry for the
 * message's notification type. It then stamps the template alias and webhook endpoint type on the
 * message and passes it to the notify service. For customer messages, the recipients come from the
 * extension manager's handlers, with one lookup per notification type.
 */
package io.lanrara.common.notification.service;

import io.lanrara.common.notification.service.dto.MessageDTO;
import io.lanrara.common.notification.service.dto.NotificationTemplateDTO;
import io.lanrara.common.notification.service.dto.NotificationTemplateInfoDTO;
import io.lanrara.common.notification.service.dto.RecipientDTO;
import io.lanrara.common.notification.service.extension.ReservedNotificationExtensionManager;
import io.lanrara.common.notification.service.type.NotificationTemplateType;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.common.notification.service.type.RecipientType;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.common.webhook.event.type.WebhookEndpointType;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("rcmDefaultReservedNotificationService")
public class DefaultReservedNotificationServiceImpl implements ReservedNotificationService {
    private static final Logger log = LoggerFactory.getLogger(DefaultReservedNotificationServiceImpl.class);

    /**
     * Supplies the handlers that turn a customer into a recipient for one notification type; only
     * sendToCustomer uses it.
     */
    @Resource(name = "rcmReservedNotificationExtensionManager")
    protected ReservedNotificationExtensionManager extensionManager;
    @Resource(name = "rcmNotifyService")
    protected NotifyService notifyService;
    /**
     * Source of reserved templates, keyed by template type and site id; send stops when it yields
     * none.
     */
    @Resource(name = "rcmNotificationCacheService")
    protected NotificationCacheService notificationCacheService;
    @Override
    public void sendToAdmin(NotificationTemplateType notificationTemplateType, NotificationType notificationType, String subject, Map<String, Object> modelMap, Long themeSiteId) {
        RecipientType recipientType = RecipientType.ADMIN;
        // A site id from the caller wins. Only a null one is resolved from the request context,
        // and it stays null if there is no context.
        if (themeSiteId == null) {
            themeSiteId = getSiteIdFromContext(themeSiteId, modelMap);
        }
        RecipientDTO recipient = new RecipientDTO(notificationType, "ADMIN", "");
        // SMS goes to the admin phone number. Every other type goes to the admin email address,
        // with the recipient's type forced to EMAIL. The message itself keeps the notification
        // type passed in, and that type is what send uses to pick the template entry.
        if (notificationType.equals(NotificationType.SMS)) {
            recipient.setRecipient(NotifyService.getAdminPhoneNumber());
        } else {
            recipient.setNotificationType(NotificationType.EMAIL);
            recipient.setRecipient(NotifyService.getAdminEmailAddress());
        }
        MessageDTO message = new MessageDTO(notificationType, themeSiteId)
                .withModelMap(modelMap)
                .withSubject(subject)
                .withRecipientType(recipientType)
                .withRecipient(recipient)
                ;
        send(notificationTemplateType, message);
    }

    @Override
    public void sendToCustomer(NotificationTemplateType notificationTemplateType, Object object, String subject, Map<String, Object> modelMap) {
        // Anything other than a non-null CustomerDTO is ignored, with nothing sent or logged.
        if (object != null && object instanceof CustomerDTO) {
            CustomerDTO customer = (CustomerDTO) object;
            // The customer's own site discriminator comes first; only a null one falls back to the
            // request context.
            Long siteId = customer.getSiteDiscriminator();
            if (siteId == null) {
                siteId = getSiteIdFromContext(siteId, modelMap);
            }
            RecipientType recipientType = RecipientType.SPECIFIED;
            List<NotificationType> types = EnumTypeUtil.getTypes(NotificationType.class);
            RecipientDTO recipient;
            // One message is sent for each notification type that some handler answers. For
            // example, a customer with both an email address and a phone number gets an EMAIL
            // message from the email handler and an SMS message from the phone handler, provided
            // getTypes returns both types.
            for (NotificationType type : types) {
                // A fresh holder for each type keeps a recipient built for one type from being
                // reused for the next.
                ExtensionResultHolder<RecipientDTO> resultHolder = new ExtensionResultHolder<>();
                ExtensionResultStatusType status = extensionManager.getProxy().createRecipientFromCustomer(customer, type, resultHolder);
                if (!status.equals(ExtensionResultStatusType.NOT_HANDLED) && resultHolder.getResult() != null) {
                    recipient = resultHolder.getResult();
                    // modelMap must be non-null once a recipient is found. The customer is added
                    // only when the caller has not put in its own customer entry, and the same map
                    // is shared by every message sent in this loop.
                    if (!modelMap.containsKey("customer"))
                        modelMap.put("customer", customer);
                    log.info("MessageDTO Create : recipient - " + recipient.getRecipient() + " ,name : "  + recipient.getName());
                    MessageDTO message = new MessageDTO(type, siteId)
                            .withRecipientType(recipientType)
                            .withRecipient(recipient)
                            .withSubject(subject)
                            .withModelMap(modelMap);
                    send(notificationTemplateType, message);
                }
            }
        }
    }

    /**
     * Sends to a name and address given by the caller, with no handler lookup; the site id falls
     * back to the context as in the other entry points.
     */
    public void sendToSpecifiedTarget(NotificationTemplateType notificationTemplateType, NotificationType notificationType, String name, String targetAddress, Long siteId, String subject, Map<String, Object> modelMap) {
        if (siteId == null) {
            siteId = getSiteIdFromContext(siteId, modelMap);
        }
        RecipientType recipientType = RecipientType.SPECIFIED;
        MessageDTO message = new MessageDTO(notificationType, siteId)
                .withRecipientType(recipientType)
                .withRecipient(notificationType, name, targetAddress)
                .withSubject(subject)
                .withModelMap(modelMap);
        send(notificationTemplateType, message);
    }

    /**
     * Looks up the template for the template type and the message's site. A missing template, or
     * one whose hasTemplate() is false, stops here with only a log line. A template with no entry
     * for the message's notification type is skipped without any log of the skip. Otherwise the
     * entry's alias and the endpoint type are added before notifyService.notify.
     */
    private void send(NotificationTemplateType notificationTemplateType, MessageDTO message) {
        NotificationTemplateDTO template = notificationCacheService.getReservedNotificationTemplateDTO(notificationTemplateType, message.getSiteId());
        if (template != null && template.hasTemplate()) {
            log.info("NotificationTemplate is founded");
            NotificationType notificationType = message.getNotificationType();
            NotificationTemplateInfoDTO info = template.get(notificationType);
            log.info("Notification Type : " + notificationType.getType());
            if (info != null) {
                log.info("Notification Template Info : " + info.toString());
                message.withTemplateAlias(info.getAlias())
                        .withEndpointType(getEndpointType(notificationTemplateType));
                notifyService.notify(message);
            }
        } else {
            log.info("NotificationTemplate is not founded");
        }
    }

    /**
     * Returns null when the template type has no webhook endpoint type, and send puts that null on
     * the message as is.
     */
    private String getEndpointType(NotificationTemplateType notificationTemplateType) {
        String endpointType = null;
        WebhookEndpointType webhookEndpointType = notificationTemplateType.getWebhookEndpointType();
        if (webhookEndpointType != null) {
            endpointType = webhookEndpointType.getType();
        }
        return endpointType;
    }

    /**
     * Returns siteId unchanged when there is no request context. In an admin request, a siteId
     * entry in modelMap takes precedence over the context's current site, and that entry must be a
     * Long or the cast fails. Outside admin requests, the context's current site is used.
     */
    private Long getSiteIdFromContext(Long siteId, Map<String, Object> modelMap) {
        BroadleafRequestContext brc = BroadleafRequestContext.getBroadleafRequestContext();
        if (brc != null) {
            if (brc.isAdmin()) {
                if (modelMap != null && modelMap.containsKey("siteId"))
                    siteId = (Long) modelMap.get("siteId");
                else
                    siteId = brc.getCurrentSiteId();
            } else {
                siteId = brc.getCurrentSiteId();
            }
        }
        return siteId;
    }
}
