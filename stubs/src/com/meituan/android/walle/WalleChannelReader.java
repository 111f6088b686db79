// Stand-in for Meituan's Walle channel reader (not served by any registry): it reads the channel
// that Walle writes into a signed APK's signing block. Builds here write no such block, so there
// is never a channel and callers fall back to their default.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
