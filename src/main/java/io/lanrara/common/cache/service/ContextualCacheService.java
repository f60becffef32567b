package io.lanrara.common.cache.service;

import java.util.Map;

/**
 * A cache of values built from entities, under keys that also depend on a context.
 */
public interface ContextualCacheService<E, V> {

    String getCacheKey(E entity, Map context);

    /**
     * One entity can give different values under different contexts.
     */
    V get(E entity, Map context);

    void put(String cacheKey, V cacheItem);

    V bakeCacheItem(E entity, Map context);
}
