/*
 * Builds a raw Map from three key/value pairs by wrapping each in an AbstractMap.SimpleEntry and
 * passing the array to MapEntryUtils.ofEntries.
 */
package com.normevex.vocoo.zim;

import java.util.AbstractMap;
import java.util.Map;

public final class MapUtils {
    /**
     * 根据三对键值生成Map
     *
     * @return Map
     */
    public static Map pairsToMap(Object key1, Object value1, Object key2, Object value2, Object key3, Object value3) {
        return MapEntryUtils.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<>(key1, value1),
                new AbstractMap.SimpleEntry<>(key2, value2), new AbstractMap.SimpleEntry<>(key3, value3)});
    }

}
