// Stand-in for the commerce framework's catalog service, which cannot be had here.
package org.dalnovan.core.catalog.service;

import io.lanrara.common.util.MoneyUtil;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.dalnovan.common.money.Money;
import org.dalnovan.core.catalog.domain.Category;
import org.dalnovan.core.catalog.domain.CategoryImpl;
import org.dalnovan.core.catalog.domain.Product;
import org.hibernate.Hibernate;
import org.springframework.stereotype.Service;

@Service("blCatalogService")
public class CatalogServiceImpl implements CatalogService {

    private static final String EXPORTABLE = "from ProductImpl p where p.catalogId in :catalogIds "
            + "and (p.active = true or :includeInactive = true or (:includeForcedDisplay = true and p.forcedDisplay = true))";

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
        return useFormat ? MoneyUtil.formatPrice(price) : price.getAmount().toPlainString();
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

    @Override
    public int readCountAllActiveProducts(List<Long> catalogIds, boolean includeInactive, boolean includeForcedDisplay) {
        return em.createQuery("select count(p) " + EXPORTABLE, Long.class)
                .setParameter("catalogIds", catalogIds)
                .setParameter("includeInactive", includeInactive)
                .setParameter("includeForcedDisplay", includeForcedDisplay)
                .getSingleResult().intValue();
    }

    @Override
    public List<Product> readAllActiveProducts(List<Long> catalogIds, int pageSize, Long lastId, boolean includeInactive,
            boolean includeForcedDisplay) {
        return em.createQuery("select p " + EXPORTABLE + " and p.id > :lastId order by p.id", Product.class)
                .setParameter("catalogIds", catalogIds)
                .setParameter("includeInactive", includeInactive)
                .setParameter("includeForcedDisplay", includeForcedDisplay)
                .setParameter("lastId", lastId == null ? Long.MIN_VALUE : lastId)
                .setMaxResults(pageSize)
                .getResultList();
    }

    @Override
    public Product initializeCollectionProperties(Product product) {
        Hibernate.initialize(product.getCategories());
        Hibernate.initialize(product.getBrandProductXrefs());
        Hibernate.initialize(product.getDefaultSku().getSkuMedia());
        return product;
    }

    @Override
    public List<Long> getSellableSkuIdFromProduct(Product product) {
        return List.of(product.getDefaultSku().getId());
    }

    @Override
    public Integer getReviewCount(Long productId) {
        return em.createQuery("select count(r) from ReviewDetail r where r.productId = :productId", Long.class)
                .setParameter("productId", productId)
                .getSingleResult().intValue();
    }

    @Override
    public List<Category> getCategoriesByProduct(Product product) {
        return product.getCategories();
    }
}
