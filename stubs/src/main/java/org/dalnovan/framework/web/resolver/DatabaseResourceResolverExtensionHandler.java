// Stand-in for the commerce framework's template resource handler contract, which cannot be had here.
package org.dalnovan.framework.web.resolver;

import java.util.Map;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;

/**
 * Gives the source of a template by name; a handler that answers puts the text in the holder.
 */
public interface DatabaseResourceResolverExtensionHandler extends ExtensionHandler {

    ExtensionResultStatusType resolveResource(ExtensionResultHolder erh, String resourceName, Map<String, Object> templateResolutionAttributes);
}
