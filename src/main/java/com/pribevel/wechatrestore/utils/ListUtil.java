/*
 * Gives an item's first array index by equals, or -1.
 */
package com.pribevel.wechatrestore.utils;

import java.util.Arrays;

public class ListUtil {

    public static <T> int indexOf(T[] array, T item) {
        return Arrays.asList(array).indexOf(item);
    }
}
