/*
 * Reads the customer of the current request from the request context, and gives null when no
 * context is set.
 */
package io.lanrara.profile.core.service;

import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.profile.core.domain.Customer;

public class CustomerUtil {

    /**
     * The request's customer, or null outside a request.
     */
    public static Customer getCustomer() {
        BroadleafRequestContext context = BroadleafRequestContext.getBroadleafRequestContext();
        // Without a context, the null check returns null instead of calling getCustomer on it.
        return context == null ? null : context.getCustomer();
    }
}
