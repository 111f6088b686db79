// Stand-in for the mltcode wristband SDK (com.android.mltcode, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band answers the bind and sync commands
// (frames of DataManager) with its readings: SportsBean, SleepBean, HeartrateBean.
package com.android.mltcode.blecorelib.listener;

import com.android.mltcode.blecorelib.cmd.Command;
import com.android.mltcode.blecorelib.imp.CmdHandler;

public interface OnReplyCallback {
    void success(CmdHandler handler, Command command, Object reply);

    void error(CmdHandler handler, Command command, String message);

    boolean timeout(CmdHandler handler, Command command);
}
