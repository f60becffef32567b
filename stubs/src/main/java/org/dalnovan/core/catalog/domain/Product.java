// Stand-in for the commerce framework's product, which cannot be had here.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;

public interface Product extends Serializable {

    Long getId();

    String getName();

    String getUrl();
}
