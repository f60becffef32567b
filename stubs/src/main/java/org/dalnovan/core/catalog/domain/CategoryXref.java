// Stand-in for the commerce framework's category-to-sub-category link, which cannot be had here.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_CATEGORY_XREF")
@Getter
@Setter
public class CategoryXref implements Serializable {

    @Id
    @GeneratedValue
    @Column(name = "CATEGORY_XREF_ID")
    protected Long id;

    @ManyToOne(targetEntity = CategoryImpl.class)
    @JoinColumn(name = "CATEGORY_ID")
    protected Category category;

    @ManyToOne(targetEntity = CategoryImpl.class)
    @JoinColumn(name = "SUB_CATEGORY_ID")
    protected Category subCategory;
}
