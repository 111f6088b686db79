/*
 * Loads the miaojni native library at class initialization and exposes one native string getter.
 */
package cn.jalvovio.videodoctor.so;

public class MiaoJNI {
    static {
        System.loadLibrary("miaojni");
    }

    public static native String getString();
}
