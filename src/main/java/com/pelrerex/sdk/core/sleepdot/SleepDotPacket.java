package com.pelrerex.sdk.core.sleepdot;

import com.pelrerex.sdk.manager.ble.DataPacket;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.zip.CRC32;

/**
 * Frame codec of the sleep dot. The device's own layout is not in the source; this one is defined
 * here, ending in the marker SleepDotManager looks for ("$_@-", int 610222125), big-endian:
 * <pre>
 * frame type (1) | frame sequence (1) | message type (1) | content length (2) | content
 *   | CRC32 (4) of every byte before it | "$_@-" (4)
 * </pre>
 * Frame types: 0 request and 2 notice (app), 3 data/answer (device; an answer carries its request's
 * sequence). Message types: 16 time sync, 17 device info, 18 version, 32 user config, 33 sleep
 * config, 48 collection stop, 64 power, 65 sleep status, 66 collection status, 80 history summaries,
 * 81 history records, 82/83 firmware summary/chunk. A type without its own class is raw bytes.
 */
public class SleepDotPacket extends DataPacket {
	public static final int END_MARK = 610222125;
	private static final int MIN_SIZE = 5 + 4 + 4;
	private static final Charset ASCII = Charset.forName("US-ASCII");

	/** Receive buffer: bytes of one frame as they arrive. */
	public ByteBuffer buffer = allocate(8192);

	public SleepDotPacket() {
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
		int contentSize = msg.content == null ? 0 : msg.content.size();
		ByteBuffer buf = allocate(MIN_SIZE + contentSize);
		buf.put(head.type).put(head.senquence).put(msg.type).putShort((short) contentSize);
		if (msg.content != null) msg.content.fill(buf);
		buf.putInt(crc(buf.array(), buf.position())).putInt(END_MARK);
		return buf.array();
	}

	private static int crc(byte[] b, int len) {
		CRC32 crc = new CRC32();
		crc.update(b, 0, len);
		return (int) crc.getValue();
	}

	/** True when buffer (0 .. limit) is one whole frame: length field, CRC and end marker agree. */
	public boolean check() {
		int limit = buffer.limit();
		if (limit < MIN_SIZE || buffer.getInt(limit - 4) != END_MARK) return false;
		int contentLen = buffer.getShort(3) & 0xFFFF;
		if (contentLen != limit - MIN_SIZE) return false;
		byte[] all = new byte[limit - 8];
		for (int i = 0; i < all.length; i++) all[i] = buffer.get(i);
		return crc(all, all.length) == buffer.getInt(limit - 8);
	}

	@Override
	public boolean parse(ByteBuffer buf) {
		int limit = buf.limit();
		if (limit < MIN_SIZE) return false;
		if (head == null) head = new PacketHead();
		head.type = buf.get(0);
		head.senquence = buf.get(1);
		byte type = buf.get(2);
		int len = Math.min(buf.getShort(3) & 0xFFFF, limit - MIN_SIZE);
		ByteBuffer content = allocate(len);
		for (int i = 0; i < len; i++) content.put(buf.get(5 + i));
		content.flip();
		BasePacket c = newContent(type);
		if (!c.parse(content)) return false;
		msg = new PacketBody(type, c);
		return true;
	}

	private static BasePacket newContent(byte type) {
		switch (type) {
		case 17: return new DeviceInfoRsp();
		case 18: return new DevVerInfoRsp();
		case 64: return new DevicePowerRsp();
		case 65: return new SleepStatusRsp();
		case 66: return new CollectStatusRsp();
		case 80: return new HistoryQueryRsp();
		case 81: return new HistoryDetailQueryRsp();
		default: return new CommonReq(null);
		}
	}

	public static class PacketHead extends BasePacketHead {
	}

	public static class PacketBody extends BasePacketBody {
		public PacketBody(byte type, BasePacket content) {
			this.type = type;
			this.content = content;
		}
	}

	/** User config: user id (4). */
	public static class SetUserCfgReq extends BasePacket {
		public int userId;

		public SetUserCfgReq(int userId) {
			this.userId = userId;
		}

		@Override
		public int size() {
			return 4;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.putInt(userId);
		}
	}

	/** Time sync: time (4, s), zone offset (4, s), daylight flag (1), reserved (4). */
	public static class SetTimeSyncReq extends BasePacket {
		public int timestamp;
		public int timezone;
		public byte dst;
		public int reserved;

		public SetTimeSyncReq(int timestamp, int timezone, byte dst, int reserved) {
			this.timestamp = timestamp;
			this.timezone = timezone;
			this.dst = dst;
			this.reserved = reserved;
		}

		@Override
		public int size() {
			return 13;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.putInt(timestamp).putInt(timezone).put(dst).putInt(reserved);
		}
	}

	/** Days of a week plan; one byte, Monday bit 0 .. Sunday bit 6. */
	public static class WeekBase {
		public boolean bMON, bTUE, bWED, bTHU, bFRI, bSTA, bSUN;

		public byte toByte() {
			boolean[] d = { bMON, bTUE, bWED, bTHU, bFRI, bSTA, bSUN };
			int b = 0;
			for (int i = 0; i < d.length; i++) if (d[i]) b |= 1 << i;
			return (byte) b;
		}
	}

