/*
 * Encodes and decodes the binary frames exchanged over the socket, and holds the message-type
 * codes those frames carry. For outgoing data, createFrames splits a payload wherever a Queue
 * window reports an end match and wraps each piece with createFrame; frame2Byte then serializes
 * each frame with a CRC32 and the FRAME_END marker. byte2Frame reverses the layout for one
 * received frame. The static FromCode and the serial counter are shared by every frame built here,
 * and FromCode is read when a frame is serialized, so setFromCode takes effect only for frames
 * serialized after it runs. needDeviceIdCode answers yes or no for each message type by its value.
 */
package com.pelrerex.sdk.manager.socket;

import android.text.TextUtils;

import com.pelrerex.sdk.manager.Queue;
import com.pelrerex.sdk.util.ByteUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

public class SocketFrame {
	/**
	 * 高位为连接网络码左移三位后的值，最低位固定为1
	 */
	public static byte FromCode = 1;
	public static int ChannelID;
	/**
	 * Network codes accepted by setFromCode; each one is shifted into the high bits of FromCode.
	 */
	public static final byte CONN_NET_CODE_NOX = 0;
	public static final byte CONN_NET_CODE_WIFI_RESTON = 1;
	public static final byte CONN_NET_CODE_M500 = 2;
	public static final byte CONN_NET_CODE_M600 = 3;

	public static void setFromCode(byte connNetCode) {
		// For example, CONN_NET_CODE_M600 (3) gives 3 << 3 = 24, and OR 1 gives 25;
		// CONN_NET_CODE_NOX (0) leaves FromCode at 1.
		FromCode = (byte) (1 | (connNetCode << 3));
	}

	private byte versonCode;
	private byte from;
	/**
	 * Four-byte routing value: createFrame fills it with deviceId.hashCode(), or 0 when the id is
	 * null or empty.
	 */
	public int gallery;
	private byte type;
	private short frameCount;
	private short frameNum;
	private short serailNo;
	private short specialIndentify;
	private short deviceType;
	private short msgType;
	private byte[] msgContent;
	/**
	 * Set only by byte2Frame, from the first two content bytes; frame2Byte never writes it.
	 */
	private short msgStatus;
	/**
	 * Four ASCII characters appended after the CRC; together with the four CRC bytes they form the
	 * 8-byte trailer that byte2Frame leaves out of the content.
	 */
	public static final String FRAME_END = "$_@-";
	/**
	 * Written at offset 13 when a device type is present; byte2Frame uses it to choose the 19-byte
	 * header layout over the 15-byte one.
	 */
	public static final short SPECIAL_INDENTIFY = (short) 0xC350;
	public static final short REQUEST_REALDATA = 0x0500;
	public static final short REQUEST_RAWDATA = 0x0506;
	public static final short REQUEST_NOTICE = 0x0100;
	public static final short REQUEST_LOGIN_BY_USER = 0x0200;
	public static final short REQUEST_LOGIN = 0x0205;
	public static final short REQUEST_GET_COLLECT_STATE = 0x0402;

	public static final short REQUEST_GET_ONLINE_STATE = 0x0401;
	/**
	 * Shares 0x0401 with REQUEST_GET_ONLINE_STATE, so the two cannot be told apart wherever
	 * msgType is compared, including in needDeviceIdCode.
	 */
	public static final short REQUEST_GET_BLE_POWER_NEW = 0x0401;
	public static final short REQUEST_GET_BLE_POWER = 0x0403;
	public static final short REQUEST_SOCKET_ADDRESS_GET = 0x0404;
	public static final short REQUEST_GET_WORK_MODEL = 0x0414;
	/**
	 * 小类型意义：闹钟配置
	 */
	public static final short REQUEST_ADD_ALARM_CONFIG = 0x0300;
	/**
	 * 小类型意义：删除闹钟
	 */
	public static final short REQUEST_REMOVE_ALARM_CONFIG = 0x0320;
	/**
	 * 小类型意义：闹钟配置(新版)
	 */
	public static final short REQUEST_SET_ALARM_NEW = 0x0333;
	/**
	 * 小类型意义：获取闹钟设置
	 */
	public static final short REQUEST_GET_ALARM_NEW = 0x0334;
	/**
	 * 小意义：保存助手配置
	 */
	public static final short REQUEST_SAVE_HELPER_CONFIG = 0x0302;
	public static final short REQUEST_SET_LIGHT_NIGHT = 0x032D;
	public static final short REQUEST_SET_CLOCK_SLEEP = 0x0326;
	public static final short REQUEST_SET_MUSIC_LIST = 0x032F;

