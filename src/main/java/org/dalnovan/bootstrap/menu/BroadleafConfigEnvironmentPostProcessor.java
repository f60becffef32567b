package org.dalnovan.bootstrap.menu;

import org.dalnovan.bootstrap.AbstractBroadleafConfigEnvironmentPostProcessor;

/**
 * Loads Broadleaf config files needed for the menuing module.
 */
public class BroadleafConfigEnvironmentPostProcessor extends AbstractBroadleafConfigEnvironmentPostProcessor {

    @Override
    protected String getConfigLocation() {
        // Menu module config directory, given as a folder path with trailing slash.
        return "config/bc/menu/";
    }

}
