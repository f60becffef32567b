/*
 * Gives the integration tests a Spring Boot context on a random web port, plus a second free port
 * handed over as the http.server.port property. Subclasses get a transaction manager, an entity
 * manager and a helper that commits test data in its own transaction.
 */
package io.lanrara;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The started program, shared by the tests: both listeners on free ports of this machine.
 */
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class StorefrontTest {

    /**
     * The port is picked once, when the class loads, so the registered property and every test see
     * the same number.
     */
    protected static final int HTTP_SERVER_PORT = freePort();

    @Autowired
    protected PlatformTransactionManager transactionManager;

    @PersistenceContext
    protected EntityManager em;

    @DynamicPropertySource
    static void httpServerPort(DynamicPropertyRegistry registry) {
        // Registered before the context starts, so the second listener binds this port.
        registry.add("http.server.port", () -> HTTP_SERVER_PORT);
    }

    private static int freePort() {
        // Binding port 0 lets the system choose a free port. The port is read and the socket
        // closed so that the server can bind it next.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Stores the entities in one transaction, as data made outside the program.
     */
    protected void persist(Object... entities) {
        // Each call commits in its own transaction, so the rows are visible to the program's later
        // transactions. List.of rejects null entities with an exception.
        new TransactionTemplate(transactionManager).executeWithoutResult(status -> List.of(entities).forEach(em::persist));
    }
}
