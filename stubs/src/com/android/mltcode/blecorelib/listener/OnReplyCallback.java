// Stand-in for the mltcode wrist-band SDK (com.android.mltcode.blecorelib, not served by any registry): scans with the platform adapter; no band answers a connection here.
package com.android.mltcode.blecorelib.listener;

import com.android.mltcode.blecorelib.cmd.Command;
import com.android.mltcode.blecorelib.imp.CmdHandler;

public interface OnReplyCallback {
    void success(CmdHandler handler, Command command, Object reply);

    void error(CmdHandler handler, Command command, String message);

    boolean timeout(CmdHandler handler, Command command);
}
