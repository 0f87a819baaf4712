/*
 * Serializable holder of a cached list, its storage time and a size. size is set by its own setter
 * and is not derived from cacheList here, so the two agree only if the caller keeps them so.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A list kept in a cache file, with the time it was stored.
 */
public class AppCacheVo<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> cacheList;
    private long storageDate;
    private int size;

    public List<T> getCacheList() {
        return cacheList;
    }

    public void setCacheList(List<T> cacheList) {
        this.cacheList = cacheList;
    }

    public long getStorageDate() {
        return storageDate;
    }

    public void setStorageDate(long storageDate) {
        this.storageDate = storageDate;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
