/*
 * Integration tests against the running program. They check that both HTTP listeners answer and
 * that the extra listener keeps an idle keep-alive connection open. They also check that the menu
 * module's config file supplies its properties, that a merge bean fills a named list, and that the
 * notification extension builds customer recipients for each channel. The Spring context and the
 * extra port come from StorefrontTest.
 */
package io.lanrara;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.common.notification.service.dto.RecipientDTO;
import io.lanrara.common.notification.service.extension.ReservedNotificationExtensionHandler;
import io.lanrara.common.notification.service.extension.ReservedNotificationExtensionManager;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.PropertySource;

class ApplicationTest extends StorefrontTest {

    @LocalServerPort
    int serverPort;

    @Autowired
    TestRestTemplate restTemplate;

    @Autowired
    ConfigurableEnvironment environment;

    @Resource(name = "testMergeList")
    List<String> testMergeList;

    @Resource(name = "rcmReservedNotificationExtensionManager")
    ReservedNotificationExtensionManager notificationExtensionManager;

    @Test
    void bothListenersAnswer() {
        // serverPort is Spring's random port, and HTTP_SERVER_PORT is the extra port set through
        // http.server.port. TestRestTemplate does not throw on error statuses, so any status
        // counts: the test only checks that a response arrives.
        for (int port : new int[] { serverPort, HTTP_SERVER_PORT }) {
            assertThat(restTemplate.getForEntity("http://127.0.0.1:" + port + "/", String.class).getStatusCodeValue()).isPositive();
        }
    }

    @Test
    void idleConnectionStaysOpen() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", HTTP_SERVER_PORT)) {
            // This is a complete HTTP/1.1 request without Connection: close, so the server may
            // answer and then keep the connection alive.
            socket.getOutputStream().write("GET / HTTP/1.1\r\nHost: localhost\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            // Waiting 2.5 seconds before reading gives any idle timeout shorter than that a chance
            // to close the socket.
            Thread.sleep(2500);
            socket.setSoTimeout(500);
            InputStream in = socket.getInputStream();
            // Reading drains the response. An end of stream (-1) would mean the server closed the
            // connection, so the test requires the 500 ms read timeout to fire instead.
            assertThatThrownBy(() -> { while (in.read() != -1) { } }).isInstanceOf(SocketTimeoutException.class);
        }
    }

    @Test
    void menuSettingsComeFromTheMenuModuleFile() {
        // Finds the first property source whose name contains the menu module's config path.
        // orElseThrow fails the test if no such source was loaded.
        PropertySource<?> menuSource = environment.getPropertySources().stream()
                .filter(source -> source.getName().contains("config/bc/menu/"))
                .findFirst().orElseThrow();
        assertThat(menuSource.getProperty("platform.config.cms.menu.category.inspect.products")).isEqualTo("false");
        // Reading the same key through the whole environment shows that no source with higher
        // priority gives it a different value.
        assertThat(environment.getProperty("platform.config.cms.menu.category.inspect.products")).isEqualTo("false");
    }

    @Test
    void mergeBeanFillsTheNamedBean() {
        // containsExactly also proves that the list holds that one entry and nothing more.
        assertThat(testMergeList).containsExactly("framework");
    }

    @Test
    void customerRecipientsPerNotificationType() {
        // The calls below go through the manager's proxy rather than to a handler directly.
        ReservedNotificationExtensionHandler proxy = notificationExtensionManager.getProxy();
        CustomerDTO customer = new CustomerDTO("Kim", "kim@example.com", "010-1234-5678");

        ExtensionResultHolder<RecipientDTO> email = new ExtensionResultHolder<>();
        // For EMAIL, the recipient is the email address, the name is the full name, and the call
        // returns HANDLED_STOP.
        assertThat(proxy.createRecipientFromCustomer(customer, NotificationType.EMAIL, email)).isEqualTo(ExtensionResultStatusType.HANDLED_STOP);
        assertThat(email.getResult().getRecipient()).isEqualTo("kim@example.com");
        assertThat(email.getResult().getName()).isEqualTo("Kim");

        ExtensionResultHolder<RecipientDTO> sms = new ExtensionResultHolder<>();
        // For SMS, the phone number becomes the recipient and the notification type stays SMS.
        assertThat(proxy.createRecipientFromCustomer(customer, NotificationType.SMS, sms)).isEqualTo(ExtensionResultStatusType.HANDLED_STOP);
        assertThat(sms.getResult().getRecipient()).isEqualTo("010-1234-5678");
        assertThat(sms.getResult().getNotificationType()).isEqualTo(NotificationType.SMS);

        ExtensionResultHolder<RecipientDTO> noPhone = new ExtensionResultHolder<>();
        CustomerDTO withoutPhone = new CustomerDTO("Lee", "lee@example.com", null);
        // Without a phone, an SMS request gives NOT_HANDLED and leaves the holder empty, so the
        // caller gets no recipient.
        assertThat(proxy.createRecipientFromCustomer(withoutPhone, NotificationType.SMS, noPhone)).isEqualTo(ExtensionResultStatusType.NOT_HANDLED);
        assertThat(noPhone.getResult()).isNull();
    }
}
