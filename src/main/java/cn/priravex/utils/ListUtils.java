/*
 * Null-safe emptiness checks for lists.
 */
package cn.priravex.utils;

import java.util.List;

/**
 * List 操作工具类
 */
public class ListUtils {

    public static boolean isNullOrEmtpy(List mList) {
        return mList == null || mList.isEmpty();
    }

    /**
     * Returns true only for a non-null list with at least one element, as the negation of
     * isNullOrEmtpy.
     */
    public static boolean isNonNullAndEmtpy(List mList) {
        return !isNullOrEmtpy(mList);
    }
}
