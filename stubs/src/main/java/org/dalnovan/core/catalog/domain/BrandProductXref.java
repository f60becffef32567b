// Stand-in for the commerce framework's product-to-brand link, which cannot be had here.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Embeddable
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class BrandProductXref implements Serializable {

    @ManyToOne
    @JoinColumn(name = "BRAND_ID")
    protected Brand brand;
}
