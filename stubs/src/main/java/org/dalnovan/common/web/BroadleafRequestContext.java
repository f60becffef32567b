// Stand-in for the commerce framework's per-request context, which cannot be had here.
package org.dalnovan.common.web;

import io.lanrara.common.site.domain.Theme;

/**
 * What a page request knows about itself, held per thread; there is none outside a request.
 */
public class BroadleafRequestContext {

    private static final ThreadLocal<BroadleafRequestContext> CONTEXT = new ThreadLocal<>();

    protected Theme theme;

    public static BroadleafRequestContext getBroadleafRequestContext() {
        return CONTEXT.get();
    }

    public static void setBroadleafRequestContext(BroadleafRequestContext context) {
        CONTEXT.set(context);
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }
}
