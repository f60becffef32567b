// Stand-in for the commerce framework's inventory service, which cannot be had here.
package org.dalnovan.core.inventory.service;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

@Service
public class ContextualInventoryService {

    @PersistenceContext
    protected EntityManager em;

    /**
     * The sku's available quantity summed over those locations; the last two arguments are not
     * used here.
     */
    public Integer getTotalAvailableQuantity(Long skuId, List<Long> locationIds, Map<String, Object> context, boolean unused) {
        if (locationIds == null || locationIds.isEmpty()) {
            return 0;
        }
        return em.createQuery("select coalesce(sum(i.quantityAvailable), 0) from SkuInventory i "
                        + "where i.skuId = :skuId and i.locationId in :locationIds", Long.class)
                .setParameter("skuId", skuId)
                .setParameter("locationIds", locationIds)
                .getSingleResult().intValue();
    }
}