	/**
	 * Same value as REQUEST_SAVE_HELPER_CONFIG, so frames of either type carry the same msgType.
	 */
	public static final short REQUEST_SET_AUTOSTART = 0x0302;

	/**
	 * 获取自动启动配置
	 */
	public static final short REQUEST_GET_AUTOSTART = 0x0323;
	public static final short REQUEST_SET_AUTOSTART_NEW = 0x0322;

	public static final short REQUEST_GET_LIGHT_INFO = 0x0325;
	public static final short REQUEST_SET_DAY_MODEL = 0x0324;

	public static final short REQUEST_GET_DEVICE_WIFI_SSID = 0x03A1;

	public static final short REQUEST_SET_WIFI_CONFIG = 0x03A0;
	public static final short REQUEST_SET_SERVER_ADDRESS = 0x03A2;
	/**
	 * set scene
	 */
	public static final short REQUEST_SET_SCENE_CONFIG = 0x0331;
	public static final short REQUEST_GET_DEVICE_WIFI_STATE = 0x04A0;

	public static final int REQUEST_GET_UPDATEINFO = 0x457897;

	/**
	 * 反馈信息成功
	 */
	public static final short SUCCESS = 0x0000;
	/**
	 * 反馈信息失败
	 */
	public static final short FAIL = 0x0100;
	public static final short POST_PHONE_OFFLINE = 0x0001;

	/**
	 * POST_PHONE_ONLINE, HEARTPACKAGE and SUCCESS are all zero.
	 */
	public static final short POST_PHONE_ONLINE = 0x0000;
	public static final short HEARTPACKAGE = 0x0000;

	/**
	 * 开光：打开nox的灯
	 */
	public static final short POST_OPEN_NOX_LIGHT = 0x0002;

	/**
	 * 关光：关掉nox的灯
	 */
	public static final short POST_CLOSE_NOX_LIGHT = 0x0003;
	
	/**
	 * 低电量提醒
	 */
	public static final short POST_LOW_POWER_NEW = 0x0004;

	/**
	 * 设备升级通知
	 */
	public static final short POST_DEVICE_UPDATE = 0x0020;

	/**
	 * 服务器已收集睡眠数据
	 */
	public static final short POST_SERVER_HAD_SLEEPDATA = 0x0022;
	public static final short POST_START_VIEW_REALDATA = 0x0007;
	public static final short POST_STOP_VIEW_REALDATA = 0x0008;
	public static final short POST_VIEW_RAW_DATA = 0x000F;
	public static final short POST_STOP_VIEW_RAW_DATA = 0x0010;

	public static final short POST_START_COLLECT = 0x0009;
	public static final short POST_STOP_COLLECT = 0x000A;

	/**
	 * Equal to POST_CLOSE_NOX_LIGHT (0x0003).
	 */
	public static final short POST_STOP_COLLECT_NEW = 0x0003;

	public static final short POST_REGULATION = 0x0030;

	public static final short POST_MUSIC_VOICE = 0x0031;
	public static final short POST_PLAY_MUSIC = 0x0032;
	public static final short POST_STOP_MUSIC = 0x0033;
	public static final short POST_ADJUST_LIGHT_OVER = 0x0034;
	public static final short POST_HELPER_ACTION = 0x0037;

