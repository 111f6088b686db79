/*
 * Decodes ProtoBuf payloads without generated message classes. decode walks the wire format into a
 * map from field number to its values, num and str read the first value of a field, and named
 * builds a JSON object by naming fields 1, 2, 3 in order. Each public parser handles one command
 * type and returns JSON text or a model object; the setting answers 0x01 to 0x08 share result,
 * which adds an operation name. Text parsers return an empty string on any decoding or JSON
 * failure, while the two model parsers return an object left at its defaults when decoding fails.
 */
package com.melsavia.blemidautumn.bluetooth.cmdimpl;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;
import com.melsavia.blemidautumn.bluetooth.model.ProtoBufHardwareInfo;
import com.melsavia.blemidautumn.bluetooth.model.ProtoBufRealTimeData;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the ProtoBuf payloads of the ProtoBuf bands' answers (SDK types 4/5; the payload follows the
 * 8-byte head, see ProtoBufSendBluetoothCmdImpl). The bands' own messages are not in the source; the
 * fields are defined here (field number: name):
 * <pre>
 * 0xFFFF connect params: 1 interval, 2 latency, 3 timeout, 4 mtu
 * 0x00 device info: 1 model, 2 firmware version, 3 hardware version, 4 mac (strings), 5 battery
 * 0x01-0x08 setting answers: 1 result (0 ok)
 * 0x09 data info: 1 history type, 2 record count
 * 0x70 real-time data: 1 steps, 2 distance (m), 3 calorie (0.1 kcal), 4 heart rate
 * 0x80 history: 1 case (3 index list, 4 data), 2 history type (3 heart rate, 5 ECG), 3 index entry
 *      (message: 1 startSeq, 2 endSeq; repeated), 4 heart rate (message: 1 avg_bpm, 2 max_bpm,
 *      3 min_bpm), 5 ECG samples (packed sint32)
 * 0x90 file description update: 1 result, 2 offset
 * </pre>
 * Results are JSON; an unreadable payload gives "".
 */
public class ProtoBufReceiverCmd {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Field number to its values (Long for varints and fixed, byte[] for length-delimited). */
    static Map<Integer, List<Object>> decode(byte[] payload) throws IOException {
        // LinkedHashMap keeps fields in the order they are first seen, and the list per field
        // keeps repeated entries, such as the index entries of the history answer.
        Map<Integer, List<Object>> fields = new LinkedHashMap<Integer, List<Object>>();
        // A null payload is read as empty, so decode returns an empty map and every num then reads
        // 0.
        CodedInputStream in = CodedInputStream.newInstance(payload == null ? new byte[0] : payload);
        while (true) {
            int tag = in.readTag();
            // readTag gives 0 at the end of the input, which ends the loop.
            if (tag == 0) break;
            int no = WireFormat.getTagFieldNumber(tag);
            Object v;
            switch (WireFormat.getTagWireType(tag)) {
                // Every varint is kept as a raw 64-bit value. Zigzag fields (sint32) stay encoded
                // until a parser decodes them, as parse80HisData does for ECG.
                case WireFormat.WIRETYPE_VARINT: v = in.readInt64(); break;
                case WireFormat.WIRETYPE_FIXED64: v = in.readFixed64(); break;
                case WireFormat.WIRETYPE_FIXED32: v = (long) in.readFixed32(); break;
                case WireFormat.WIRETYPE_LENGTH_DELIMITED: v = in.readByteArray(); break;
                // Group wire types are skipped and not stored, and continue avoids adding the
                // value of the previous field.
                default: in.skipField(tag); continue;
            }
            List<Object> list = fields.get(no);
            if (list == null) fields.put(no, list = new ArrayList<Object>());
            list.add(v);
        }
        return fields;
    }

    static long num(Map<Integer, List<Object>> f, int no) {
        List<Object> l = f.get(no);
        // A missing field, or one whose first value is bytes, reads as 0. Only the first of
        // repeated values is used.
        return l != null && l.get(0) instanceof Long ? (Long) l.get(0) : 0;
    }

    static String str(Map<Integer, List<Object>> f, int no) {
        List<Object> l = f.get(no);
        // Same rule as num: a missing field or a numeric first value reads as the empty string.
        return l != null && l.get(0) instanceof byte[] ? new String((byte[]) l.get(0), UTF8) : "";
    }

