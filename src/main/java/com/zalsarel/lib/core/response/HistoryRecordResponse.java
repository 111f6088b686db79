package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.response.entity.HistoryRecord;
import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.utils.Trace;

/**
 * A stored measurement sent by the scale (sub-command 0x1001). After the 6-byte frame head:
 * sequence (1), scale mode (1), impedance flag (1), power (1), UTC time in s (4), weight in
 * 10 g (2), impedance (2), all big-endian.
 */
class HistoryRecordResponse {

    static HistoryRecord parserFromRequestData(byte[] data) {
        if (!BinaryUtil.checkSumForRequestData(data) || data.length < 18) {
            Trace.e("Check sum of history record cannot be validated!");
            return null;
        }
        HistoryRecord r = new HistoryRecord();
        r.setDataSequence(data[6]);
        r.setScaleMode(data[7] & 0xff);
        r.setScaleImpFlag(data[8] & 0xff);
        r.setScalePower(data[9] & 0xff);
        r.setUtcTimeStamp(((data[10] & 0xff) << 24) | ((data[11] & 0xff) << 16) | ((data[12] & 0xff) << 8) | (data[13] & 0xff));
        r.setWeight(((data[14] & 0xff) << 8) | (data[15] & 0xff));
        r.setImpediance(((data[16] & 0xff) << 8) | (data[17] & 0xff));
        return r;
    }
}
