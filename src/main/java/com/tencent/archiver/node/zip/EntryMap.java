package com.tencent.archiver.node.zip;

import java.util.LinkedHashMap;

/**
 * Keys are lower-cased on put and get, so lookups ignore case, and names differing only in case
 * share one slot.
 */
class EntryMap extends LinkedHashMap {
    
EntryMap(ZipArchive zipArchive) {
        super();
        this.zipArchive = zipArchive;
    }

final ZipArchive zipArchive;

    @Override
    public Object get(Object key) {
        return getByName(key);
    }

    @Override
    public Object put(Object key, Object value) {
        return putByName((String) key, (ArchiveEntry) value);
    }

    public ArchiveEntry getByName(Object key) {
        return (ArchiveEntry) super.get(((String) key).toLowerCase());
    }

    public ArchiveEntry putByName(String key, ArchiveEntry value) {
        return (ArchiveEntry) super.put(key.toLowerCase(), value);
    }

}
