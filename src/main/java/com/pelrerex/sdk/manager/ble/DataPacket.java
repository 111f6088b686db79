package com.pelrerex.sdk.manager.ble;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A frame of the sleep-device link: a head (frame type and sequence), a message body (message type
 * and content) and the codec's own framing. Each device family (HeartBreathDevicePacket,
 * SleepDotPacket) lays the frame out itself; contents write and read themselves big-endian.
 */
public abstract class DataPacket {
	public BasePacketHead head;
	public BasePacketBody msg;

	/** Writes this frame (after fill) into a new array, ready to be sent. */
	public abstract byte[] toBytes();

	/** Reads a whole received frame from position 0 of buf; false when it is not one. */
	public abstract boolean parse(ByteBuffer buf);

	/** Sets the head of an outgoing frame. */
	public abstract void fill(byte type, byte senquence);

	public static ByteBuffer allocate(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.BIG_ENDIAN);
	}

	/** Head of a frame: frame type and frame sequence. */
	public static class BasePacketHead {
		private static byte sSenquence = 0;
		public byte type;
		public byte senquence;

		/** Next frame sequence (1..127, then again from 1). */
		public static synchronized byte getSenquence() {
			sSenquence++;
			if (sSenquence <= 0) {
				sSenquence = 1;
			}
			return sSenquence;
		}
	}

	/** Body of a frame: message type and its content. */
	public static class BasePacketBody {
		public byte type;
		public BasePacket content;
	}

	/** Content of a message. */
	public static abstract class BasePacket {
		/** Bytes fill writes. */
		public int size() {
			return 0;
		}

		public void fill(ByteBuffer buf) {
		}

		/** Reads the content from buf's position; false when the bytes are too few. */
		public boolean parse(ByteBuffer buf) {
			return true;
		}
	}

	/** Content that is only raw payload bytes (deviceOper). */
	public static class CommonReq extends BasePacket {
		public byte[] payload;

		public CommonReq(byte[] payload) {
			this.payload = payload == null ? new byte[0] : payload;
		}

		@Override
		public int size() {
			return payload.length;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.put(payload);
		}

		@Override
		public boolean parse(ByteBuffer buf) {
			payload = new byte[buf.remaining()];
			buf.get(payload);
			return true;
		}

		@Override
		public String toString() {
			return "CommonReq{len=" + payload.length + "}";
		}
	}

	/** Summary of a firmware image, sent before its chunks. */
	public static abstract class BaseUpdateSummary extends BasePacket {
		/** Image length in bytes. */
		public int length;
	}

	/** One chunk of a firmware image: offset (4), length (2), bytes. */
	public static class UpdateDetail extends BasePacket {
		public int startIndex;
		public short length;
		public byte[] data;

		public UpdateDetail(int startIndex, short length, byte[] data) {
			this.startIndex = startIndex;
			this.length = length;
			this.data = data;
		}

		@Override
		public int size() {
			return 6 + data.length;
		}

		@Override
		public void fill(ByteBuffer buf) {
			buf.putInt(startIndex).putShort(length).put(data);
		}
	}

	/** Environment answer: temperature (2, signed) and humidity (2). */
	public static class BaseEnvironmentPacket extends BasePacket {
		public int eTemperature;
		public int eHumidity;

		@Override
		public boolean parse(ByteBuffer buf) {
			if (buf.remaining() < 4) return false;
			eTemperature = buf.getShort();
			eHumidity = buf.getShort() & 0xFFFF;
			return true;
		}
	}
}
