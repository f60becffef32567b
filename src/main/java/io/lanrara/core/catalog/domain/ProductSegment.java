/*
 * A serializable catalog product segment identified by a Long id.
 */
package io.lanrara.core.catalog.domain;

import java.io.Serializable;

public interface ProductSegment extends Serializable {

    Long getId();
}
