// Stand-in for the commerce framework's stock record, which cannot be had here.
package org.dalnovan.core.inventory.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * How many of a sku are available at a stock location.
 */
@Entity
@Table(name = "T_SKU_INVENTORY")
@Getter
@Setter
public class SkuInventory implements Serializable {

    @Id
    @GeneratedValue
    @Column(name = "SKU_INVENTORY_ID")
    protected Long id;

    @Column(name = "SKU_ID")
    protected Long skuId;

    @Column(name = "LOCATION_ID")
    protected Long locationId;

    @Column(name = "QUANTITY_AVAILABLE")
    protected int quantityAvailable;
}
