package com.normevex.vocoo.zim;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a map from entries in the order given. Unlike Map.ofEntries (API 30+), null keys and
 * values are kept, and a repeated key keeps its last value.
 */
public final class MapEntryUtils {
    private MapEntryUtils() {
    }

    public static Map ofEntries(Map.Entry[] entries) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (Map.Entry entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
