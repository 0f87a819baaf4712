/*
 * Gives list caching several method names that all route to CacheFileUtils: the four save names
 * call saveCache, the three list readers call loadCache with the caller's maximum age, and
 * readCache calls loadCacheVo for the full entry. Names are free-form keys, so a reader must use
 * the same name its writer used.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import com.sylefen.saas_reconfiguration.modules.base.bean.AppCacheVo;

import java.util.List;

/**
 * 列表缓存: a list saved under a name (per user, see CacheFileUtils) and read back while it is
 * younger than the given age; offline a cache never expires. null when there is none.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static <T> void saveList(List<T> list, String name) {
        CacheFileUtils.saveCache(list, name);
    }

    public static <T> void saveCache(List<T> list, String name) {
        CacheFileUtils.saveCache(list, name);
    }

    public static <T> void putCache(List<T> list, String name) {
        CacheFileUtils.saveCache(list, name);
    }

    public static <T> void cacheList(List<T> list, String name) {
        CacheFileUtils.saveCache(list, name);
    }

    public static <T> List<T> readList(String name, long maxAgeMillis) {
        // maxAgeMillis is passed through unchanged; expiry is decided inside CacheFileUtils.
        return CacheFileUtils.loadCache(name, maxAgeMillis);
    }

    public static <T> List<T> getCache(String name, long maxAgeMillis) {
        return CacheFileUtils.loadCache(name, maxAgeMillis);
    }

    public static <T> List<T> getCachedTopics(String name, long maxAgeMillis) {
        return CacheFileUtils.loadCache(name, maxAgeMillis);
    }

    /** The whole cache entry (the list, its total size and when it was saved). */
    public static <T> AppCacheVo<T> readCache(String name, long maxAgeMillis) {
        return CacheFileUtils.loadCacheVo(name, maxAgeMillis);
    }
}
