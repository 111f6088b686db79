/*
 * Builds a log of type "hardware" around a caller's JSON string and appends the shared context
 * keys.
 */
package com.solmeza.multi.event.stat;

import com.aliyun.sls.android.sdk.model.Log;

class DeviceInfoEvent {

    static Log createHardwareLog(String content) {
        Log log = new Log();
        log.PutContent("log_type", "hardware");
        log.PutContent("json_data", content);
        CommonEvent.addCommonPara(log);
        return log;
    }
}
