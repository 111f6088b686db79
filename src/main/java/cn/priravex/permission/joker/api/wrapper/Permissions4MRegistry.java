/*
 * Keeps the Wrapper waiting for the system's answer, stored by request code, and hands each answer
 * to it once.
 */
package cn.priravex.permission.joker.api.wrapper;

import android.util.SparseArray;

/**
 * 等待系统结果的申请，按请求码登记
 */
public class Permissions4MRegistry {
    /**
     * Static, and each entry holds a Wrapper, and through it an activity, until an answer arrives.
     * Putting the same code twice keeps the later Wrapper.
     */
    private static final SparseArray<Wrapper> PENDING = new SparseArray<>();

    static void put(int requestCode, Wrapper wrapper) {
        PENDING.put(requestCode, wrapper);
    }

    public static void dispatch(int requestCode, int[] grantResults) {
        Wrapper wrapper = PENDING.get(requestCode);
        if (wrapper != null) {
            // The entry is removed before the callback because onResult may register a Wrapper
            // again for the next permission.
            PENDING.remove(requestCode);
            wrapper.onResult(requestCode, grantResults);
        }
    }
}
