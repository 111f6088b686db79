// Stand-in for the mltcode wrist-band SDK (com.android.mltcode.blecorelib, not served by any registry): scans with the platform adapter; no band answers a connection here.
package com.android.mltcode.blecorelib.cmd;

public class Command {
    private static int nextTag;
    public byte[] data;
    public int tag;

    public static synchronized Command newInstance() {
        Command command = new Command();
        command.tag = ++nextTag;
        return command;
    }
}