	/** Automatic collection: hour (1), minute (1), length in minutes (2), days (1). */
	public static class SleepCfg {
		public byte hour;
		public byte minute;
		public short duration;
		public WeekBase week;

		public SleepCfg(byte hour, byte minute, short duration, WeekBase week) {
			this.hour = hour;
			this.minute = minute;
			this.duration = duration;
			this.week = week;
		}
	}

	public static class SetSleepCfgReq extends BasePacket {
		public SleepCfg cfg;

		public SetSleepCfgReq(SleepCfg cfg) {
			this.cfg = cfg;
		}

		@Override
		public int size() {
			return 5;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.put(cfg.hour).put(cfg.minute).putShort(cfg.duration).put(cfg.week == null ? 0 : cfg.week.toByte());
		}
	}

	/** Device identity: id (13, ASCII), version code (2). */
	public static class DeviceInfo {
		public String deviceId;
		public short usVerCode;
	}

	public static class DeviceInfoRsp extends BasePacket {
		public DeviceInfo xDeviceInfo;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 15) return false;
			byte[] id = new byte[13];
			buf.get(id);
			int end = 0;
			while (end < id.length && id[end] != 0) end++;
			xDeviceInfo = new DeviceInfo();
			xDeviceInfo.deviceId = new String(id, 0, end, ASCII);
			xDeviceInfo.usVerCode = buf.getShort();
			return true;
		}
	}

	/** Firmware version text (ASCII). */
	public static class DevVerInfoRsp extends BasePacket {
		public String version;

		@Override
		public boolean parse(ByteBuffer buf) {
			byte[] b = new byte[buf.remaining()];
			buf.get(b);
			version = new String(b, ASCII).trim();
			return true;
		}
	}

	/** Battery percent (1). */
	public static class DevicePowerRsp extends BasePacket {
		public byte batteryPer;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 1) return false;
			batteryPer = buf.get();
			return true;
		}
	}

	/** Sleep state (1), wake-up state (1). */
	public static class SleepStatusRsp extends BasePacket {
		public byte sleepStatus;
		public byte wakeupStatus;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 2) return false;
			sleepStatus = buf.get();
			wakeupStatus = buf.get();
			return true;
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

	/** Summary query: from (4), to (4), seconds. */
	public static class HistoryQueryReq extends BasePacket {
		public int startTime;
		public int endTime;

		public HistoryQueryReq(int startTime, int endTime) {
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

	/** One stored night: start (4), record count (4), stop mode (1). */
	public static class HistorySummary {
		public int startTime;
		public int recordCount;
		public byte stopMode;
	}

	/** Summaries: count (2), summaries. */
	public static class HistoryQueryRsp extends BasePacket {
		public Object responseMsg;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 2) return false;
			int n = Math.min(buf.getShort() & 0xFFFF, buf.remaining() / 9);
			HistorySummary[] s = new HistorySummary[n];
			for (int i = 0; i < n; i++) {
				s[i] = new HistorySummary();
				s[i].startTime = buf.getInt();
				s[i].recordCount = buf.getInt();
				s[i].stopMode = buf.get();
			}
			responseMsg = s;
			return true;
		}
	}

	/** Records of a night: night start (4), first record (2), count (1). */
	public static class HistoryDetailQueryReq extends BasePacket {
		public int startTime;
		public short startPos;
		public byte count;

		public HistoryDetailQueryReq(int startTime, short startPos, byte count) {
			this.startTime = startTime;
			this.startPos = startPos;
			this.count = count;
		}

		@Override
		public int size() {
			return 7;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.putInt(startTime).putShort(startPos).put(count);
		}
	}

	/** One record: feature 1 (1), feature 2 (1), status flag (1). */
	public static class HistoryDetail {
		public int feature1;
		public int feature2;
		public int statusFlag;
	}

	/** 502T record: the three bytes, then humidity (1) and temperature (2, signed). */
	public static class Dot502THistoryDetail extends HistoryDetail {
		public int eHumidity;
		public int eTem;
	}

	/** Records: record size (1: 3, or 6 for the 502T), count (2), records. */
	public static class HistoryDetailQueryRsp extends BasePacket {
		public Object responseMsg;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 3) return false;
			int recSize = buf.get() & 0xFF;
			int count = buf.getShort() & 0xFFFF;
			if (recSize < 3) return false;
			int n = Math.min(count, buf.remaining() / recSize);
			HistoryDetail[] d = new HistoryDetail[n];
			for (int i = 0; i < n; i++) {
				int start = buf.position();
				HistoryDetail h = recSize >= 6 ? new Dot502THistoryDetail() : new HistoryDetail();
				h.feature1 = buf.get() & 0xFF;
				h.feature2 = buf.get() & 0xFF;
				h.statusFlag = buf.get() & 0xFF;
				if (h instanceof Dot502THistoryDetail) {
					((Dot502THistoryDetail) h).eHumidity = buf.get() & 0xFF;
					((Dot502THistoryDetail) h).eTem = buf.getShort();
				}
				buf.position(start + recSize);
				d[i] = h;
			}
			responseMsg = d;
			return true;
		}
	}
}
