// Stand-in for the commerce framework's per-request context, which cannot be had here.
package org.dalnovan.common.web;

import io.lanrara.common.site.domain.Theme;

import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.profile.core.domain.Customer;

/**
 * What a page request knows about itself, held per thread; there is none outside a request.
 */
public class BroadleafRequestContext {

    private static final ThreadLocal<BroadleafRequestContext> CONTEXT = new ThreadLocal<>();

    protected Theme theme;
    protected Locale locale;
    protected Customer customer;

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

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
