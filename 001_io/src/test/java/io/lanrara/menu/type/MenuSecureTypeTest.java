package io.lanrara.menu.type;

import static io.lanrara.menu.type.MenuSecureType.ANONYMOUS_ONLY;
import static io.lanrara.menu.type.MenuSecureType.CUSTOMER_ONLY;
import static io.lanrara.menu.type.MenuSecureType.NOT_SECURED;
import static io.lanrara.menu.type.MenuSecureType.REGISTERED_CUSTOMER_ONLY;
import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class MenuSecureTypeTest {

    @Test
    void whoSeesWhat() {
        for (MenuSecureType viewer : new MenuSecureType[] { ANONYMOUS_ONLY, CUSTOMER_ONLY, REGISTERED_CUSTOMER_ONLY }) {
            assertThat(NOT_SECURED.isAllowed(viewer)).isTrue();
            assertThat(viewer.isAllowed(viewer)).isTrue();
        }
        assertThat(CUSTOMER_ONLY.isAllowed(REGISTERED_CUSTOMER_ONLY)).isTrue();
        assertThat(REGISTERED_CUSTOMER_ONLY.isAllowed(CUSTOMER_ONLY)).isFalse();
        assertThat(ANONYMOUS_ONLY.isAllowed(CUSTOMER_ONLY)).isFalse();
        assertThat(CUSTOMER_ONLY.isAllowed(ANONYMOUS_ONLY)).isFalse();
        assertThat(REGISTERED_CUSTOMER_ONLY.isAllowed(ANONYMOUS_ONLY)).isFalse();
    }
}
