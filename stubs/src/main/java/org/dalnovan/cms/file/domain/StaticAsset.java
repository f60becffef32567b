// Stand-in for the commerce framework's static asset entity, which cannot be had here.
package org.dalnovan.cms.file.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_STATIC_ASSET")
@Getter
@Setter
public class StaticAsset implements Serializable {

    @Id
    @GeneratedValue
    @Column(name = "STATIC_ASSET_ID")
    protected Long id;

    @Column(name = "FULL_URL", unique = true)
    protected String fullUrl;
}
