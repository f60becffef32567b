/*
 * Gives the sku media map straight from the product's default sku, unchanged and uncopied, so the
 * product must have a default sku.
 */
package io.lanrara.core.catalog.service;

import java.util.Map;

import org.dalnovan.common.media.domain.Media;
import org.dalnovan.core.catalog.domain.Product;
import org.springframework.stereotype.Service;

@Service("rcmCatalogDisplayService")
public class CatalogDisplayServiceImpl implements CatalogDisplayService {

    @Override
    public Map<String, Media> getSkuMediaMap(Product product) {
        return product.getDefaultSku().getSkuMedia();
    }
}
