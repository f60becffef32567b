/*
 * Notification channels as EnumType constants that register themselves on creation, so
 * EnumType.getInstance with "EMAIL" finds EMAIL.
 */
package io.lanrara.common.notification.service.type;

import io.lanrara.common.enumeration.EnumType;

public class NotificationType extends EnumType<NotificationType> {

    public static final NotificationType EMAIL = new NotificationType(100, "EMAIL", "Email", "이메일", "email");
    public static final NotificationType SMS = new NotificationType(200, "SMS", "SMS", "문자", "sms");

    /**
     * Public, so further channels can be created, and they register the same way.
     */
    public NotificationType(int order, String type, String friendlyType, String description, String messageKey) {
        super(order, type, friendlyType, description, messageKey);
    }
}
