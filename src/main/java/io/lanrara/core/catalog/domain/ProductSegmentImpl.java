/*
 * JPA entity in T_PRODUCT_SEGMENT implementing ProductSegment, holding only its generated id,
 * stored as PRODUCT_SEGMENT_ID, with Lombok accessors.
 */
package io.lanrara.core.catalog.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_PRODUCT_SEGMENT")
@Getter
@Setter
public class ProductSegmentImpl implements ProductSegment {

    @Id
    @GeneratedValue
    @Column(name = "PRODUCT_SEGMENT_ID")
    protected Long id;
}
