package io.lanrara;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The started program, shared by the tests: both listeners on free ports of this machine.
 */
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class StorefrontTest {

    protected static final int HTTP_SERVER_PORT = freePort();

    @DynamicPropertySource
    static void httpServerPort(DynamicPropertyRegistry registry) {
        registry.add("http.server.port", () -> HTTP_SERVER_PORT);
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