    static JSONObject named(byte[] payload, String... names) throws IOException, JSONException {
        Map<Integer, List<Object>> f = decode(payload);
        JSONObject o = new JSONObject();
        for (int i = 0; i < names.length; i++) {
            // Name i goes to field i+1. With payload 08 03 10 0A and names hisDataType, count,
            // field 1 gives 3 and field 2 gives 10. An absent field is written as 0, so the object
            // holds every name.
            o.put(names[i], num(f, i + 1));
        }
        return o;
    }

    private static String result(String operation, byte[] payload) {
        try {
            // For payload 08 00 and operation weather, this gives result 0 and operation weather
            // in one object.
            return named(payload, "result").put("operation", operation).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String parseFFConnectParmas(byte[] payload) {
        try {
            return named(payload, "interval", "latency", "timeout", "mtu").toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static ProtoBufHardwareInfo parse00DeviceInfo(byte[] payload) {
        ProtoBufHardwareInfo info = new ProtoBufHardwareInfo();
        try {
            // decode finishes before any field is set, so a broken payload leaves every field of
            // info at its default.
            Map<Integer, List<Object>> f = decode(payload);
            info.model = str(f, 1);
            info.firmwareVersion = str(f, 2);
            info.hardwareVersion = str(f, 3);
            info.mac = str(f, 4);
            info.battery = (int) num(f, 5);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String parse01PeerInfo(byte[] payload) {
        return result("peer_info", payload);
    }

    public static String parse02MsgNotify(byte[] payload) {
        return result("msg_notify", payload);
    }

    public static String parse03Weather(byte[] payload) {
        return result("weather", payload);
    }

    public static String parse04Alarm(byte[] payload) {
        return result("alarm", payload);
    }

    public static String parse05Sedentariness(byte[] payload) {
        return result("sedentariness", payload);
    }

    public static String parse06DeviceConf(byte[] payload) {
        return result("device_conf", payload);
    }

    public static String parse07Calendar(byte[] payload) {
        return result("calendar", payload);
    }

    public static String parse08MotorConf(byte[] payload) {
        return result("motor_conf", payload);
    }

    public static String parse09DataInfo(byte[] payload) {
        try {
            return named(payload, "hisDataType", "count").toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String parse90FileDescUpdate(byte[] payload) {
        try {
            return named(payload, "result", "offset").toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static ProtoBufRealTimeData parse70RealInfo(byte[] payload) {
        ProtoBufRealTimeData d = new ProtoBufRealTimeData();
        try {
            Map<Integer, List<Object>> f = decode(payload);
            d.steps = (int) num(f, 1);
            d.distance = (int) num(f, 2);
            // Field 3 is in tenths of a kilocalorie, so 125 becomes 12.5.
            d.calorie = num(f, 3) / 10.0;
            d.heartRate = (int) num(f, 4);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static String parse80HisData(byte[] payload) {
        try {
            Map<Integer, List<Object>> f = decode(payload);
            JSONObject o = new JSONObject();
            o.put("hisDataCase", num(f, 1));
            o.put("hisDataType", num(f, 2));
            // indexList is added only when field 3 appears. Each length-delimited entry is decoded
            // as its own message into startSeq and endSeq; other entries are skipped.
            if (f.containsKey(3)) {
                JSONArray index = new JSONArray();
                for (Object e : f.get(3)) {
                    if (e instanceof byte[]) index.put(named((byte[]) e, "startSeq", "endSeq"));
                }
                o.put("indexList", index);
            }
            // Only the first heart-rate message is read.
            if (f.containsKey(4) && f.get(4).get(0) instanceof byte[]) {
                o.put("heartRate", named((byte[]) f.get(4).get(0), "avg_bpm", "max_bpm", "min_bpm"));
            }
            if (f.containsKey(5)) {
                JSONArray ecg = new JSONArray();
                for (Object e : f.get(5)) {
                    if (e instanceof byte[]) {
                        // A packed entry holds several sint32 varints back to back; the bytes 03
                        // 04 zigzag-decode to -2 and 2.
                        CodedInputStream in = CodedInputStream.newInstance((byte[]) e);
                        while (!in.isAtEnd()) ecg.put(in.readSInt32());
                    } else {
                        // An unpacked entry arrives as one varint that decode already read as a
                        // Long, so it is zigzag-decoded here: 3 becomes -2.
                        ecg.put(CodedInputStream.decodeZigZag64((Long) e));
                    }
                }
                o.put("ecg_data", ecg);
            }
            return o.toString();
        } catch (Exception e) {
            // Any failure drops the whole answer, including the keys already put.
            return "";
        }
    }
}
