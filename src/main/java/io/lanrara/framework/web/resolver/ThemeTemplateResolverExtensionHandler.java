/*
 * Extension handler that looks up a template's source in the theme of the current request. The
 * theme comes from the request context, and the injected theme service supplies the source for the
 * requested name. A non-blank source becomes the result and stops further handling; otherwise
 * NOT_HANDLED lets other handlers try. getTemplateCache exposes the local cache named for site
 * elements.
 */
package io.lanrara.framework.web.resolver;

import io.lanrara.common.cache.LocalCacheManager;
import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.site.domain.Theme;
import io.lanrara.common.site.service.ThemeService;

import java.util.Map;

import javax.annotation.Resource;
import javax.cache.Cache;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.framework.web.resolver.DatabaseResourceResolverExtensionHandler;

@RegisterExtensionHandler(
        manager = "blDatabaseResourceResolverExtensionManager",
        priority = 100
)
public class ThemeTemplateResolverExtensionHandler implements DatabaseResourceResolverExtensionHandler {

    @Resource(name = "rcmThemeService")
    protected ThemeService themeService;

    @Resource(name = "rcmLocalCacheManager")
    protected LocalCacheManager cacheManager;

    @Override
    public int getPriority() {
        // Reports the lowest int value, independent of the priority given in the registration
        // annotation.
        return Integer.MIN_VALUE;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ExtensionResultStatusType resolveResource(ExtensionResultHolder erh, String resourceName, Map<String, Object> templateResolutionAttributes) {
        // With no theme on the current request context, the handler declines without calling the
        // theme service.
        Theme theme = BroadleafRequestContext.getBroadleafRequestContext().getTheme();
        if (theme != null) {
            String templateSource = themeService.getThemeTemplateSource(theme, resourceName);
            // A null or blank source from the theme service counts as not found.
            if (StringUtils.isNotBlank(templateSource)) {
                erh.setResult(templateSource);
                return ExtensionResultStatusType.HANDLED_STOP;
            }
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    protected Cache getTemplateCache() {
        return cacheManager.getCache("blSiteElements");
    }
}
