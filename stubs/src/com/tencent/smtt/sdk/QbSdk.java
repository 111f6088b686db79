// Stand-in for the Tencent X5 (TBS) web view SDK (com.tencent.tbs:tbssdk: the registry lists it but serves no version, and its engine is native): hands on to android.webkit.
package com.tencent.smtt.sdk;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    /** No X5 engine is loaded here: the callback hears the core finish and the views fall back to android.webkit. */
    public static void initX5Environment(android.content.Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
