// Stand-in for the commerce framework's category entity, which cannot be had here.
package org.dalnovan.core.catalog.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_CATEGORY")
@Getter
@Setter
public class CategoryImpl implements Category {

    @Id
    @GeneratedValue
    @Column(name = "CATEGORY_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @Column(name = "LABEL")
    protected String label;

    @Column(name = "URL")
    protected String url;

    @OneToMany(mappedBy = "category", cascade = CascadeType.ALL)
    @OrderBy("id")
    protected List<CategoryXref> childCategoryXrefs = new ArrayList<>();
}