	public static final short POST_PREVIEW_START = 0x0038;
	public static final short POST_PREVIEW_STOP = 0x0039;
	public static final short POST_SET_COLOR = 0x003A;
	/**
	 * 上传环境数据
	 */
	public static final short POST_UPLOAD_ENVIRONMENT_DATA = 0x0043;
	/**
	 * 通知下载音乐
	 */
	public static final short POST_DOWNLOAD_MUSIC = 0x0044;
	/**
	 * 上传下载情况
	 */
	public static final short POST_MUSIC_DOWNLOAD_STATE = 0x0045;
	/**
	 * 设备网络
	 */
	public static final short POST_DEVICE_NETWORK = 0x0042;
	/**
	 * 设备升级通知
	 */
	public static final short POST_DEVICE_UPDATE_NOTICE = 0x0021;
	/**
	 * 历史数据上传状态
	 */
	public static final short POST_HISTORY_UPLOAD_STATE = 0x0050;
	/**
	 * 场景控制
	 */
	public static final short POST_SCENE_CONTROL = 0x0051;
	/**
	 * 灯光控制
	 */
	public static final short POST_LIGHT_CONTROL = 0x0052;
	/**
	 * 闹钟控制
	 */
	public static final short POST_ALARM_CONTROL = 0x0053;
	/**
	 * 媒体控制
	 */
	public static final short POST_MUSIC_CONTROL = 0x0054;

	/**
	 * Separate nested classes let each device type define GET_DEVICE_INFO with its own value,
	 * 0x202 here and 0x206 below.
	 */
	public static final class Z3MsgType {
		public static final short GET_DEVICE_INFO = 0x202;
	}

	public static final class Z4MsgType {
		public static final short GET_DEVICE_INFO = 0x206;
	}

	/**
	 * Shared counter behind createNewSerialCode; it is reset only when it wraps around.
	 */
	private static short serialCode = (short) 0;

	public static short createNewSerialCode() {
		serialCode++;
		// Past 32767 the short wraps to -32768, and resetting to 1 keeps serials in 1..32767.
		// Because the counter starts at 0, the first call returns 1, so 0 is never handed out.
		if (serialCode < 0) {
			serialCode = 1;
		}
		return serialCode;
	}

	/**
	 * Counts 1+1+4+1+6+2 = 15 header bytes, plus the content and the 8-byte trailer; for example,
	 * ten content bytes give 15 + 10 + 8 = 33. This matches the layout without the special
	 * identifier and device type.
	 */
	public int getPakcageSize() {
		return 1 + 1 + 4          //gallery
				+ 1               //type
				+ 2 * 3           //frames
				+ 2               // msgType
				+ msgContent.length + 4 + 4;
	}

	public SocketFrame() {
		super();
	}

	/**
	 * Writes, in order: version, sender byte, gallery, type, frame count, frame number, serial,
	 * the optional identifier and device type, msgType, content, then the CRC32 and FRAME_END.
	 * With no device type and no content the result is 15 + 8 = 23 bytes, the minimum byte2Frame
	 * accepts.
	 */
	public static byte[] frame2Byte(SocketFrame bean) {
		List<Byte> bbList = new ArrayList<Byte>();
		bbList.add(bean.versonCode);
		// Writes the static FromCode rather than bean.from, so a frame's own from field never
		// reaches the wire.
		bbList.add(FromCode);
		SocketFrame.addInt2List(bean.gallery, bbList);
		bbList.add(bean.type);
		SocketFrame.addShort2List(bean.frameCount, bbList);
		SocketFrame.addShort2List(bean.frameNum, bbList);
		SocketFrame.addShort2List(bean.getSerailNo(), bbList);
		// Each optional field is written only when it is non-zero. createFrame sets both fields or
		// neither, and byte2Frame recognizes the longer layout only through the SPECIAL_INDENTIFY
		// value.
		if (bean.getSpecialIndentify() != 0) {
			SocketFrame.addShort2List(bean.getSpecialIndentify(), bbList);
		}
		if (bean.getDeviceType() != 0) {
			SocketFrame.addShort2List(bean.getDeviceType(), bbList);
		}
		SocketFrame.addShort2List(bean.msgType, bbList);
		for (int i = 0; i < bean.msgContent.length; i++) {
			byte b = bean.msgContent[i];
			bbList.add(b);
		}
		// The checksum covers every byte written so far, header and content, but not FRAME_END.
		CRC32 crc = new CRC32();
		byte[] temo = new byte[bbList.size()];
		for (int i = 0; i < temo.length; i++) {
			temo[i] = bbList.get(i);
		}
		crc.update(temo);
		// Keeps the low 32 bits of the unsigned CRC value; the cast may make the int negative,
		// which does not change the four bytes written.
		int checkCode = (int) (crc.getValue() & 0xFFFFFFFFL);
		SocketFrame.addInt2List(checkCode, bbList);
		// getBytes uses the platform charset; these characters are ASCII, so they encode to four
		// bytes.
		byte[] checkEnd = FRAME_END.getBytes();
		for (int i = 0; i < checkEnd.length; i++) {
			bbList.add(checkEnd[i]);
		}
		byte[] pacg = new byte[bbList.size()];
		for (int i = 0; i < pacg.length; i++) {
			pacg[i] = bbList.get(i);
		}
		return pacg;
	}

