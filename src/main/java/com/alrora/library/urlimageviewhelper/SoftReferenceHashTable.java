/*
 * Maps keys to values held through soft references, so the garbage collector may reclaim values
 * under memory pressure. Reads and removals unwrap each value and return null when it is absent or
 * already cleared.
 */
package com.alrora.library.urlimageviewhelper;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

// just some Hashtable sugar to deal w/ having to wrap values in a SoftReference...
public class SoftReferenceHashTable<K, V> {
    Hashtable<K, SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();
    
    public V put(K key, V value) {
        SoftReference<V> old = mTable.put(key, new SoftReference<V>(value));
        return old == null ? null : old.get();
    }

    public V get(K key) {
        SoftReference<V> val = mTable.get(key);
        V ret = val == null ? null : val.get();
        // A cleared reference is removed so stale keys do not linger in the table.
        if (ret == null)
            mTable.remove(key);
        return ret;
    }

    public V remove(K k) {
        SoftReference<V> v = mTable.remove(k);
        return v == null ? null : v.get();
    }
}
