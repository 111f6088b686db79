package cn.jalvovio.core.lib.bluetooth.device.kangtaiBP;

import cn.jalvovio.core.lib.bluetooth.device.bluetooth3.SppFrameParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Parser of the KangTai blood-pressure meter (frames as SppFrameParser). Command 0x01 carries a
 * result: systolic (2 bytes, high byte first), diastolic and pulse (1 byte each); command 0x02 a
 * cuff pressure during the measurement (2 bytes), which is not a reading.
 */
public class MtBuf extends SppFrameParser {

    public static final Vector<Integer> m_buf = new Vector<>();

    public MtBuf() {
        super(m_buf);
    }

    @Override
    protected int payloadLength(int command) {
        switch (command) {
            case 0x01:
                return 4;
            case 0x02:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    protected String decode(int command, int[] payload) {
        if (command != 0x01) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", 3);
            object.put("gaoya", (payload[0] << 8) | payload[1]);
            object.put("diya", payload[2]);
            object.put("xinlv", payload[3]);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }
}