	/**
	 * Draws a fresh serial from the shared counter, so every frame of this message carries the
	 * same new serial.
	 */
	public static List<SocketFrame> createFrames(byte[] msg, byte type, short msgType, short deviceType, String deviceId) {
		return createFrames(msg, type, msgType, deviceType, createNewSerialCode(), deviceId);
	}

	public static List<SocketFrame> createFrames(byte[] msg, byte type, short msgType, short deviceType, short serialCode,
			String deviceId) {
		List<ByteBuffer> pags = new ArrayList<ByteBuffer>();
		// Four-byte sliding window over msg. Each byte is written, and once the window is full,
		// either tryMatchEnd succeeds (a split point is recorded and the window emptied) or read
		// is called before the next write.
		Queue queue = new Queue(4);
		List<Integer> lit = new ArrayList<Integer>();
		for (int i = 0; i < msg.length; i++) {
			queue.write(msg[i]);
			if (queue.full()) {
				if (queue.tryMatchEnd()) {
					// The split index is two before the current position; for example, a match
					// detected at i = 10 records 8, so the piece before it ends at msg[7] and the
					// next starts at msg[8].
					lit.add(i - 2);
					queue.clear();
				} else {
					queue.read();
				}
			}
		}
		// p is the start of the next piece; each recorded index closes the piece msg[p..index).
		int p = 0;
		for (int i = 0; i < lit.size(); i++) {
			int index = lit.get(i);
			ByteBuffer bBuffer = ByteBuffer.allocate(index - p);
			bBuffer.position(0);
			bBuffer.put(msg, p, index - p);
			pags.add(bBuffer);
			p = index;
		}
		// Whatever follows the last split point becomes the final piece; with no split points,
		// this is the whole message.
		if (p < msg.length) {
			ByteBuffer bBuffer = ByteBuffer.allocateDirect(msg.length - p);
			bBuffer.position(0);
			bBuffer.put(msg, p, msg.length - p);
			pags.add(bBuffer);
		}
		List<SocketFrame> results = new ArrayList<SocketFrame>();
		int pagCount = pags.size();
		if (pagCount > 0) {
			for (short i = 0; i < pagCount; i++) {
				SocketFrame bean = createFrame(deviceType, deviceId, type, msgType, serialCode, pags.get(i), (short) pagCount, i);
				results.add(bean);
			}
		} else {
			SocketFrame bean = createFrame(deviceType, deviceId, type, msgType, serialCode, null, (short) 1, (short) 0);
			results.add(bean);
		}
		return results;

	}

