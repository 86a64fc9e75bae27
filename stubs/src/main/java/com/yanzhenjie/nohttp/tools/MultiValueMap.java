// Stand-in for NoHttp (com.yanzhenjie.nohttp.tools): a map holding several values per key, in insertion order.
package com.yanzhenjie.nohttp.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {
    private final Map<K, List<V>> mSource = new LinkedHashMap<>();

    public void add(K key, V value) {
        List<V> values = mSource.get(key);
        if (values == null) {
            values = new ArrayList<>(1);
            mSource.put(key, values);
        }
        values.add(value);
    }

    public void set(K key, V value) {
        mSource.remove(key);
        add(key, value);
    }

    public Set<K> keySet() {
        return mSource.keySet();
    }

    public List<V> getValues(K key) {
        List<V> values = mSource.get(key);
        return values == null ? Collections.<V>emptyList() : values;
    }

    public V getValue(K key) {
        List<V> values = mSource.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public List<V> remove(K key) {
        return mSource.remove(key);
    }

    public boolean isEmpty() {
        return mSource.isEmpty();
    }
}
