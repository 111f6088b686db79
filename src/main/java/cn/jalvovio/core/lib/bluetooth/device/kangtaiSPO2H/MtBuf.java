package cn.jalvovio.core.lib.bluetooth.device.kangtaiSPO2H;

import cn.jalvovio.core.lib.bluetooth.device.bluetooth3.SppFrameParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Parser of the KangTai oximeter (frames as SppFrameParser). Command 0x03 carries SpO2 (%) and
 * pulse rate; a value of 0 means no finger and is not a reading. The user's height and weight are
 * kept for the device's settings.
 */
public class MtBuf extends SppFrameParser {

    public static final Vector<Integer> m_buf = new Vector<>();

    private int height;
    private int weight;

    public MtBuf() {
        super(m_buf);
    }

    public void setPersionInfo(int height, int weight) {
        this.height = height;
        this.weight = weight;
    }

    @Override
    protected int payloadLength(int command) {
        return command == 0x03 ? 2 : -1;
    }

    @Override
    protected String decode(int command, int[] payload) {
        if (payload[0] == 0 || payload[1] == 0) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", 9);
            object.put("spO2", payload[0]);
            object.put("heartRate", payload[1]);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }
}
