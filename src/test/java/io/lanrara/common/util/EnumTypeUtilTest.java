/*
 * Checks lookup of enum-type constants by class and type code, the fallback default for missing
 * codes, and equality by type code.
 */
package io.lanrara.common.util;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.common.enumeration.EnumType;
import io.lanrara.common.notification.service.type.NotificationType;

import org.junit.jupiter.api.Test;

class EnumTypeUtilTest {

    @Test
    void constantsAreFoundByClassAndType() {
        // isSameAs shows that lookup returns the constant instance itself, and the next line shows
        // that an unknown code gives null.
        assertThat(EnumType.getInstance(NotificationType.class, "SMS")).isSameAs(NotificationType.SMS);
        assertThat(EnumType.getInstance(NotificationType.class, "FAX")).isNull();
        assertThat(EnumTypeUtil.getEnumType(NotificationType.class, null, NotificationType.EMAIL)).isSameAs(NotificationType.EMAIL);
        // getEnumType falls back to the given default both for a null code and for an unknown one.
        assertThat(EnumTypeUtil.getEnumType(NotificationType.class, "FAX", NotificationType.EMAIL)).isSameAs(NotificationType.EMAIL);
        assertThat(EnumTypeUtil.getType(null)).isNull();
        // A new instance with code "SMS" but every other field zero or null still counts as equal,
        // so only the code is compared here.
        assertThat(EnumTypeUtil.equals(NotificationType.SMS, new NotificationType(0, "SMS", null, null, null))).isTrue();
        assertThat(EnumTypeUtil.equals(NotificationType.SMS, NotificationType.EMAIL)).isFalse();
    }
}
