// Stand-in for the commerce framework's media, which cannot be had here.
package org.dalnovan.common.media.domain;

import java.io.Serializable;

public interface Media extends Serializable {

    String getUrl();
}
