// Stand-in for the mltcode wrist-band SDK (com.android.mltcode.blecorelib, not served by any registry): scans with the platform adapter; no band answers a connection here.
package com.android.mltcode.blecorelib.bean;

import com.android.mltcode.blecorelib.mode.ResultMode;

public class BindResult {
    public ResultMode result;
}
