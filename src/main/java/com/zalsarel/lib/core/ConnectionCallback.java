package com.zalsarel.lib.core;

import com.zalsarel.lib.core.response.BaseAppResponseV2.ResponseCommandType;
import com.zalsarel.lib.core.response.entity.VersionPowerInfo;

/**
 * Events of one connection request run by {@link IntentServiceCompat}.
 */
public interface ConnectionCallback {

    void onConnecting(ResponseCommandType commandType);

    void onReadVersionData(VersionPowerInfo versionPowerInfo);

    void onRequestCompletely();

    void onConnectError(int error);
}
