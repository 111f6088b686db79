/*
 * Turns the SSID and password into the body of one frame; the command id and the body reach the
 * base class through the two overrides.
 */
package com.zalsarel.lib.core.response;

import java.nio.charset.StandardCharsets;

/**
 * The Wi-Fi settings sent to the scale (command 0x90 0x31): SSID, a zero byte, password.
 */
public class WifiConfigResponse extends BaseAppResponseV2 {

    private final String ssid;
    private final String password;

    public WifiConfigResponse(String ssid, String password) {
        // Null becomes empty, so getRealDataBody never meets a null.
        this.ssid = ssid != null ? ssid : "";
        this.password = password != null ? password : "";
        initializeAuthResponse();
    }

    @Override
    public byte[] getResponseCommandId() {
        return new byte[]{(byte) 0x90, 0x31};
    }

    @Override
    public byte[] getRealDataBody() {
        byte[] s = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] p = password.getBytes(StandardCharsets.UTF_8);
        // The extra slot stays zero because new arrays are zero-filled; e.g. "ab" and "xy" give 61
        // 62 00 78 79.
        byte[] out = new byte[s.length + 1 + p.length];
        System.arraycopy(s, 0, out, 0, s.length);
        System.arraycopy(p, 0, out, s.length + 1, p.length);
        return out;
    }
}
