/*
 * Extension handler that serves a template's source text straight from the resolution attributes
 * instead of from a stored resource. When the requested name begins with the raw-text template
 * path and the attributes hold a non-blank source under the raw-text source key, that text becomes
 * the result and handling stops. In every other case it returns NOT_HANDLED, so other handlers
 * registered with the same manager can try.
 */
package io.lanrara.framework.web.resolver;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.web.template.type.TemplateAwareType;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.framework.web.resolver.DatabaseResourceResolverExtensionHandler;

@RegisterExtensionHandler(
        manager = "blDatabaseResourceResolverExtensionManager",
        priority = 200
)
public class RawTextTemplateResolverExtensionHandler implements DatabaseResourceResolverExtensionHandler {

    @Override
    public int getPriority() {
        return 200;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ExtensionResultStatusType resolveResource(ExtensionResultHolder erh, String resourceName, Map<String, Object> templateResolutionAttributes) {
        // StringUtils.startsWith is null-safe, so a null resource name falls through to
        // NOT_HANDLED.
        if (StringUtils.startsWith(resourceName, TemplateAwareType.RAW_TEXT.getTemplatePath())) {
            String templateSource = getTemplateSourceFromModel(templateResolutionAttributes);
            if (StringUtils.isNotBlank(templateSource)) {
                erh.setResult(templateSource);
                return ExtensionResultStatusType.HANDLED_STOP;
            }
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    private String getTemplateSourceFromModel(Map<String, Object> templateResolutionAttributes) {
        // A missing key and a key mapped to null both give null, which the blank check treats as
        // not handled; a non-String value fails the cast below.
        if (templateResolutionAttributes.containsKey(TemplateAwareType.RAW_TEXT.getTemplateSource())) {
            return (String) templateResolutionAttributes.get(TemplateAwareType.RAW_TEXT.getTemplateSource());
        }
        return null;
    }
}
