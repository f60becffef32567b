// Stand-in for the commerce framework's sku entity, which cannot be had here.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import org.dalnovan.common.media.domain.Media;
import org.dalnovan.common.media.domain.MediaImpl;
import org.dalnovan.common.money.Money;

@Entity
@Table(name = "T_SKU")
@Getter
@Setter
public class Sku implements Serializable {

    @Id
    @GeneratedValue
    @Column(name = "SKU_ID")
    protected Long id;

    @Column(name = "PRICE")
    protected BigDecimal price;

    @Column(name = "RETAIL_PRICE")
    protected BigDecimal retailPrice;

    @Column(name = "SEARCH_TAG")
    protected String searchTag;

    /**
     * The sku's media by key, e.g. "primary".
     */
    @ManyToMany(targetEntity = MediaImpl.class)
    @JoinTable(name = "T_SKU_MEDIA_MAP", joinColumns = @JoinColumn(name = "SKU_ID"), inverseJoinColumns = @JoinColumn(name = "MEDIA_ID"))
    @MapKeyColumn(name = "MAP_KEY")
    protected Map<String, Media> skuMedia = new HashMap<>();

    public Money getPrice() {
        return price == null ? null : new Money(price);
    }

    public Money getRetailPrice() {
        return retailPrice == null ? null : new Money(retailPrice);
    }
}
