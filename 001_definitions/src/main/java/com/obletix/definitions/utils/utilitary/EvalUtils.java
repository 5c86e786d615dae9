package com.obletix.definitions.utils.utilitary;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Null-safe evaluations and conversions. The safeTo* conversions give null for a null input, and
 * the ones from a String also give null for a text that does not parse.
 */
public class EvalUtils {

    private EvalUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> value) {
        return value == null || value.isEmpty();
    }

    public static <T> List<T> unmodifiableEmptyList() {
        return Collections.emptyList();
    }

    /**
     * Splits a list into its first element (empty for an empty list) and the rest.
     */
    public static <T> Pair<Optional<T>, List<T>> headAndTail(List<T> list) {
        if (list.isEmpty()) {
            return new Pair<>(Optional.empty(), Collections.emptyList());
        }
        return new Pair<>(Optional.ofNullable(list.get(0)), list.subList(1, list.size()));
    }

    /**
     * Writes the value as text with the mapper; a failure is rethrown unchecked.
     */
    public static String wrappedExceptionDump(Object value, ObjectMapper mapper) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T, R> R ifNotNull(T value, Function<? super T, ? extends R> function) {
        return value == null ? null : function.apply(value);
    }

    public static <T, R> R safeEval(T value, Function<? super T, ? extends R> function) {
        return safeEval(value, function, null);
    }

    /**
     * The fallback stands for a null value as well as for a null result of the function.
     */
    public static <T, R> R safeEval(T value, Function<? super T, ? extends R> function, R fallback) {
        final R result = value == null ? null : function.apply(value);
        return result == null ? fallback : result;
    }

    public static <T> List<T> safeNullList(List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }

    public static <K, V> Map<K, V> safeNullMap(Map<K, V> map) {
        return map == null ? Collections.emptyMap() : map;
    }

    /**
     * Drops any fraction: 2.7 gives 2.
     */
    public static BigInteger safeToBigInteger(Number value) {
        if (value == null || value instanceof BigInteger) {
            return (BigInteger) value;
        }
        return safeToBigDecimal(value).toBigInteger();
    }

    public static BigInteger safeToBigInteger(String value) {
        final BigDecimal decimal = safeToBigDecimal(value);
        return decimal == null ? null : decimal.toBigInteger();
    }

    /**
     * Goes through the decimal text of the number, so the double 0.1 stays 0.1.
     */
    public static BigDecimal safeToBigDecimal(Number value) {
        if (value == null || value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        return new BigDecimal(value.toString());
    }

    public static BigDecimal safeToBigDecimal(String value) {
        try {
            return value == null ? null : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Boolean safeToBoolean(String value) {
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    public static Long safeToLong(Number value) {
        return value == null ? null : value.longValue();
    }

    public static String safeToString(Object value) {
        return value == null ? null : value.toString();
    }
}
