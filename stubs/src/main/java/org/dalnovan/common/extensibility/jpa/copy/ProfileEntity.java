// Stand-in for the commerce framework's entity marker, which cannot be had here.
package org.dalnovan.common.extensibility.jpa.copy;

import java.io.Serializable;

public interface ProfileEntity extends Serializable {
}
