package io.lanrara.common.extension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Makes the class a bean at start and registers it with the extension manager bean named
 * manager, at the given priority (lower runs first).
 */
@Component
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RegisterExtensionHandler {

    /**
     * Bean name of an ExtensionManager, fetched while this bean is processed.
     */
    String manager();

    /**
     * Passed unchanged to the manager's registerHandler.
     */
    int priority();
}
