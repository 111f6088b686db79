// Stand-in for the Tencent IM SDK (not served by any registry; its engine is native and needs Tencent's servers): messages and conversations are kept in memory on this device.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public static final int V2TIM_LOG_INFO = 4;

    private int logLevel = V2TIM_LOG_INFO;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
