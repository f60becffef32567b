// Stand-in for the commerce framework's locale lookup, which cannot be had here.
package org.dalnovan.common.locale.util;

import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.common.web.BroadleafRequestContext;

public class LocaleUtil {

    /**
     * The request's locale, or null outside a request.
     */
    public static Locale getCurrentLocale() {
        BroadleafRequestContext context = BroadleafRequestContext.getBroadleafRequestContext();
        return context == null ? null : context.getLocale();
    }
}
