/*
 * JPA entity for T_LOCATION_GROUP rows, holding a generated id and the owning site's id as a plain
 * column rather than a mapped relation, which LocationServiceImpl filters on.
 */
package io.lanrara.core.location.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A stock location of a site.
 */
@Entity
@Table(name = "T_LOCATION_GROUP")
@Getter
@Setter
public class LocationGroup implements Serializable {

    @Id
    @GeneratedValue
    @Column(name = "LOCATION_GROUP_ID")
    protected Long id;

    @Column(name = "SITE_ID")
    protected Long siteId;
}
