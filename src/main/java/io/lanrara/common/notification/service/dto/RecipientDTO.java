/*
 * A notification channel, a name and a recipient string, set by the all-arguments constructor.
 */
package io.lanrara.common.notification.service.dto;

import io.lanrara.common.notification.service.type.NotificationType;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class RecipientDTO {

    protected NotificationType notificationType;
    protected String name;
    protected String recipient;
}
