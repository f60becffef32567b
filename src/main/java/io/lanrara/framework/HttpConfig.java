/*
 * Configures the embedded Undertow server that Spring Boot builds. Static files from the
 * class-path folder "static" are served through a cached resource handler, HTTP/2 with server push
 * is turned on, idle connections time out, and a plain HTTP listener is added. One bean method
 * builds the factory and the other customises that factory type.
 */
package io.lanrara.framework;

import io.undertow.UndertowOptions;
import io.undertow.server.handlers.cache.DirectBufferCache;
import io.undertow.server.handlers.resource.CachingResourceManager;
import io.undertow.server.handlers.resource.ClassPathResourceManager;
import io.undertow.server.handlers.resource.ResourceHandler;
import io.undertow.server.handlers.resource.ResourceManager;

import java.time.Duration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.embedded.undertow.UndertowServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;

public class HttpConfig {

    @Value("${http.server.port:8080}")
    private int httpServerPort;

    /**
     * Has no default, so server.http.interface must be defined for this value to resolve.
     */
    @Value("${server.http.interface}")
    private String httpInterface;

    @Bean
    UndertowServletWebServerFactory undertowServletWebServerFactory() {
        UndertowServletWebServerFactory factory = new UndertowServletWebServerFactory();

        ResourceManager staticResources = new ClassPathResourceManager(HttpConfig.class.getClassLoader(),
            "static");

        // Caches metadata for up to 100 resources and the contents of files up to 65536 bytes
        // each. The contents go in a direct buffer cache of 1024-byte slices, 10 per page, capped
        // at 10480 bytes. The last argument is one day, 86400 seconds.
        ResourceManager cachedResources = new CachingResourceManager(100,
            65536,
            new DirectBufferCache(1024, 10, 10480),
            staticResources,
            (int) Duration.ofDays(1).getSeconds());

        ResourceHandler resourceHandler = new ResourceHandler(cachedResources);

        factory.addBuilderCustomizers(builder -> {
            builder.setServerOption(UndertowOptions.ENABLE_HTTP2, true)
                .setServerOption(UndertowOptions.HTTP2_SETTINGS_ENABLE_PUSH, true);
            // The cached resource handler becomes the root handler of the Undertow builder.
            builder.setHandler(resourceHandler);
            // A connection with no request open is closed after 1800 seconds, 30 times 60; the
            // option is in milliseconds.
            builder.setServerOption(UndertowOptions.NO_REQUEST_TIMEOUT, 30 * 60 * 1000);
        });

        return factory;
    }

    @Bean
    public WebServerFactoryCustomizer<UndertowServletWebServerFactory> containerCustomizer() {
        return factory -> {
            // http
            // Adds a second plain HTTP listener on http.server.port, 8080 by default, bound to the
            // configured interface.
            factory.getBuilderCustomizers()
                .add(builder -> builder.addHttpListener(httpServerPort, httpInterface));
        };

    }
}
