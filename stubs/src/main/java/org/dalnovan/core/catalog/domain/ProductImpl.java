// Stand-in for the commerce framework's product entity, which cannot be had here.
package org.dalnovan.core.catalog.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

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

    @ManyToMany(targetEntity = CategoryImpl.class)
    @JoinTable(name = "T_CATEGORY_PRODUCT_XREF", joinColumns = @JoinColumn(name = "PRODUCT_ID"),
            inverseJoinColumns = @JoinColumn(name = "CATEGORY_ID"))
    protected List<Category> categories = new ArrayList<>();
}
