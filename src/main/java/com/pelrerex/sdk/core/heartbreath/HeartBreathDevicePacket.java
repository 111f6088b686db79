package com.pelrerex.sdk.core.heartbreath;

import com.pelrerex.sdk.manager.ble.DataPacket;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.zip.CRC32;

/**
 * Frame codec of the heart/breath monitors (RestOn, Z series). The device's own layout is not in
 * the source; this one is defined here, consistent with HeartBreathDeviceManager's header match
 * (bytes 0, 1 = 0x12 0xEF, byte 4 = 0, 8-byte head), and all multi-byte values are big-endian:
 * <pre>
 * head (8): 0x12 0xEF | frame length (2, whole frame) | 0x00 | frame type | frame sequence | head sum
 *           (low byte of the sum of bytes 0..6)
 * body    : message type (1) | message sequence (2) | content
 * trailer : CRC32 (4) of every byte before it
 * </pre>
 * Frame types: 0 request (app), 2 notice (app), 1 device push, 3 answer (device; its sequence is
 * the request's). Contents are the nested classes; a message type without its own class is carried
 * as raw bytes (DataPacket.CommonReq). Message types: 0 login, 6 notice, 7 real-time data, 9 history
 * query, 11 history data, 20 version, 21 upgrade, 25 collect status set, 26 collect status,
 * 27 product info, 28 power, 29 raw data, 30 sleep reminder, 34 environment.
 */
public class HeartBreathDevicePacket extends DataPacket {
	public static final int HEAD_SIZE = 8;
	public static final int BODY_HEAD_SIZE = 3;
	public static final int CRC_SIZE = 4;
	private static final Charset ASCII = Charset.forName("US-ASCII");

	public HeartBreathDevicePacket() {
		head = new PacketHead();
	}

	@Override
	public void fill(byte type, byte senquence) {
		if (head == null) head = new PacketHead();
		head.type = type;
		head.senquence = senquence;
	}

	@Override
	public byte[] toBytes() {
		PacketBody body = (PacketBody) msg;
		int contentSize = body.content == null ? 0 : body.content.size();
		int length = HEAD_SIZE + BODY_HEAD_SIZE + contentSize + CRC_SIZE;
		ByteBuffer buf = allocate(length);
		buf.put((byte) 0x12).put((byte) 0xEF).putShort((short) length).put((byte) 0).put(head.type).put(head.senquence);
		buf.put(PacketHead.sum(buf.array()));
		buf.put(body.type).putShort(body.senquence);
		if (body.content != null) body.content.fill(buf);
		buf.putInt((int) crc(buf.array(), length - CRC_SIZE));
		return buf.array();
	}

