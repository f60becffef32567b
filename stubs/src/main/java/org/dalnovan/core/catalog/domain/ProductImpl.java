// Stand-in for the commerce framework's product entity, which cannot be had here.
package org.dalnovan.core.catalog.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import org.dalnovan.common.money.Money;

@Entity
@Table(name = "T_PRODUCT")
@Getter
@Setter
public class ProductImpl implements Product {

    @Id
    @GeneratedValue
    @Column(name = "PRODUCT_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "URL")
    protected String url;

    @Column(name = "MODEL")
    protected String model;

    @Column(name = "MANUFACTURER")
    protected String manufacturer;

    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "DEFAULT_SKU_ID")
    protected Sku defaultSku;

    @ElementCollection
    @CollectionTable(name = "T_BRAND_PRODUCT_XREF", joinColumns = @JoinColumn(name = "PRODUCT_ID"))
    protected List<BrandProductXref> brandProductXrefs = new ArrayList<>();

    @Column(name = "ACTIVE")
    protected boolean active;

    @Column(name = "FORCED_DISPLAY")
    protected boolean forcedDisplay;

    @Column(name = "CATALOG_ID")
    protected Long catalogId;

    @ManyToMany(targetEntity = CategoryImpl.class)
    @JoinTable(name = "T_CATEGORY_PRODUCT_XREF", joinColumns = @JoinColumn(name = "PRODUCT_ID"),
            inverseJoinColumns = @JoinColumn(name = "CATEGORY_ID"))
    protected List<Category> categories = new ArrayList<>();

    @Override
    public Money getPrice() {
        return defaultSku.getPrice();
    }

    @Override
    public Money getRetailPrice() {
        return defaultSku.getRetailPrice();
    }
}
