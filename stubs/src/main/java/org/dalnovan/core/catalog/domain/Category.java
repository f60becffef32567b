// Stand-in for the commerce framework's category, which cannot be had here.
package org.dalnovan.core.catalog.domain;

import java.io.Serializable;
import java.util.List;

public interface Category extends Serializable {

    Long getId();

    String getName();

    String getLabel();

    String getUrl();

    List<CategoryXref> getChildCategoryXrefs();
}
