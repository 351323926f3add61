/*
 * Wraps a Stream so calls chain: of starts from an array, flatMap swaps each item for its mapper's
 * collection, and join ends with String.valueOf of each item. A Linq is single-use, like its
 * stream.
 */
package com.pribevel.wechatrestore.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Linq<T> {

    private final Stream<T> items;

    private Linq(Stream<T> items) {
        this.items = items;
    }

    public static <T> Linq<T> of(T[] array) {
        return new Linq<>(Arrays.stream(array));
    }

    public <R> Linq<R> flatMap(Function<T, ? extends Collection<R>> mapper) {
        return new Linq<>(items.flatMap(item -> mapper.apply(item).stream()));
    }

    public String join(String separator) {
        return items.map(String::valueOf).collect(Collectors.joining(separator));
    }
}
