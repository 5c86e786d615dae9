package com.obletix.definitions.utils.utilitary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stream helpers. The LinkedHashMap collectors keep the stream order, accept null values, and on a
 * repeated key keep the first position with the last value.
 */
public class StreamUtils {

    private StreamUtils() {
    }

    public static <T> Stream<T> optionalAsStream(Optional<T> optional) {
        return optional.map(Stream::of).orElseGet(Stream::empty);
    }

    /**
     * A null list gives an empty list. The result is always a new mutable list.
     */
    public static <T, R> List<R> safeMapList(List<T> list, Function<? super T, ? extends R> mapper) {
        if (list == null) {
            return new ArrayList<>();
        }
        return list.stream().map(mapper).collect(Collectors.toCollection(ArrayList::new));
    }

    public static <K, V> Collector<Map.Entry<? extends K, ? extends V>, ?, LinkedHashMap<K, V>> toLinkedHashMap() {
        return toLinkedHashMap(Map.Entry::getKey, Map.Entry::getValue);
    }

    public static <T, K, V> Collector<T, ?, LinkedHashMap<K, V>> toLinkedHashMap(Function<? super T, ? extends K> keyMapper,
                                                                               Function<? super T, ? extends V> valueMapper) {
        return Collector.of(
                LinkedHashMap::new,
                (map, element) -> map.put(keyMapper.apply(element), valueMapper.apply(element)),
                (left, right) -> {
                    left.putAll(right);
                    return left;
                });
    }

    /**
     * Returns the map itself when it already is a TreeMap, else a sorted copy.
     */
    public static <K, V> TreeMap<K, V> toTreeMapIfNot(Map<K, V> map) {
        return map instanceof TreeMap ? (TreeMap<K, V>) map : new TreeMap<>(map);
    }
}
