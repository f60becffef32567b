// Stand-in for the commerce framework's catalog service, which cannot be had here.
package org.dalnovan.core.catalog.service;

import java.util.List;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.Product;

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

    /**
     * The number of products of those catalogs that readAllActiveProducts gives.
     */
    int readCountAllActiveProducts(List<Long> catalogIds, boolean includeInactive, boolean includeForcedDisplay);

    /**
     * Active products of those catalogs, with inactive ones too when includeInactive, or only
     * those forced to display when includeForcedDisplay; after lastId, in id order, at most
     * pageSize.
     */
    List<Product> readAllActiveProducts(List<Long> catalogIds, int pageSize, Long lastId, boolean includeInactive,
            boolean includeForcedDisplay);

    /**
     * Loads the product's collections, so it can be read without a session.
     */
    Product initializeCollectionProperties(Product product);

    List<Long> getSellableSkuIdFromProduct(Product product);

    Integer getReviewCount(Long productId);

    List<Category> getCategoriesByProduct(Product product);
}
