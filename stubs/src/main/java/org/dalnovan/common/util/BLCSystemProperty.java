// Stand-in for the commerce framework's settings lookup, which cannot be had here.
package org.dalnovan.common.util;

import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * Reads the application's settings for code that has no bean to be given them.
 */
@Component
public class BLCSystemProperty implements EnvironmentAware {

    private static Environment environment;

    @Override
    public void setEnvironment(Environment environment) {
        BLCSystemProperty.environment = environment;
    }

    public static int resolveIntSystemProperty(String name, int defaultValue) {
        return environment == null ? defaultValue : environment.getProperty(name, Integer.class, defaultValue);
    }
}
