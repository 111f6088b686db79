// Stand-in for the mltcode wristband SDK (com.android.mltcode, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band answers the bind and sync commands
// (frames of DataManager) with its readings: SportsBean, SleepBean, HeartrateBean.
package com.android.mltcode.blecorelib.imp;

public class CmdHandler {
}
