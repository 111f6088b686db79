// Stand-in for the Aliyun (AliVC) media player (not served; a native player engine that is not
// rebuilt): only the one-time init the app calls.
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
