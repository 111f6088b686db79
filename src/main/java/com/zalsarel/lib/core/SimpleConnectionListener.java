/*
 * No-op base for request callbacks; code that only cares about, say, completion overrides
 * onRequestCompletely alone.
 */
package com.zalsarel.lib.core;

import com.zalsarel.lib.core.response.BaseAppResponseV2.ResponseCommandType;
import com.zalsarel.lib.core.response.entity.VersionPowerInfo;

/**
 * A {@link ConnectionCallback} that ignores every event; override the ones needed.
 */
public class SimpleConnectionListener implements ConnectionCallback {

    @Override
    public void onConnecting(ResponseCommandType commandType) {
    }

    @Override
    public void onReadVersionData(VersionPowerInfo versionPowerInfo) {
    }

    @Override
    public void onRequestCompletely() {
    }

    /**
     * Receives the codes 1 to 6 passed by the request service's fail.
     */
    @Override
    public void onConnectError(int error) {
    }
}
