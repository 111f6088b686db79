/*
 * Drives one Bluetooth monitor: it rebuilds framed packets from the incoming byte stream, turns
 * unsolicited device reports into callbacks, and queues replies so that pending requests can pick
 * them up. Public commands check Bluetooth state and then run on sTheadExecutor. Each one sends a
 * request through requestDevice or postDevice, tags the result with a numeric callback type and
 * passes it to dataCallback. A history download chains querySummarySync, queryDetailSync (paged
 * through getHistoryData) and AnalysisUtil. The parser state (headQueue, headBuf, heade,
 * bMatchFlag, msgBuffer, packet) carries over between handleData calls, so chunks must be fed in
 * arrival order.
 */
package com.pelrerex.sdk.core.heartbreath;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.medica.xiangshui.jni.AlgorithmUtils;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDevicePacket.HistoryDataReq;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDevicePacket.HistoryDataRsp;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDevicePacket.HistoryQuery;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDevicePacket.HistoryQueryReq;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDevicePacket.HistoryQueryRsp;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDevicePacket.HistorySummary;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDevicePacket.NoticeRsp;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDevicePacket.NoticeRsp.NoticeItem;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDevicePacket.StructureDesc;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDevicePacket.StructureDesc.FieldDesc;
import com.pelrerex.sdk.core.heartbreath.domain.Analysis;
import com.pelrerex.sdk.core.heartbreath.domain.BatteryBean;
import com.pelrerex.sdk.core.heartbreath.domain.Detail;
import com.pelrerex.sdk.core.heartbreath.domain.EnvironmentData;
import com.pelrerex.sdk.core.heartbreath.domain.HistoryData;
import com.pelrerex.sdk.core.heartbreath.domain.LoginBean;
import com.pelrerex.sdk.core.heartbreath.domain.OriginalData;
import com.pelrerex.sdk.core.heartbreath.domain.RealTimeData;
import com.pelrerex.sdk.core.heartbreath.domain.Summary;
import com.pelrerex.sdk.core.heartbreath.util.AnalysisUtil;
import com.pelrerex.sdk.interfs.IMonitorManager;
import com.pelrerex.sdk.interfs.IResultCallback;
import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.DeviceType;
import com.pelrerex.sdk.manager.Queue;
import com.pelrerex.sdk.manager.ble.BleManager;
import com.pelrerex.sdk.manager.ble.DataPacket;
import com.pelrerex.sdk.util.LogUtil;
import com.pelrerex.sdk.util.StringUtil;
import com.pelrerex.sdk.util.TimeUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class HeartBreathDeviceManager extends BleManager implements IMonitorManager {

	/**
	 * Created lazily by getInstance; release sets it back to null, so the next getInstance call
	 * builds a fresh manager.
	 */
	private static HeartBreathDeviceManager sManager;
	/**
	 * Holds one whole frame, header bytes included; its position counts the bytes received so far
	 * for the current frame.
	 */
	private ByteBuffer msgBuffer;
	private HeartBreathDevicePacket packet;
	/**
	 * Ensures AlgorithmUtils.filterInit runs before the first filterParse; this class only ever
	 * sets it to true.
	 */
	private boolean isAlgorithmInit = false;

	/**
	 * Receives the candidate header bytes copied out of headQueue; it is also written into
	 * msgBuffer as the start of the frame.
	 */
	private byte[] headBuf = new byte[8];
	/**
	 * Sliding window over the last bytes received; tryMatchHead only tests it for a header once it
	 * reports full.
	 */
	private Queue headQueue = new Queue(9);
	/**
	 * Reused for every header test; after a successful parse, its length field sizes msgBuffer.
	 */
	private HeartBreathDevicePacket.PacketHead heade = new HeartBreathDevicePacket.PacketHead();
	/**
	 * False while scanning for a header, true while bytes are being appended to msgBuffer.
	 */
	private boolean bMatchFlag = false;

	private HeartBreathDeviceManager(Context context) {
		super(context);
	}

	/**
	 * Synchronized, so concurrent first calls create a single instance; only the first caller's
	 * context is used, and later context arguments are ignored.
	 */
	public synchronized static HeartBreathDeviceManager getInstance(Context context) {
		if (sManager == null) {
			sManager = new HeartBreathDeviceManager(context);
		}
		return sManager;
	}
	
	public void setAlgorithmInit(boolean isAlgorithmInit){
		this.isAlgorithmInit=isAlgorithmInit;
	}
	
	public boolean isAlgorithmInit(){
		return isAlgorithmInit;
	}

	public void release() {
		super.release();
		
		sManager = null;
	}

	@Override
	public BleManager getMaster() {
		return this;
	}

	/**
	 * Pushes one byte into the window. When the window is full, it checks for bytes 0x12, 0xEF at
	 * the front and zero at index 4, then asks the header parser to validate the copy. A success
	 * empties the window. A failed parse drops the two oldest bytes, and a pattern mismatch drops
	 * one, so the search slides on with the next byte.
	 */
	private boolean tryMatchHead(Queue headQueue, byte[] headBuf, byte data, HeartBreathDevicePacket.PacketHead packet) {
		headQueue.write(data);
		if (headQueue.full()) {
			if ((headQueue.get(0) == 18)
					&& (headQueue.get(1) == -17)
					&& (headQueue.get(4) == 0)) {
				for (int i = 0; i < headQueue.size() - 1; i++) {
					headBuf[i] = headQueue.get(i);
				}
				// On success, this parse fills the passed PacketHead, which is heade in
				// handleData, so its length is valid afterwards.
				if (packet.parse(headBuf)) {
					headQueue.clear();
					return true;
				} else {
					headQueue.read();
					headQueue.read();
				}
			} else {
				headQueue.read();
			}
		}
		return false;
	}

	/**
	 * Feeds each byte either to the header search or to the frame buffer. The length in the header
	 * covers the 8 header bytes, which are written first. For example, a length of 20 means 8
	 * header bytes plus the next 12 bytes from the stream.
	 */
	public void handleData(byte[] data) {
		for (byte buf : data) {
			if (!bMatchFlag) {
				if (tryMatchHead(headQueue, headBuf, buf, heade)) {
					bMatchFlag = true;
					// A new packet per frame, so a packet already handed to mReceiveDataPack is
					// never overwritten by later bytes.
					packet = new HeartBreathDevicePacket();
					msgBuffer = ByteBuffer.allocate(heade.length).order(ByteOrder.BIG_ENDIAN);
					((Buffer) msgBuffer).limit(heade.length);
					((Buffer) msgBuffer).position(0);
					((HeartBreathDevicePacket.PacketHead) packet.head).parse(headBuf);
					msgBuffer.put(headBuf);
				}
			} else {
				// The guard keeps put from overflowing; the byte that fills the buffer triggers
				// the completion branch below in the same iteration.
				if (msgBuffer.position() < msgBuffer.limit()) {
					msgBuffer.put(buf);
				}
				// Clearing the flag first lets the very next byte start a new header search, even
				// when this frame fails check or parse and is dropped silently.
				if (msgBuffer.position() == msgBuffer.limit()) {
					bMatchFlag = false;
					((Buffer) msgBuffer).position(0);
					boolean check = packet.check(msgBuffer);
					boolean status = packet.parse(msgBuffer);
					if (check && status) {
						// Head type 1 marks a report the device sent on its own, which becomes a
						// callback; any other type is a reply, queued under its sequence number
						// for the request waiting on it.
						if (packet.head.type == 1) {
							CallbackData<Object> callbackData = new CallbackData<Object>();
							// Every report callback carries status 0; only the type and result
							// vary by message type.
							callbackData.setStatus(0);
							// Message type 28 becomes callback 2008 with the battery percentage,
							// and 26 becomes 2002 with the collection status folded to 1 or 0.
							// Type 7 becomes 2007 with real-time values, 29 becomes 2011 with raw
							// data, and any other type is passed through as the callback type with
							// its raw content.
							if (packet.msg.type == 28) {
								HeartBreathDevicePacket.DevicePowerRsp rsp = (HeartBreathDevicePacket.DevicePowerRsp) packet.msg.content;
								callbackData.setCallbackType((short) 2008);
								callbackData.setResult(rsp.batteryPer);
							} else if (packet.msg.type == 26) {
								HeartBreathDevicePacket.CollectStatusRsp rsp = (HeartBreathDevicePacket.CollectStatusRsp) packet.msg.content;
								callbackData.setCallbackType((short) 2002);
								callbackData.setResult(rsp.status == 1 ? (byte) 1 : (byte) 0);
							} else if (packet.msg.type == 7) {
								HeartBreathDevicePacket.RealtimeDataRsp realUpReport = (HeartBreathDevicePacket.RealtimeDataRsp) packet.msg.content;
								if (realUpReport != null) {
									RealTimeData realTimeValue = new RealTimeData();
									// Only the first row of values is read. Each column's meaning
									// comes from the matching descriptor type, not its position,
									// and the loop stops at whichever of the two arrays is
									// shorter.
									int[] values = realUpReport.values[0];
									for (int i = 0; i < values.length && i < realUpReport.desc.descs.length; i++) {
										switch (realUpReport.desc.descs[i].type) {
										case 0:
											realTimeValue.setBreathRate((short) (values[i] & 0xFFFF));
											break;
										case 1:
											realTimeValue.setHeartRate((short) (values[i] & 0xFFFF));
											break;
										case 2:
											realTimeValue.setStatus((byte) (values[i] & 0xFF));
											break;
										case 6:
											realTimeValue.setWakeFlag(values[i] & 0xFFFF);
											break;

										case 5:
											realTimeValue.setSleepFlag(values[i] & 0xFFFF);
											break;
										case 3:
											realTimeValue.setStatusValue(values[i]);
											break;
										}
									}
									//醒或睡时，额外发一次回调
									if((realTimeValue.getWakeFlag() == 1) || (realTimeValue.getSleepFlag() == 1)){
										// This extra 2001 callback goes out before the 2007
										// callback below, and both carry the same RealTimeData
										// object.
										CallbackData<RealTimeData> cbData = new CallbackData<RealTimeData>();
										cbData.setCallbackType((short) 2001);
										cbData.setStatus(0);
										cbData.setResult(realTimeValue);
										dataCallback(cbData);
									}
									callbackData.setCallbackType((short) 2007);
									callbackData.setResult(realTimeValue);
								}
							} else if (packet.msg.type == 29) {
								HeartBreathDevicePacket.RawDataRsp rawData = (HeartBreathDevicePacket.RawDataRsp) packet.msg.content;
								// With no raw values, len stays 0 and the filter is skipped, but
								// an OriginalData without rates is still reported as 2011.
								int len = 0;
								if (rawData != null && rawData.values != null) {
									len = rawData.values.length;
								}
								OriginalData orData=new OriginalData();
								orData.setRawData(rawData != null ? rawData.values : null);
								if (len > 0) {
									if(!isAlgorithmInit()){
										AlgorithmUtils.filterInit();
										setAlgorithmInit(true);
									}
									// The filter output is read in groups of four floats per
									// sample: the first is the breath rate and the second the
									// heart rate. For example, 12 floats give 3 samples, with
									// breath values res[0], res[4] and res[8]; 13 floats also give
									// 3, because the division drops the partial group.
									float[] res = AlgorithmUtils.filterParse(rawData.values, 0);
									int resLen = res == null ? 0 : res.length;
									resLen /= 4;
									float[] breathRate = new float[resLen];
									float[] heartRate = new float[resLen];
									for (int i = 0; i < resLen; i++) {
										breathRate[i] = res[i * 4 + 0];
										heartRate[i] = res[i * 4 + 1];
									}
									orData.setBreathRate(breathRate);
									orData.setHeartRate(heartRate);
								}
								callbackData.setCallbackType((short) 2011);
								callbackData.setResult(orData);
							} else {
								callbackData.setCallbackType(packet.msg.type);
								callbackData.setResult(packet.msg.content);
							}
							dataCallback(callbackData);
						} else {
							// The reply goes to the queue instead of dataCallback, so the
							// requestDevice call that sent the matching sequence can return it.
							mReceiveDataPack.offer(packet, packet.head.senquence);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds an outgoing packet stamped with the shared header sequence and the message sequence
	 * from the packet body counter, then lets fill write the type and header.
	 */
	@Override
	public DataPacket buildDataPacket(byte type, byte startFlag, DataPacket.BasePacket basePack) {
		byte sequence = DataPacket.BasePacketHead.getSenquence();
		short msgSequence = HeartBreathDevicePacket.PacketBody.getPackSenquence();

		HeartBreathDevicePacket pack = new HeartBreathDevicePacket();
		pack.msg = new HeartBreathDevicePacket.PacketBody(startFlag, msgSequence, basePack);
		pack.fill(type, sequence);

		return pack;
	}

	@Override
	protected void callbackState(CONNECTION_STATE state) {
		super.callbackState(state);

	}

	/**
	 * Bad arguments fail at once with status 1 on the caller's thread. Otherwise, after a
	 * one-second pause, the login request is tried up to 6 times, and each accepted login is
	 * followed by up to 6 product-info queries. Only a product-info reply yields a LoginBean
	 * callback; running out of attempts reports status 1 and disconnects.
	 */
	public void login(final String deviceId, final int userId) {
		if (TextUtils.isEmpty(deviceId) || userId <= 0) {
			CallbackData<LoginBean> callbackData = new CallbackData<LoginBean>();
			callbackData.setCallbackType((short) 1000);
			callbackData.setStatus(1);
			dataCallback(callbackData);
			return;
		}
		if (!checkBluetoothState((short) 1000))
			return;

		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				CallbackData<Object> callbackData = null;
				SystemClock.sleep(1000);
				int timeZone = TimeUtil.getTimeZoneSecond();
				// Seconds since the epoch, truncated to 32 bits by the int cast.
				int time = (int) (System.currentTimeMillis() / 1000 & 0xffffffff);
				
				LogUtil.log(TAG + " login deviceId:" + deviceId + ",memId:" + userId + ",timezone:" 
									+ timeZone + ",timestamp:" + time+",date:"+StringUtil.getDate(time));
				// Declares descriptor types 2 and 3; the loop below fills each value by type, with
				// 2 taking the user id and 3 the time-zone offset in seconds.
				StructureDesc desc = new StructureDesc(new FieldDesc[] { 
						new FieldDesc((byte) 2, (byte) 4),
						new FieldDesc((byte) 3, (byte) 4) });

				Object[] values = new Object[desc.descs.length];
				for (int i = 0; i < values.length; i++) {
					switch (desc.descs[i].type) {
					case 2:
						values[i] = userId;
						break;
					case 3:
						values[i] = timeZone;
						break;
					}
				}

				// The device id goes into a fixed 13-byte field: longer ids are cut to 13 bytes,
				// and shorter ones are zero-padded (for example, "AB12" gives 4 bytes followed by
				// 9 zeros).
				byte[] devIdBytes = new byte[13];
				byte[] devBytes = deviceId.getBytes();
				int len = devBytes.length;
				len = len > 13 ? 13 : len;
				System.arraycopy(devBytes, 0, devIdBytes, 0, len);
				DataPacket.BasePacket content = new HeartBreathDevicePacket.LoginReq(devIdBytes, time, desc, values);
				for (int i = 0; i < 6; i++) {
					callbackData = requestDevice((byte) 0, content, false);
					callbackData.setCallbackType((short) 1000);
					LogUtil.log(TAG + " login i:" + i + ",res:" + callbackData);
					if (callbackData.isSuccess()) {
						// login success
						for (int j = 0; j < 6; j++) {
							HeartBreathDevicePacket.ProductInfoRsp info = getProductInfo();
							LogUtil.log(TAG + " login getProductInfo j:" + j + ",info:" + info);
							if (info != null) {
								LoginBean bean = new LoginBean();
								bean.setDeviceId(info.deviceId);
								// The main hardware version is shown as a character and the minor
								// version as a number; for example, 65 and 3 become "A3".
								char sub = (char) info.hardwareMainVer;
								bean.setHardwareVersion(String.valueOf(sub) + String.valueOf(info.hardwareMinorVer));
								callbackData.setResult(bean);
								dataCallback(callbackData);
								return;
							}
						}
					}
				}
				
				// A fresh failure object is built, so a partial result from the last attempt never
				// reaches the callback.
				callbackData = new CallbackData<Object>();
				callbackData.setCallbackType((short) 1000);
				callbackData.setStatus(1);
				dataCallback(callbackData);
				disconnect(false);
			}
		});
	}
	
	/**
	 * Sends request type 25 with the current epoch seconds and the wanted state; callers pass 1 to
	 * start collection and 0 to stop it.
	 */
	private CallbackData setDeviceStatus(final byte status, final int timeout){
		int time = (int) (System.currentTimeMillis() / 1000 & 0xffffffff);
		DataPacket.BasePacket content = new HeartBreathDevicePacket.CollectStatusReq(time, status);
		return requestDevice((byte) 25, content, timeout);
	}
	
	@Override
	public void collectStart(final int timeout) {
		if (!checkBluetoothState((short) 2003))return;
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				CallbackData<Object> data = setDeviceStatus((byte) 1, timeout);
				data.setCallbackType((short) 2003);
				dataCallback(data);
			}
		});
	}

	@Override
	public boolean collectStartSyn() {
		// The Syn variants run on the calling thread with a fixed 3000 timeout and report only
		// success; no callback is sent.
		if (checkBluetoothState()) {
			CallbackData<Object> data = setDeviceStatus((byte) 1, 3000);
			return data.isSuccess();
		}
		return false;
	}

	@Override
	public void collectStop(final int timeout) {
		if (!checkBluetoothState((short) 2004))return;
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				CallbackData<Object> data = setDeviceStatus((byte) 0, timeout);
				data.setCallbackType((short) 2004);
				dataCallback(data);
			}
		});
	}

	@Override
	public boolean collectStopSyn() {
		if (checkBluetoothState()) {
			CallbackData<Object> data = setDeviceStatus((byte) 0, 3000);
			return data.isSuccess();
		}
		return false;
	}

	@Override
	public void realDataView(final int timeout) {// 实时查看医学数据
		if (!checkBluetoothState((short) 2005))return;
		// Notice type 0 turns on real-time reporting; the device then pushes type 7 messages,
		// which handleData turns into 2007 callbacks.
		postNotify((byte) 0, (byte) 0, 
					(short) 2005, timeout);
	}

	@Override
	public boolean realDataViewSyn() {
		if (checkBluetoothState()) {
			// Same notice as realDataView, but sent on the calling thread through postDevice
			// without a timeout argument.
			NoticeItem item = new NoticeItem((byte) 0, (byte) 0);
			NoticeRsp content = new NoticeRsp(item);
			CallbackData<Object> data = postDevice((byte) 6, content);
			return data.isSuccess();
		}
		return false;
	}

	@Override
	public void realDataStopView(final int timeout) {
		if (!checkBluetoothState((short) 2006))return;
		postNotify((byte) 1, (byte) 0, 
				(short) 2006, timeout);
	}

	@Override
	public boolean realDataStopViewSyn() {
		if (checkBluetoothState()) {
			NoticeItem item = new NoticeItem((byte) 1, (byte) 0);
			NoticeRsp content = new NoticeRsp(item);
			CallbackData<Object> data = postDevice((byte) 6, content);
			return data.isSuccess();
		}
		return false;
	}

	@Override
	public void startSeeRawData(final int timeout) {
		if (!checkBluetoothState((short) 2009))return;
		postNotify((byte) 2, (byte) 0, 
				(short) 2009, timeout);
	}

	@Override
	public void stopSeeRawData(final int timeout) {
		if (!checkBluetoothState((short) 2010))return;
		postNotify((byte) 3, (byte) 0, 
				(short) 2010, timeout);
	}
	
	/**
	 * Wraps a single notice item of the given type and value and posts it as message type 6 on the
	 * executor. Callers use type 0 and 1 for real-time start and stop, 2 and 3 for raw data, and
	 * 16 with value 1 for the low-power warning. A callbackType of 0 leaves the type from
	 * postDevice unchanged.
	 */
	private void postNotify(final byte notifyType, final byte notifyValue, final short callbackType, final int timeout){
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				NoticeItem item = new NoticeItem(notifyType, notifyValue);
				NoticeRsp content = new NoticeRsp(item);
				CallbackData<Object> data = postDevice((byte) 6, content, timeout);
				if(callbackType !=0)
				  data.setCallbackType(callbackType);
				dataCallback(data);
			}
		});
	}

	/**
	 * Sends history query mode 1 (querySummarySync uses mode 0) and returns the count from the
	 * reply, or -1 when the request fails or gives no result.
	 */
	private int queryHistoryRange(int startTime, int endTime) {
		HistoryQuery query = new HistoryQuery(startTime, endTime);
		DataPacket.BasePacket content = new HistoryQueryReq((byte) 1, query);
		CallbackData<HeartBreathDevicePacket.HistoryQueryRsp> cd = requestDevice((byte) 9, content);
		LogUtil.log(TAG+" queryHistoryRange cd:"+cd);
		HeartBreathDevicePacket.HistoryQueryRsp rangeData = null;
		if (cd.isSuccess())
			rangeData = cd.getResult();
		return rangeData != null ? rangeData.count : -1;
	}

	/**
	 * Tries query mode 0 up to 6 times, 500 ms apart, then judges only the last reply. It returns
	 * null when Bluetooth is unavailable or that reply's status is not 0, and an empty list when
	 * the reply has no result.
	 */
	private List<Summary> querySummarySync(int startTime, int endTime) {
		if (checkBluetoothState()) {
			HistoryQuery query = new HistoryQuery(startTime, endTime);
			DataPacket.BasePacket content = new HistoryQueryReq((byte) 0, query);
			CallbackData data = null;
			for (int i = 0; i < 6; i++) {
				data = requestDevice((byte) 9, content);
				if (data.isSuccess()) {
					break;
				}
				SystemClock.sleep(500);
			}
			if (data.getStatus() == 0) {
				List<Summary> list = new ArrayList<Summary>();
				HistoryQueryRsp summaryData = (HistoryQueryRsp) data.getResult();
				if (summaryData == null)
					return list;
				HistorySummary[] summarys = (HistorySummary[]) summaryData.responseMsg;
				int len = summarys == null ? 0 : summarys.length;
				for (int i = 0; i < len; i++) {
					Summary summ = new Summary();
					summ.setStartTime(summarys[i].startTime);
					summ.setRecordCount(summarys[i].recordCount);
					summ.setStopMode(summarys[i].stopMode);
					list.add(summ);

				}
				return list;
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Material 3 also requests descriptor types 16 and 17, which queryDetailSync stores as
	 * temperature and humidity; other devices get the four basic fields. The count is cut to 16
	 * bits, so 70000 would be sent as 4464.
	 */
	private CallbackData getHistoryData(int startTime, int startIndex, int count) {
		StructureDesc desc;
		if (deviceType.getMaterial() == 3){
			desc = new StructureDesc(new FieldDesc[] 
					{ new FieldDesc((byte) 0, (byte) 1), 
						new FieldDesc((byte) 1, (byte) 1),
						new FieldDesc((byte) 2, (byte) 1),
						new FieldDesc((byte) 3, (byte) 1),
						new FieldDesc((byte) 16, (byte) 1),
						new FieldDesc((byte) 17, (byte) 1)
					});
			
		}
		else{
			desc = new StructureDesc(new FieldDesc[] { 
					new FieldDesc((byte) 0,
							(byte) 1), 
					new FieldDesc((byte) 1,
							(byte) 1),
					new FieldDesc((byte) 2,
							(byte) 1),
					new FieldDesc((byte) 3,
							(byte) 1) });
		}
		DataPacket.BasePacket content = new HistoryDataReq(startTime, startIndex, (short) (count & 0xFFFF), desc);
		CallbackData data = requestDevice((byte) 11, content);

		return data;
	}

	/**
	 * Fills per-record arrays sized to count, one page per request. Each reply is written from
	 * startIndex, which then advances by the reply's count, with a 100 ms pause between pages. For
	 * example, with count 300 and 120 records per reply, startIndex goes 0, 120, 240, 360; the
	 * third page writes only indexes 240 to 299. The method returns null when Bluetooth is
	 * unavailable, the arguments are negative, 6 tries fail, or a page comes back empty early.
	 */
	private Detail queryDetailSync(int startTime, int startIndex, int count) {
		if (!checkBluetoothState())
			return null;
		if (count < 0 || startIndex < 0)
			return null;
		int[] breat = new int[count];
		int[] heart = new int[count];
		int[] statu = new int[count];
		int[] alarmStatus = new int[count];
		int[] eTemp = new int[count];
		int[] eHumidity = new int[count];

		for (;;) {
			CallbackData cd = null;
			HistoryDataRsp data = null;
			for (int i = 0; i < 6; i++) {
				cd = getHistoryData(startTime, startIndex, count);
				if (cd.isSuccess()) {
					data = (HistoryDataRsp) cd.getResult();
					break;
				}
				SystemClock.sleep(500);
			}
			if (data != null) {
				// An empty reply before all records arrive ends the download instead of looping
				// forever; with count 0 the loop instead returns an empty Detail at once.
				if (data.count <= 0 && startIndex < count) {
					return null;
				}
				int available = data.values == null ? 0 : data.values.length;
				for (int i = 0; i < data.count && i < available && startIndex + i < count; i++) {
					int[] values = data.values[i];
					if (values == null) {
						continue;
					}
					for (int j = 0; j < values.length && j < data.desc.descs.length; j++) {
						switch (data.desc.descs[j].type) {
						case 0:
							breat[startIndex + i] = values[j];
							break;
						case 1:
							heart[startIndex + i] = values[j];
							break;
						case 2:
							statu[startIndex + i] = values[j];
							break;
						case 3:
							alarmStatus[startIndex + i] = values[j];
							break;
						case 16:
							// The temperature is stored multiplied by 100, unlike every other
							// field, which is copied as received.
							eTemp[startIndex + i] = values[j] * 100;
							break;
						case 17:
							eHumidity[startIndex + i] = values[j];
							break;
							
						}
					}
				}
				startIndex += data.count;
				if (startIndex >= count) {
					Detail detail = new Detail();
					detail.setBreathRate(breat);
					detail.setHeartRate(heart);
					detail.setStatus(statu);
					detail.setStatusValue(alarmStatus);
					detail.seteTemp(eTemp);
					detail.seteHumidity(eHumidity);
					return detail;
				} else {
					SystemClock.sleep(100);
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * Any failure of the summary query reports status 1. Otherwise every summary gets its own
	 * detail download, and a summary whose detail comes back null is skipped. The status 0 list
	 * can therefore be shorter than the summary list, or empty.
	 */
	public void downHistory(final int startTime, final int endTime, final int sex) {
		if (!checkBluetoothState((short) 2013))return;
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				List<Summary> summarys = querySummarySync(startTime, endTime);
				int size = summarys == null ? -1 : summarys.size();
				LogUtil.log(TAG+" downHistory querySummarySync size:"+size+",dType:"+getDeviceType());
				CallbackData<List<HistoryData>> cd = new CallbackData<List<HistoryData>>();
				cd.setCallbackType((short) 2013);
				if (size == -1) {
					cd.setStatus(1);
					dataCallback(cd);
					return;
				} else {
					cd.setStatus(0);
					List<HistoryData> list = new ArrayList<HistoryData>();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							Summary summ = summarys.get(i);
							Detail detail = queryDetailSync(summ.getStartTime(), 0, summ.getRecordCount());
							if (detail != null) {
								// The analysis uses the summary, the full detail arrays, the
								// caller's sex value and the current device type.
								Analysis analys = AnalysisUtil.analysData(summ, detail, sex, getDeviceType());
								HistoryData sleepData = new HistoryData();
								sleepData.setSummary(summ);
								sleepData.setDetail(detail);
								sleepData.setAnaly(analys);
								list.add(sleepData);
							}
						}
					}

					cd.setResult(list);
					dataCallback(cd);
				}
			}
		});
	}
	
	@Override
	public void sendUpdateSummary(final DataPacket.BaseUpdateSummary summary, final int timeout) {
		if (!checkBluetoothState((short) 1004))return;
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				boolean res = sendUpdateSummarySync(summary, timeout);
				CallbackData<Object> data = new CallbackData<Object>();
				data.setCallbackType((short) 1004);
				data.setStatus(res?0:1);
				dataCallback(data);
			}
		});
	}

	/**
	 * Sends upgrade request mode 0 as message type 21, up to 6 times, 500 ms apart. Success
	 * requires a reply count of exactly 1, while sendUpdateDetailSync accepts any positive count.
	 */
	@Override
	public boolean sendUpdateSummarySync(DataPacket.BaseUpdateSummary summary,
			int timeout) {
		if (checkBluetoothState()) {
			DataPacket.BasePacket content = new HeartBreathDevicePacket.UpgradeReq((byte) 0, summary);
			for (int i = 0; i < 6; i++) {
				CallbackData data = requestDevice((byte) 21, content, timeout);
				HeartBreathDevicePacket.UpgradeRsp resp = (HeartBreathDevicePacket.UpgradeRsp) data.getResult();
				if (data.isSuccess() && resp.count == 1) {
					return true;
				}
				SystemClock.sleep(500);
			}
		}
		return false;
	}
	
	@Override
	public void sendUpdateDetail(final DataPacket.UpdateDetail detail, final int timeout) {
		if (!checkBluetoothState((short) 1005))return;
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				boolean res = sendUpdateDetailSync(detail, timeout);
				CallbackData<Object> data = new CallbackData<Object>();
				data.setCallbackType((short) 1005);
				data.setStatus(res?0:1);
				dataCallback(data);
			}
		});
	}
	
	@Override
	public boolean sendUpdateDetailSync(DataPacket.UpdateDetail detail, int timeout) {
		if (checkBluetoothState()) {
			DataPacket.BasePacket content = new HeartBreathDevicePacket.UpgradeReq((byte) 1, detail);
			for (int i = 0; i < 6; i++) {
				CallbackData data = requestDevice((byte) 21, content, timeout);
				HeartBreathDevicePacket.UpgradeRsp resp = (HeartBreathDevicePacket.UpgradeRsp) data.getResult();
				LogUtil.log(TAG+" sendUpdateDetail i:"+i+",data:"+data);
				if (data.isSuccess() && resp.count > 0) {
					return true;
				}
				SystemClock.sleep(500);
			}
		}
		return false;	
	}

	/**
	 * Posts notice type 16 with value 1 and reports the outcome as callback 2012.
	 */
	public void closeLowPowerWarnning(int timeout) {
		if (!checkBluetoothState((short) 2012))return;
		postNotify((byte) 16, (byte) 1, 
				(short) 2012, timeout);
	}
	
	/**
	 * Sends the auto-start settings as message type 30 and reports the device's answer as callback
	 * 2000.
	 */
	public void setAutoStart(final boolean enable, final int hour, final int minute, final int repeat, final int timeout) {
		if (!checkBluetoothState((short) 2000))return;
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				DataPacket.BasePacket content = new HeartBreathDevicePacket.SleepRemindReq(enable, hour, minute, repeat);
				CallbackData<Object> data = requestDevice((byte) 30, content, timeout);
				data.setCallbackType((short) 2000);
				dataCallback(data);
			}
		});
	}

	@Override
	public void collectStatusGet(final int timeout) {
		if (!checkBluetoothState((short) 2002))return;
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// On success, the result becomes the raw status byte; the unsolicited type 26 path
				// in handleData instead folds it to 1 or 0.
				CallbackData<Object> data = requestDevice((byte) 26, timeout);
				if (data.isSuccess()){
					HeartBreathDevicePacket.CollectStatusRsp rsp = (HeartBreathDevicePacket.CollectStatusRsp)data .getResult();
					data.setResult(rsp.status);
				}
				data.setCallbackType((short) 2002);
				dataCallback(data);
			}
		});
	}

	@Override
	public void electrGet(final int timeout) {
		if (!checkBluetoothState((short) 2008))return;
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Unlike the unsolicited type 28 report, which carries only the percentage, this
				// reply is turned into a BatteryBean with both charging state and percentage.
				CallbackData<Object> data = requestDevice((byte) 28, timeout);
				data.setCallbackType((short) 2008);
				if (data.isSuccess()){
					HeartBreathDevicePacket.DevicePowerRsp rsp = (HeartBreathDevicePacket.DevicePowerRsp)data.getResult();
					BatteryBean bean = new BatteryBean();
					bean.setChargingState(rsp.chargeStatus);
					bean.setQuantity(rsp.batteryPer);
					data.setResult(bean);
				}
				dataCallback(data);
			}
		});
	}

	/**
	 * Requests message type 27 with an empty product-info body; it returns null when Bluetooth is
	 * unavailable or the reply fails checkCallbackDataStatus.
	 */
	private HeartBreathDevicePacket.ProductInfoRsp getProductInfo() {
		if (checkBluetoothState()) {
			DataPacket.BasePacket content = new HeartBreathDevicePacket.ProductInfoRsp();
			CallbackData data = requestDevice((byte) 27, content, false);
			if (checkCallbackDataStatus(data)) {
				return (HeartBreathDevicePacket.ProductInfoRsp) data.getResult();
			}
		}
		return null;
	}

	@Override
	public void getDeviceVersion(final int timeout){
		if (!checkBluetoothState((short) 1001))return;
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// On success, the callback result is replaced by the version field alone.
				CallbackData cd = requestDevice((byte) 20, false, timeout);
				cd.setCallbackType((short) 1001);
				if(cd.isSuccess()){
					HeartBreathDevicePacket.DeviceVersionRsp resp = (HeartBreathDevicePacket.DeviceVersionRsp)cd.getResult();
					cd.setResult(resp.version);
				}
				dataCallback(cd);
			}
		});
	}

	public void getDeviceInfo(int timeout,IResultCallback callback) {
		
	}

	public void getEnvironmentData(final int timeout) {
		// Only a DEVICE_TYPE_Z4 device of material 3 is asked for environment data; any other
		// device gets status 5 at once, on the caller's thread.
		if (deviceType == null || (deviceType != DeviceType.DEVICE_TYPE_Z4) || deviceType.getMaterial() != 3) {
			CallbackData cbData = new CallbackData();
			cbData.setCallbackType((short) 2016);
			cbData.setStatus(5);
			dataCallback(cbData);
			return;
		}
			

		
		if (!checkBluetoothState((short) 2016))return;
		
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Sends message type 34 and, on success, copies temperature and humidity into an
				// EnvironmentData result.
				CallbackData cd = requestDevice((byte) 34, true, timeout);
				cd.setCallbackType((short) 2016);
				if(cd.isSuccess()){
					DataPacket.BaseEnvironmentPacket envir =(DataPacket.BaseEnvironmentPacket)cd.getResult();
					EnvironmentData bean = new EnvironmentData();
					bean.setTemperature(envir.eTemperature);
					bean.setHumidity(envir.eHumidity);
					cd.setResult(bean);
				}
				dataCallback(cd);
			}
		});
	}

}