	/**
	 * Builds one frame; framCount and framNo tell the receiver how many pieces share serialNo and
	 * which piece this is.
	 */
	private static SocketFrame createFrame(short deviceType, String deviceId, byte type, short msgType, short serialNo,
			ByteBuffer pag, short framCount, short framNo) {
		SocketFrame bean = new SocketFrame();

		// Device type and the special identifier are set together, so frame2Byte writes both
		// fields and byte2Frame can detect the longer header.
		if (deviceType != 0) {
			bean.setDeviceType(deviceType);
			bean.setSpecialIndentify(SocketFrame.SPECIAL_INDENTIFY);
		}
		bean.setSerailNo(serialNo);
		bean.setFrameCount(framCount);
		bean.setFrameNum(framNo);
		bean.setFrom(SocketFrame.FromCode);
		// TextUtils.isEmpty treats null the same as an empty string, so a missing id gives gallery
		// 0.
		if (!TextUtils.isEmpty(deviceId)) {
			bean.setGallery(deviceId.hashCode());
		} else {
			bean.setGallery(0);
		}
		byte[] bb;
		if (pag != null) {
			bb = new byte[pag.limit()];
			// put left the position at the end of the buffer; flip sets the limit to that position
			// and rewinds to 0 so get reads the content, otherwise get would underflow.
			pag.flip();
			for (int j = 0; j < bb.length; j++) {
				bb[j] = pag.get();
			}
		} else {
			bb = new byte[0];
		}
		bean.setMsgContent(bb);
		bean.setMsgType(msgType);
		bean.setType(type);
		bean.setVersonCode((byte) 0);
		return bean;
	}

	/**
	 * Appends ByteUtil's encoding unchanged, so the frame's byte order is whatever
	 * ByteUtil.int2byte and short2byte produce, and byte2Frame reads it back with the matching
	 * ByteUtil readers.
	 */
	public static void addInt2List(int source, List<Byte> to) {
		byte[] bb = ByteUtil.int2byte(source);
		for (int i = 0; i < bb.length; i++) {
			to.add(bb[i]);
		}
	}

	public static void addShort2List(short souce, List<Byte> to) {
		byte[] bb = ByteUtil.short2byte(souce);
		for (int i = 0; i < bb.length; i++) {
			to.add(bb[i]);
		}
	}

	/**
	 * Parses one complete frame, trailer included; the last 8 bytes (the CRC and FRAME_END) are
	 * excluded from the content.
	 */
	public static SocketFrame byte2Frame(byte[] pcg) {
		// 23 is the 15-byte short header plus the 8-byte trailer; anything shorter returns null.
		if (pcg == null || pcg.length < 15 + 8) {
			return null;
		}
		SocketFrame bean = new SocketFrame();
		bean.setVersonCode(pcg[0]);
		bean.setFrom(pcg[1]);
		bean.setGallery(ByteUtil.byte2Int(pcg, 2));
		bean.setType(pcg[6]);
		bean.setFrameCount(ByteUtil.byte2short(pcg, 7));
		bean.setFrameNum(ByteUtil.byte2short(pcg, 9));
		bean.setSerailNo(ByteUtil.byte2short(pcg, 11));
		int x = ByteUtil.byte2short(pcg, 13);
		// The two bytes at offset 13 are either the special identifier or msgType. A match selects
		// the layout with device type at 15, msgType at 17 and content starting at 19.
		if (x == SocketFrame.SPECIAL_INDENTIFY) {
			// The longer layout needs 19 + 8 = 27 bytes; for example, a 30-byte frame gives 30 -
			// 19 - 8 = 3 content bytes.
			if (pcg.length < 19 + 8) {
				return null;
			}
			bean.setDeviceType(ByteUtil.byte2short(pcg, 15));
			bean.setSpecialIndentify(SocketFrame.SPECIAL_INDENTIFY);
			bean.setMsgType(ByteUtil.byte2short(pcg, 17));
			byte[] content = new byte[pcg.length - 19 - 8];
			for (int i = 0; i < content.length; i++) {
				content[i] = pcg[i + 19];
			}
			// msgStatus takes the first two content bytes when there are at least two; otherwise
			// it stays 0, the SUCCESS value.
			if (content.length >= 2) {
				bean.msgStatus = ByteUtil.byte2short(content, 0);
			}
			bean.setMsgContent(content);
		} else {
			// Short layout: for example, a 25-byte frame yields 25 - 15 - 8 = 2 content bytes,
			// which also become msgStatus.
			bean.setMsgType(ByteUtil.byte2short(pcg, 13));
			byte[] content = new byte[pcg.length - 15 - 8];
			for (int i = 0; i < content.length; i++) {
				content[i] = pcg[i + 15];
			}
			if (content.length >= 2) {
				bean.msgStatus = ByteUtil.byte2short(content, 0);
			}
			bean.setMsgContent(content);
		}
		return bean;
	}

