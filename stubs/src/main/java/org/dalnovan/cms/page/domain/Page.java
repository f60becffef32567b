// Stand-in for the commerce framework's content page, which cannot be had here.
package org.dalnovan.cms.page.domain;

import java.io.Serializable;

public interface Page extends Serializable {

    Long getId();

    String getName();

    String getFullUrl();
}
