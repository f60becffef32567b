// Stand-in for the commerce framework's catalog service, which cannot be had here.
package org.dalnovan.core.catalog.service;

import java.text.DecimalFormat;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.CategoryImpl;
import org.springframework.stereotype.Service;

@Service("blCatalogService")
public class CatalogServiceImpl implements CatalogService {

    @PersistenceContext
    protected EntityManager em;

    @Override
    public String formatPrice(Money price) {
        return formatPrice(price, true);
    }

    @Override
    public String formatPrice(Money price, boolean useFormat) {
        if (price == null) {
            return "";
        }
        return useFormat ? new DecimalFormat("#,##0.##").format(price.getAmount()) : price.getAmount().toPlainString();
    }

    @Override
    public String formatPrice(Money price, String currencySymbol) {
        return currencySymbol + formatPrice(price);
    }

    @Override
    public Category findCategoryById(Long categoryId) {
        return em.find(CategoryImpl.class, categoryId);
    }

    @Override
    public int getTotalCountForCategory(int unused, Long categoryId) {
        return em.createQuery("select count(p) from ProductImpl p join p.categories c where c.id = :categoryId", Long.class)
                .setParameter("categoryId", categoryId)
                .getSingleResult().intValue();
    }
}