	/**
	 * Sends one 23-byte heartbeat: empty content, type 1, msgType 0 and no device type. An
	 * IOException from writeBytes propagates to the caller.
	 */
	public static void sendHeartFrames(SocketHelper helper) throws IOException {
		List<SocketFrame> frames = createFrames(new byte[0], (byte) 1, (short) 0, (short) 0, createNewSerialCode(), "");
		for (int i = 0; i < frames.size(); i++) {
			helper.writeBytes(frame2Byte(frames.get(i)));
		}
	}

	/**
	 * The reply heartbeat reuses the caller's serial so it matches the request, with type 0 and
	 * the encoded HEARTPACKAGE as content.
	 */
	public static List<SocketFrame> getResponeHeartFrames(short seralNo) {
		return createFrames(ByteUtil.short2byte(HEARTPACKAGE), (byte) 0, (short) 0, (short) 0, seralNo, "");
	}

	public byte getVersonCode() {
		return versonCode;
	}

	public void setVersonCode(byte versonCode) {
		this.versonCode = versonCode;
	}

	public byte getFrom() {
		return from;
	}

	public void setFrom(byte from) {
		this.from = from;
	}

	public int getGallery() {
		return gallery;
	}

	public void setGallery(int gallery) {
		this.gallery = gallery;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public short getFrameCount() {
		return frameCount;
	}

	public void setFrameCount(short frameCount) {
		this.frameCount = frameCount;
	}

	public short getFrameNum() {
		return frameNum;
	}

	public void setFrameNum(short frameNum) {
		this.frameNum = frameNum;
	}

	public short getSerailNo() {
		return serailNo;
	}

	public void setSerailNo(short serailNo) {
		this.serailNo = serailNo;
	}

	public short getMsgType() {
		return msgType;
	}

	public void setMsgType(short msgType) {
		this.msgType = msgType;
	}

	public byte[] getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(byte[] msgContent) {
		this.msgContent = msgContent;
	}

	@Override
	public String toString() {
		return "{verCode:" + this.versonCode + ",from:" + this.from
				+ ",gallery:" + this.gallery + ",type:" + this.type + ",fCount:"
				+ this.frameCount + ",fNum:" + this.frameNum + ",fXuHao:" + this.serailNo
				+ ",msgType:0x" + Integer.toHexString(this.msgType) + ",deviceType:0x" + Integer.toHexString(this.deviceType)
				+ ",msgContent:" + Arrays.toString(this.msgContent) + "}";
	}

	public short getSpecialIndentify() {
		return specialIndentify;
	}

	public void setSpecialIndentify(short specialIndentify) {
		this.specialIndentify = specialIndentify;
	}

	public short getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(short deviceType) {
		this.deviceType = deviceType;
	}

	public short getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(short msgStatus) {
		this.msgStatus = msgStatus;
	}

	/**
	 * Decides by value, so constants that share a value get the same answer; for example,
	 * REQUEST_SET_AUTOSTART matches the REQUEST_SAVE_HELPER_CONFIG case and returns true, and
	 * POST_PHONE_ONLINE matches HEARTPACKAGE.
	 */
	public static boolean needDeviceIdCode(short msgType, short noticeType) {
		switch (msgType) {
			case SocketFrame.POST_PHONE_OFFLINE:
			case SocketFrame.POST_OPEN_NOX_LIGHT:
			case SocketFrame.POST_CLOSE_NOX_LIGHT:
			case SocketFrame.POST_LOW_POWER_NEW:// 设备通知
			case SocketFrame.REQUEST_ADD_ALARM_CONFIG:
			case SocketFrame.REQUEST_REMOVE_ALARM_CONFIG:
			case SocketFrame.REQUEST_SET_ALARM_NEW:
			case SocketFrame.REQUEST_GET_ALARM_NEW:
			case SocketFrame.REQUEST_GET_DEVICE_WIFI_SSID:
			case SocketFrame.REQUEST_SAVE_HELPER_CONFIG:
			case SocketFrame.REQUEST_SET_LIGHT_NIGHT:
			case SocketFrame.REQUEST_SET_MUSIC_LIST:
			case SocketFrame.REQUEST_SET_SCENE_CONFIG:
			case SocketFrame.REQUEST_GET_COLLECT_STATE:
			case SocketFrame.REQUEST_SOCKET_ADDRESS_GET:
			case SocketFrame.REQUEST_GET_WORK_MODEL:
			case SocketFrame.REQUEST_REALDATA:
			case SocketFrame.REQUEST_RAWDATA:
				return true;
			case SocketFrame.HEARTPACKAGE:
			case SocketFrame.POST_REGULATION:
			case SocketFrame.POST_MUSIC_VOICE:
			case SocketFrame.POST_PLAY_MUSIC:
			case SocketFrame.POST_STOP_MUSIC:
			case SocketFrame.POST_ADJUST_LIGHT_OVER:
			case SocketFrame.POST_HELPER_ACTION:
			case SocketFrame.POST_PREVIEW_START:
			case SocketFrame.POST_PREVIEW_STOP:
			case SocketFrame.POST_SET_COLOR:

			case SocketFrame.POST_VIEW_RAW_DATA:
			case SocketFrame.POST_STOP_VIEW_RAW_DATA:
			case SocketFrame.POST_SCENE_CONTROL:
			case SocketFrame.POST_LIGHT_CONTROL:
			case SocketFrame.POST_ALARM_CONTROL:
			case SocketFrame.POST_MUSIC_CONTROL:
			case SocketFrame.POST_HISTORY_UPLOAD_STATE:
			case SocketFrame.POST_START_COLLECT:
			case SocketFrame.POST_STOP_COLLECT:
				return true;
			case SocketFrame.REQUEST_LOGIN_BY_USER:
			case SocketFrame.REQUEST_GET_BLE_POWER:
			case SocketFrame.REQUEST_GET_BLE_POWER_NEW:
			case SocketFrame.REQUEST_GET_DEVICE_WIFI_STATE:
				return false;
			case SocketFrame.REQUEST_LOGIN:
			case SocketFrame.POST_SERVER_HAD_SLEEPDATA:
			case SocketFrame.POST_DEVICE_UPDATE:
				return false;

			case SocketFrame.POST_START_VIEW_REALDATA:
			case SocketFrame.POST_STOP_VIEW_REALDATA:
				return true;
			case SocketFrame.POST_DOWNLOAD_MUSIC:
			case SocketFrame.POST_UPLOAD_ENVIRONMENT_DATA:
			case SocketFrame.POST_MUSIC_DOWNLOAD_STATE:
				return true;
			// REQUEST_NOTICE is the only type whose answer depends on noticeType:
			// POST_DEVICE_NETWORK gives false, and any other notice gives true.
			case SocketFrame.REQUEST_NOTICE:
				if (noticeType == SocketFrame.POST_DEVICE_NETWORK) {
					return false;
				} else {
					return true;
				}
			case SocketFrame.REQUEST_SET_AUTOSTART_NEW:
			case SocketFrame.REQUEST_SET_CLOCK_SLEEP:
			case SocketFrame.REQUEST_GET_AUTOSTART:
			case SocketFrame.REQUEST_GET_LIGHT_INFO:
			case SocketFrame.REQUEST_SET_DAY_MODEL:
			case SocketFrame.REQUEST_SET_SERVER_ADDRESS:
			case SocketFrame.REQUEST_SET_WIFI_CONFIG:
				return true;
			// Unlisted types, such as Z3MsgType.GET_DEVICE_INFO (0x202), fall through to false.
			default:
				break;
		}
		return false;

	}
}
