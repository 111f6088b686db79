// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): no band answers a connection here.
package com.lakala.platform;

import com.lakala.platform.device.entity.SportsRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;

/** Hourly sport items of a band record (step size in cm). */
public class LDSportRecordLKLDecorator extends SportsRecord {
    public LDSportRecordLKLDecorator(LDSportRecord record, int stepSize) {
    }
}
