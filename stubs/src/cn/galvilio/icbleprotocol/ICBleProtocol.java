// Stand-in for the scale maker's frame codec library (cn.galvilio.icbleprotocol, not served by any registry): the frame layouts of its scales are not in this tree, so frames are buffered (Imperfect) and nothing is decoded; commands are sent as a plain frame of their values.
package cn.galvilio.icbleprotocol;

import java.util.ArrayList;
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

    /** Takes received bytes; no frame layout is known here, so no frame completes. */
    public ICBleProtocolPacketData addData(byte[] data) {
        ICBleProtocolPacketData packet = new ICBleProtocolPacketData();
        packet.status = data == null ? ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError
                : ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect;
        packet.data = data;
        return packet;
    }

    public List<Map<String, Object>> decodeData(byte[] frame, int type) {
        return new ArrayList<>();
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