	static long crc(byte[] data, int len) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, len);
		return crc.getValue();
	}

	/** True when the CRC32 at the end of buf (position 0 .. limit) matches the bytes before it. */
	public boolean check(ByteBuffer buf) {
		int limit = buf.limit();
		if (limit < HEAD_SIZE + BODY_HEAD_SIZE + CRC_SIZE) return false;
		byte[] all = new byte[limit];
		for (int i = 0; i < limit; i++) all[i] = buf.get(i);
		return (int) crc(all, limit - CRC_SIZE) == buf.getInt(limit - CRC_SIZE);
	}

	@Override
	public boolean parse(ByteBuffer buf) {
		int limit = buf.limit();
		if (limit < HEAD_SIZE + BODY_HEAD_SIZE + CRC_SIZE) return false;
		byte[] h = new byte[HEAD_SIZE];
		for (int i = 0; i < HEAD_SIZE; i++) h[i] = buf.get(i);
		PacketHead ph = new PacketHead();
		if (!ph.parse(h)) return false;
		head = ph;
		ByteBuffer content = allocate(limit - HEAD_SIZE - BODY_HEAD_SIZE - CRC_SIZE);
		for (int i = HEAD_SIZE + BODY_HEAD_SIZE; i < limit - CRC_SIZE; i++) content.put(buf.get(i));
		content.flip();
		byte type = buf.get(HEAD_SIZE);
		short seq = buf.getShort(HEAD_SIZE + 1);
		BasePacket c = newContent(type);
		if (!c.parse(content)) return false;
		msg = new PacketBody(type, seq, c);
		return true;
	}

	private static BasePacket newContent(byte type) {
		switch (type) {
		case 7: return new RealtimeDataRsp();
		case 9: return new HistoryQueryRsp();
		case 11: return new HistoryDataRsp();
		case 20: return new DeviceVersionRsp();
		case 21: return new UpgradeRsp();
		case 26: return new CollectStatusRsp();
		case 27: return new ProductInfoRsp();
		case 28: return new DevicePowerRsp();
		case 29: return new RawDataRsp();
		case 34: return new BaseEnvironmentPacket();
		default: return new CommonReq(null);
		}
	}

	static int readValue(ByteBuffer buf, int len) {
		switch (len) {
		case 1: return buf.get() & 0xFF;
		case 2: return buf.getShort() & 0xFFFF;
		default: return buf.getInt();
		}
	}

	static void writeValue(ByteBuffer buf, int len, int value) {
		switch (len) {
		case 1: buf.put((byte) value); break;
		case 2: buf.putShort((short) value); break;
		default: buf.putInt(value); break;
		}
	}

	static String readString(ByteBuffer buf, int len) {
		byte[] b = new byte[Math.min(len, buf.remaining())];
		buf.get(b);
		int end = 0;
		while (end < b.length && b[end] != 0) end++;
		return new String(b, 0, end, ASCII);
	}

	/** Fixed 8-byte head (see the class comment). */
	public static class PacketHead extends BasePacketHead {
		public int length;

		static byte sum(byte[] b) {
			int s = 0;
			for (int i = 0; i < 7; i++) s += b[i];
			return (byte) s;
		}

		/** Reads and checks an 8-byte head. */
		public boolean parse(byte[] b) {
			if (b == null || b.length < HEAD_SIZE || b[0] != 0x12 || b[1] != (byte) 0xEF || b[4] != 0
					|| b[7] != sum(b)) {
				return false;
			}
			int len = ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
			if (len < HEAD_SIZE + BODY_HEAD_SIZE + CRC_SIZE) return false;
			length = len;
			type = b[5];
			senquence = b[6];
			return true;
		}
	}

	/** Body: message type, message sequence, content. */
	public static class PacketBody extends BasePacketBody {
		private static short sSenquence = 0;
		public short senquence;

		public PacketBody(byte type, short senquence, BasePacket content) {
			this.type = type;
			this.senquence = senquence;
			this.content = content;
		}

		public static synchronized short getPackSenquence() {
			return ++sSenquence;
		}
	}

	/** Field layout of a record: count (1), then per field its type (1) and byte length (1). */
	public static class StructureDesc extends BasePacket {
		public FieldDesc[] descs;

		public StructureDesc() {
			descs = new FieldDesc[0];
		}

		public StructureDesc(FieldDesc[] descs) {
			this.descs = descs;
		}

		/** Bytes of one record. */
		public int recordSize() {
			int n = 0;
			for (FieldDesc d : descs) n += d.length;
			return n;
		}

		@Override
		public int size() {
			return 1 + 2 * descs.length;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.put((byte) descs.length);
			for (FieldDesc d : descs) buf.put(d.type).put(d.length);
		}

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 1) return false;
			int n = buf.get() & 0xFF;
			if (buf.remaining() < 2 * n) return false;
			descs = new FieldDesc[n];
			for (int i = 0; i < n; i++) descs[i] = new FieldDesc(buf.get(), buf.get());
			return true;
		}

		int[][] readRecords(ByteBuffer buf, int count) {
			int size = recordSize();
			int rows = size == 0 ? 0 : Math.min(count, buf.remaining() / size);
			int[][] values = new int[rows][descs.length];
			for (int r = 0; r < rows; r++) {
				for (int i = 0; i < descs.length; i++) values[r][i] = readValue(buf, descs[i].length);
			}
			return values;
		}

		/** One field: type (0 breath, 1 heart, 2 status, 3 status value, 5 sleep flag, 6 wake flag, 16 temperature, 17 humidity; login: 2 user id, 3 time zone) and byte length. */
		public static class FieldDesc {
			public byte type;
			public byte length;

			public FieldDesc(byte type, byte length) {
				this.type = type;
				this.length = length;
			}
		}
	}

	/** Login: device id (13), time (4), field layout, the values in that layout. */
	public static class LoginReq extends BasePacket {
		public byte[] deviceId;
		public int time;
		public StructureDesc desc;
		public Object[] values;

		public LoginReq(byte[] deviceId, int time, StructureDesc desc, Object[] values) {
			this.deviceId = deviceId;
			this.time = time;
			this.desc = desc;
			this.values = values;
		}

		@Override
		public int size() {
			return 13 + 4 + desc.size() + desc.recordSize();
		}

		@Override
		public void fill(ByteBuffer buf) {
			byte[] id = new byte[13];
			System.arraycopy(deviceId, 0, id, 0, Math.min(13, deviceId.length));
			buf.put(id).putInt(time);
			desc.fill(buf);
			for (int i = 0; i < desc.descs.length; i++) {
				Object v = i < values.length ? values[i] : null;
				writeValue(buf, desc.descs[i].length, v instanceof Number ? ((Number) v).intValue() : 0);
			}
		}
	}

	/** Product info: sent empty; answered with device id (13), hardware main (1) and minor (1) version. */
	public static class ProductInfoRsp extends BasePacket {
		public String deviceId;
		public byte hardwareMainVer;
		public byte hardwareMinorVer;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 15) return false;
			deviceId = readString(buf, 13);
			hardwareMainVer = buf.get();
			hardwareMinorVer = buf.get();
			return true;
		}

		@Override
		public String toString() {
			return "ProductInfoRsp{deviceId=" + deviceId + ", hw=" + hardwareMainVer + "." + hardwareMinorVer + "}";
		}
	}

	/** Collection on (1) / off (0): time (4), status (1). */
	public static class CollectStatusReq extends BasePacket {
		public int time;
		public byte status;

		public CollectStatusReq(int time, byte status) {
			this.time = time;
			this.status = status;
		}

		@Override
		public int size() {
			return 5;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.putInt(time).put(status);
		}
	}

	/** Collection status (1): 1 collecting. */
	public static class CollectStatusRsp extends BasePacket {
		public byte status;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 1) return false;
			status = buf.get();
			return true;
		}
	}

	/** Power: charge state (1), battery percent (1). */
	public static class DevicePowerRsp extends BasePacket {
		public byte chargeStatus;
		public byte batteryPer;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 2) return false;
			chargeStatus = buf.get();
			batteryPer = buf.get();
			return true;
		}
	}

	/** Real-time data: field layout, record count (2), records. */
	public static class RealtimeDataRsp extends BasePacket {
		public StructureDesc desc = new StructureDesc();
		public int[][] values;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (!desc.parse(buf) || buf.remaining() < 2) return false;
			values = desc.readRecords(buf, buf.getShort() & 0xFFFF);
			return values.length > 0;
		}
	}

	/** Raw sensor data: sample count (2), samples (2 each, signed). */
	public static class RawDataRsp extends BasePacket {
		public int[] values;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 2) return false;
			int n = Math.min(buf.getShort() & 0xFFFF, buf.remaining() / 2);
			values = new int[n];
			for (int i = 0; i < n; i++) values[i] = buf.getShort();
			return true;
		}
	}

	/** Notice: item count (1), items. */
	public static class NoticeRsp extends BasePacket {
		public NoticeItem[] items;

		public NoticeRsp(NoticeItem item) {
			items = new NoticeItem[] { item };
		}

		@Override
		public int size() {
			return 1 + 2 * items.length;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.put((byte) items.length);
			for (NoticeItem i : items) buf.put(i.type).put(i.value);
		}

		/** One notice: type (0 real-time view on, 1 off, 2 raw data on, 3 off, 16 low-power warning) and value. */
		public static class NoticeItem {
			public byte type;
			public byte value;

			public NoticeItem(byte type, byte value) {
				this.type = type;
				this.value = value;
			}
		}
	}

	/** Time range: start (4), end (4), seconds. */
	public static class HistoryQuery extends BasePacket {
		public int startTime;
		public int endTime;

		public HistoryQuery(int startTime, int endTime) {
			this.startTime = startTime;
			this.endTime = endTime;
		}

		@Override
		public int size() {
			return 8;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.putInt(startTime).putInt(endTime);
		}
	}

	/** History query: kind (1: 0 summaries, 1 count only), range. */
	public static class HistoryQueryReq extends BasePacket {
		public byte queryType;
		public HistoryQuery query;

		public HistoryQueryReq(byte queryType, HistoryQuery query) {
			this.queryType = queryType;
			this.query = query;
		}

		@Override
		public int size() {
			return 1 + query.size();
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.put(queryType);
			query.fill(buf);
		}
	}

	/** One stored night: start time (4), record count (4, one a minute), stop mode (1). */
	public static class HistorySummary {
		public int startTime;
		public int recordCount;
		public byte stopMode;
	}

	/** History query answer: kind (1), count (2), for kind 0 that many summaries. */
	public static class HistoryQueryRsp extends BasePacket {
		public byte queryType;
		public int count;
		public Object responseMsg;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 3) return false;
			queryType = buf.get();
			count = buf.getShort() & 0xFFFF;
			if (queryType == 0) {
				int n = Math.min(count, buf.remaining() / 9);
				HistorySummary[] s = new HistorySummary[n];
				for (int i = 0; i < n; i++) {
					s[i] = new HistorySummary();
					s[i].startTime = buf.getInt();
					s[i].recordCount = buf.getInt();
					s[i].stopMode = buf.get();
				}
				responseMsg = s;
			}
			return true;
		}
	}

	/** History records: night start (4), first record (4), count (2), field layout. */
	public static class HistoryDataReq extends BasePacket {
		public int startTime;
		public int startIndex;
		public short count;
		public StructureDesc desc;

		public HistoryDataReq(int startTime, int startIndex, short count, StructureDesc desc) {
			this.startTime = startTime;
			this.startIndex = startIndex;
			this.count = count;
			this.desc = desc;
		}

		@Override
		public int size() {
			return 10 + desc.size();
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.putInt(startTime).putInt(startIndex).putShort(count);
			desc.fill(buf);
		}
	}

	/** History records answer: field layout, count (2), records. */
	public static class HistoryDataRsp extends BasePacket {
		public StructureDesc desc = new StructureDesc();
		public int count;
		public int[][] values;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (!desc.parse(buf) || buf.remaining() < 2) return false;
			count = buf.getShort() & 0xFFFF;
			values = desc.readRecords(buf, count);
			return true;
		}
	}

	/** Firmware version: main (1), minor (1). */
	public static class Version extends BasePacket {
		public byte main;
		public byte minor;

		public Version(byte main, byte minor) {
			this.main = main;
			this.minor = minor;
		}

		@Override
		public int size() {
			return 2;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.put(main).put(minor);
		}
	}

	/** Firmware summary: device version (2), firmware version (2), length (4), CRC of description (4) and image (4). */
	public static class UpdateSummary extends BaseUpdateSummary {
		public Version deviceVer;
		public Version firmwareVer;
		public int crcDes;
		public int crcBin;

		public UpdateSummary(Version deviceVer, Version firmwareVer, int length, int crcDes, int crcBin) {
			this.deviceVer = deviceVer;
			this.firmwareVer = firmwareVer;
			this.length = length;
			this.crcDes = crcDes;
			this.crcBin = crcBin;
		}

		@Override
		public int size() {
			return 16;
		}

		@Override
		public void fill(ByteBuffer buf) {
			deviceVer.fill(buf);
			firmwareVer.fill(buf);
			buf.putInt(length).putInt(crcDes).putInt(crcBin);
		}
	}

	/** Upgrade step: kind (1: 0 summary, 1 chunk), the summary or chunk. */
	public static class UpgradeReq extends BasePacket {
		public byte kind;
		public BasePacket content;

		public UpgradeReq(byte kind, BasePacket content) {
			this.kind = kind;
			this.content = content;
		}

		@Override
		public int size() {
			return 1 + content.size();
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.put(kind);
			content.fill(buf);
		}
	}

	/** Upgrade answer: count (2) of accepted items (1 for a summary, the chunk's bytes for a chunk). */
	public static class UpgradeRsp extends BasePacket {
		public int count;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 2) return false;
			count = buf.getShort() & 0xFFFF;
			return true;
		}
	}

	/** Automatic collection: on (1), hour (1), minute (1), length in minutes (2). */
	public static class SleepRemindReq extends BasePacket {
		public boolean enable;
		public int hour;
		public int minute;
		public int repeat;

		public SleepRemindReq(boolean enable, int hour, int minute, int repeat) {
			this.enable = enable;
			this.hour = hour;
			this.minute = minute;
			this.repeat = repeat;
		}

		@Override
		public int size() {
			return 5;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.put((byte) (enable ? 1 : 0)).put((byte) hour).put((byte) minute).putShort((short) repeat);
		}
	}

	/** Firmware version text (the rest of the content, ASCII). */
	public static class DeviceVersionRsp extends BasePacket {
		public String version;

		@Override
		public boolean parse(ByteBuffer buf) {
			version = readString(buf, buf.remaining());
			return true;
		}
	}
}
