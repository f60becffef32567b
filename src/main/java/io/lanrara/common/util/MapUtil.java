/*
 * Builds an insertion-ordered map from key-value Entry pairs, where a repeated key keeps its first
 * position but takes the last value.
 */
package io.lanrara.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

public class MapUtil {

    /**
     * A map of the entries, in their order.
     */
    @SafeVarargs
    public static <K, V> Map<K, V> asMap(Entry<K, V>... entries) {
        Map<K, V> map = new LinkedHashMap<>();
        for (Entry<K, V> entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    /**
     * A plain key-value pair for asMap.
     */
    @Getter
    @AllArgsConstructor
    public static class Entry<K, V> {
        protected K key;
        protected V value;
    }
}
