/*
 * Turns version-check JSON into a CheckNewVersionResponse after logging the raw text. On any parse
 * exception it returns null instead of throwing, so callers must check for null.
 */
package com.solmeza.multi.dfu.firmware;

import com.solmeza.multi.dfu.utils.DFULog;
import com.solmeza.multi.util.GsonUtil;

class NewVersionInfoParser{


    static CheckNewVersionResponse parse(String json) {
        DFULog.i("FIRMWARE_LOG", json);
        CheckNewVersionResponse response;
        try {
            response =  GsonUtil.analysisJsonToObject(json, CheckNewVersionResponse.class);
            return response;
        } catch (Exception e) {
            DFULog.e("FIRMWARE_LOG", e.toString());
            return null;
        }
    }

}
