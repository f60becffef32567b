package io.lanrara.core.catalog.service;

import java.util.Map;

import org.dalnovan.common.media.domain.Media;
import org.dalnovan.core.catalog.domain.Product;

/**
 * Media is taken only from the product's default sku.
 */
public interface CatalogDisplayService {

    /**
     * The product's default sku media by key, e.g. "primary".
     */
    Map<String, Media> getSkuMediaMap(Product product);
}
