package cn.priravex.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the native library libmiaojni, which the video-doctor SDK loads and which is
 * not part of the project (nor loadable on the JVM host): loading it is skipped and its one
 * function answers an empty key. Nothing it hides is decoded.
 */
@Implements(className = "cn.jalvovio.videodoctor.so.MiaoJNI")
public class ShadowMiaoJNI {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static String getString() {
        return "";
    }
}
