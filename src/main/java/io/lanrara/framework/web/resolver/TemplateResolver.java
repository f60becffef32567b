/*
 * Contract for a template resolver: settings for where templates are found and how they are
 * cached, encoded and ordered, plus resolveResource, which returns a template's content as a
 * stream.
 */
package io.lanrara.framework.web.resolver;

import java.io.InputStream;
import java.util.Map;

import org.thymeleaf.templatemode.TemplateMode;

public interface TemplateResolver {

    String getPrefix();

    String getSuffix();

    String getTemplateFolder();

    boolean isCacheable();

    Long getCacheTTLMs();

    String getCharacterEncoding();

    Integer getOrder();

    TemplateMode getTemplateMode();

    ResolverType getResolverType();

    Boolean isEmailResolver();

    InputStream resolveResource(String resourceName, String ownerName, Map<String, Object> templateResolutionAttributes);

}
