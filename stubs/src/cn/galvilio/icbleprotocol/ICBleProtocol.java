// Stand-in for the scale maker's frame codec (cn.galvilio.icbleprotocol, not served by any registry); the maker's frame layouts
// are not in this tree. Only broadcast scales (ICBleProtocolVerBroadcastScale) are decoded, in a layout chosen here: their
// advertisement's maker data is 0xAC, device type, package type, unit, then 2 bytes high first: the weight in 0.01 kg (0xCA stable,
// 0xCE unstable) or the impedance in ohms (0xCB). Other scales' frames are buffered (Imperfect) and not decoded; commands are sent
// as a plain frame of their values.
package cn.galvilio.icbleprotocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICBleProtocol {
    public enum ICBleProtocolVer {
        ICBleProtocolVerScale,
        ICBleProtocolVerScaleNew,
        ICBleProtocolVerScaleA4,
        ICBleProtocolVerBroadcastScale,
        ICBleProtocolVerBroadcastScaleBM15
    }

    private final ICBleProtocolVer ver;

    private ICBleProtocol(ICBleProtocolVer ver) {
        this.ver = ver;
    }

    public static ICBleProtocol create(ICBleProtocolVer ver) {
        return new ICBleProtocol(ver);
    }

    public ICBleProtocolVer getVer() {
        return ver;
    }

    /** Takes received bytes; only a broadcast scale's maker data completes a frame. */
    public ICBleProtocolPacketData addData(byte[] data) {
        ICBleProtocolPacketData packet = new ICBleProtocolPacketData();
        packet.status = data == null ? ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError
                : broadcastFrame(data) ? ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect
                : ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect;
        packet.data = data;
        return packet;
    }

    private boolean broadcastFrame(byte[] data) {
        return ver == ICBleProtocolVer.ICBleProtocolVerBroadcastScale && data.length >= 6 && (data[0] & 0xFF) == 0xAC;
    }

    /** The reading of a broadcast scale's frame, under the keys its worker reads. */
    public List<Map<String, Object>> decodeData(byte[] frame, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (frame == null || !broadcastFrame(frame)) {
            return out;
        }
        int packageType = frame[2] & 0xFF;
        int unit = frame[3] & 0xFF;
        int value = ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF);
        Map<String, Object> reading = new HashMap<>();
        reading.put("package_type", packageType);
        if (packageType == 0xCB) {
            Map<String, Object> data = new HashMap<>();
            data.put("unit", unit);
            data.put("adc", value);
            reading.put("data", data);
        } else {
            double kg = value / 100.0;
            double lb = Math.round(kg * 22.0462) / 10.0;
            reading.put("unit", unit);
            reading.put("weight_kg", kg);
            reading.put("weight_lb", lb);
            reading.put("weight_st", (int) (lb / 14));
            reading.put("weight_st_lb", Math.round((lb - 14 * (int) (lb / 14)) * 10) / 10.0);
            reading.put("weight_g", value * 10);
            reading.put("kg_scale_division", 1);
            reading.put("lb_scale_division", 1);
            reading.put("precision", 2);
            reading.put("has_temperature", 0);
        }
        out.add(reading);
        return out;
    }

    /** One command frame: 0xAC, the command type, then each value (by key order) as one byte. */
    public List<byte[]> encodeData(Map<String, Object> values, int type) {
        List<String> keys = new ArrayList<>(values.keySet());
        java.util.Collections.sort(keys);
        byte[] frame = new byte[2 + keys.size()];
        frame[0] = (byte) 0xAC;
        frame[1] = (byte) type;
        for (int i = 0; i < keys.size(); i++) {
            Object v = values.get(keys.get(i));
            frame[2 + i] = (byte) (v instanceof Number ? ((Number) v).intValue() : 0);
        }
        List<byte[]> frames = new ArrayList<>();
        frames.add(frame);
        return frames;
    }
}
