// Stand-in for the commerce framework's catalog service, which cannot be had here.
package org.dalnovan.core.catalog.service;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.Category;

public interface CatalogService {

    /**
     * The amount grouped by thousands: 1000 gives "1,000".
     */
    String formatPrice(Money price);

    /**
     * Grouped when useFormat, else plain digits: 1000 gives "1000".
     */
    String formatPrice(Money price, boolean useFormat);

    /**
     * The symbol before the grouped amount: "₩" and 1000 give "₩1,000".
     */
    String formatPrice(Money price, String currencySymbol);

    Category findCategoryById(Long categoryId);

    /**
     * The number of products in the category; the first argument is not used here.
     */
    int getTotalCountForCategory(int unused, Long categoryId);
}
