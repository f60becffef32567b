package io.lanrara.common.cache;

import javax.cache.Cache;
import javax.cache.CacheManager;
import javax.cache.Caching;
import javax.cache.configuration.MutableConfiguration;

import org.springframework.stereotype.Component;

/**
 * Local caches of this program, by name, made on first use; they hold values by reference.
 */
@Component("rcmLocalCacheManager")
public class LocalCacheManager {

    protected final CacheManager cacheManager = Caching.getCachingProvider().getCacheManager();

    /**
     * Synchronized so two first calls with one name cannot both reach createCache, which fails
     * when the name already exists.
     */
    public synchronized <K, V> Cache<K, V> getCache(String cacheName) {
        Cache<K, V> cache = cacheManager.getCache(cacheName);
        if (cache == null) {
            // Store by reference: changing a returned value changes the cached one.
            cache = cacheManager.createCache(cacheName, new MutableConfiguration<K, V>().setStoreByValue(false));
        }
        return cache;
    }
}
