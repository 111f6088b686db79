// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): scans with the platform adapter; no wristband answers a connection here.
package com.htsmart.wristband.connector;

import com.htsmart.wristband.bean.WristbandConfig;

public interface ConnectorListener {
    void onConnect(WristbandConfig config);

    void onDisconnect(boolean byUser, boolean byError);

    void onConnectFailed(int errorCode);
}
