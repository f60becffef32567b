/*
 * Adapts an already opened input stream to Thymeleaf's template resource interface, so the engine
 * can read a resolver's stream. Existence means only that a stream was supplied, and reading wraps
 * that stream in a buffered reader that uses the platform default charset.
 */
package io.lanrara.framework.web.resolver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.thymeleaf.templateresource.ITemplateResource;

public class TemplateResource implements ITemplateResource {

    protected String resourceName;

    protected InputStream inputStream;

    public TemplateResource(String resourceName, InputStream inputStream) {
        this.resourceName = resourceName;
        this.inputStream = inputStream;
    }

    @Override
    public String getDescription() {
        return "BL_CUSTOM";
    }

    @Override
    public String getBaseName() {
        return resourceName;
    }

    @Override
    public boolean exists() {
        return inputStream != null;
    }

    @Override
    public Reader reader() throws IOException {
        return inputStream == null ? null : new BufferedReader(new InputStreamReader(inputStream));
    }

    @Override
    public ITemplateResource relative(String relativeLocation) {
        // Relative lookups are not supported and always return null.
        return null;
    }
}
