// Stand-in for the commerce framework's product, which cannot be had here.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;
import java.util.List;

import org.dalnovan.common.money.Money;

public interface Product extends Serializable {

    Long getId();

    String getName();

    String getUrl();

    String getModel();

    String getManufacturer();

    Sku getDefaultSku();

    /**
     * The default sku's sale price.
     */
    Money getPrice();

    /**
     * The default sku's retail price.
     */
    Money getRetailPrice();

    List<BrandProductXref> getBrandProductXrefs();

    boolean isActive();

    /**
     * Shown in the catalog even while inactive.
     */
    boolean isForcedDisplay();

    List<Category> getCategories();
}
