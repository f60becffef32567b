// Stand-in for the commerce framework's database template resolver, which cannot be had here.
package org.dalnovan.framework.web.resolver;

import io.lanrara.framework.web.resolver.TemplateResource;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.springframework.stereotype.Component;
import org.thymeleaf.IEngineConfiguration;
import org.thymeleaf.cache.NonCacheableCacheEntryValidity;
import org.thymeleaf.templatemode.TemplateMode;
import org.thymeleaf.templateresolver.ITemplateResolver;
import org.thymeleaf.templateresolver.TemplateResolution;

/**
 * Asks the resource resolver handlers for a template's source, ahead of the classpath templates.
 * Their answer is never cached; a name no handler answers goes on to the next resolver.
 */
@Component
public class DatabaseTemplateResolver implements ITemplateResolver {

    @Resource(name = "blDatabaseResourceResolverExtensionManager")
    protected DatabaseResourceResolverExtensionManager extensionManager;

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public Integer getOrder() {
        return 1;
    }

    @Override
    public TemplateResolution resolveTemplate(IEngineConfiguration configuration, String ownerTemplate, String template,
            Map<String, Object> templateResolutionAttributes) {
        ExtensionResultHolder<String> erh = new ExtensionResultHolder<>();
        ExtensionResultStatusType status = extensionManager.getProxy().resolveResource(erh, template,
                templateResolutionAttributes == null ? Collections.emptyMap() : templateResolutionAttributes);
        if (status == ExtensionResultStatusType.NOT_HANDLED || erh.getResult() == null) {
            return null;
        }
        TemplateResource resource = new TemplateResource(template, new ByteArrayInputStream(erh.getResult().getBytes()));
        return new TemplateResolution(resource, TemplateMode.HTML, NonCacheableCacheEntryValidity.INSTANCE);
    }
}
