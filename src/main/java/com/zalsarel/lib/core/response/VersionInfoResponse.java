package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.response.entity.VersionPowerInfo;
import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.utils.Trace;

/**
 * Versions and battery (sub-command 0x1031). After the 6-byte frame head: hardware version
 * (major, minor), firmware version (major, minor, patch), battery in %.
 */
class VersionInfoResponse {

    static VersionPowerInfo parserFromRequestData(byte[] data) {
        if (!BinaryUtil.checkSumForRequestData(data) || data.length < 12) {
            Trace.e("Check sum of version info cannot be validated!");
            return null;
        }
        VersionPowerInfo info = new VersionPowerInfo();
        info.setHardwareVersion((data[6] & 0xff) + "." + (data[7] & 0xff));
        info.setFirmwareVersion((data[8] & 0xff) + "." + (data[9] & 0xff) + "." + (data[10] & 0xff));
        info.setPower(data[11] & 0xff);
        return info;
    }
}
