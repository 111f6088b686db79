// Stand-in for the mltcode wristband SDK (com.android.mltcode, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band answers the bind and sync commands
// (frames of DataManager) with its readings: SportsBean, SleepBean, HeartrateBean.
package com.android.mltcode.blecorelib.manager;

import com.android.mltcode.blecorelib.mode.CallbackMode;

public class Callback {
    public CallbackMode mode;
    public Object data;
}
