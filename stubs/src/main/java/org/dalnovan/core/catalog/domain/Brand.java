// Stand-in for the commerce framework's brand entity, which cannot be had here.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_BRAND")
@Getter
@Setter
public class Brand implements Serializable {

    @Id
    @GeneratedValue
    @Column(name = "BRAND_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;
}
