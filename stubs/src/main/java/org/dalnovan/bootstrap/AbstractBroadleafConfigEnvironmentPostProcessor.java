// Stand-in for the commerce framework's module settings loader, which cannot be had here.
package org.dalnovan.bootstrap;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePropertySource;

/**
 * Adds every *.properties file in the classpath folder getConfigLocation() names to the
 * environment, below the application's own settings.
 */
public abstract class AbstractBroadleafConfigEnvironmentPostProcessor implements EnvironmentPostProcessor {

    protected abstract String getConfigLocation();

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        try {
            Resource[] resources = new PathMatchingResourcePatternResolver()
                    .getResources("classpath*:" + getConfigLocation() + "*.properties");
            for (Resource resource : resources) {
                environment.getPropertySources().addLast(new ResourcePropertySource(resource));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
