// Stand-in for the Tencent X5 (TBS) web view SDK (com.tencent.tbs:tbssdk: the registry lists it but serves no version, and its engine is native): hands on to android.webkit.
package com.tencent.smtt.sdk;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }
}
