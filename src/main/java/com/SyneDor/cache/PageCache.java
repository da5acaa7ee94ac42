/*
 * Lazily creates one shared cache object through getInstance; the object holds a list of entries,
 * which clear empties, and two limits, both set to 52,428,800 at construction.
 */
package com.SyneDor.cache;

import java.util.ArrayList;
import java.util.List;

public class PageCache {
    public PageCache() {
        this.defaultLimit = 50 * 1024 * 1024;
        this.limit = 50 * 1024 * 1024;
        this.entries = new ArrayList();
        this.lock = new Object();
    }

    /**
     * The volatile field is read without locking first. Only callers that still see null take the
     * class lock and recheck it, so one instance is built.
     */
    public static PageCache getInstance() {
        if (PageCache.instance == null) {
            synchronized (PageCache.class) {
                if (PageCache.instance == null) {
                    PageCache.instance = new PageCache();
                }
            }
        }

        return PageCache.instance;
    }

    public void clear() {
        this.entries.clear();
    }

    private static volatile PageCache instance;
    private final int defaultLimit;
    private int limit;
    private List entries;
    private final Object lock;
}
