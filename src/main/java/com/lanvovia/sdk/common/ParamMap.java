/*
 * Insertion-ordered map with a chaining add and a join that renders each entry through a format
 * string; re-adding a key updates its value but keeps its original position.
 */
package com.lanvovia.sdk.common;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamMap<K, V> extends LinkedHashMap<K, V> {
    public ParamMap<K, V> add(K k, V v) {
        this.put(k, v);
        return this;
    }

    public String join(String... joins) {
        StringBuilder builder = new StringBuilder();
        String kvFormat = "'%s'='%s'";
        if (joins.length >= 1 && !TextUtils.isEmpty(joins[0])) {
            kvFormat = joins[0];
        }
        String separator = ", ";
        if (joins.length >= 2) separator = joins[1];
        // Entries a=1 and b=2 give "'a'='1', 'b'='2'" by default, or "a=1&b=2" with join("%s=%s",
        // "&"); an empty first argument keeps the default format.
        for (Map.Entry<K, V> kvEntry : entrySet()) {
            String expr = String.format(kvFormat, kvEntry.getKey(), kvEntry.getValue());
            if (builder.length() != 0) builder.append(separator);
            builder.append(expr);
        }
        return builder.toString();
    }
}
