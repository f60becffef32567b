// Stand-in for the commerce framework's bounded map, which cannot be had here; commons-collections does the work.
package org.dalnovan.common.util;

import org.apache.commons.collections4.map.LRUMap;

/**
 * Holds at most maxSize entries, dropping the least recently used.
 */
public class EfficientLRUMap<K, V> extends LRUMap<K, V> {

    public EfficientLRUMap(int maxSize) {
        super(maxSize);
    }
}
