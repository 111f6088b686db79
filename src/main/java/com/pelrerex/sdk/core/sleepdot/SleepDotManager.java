/*
 * Drives a Bluetooth sleep-monitoring device and turns its replies into CallbackData results for
 * the SDK's listeners. Public request methods check the Bluetooth state and then run on the shared
 * executor. There they call requestDevice with a message type and report through dataCallback.
 * Incoming bytes arrive in handleData, which cuts them into SleepDotPackets. It pushes
 * sleep-status messages to listeners and hands data packets to the inherited receive queue.
 * History download chains three steps: a summary query, chunked detail queries for each summary,
 * and analysis of each record.
 */
package com.pelrerex.sdk.core.sleepdot;

import android.content.Context;
import android.os.SystemClock;

import com.pelrerex.sdk.core.sleepdot.domain.Analysis;
import com.pelrerex.sdk.core.sleepdot.domain.Detail;
import com.pelrerex.sdk.core.sleepdot.domain.HistoryData;
import com.pelrerex.sdk.core.sleepdot.domain.LoginBean;
import com.pelrerex.sdk.core.sleepdot.domain.SleepStatus;
import com.pelrerex.sdk.core.sleepdot.domain.Summary;
import com.pelrerex.sdk.core.sleepdot.util.AnalysisUtil;
import com.pelrerex.sdk.interfs.IDeviceManager;
import com.pelrerex.sdk.interfs.IMonitorManager;
import com.pelrerex.sdk.interfs.IResultCallback;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.DeviceType;
import com.pelrerex.sdk.manager.ble.BleManager;
import com.pelrerex.sdk.manager.ble.DataPacket;
import com.pelrerex.sdk.util.SdkLog;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton; getInstance creates it and release clears it. mReceivePack is the only
 * per-instance state, used to reassemble incoming packets.
 */
public class SleepDotManager extends BleManager implements IMonitorManager{
	private static SleepDotManager sManager;
	/**
	 * Collects raw bytes across handleData calls until an end marker is seen, so one packet may
	 * span several BLE notifications.
	 */
	private SleepDotPacket mReceivePack=new SleepDotPacket();
	
	@Override
	public void handleData(byte[] data) {
		// Bytes are fed one at a time so the end marker is found at the exact byte where it
		// completes. A second packet in the same chunk then starts cleanly in the new buffer.
		for(int i=0;i<data.length;i++){
			mReceivePack.buffer.put(data[i]);
			if(mReceivePack.buffer.position()>=4){
				// The absolute getInt reads the last four bytes written without moving the
				// position. Every new byte therefore re-tests the trailing four bytes, in the
				// buffer's own byte order.
				int tCheckCode=mReceivePack.buffer.getInt(mReceivePack.buffer.position()-4);
				// end-of-packet marker
				if(tCheckCode==610222125){
					((Buffer) mReceivePack.buffer).limit(mReceivePack.buffer.position());
					// check validates the packet and parse decodes it. Only when both pass is the
					// content delivered. Otherwise the bytes are dropped when the buffer is
					// replaced below.
					if(mReceivePack.check()){
						if(mReceivePack.parse(mReceivePack.buffer)){
							// Message type 65 is the same code sleepStatusGet requests. Such a
							// message is pushed to listeners as METHOD_SLEEP_STATUS even when no
							// request is waiting.
							if(mReceivePack.msg.type==65){
								CallbackData cd=new CallbackData();
								cd.setStatus((short) 0);
								cd.setCallbackType(IMonitorManager.METHOD_SLEEP_STATUS);
								SleepDotPacket.SleepStatusRsp sleepStatus=(SleepDotPacket.SleepStatusRsp) mReceivePack.msg.content;
								SleepStatus bean =new SleepStatus();
								bean.setSleepStatus(sleepStatus.sleepStatus);
								bean.setWakeupStatus(sleepStatus.wakeupStatus);
								cd.setResult(bean);
								dataCallback(cd);
							} 
							// Data packets are also queued with their header sequence so a waiting
							// requestDevice call can pick up the reply. A type-65 data packet
							// therefore goes both to the listener and to the queue.
							if(mReceivePack.head.type==3){//packet type is data
								mReceiveDataPack.offer(mReceivePack, mReceivePack.head.senquence);
							}
						}
					}
					// A fresh packet and header are created after every end marker, whether or not
					// it validated, so a bad packet never corrupts the next one.
					mReceivePack=new SleepDotPacket();
					mReceivePack.head=new SleepDotPacket.PacketHead();
				}
			} 
		}
	} 
	 
	protected SleepDotManager(Context context) {
		super(context);
	}

	/**
	 * The context is used only by the first call. Later calls return the existing instance
	 * whatever context they pass.
	 */
	public static synchronized SleepDotManager getInstance(Context context){
		if(sManager==null){
			sManager=new SleepDotManager(context);
		}
		return sManager;
	}
	
	@Override
	public void release() {
		super.release();
		// Clearing the static reference makes the next getInstance build a new manager instead of
		// returning the released one.
		sManager=null;
	}
	
	@Override
	public void getDeviceVersion(final int timeout) {
		if (!checkBluetoothState(METHOD_DEVICE_VERSION_GET)) {
			return;
		}
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// On success the result holds a DevVerInfoRsp. It is replaced with just its
				// version field before the callback.
				CallbackData cd = requestDevice((byte) 18, timeout);
				cd.setCallbackType(IDeviceManager.METHOD_DEVICE_VERSION_GET);
				if(cd.isSuccess()){
					SleepDotPacket.DevVerInfoRsp rsp=(SleepDotPacket.DevVerInfoRsp) cd.getResult();
					cd.setResult(rsp.version);
				}
				dataCallback(cd);
			}
		});
	}

	@Override
	public void getDeviceInfo(int timeout) {
	}

	@Override
	public void login( String deviceId,int userId, int timestamp, int timezone) {
		// A non-positive userId is rejected with status -3 before any Bluetooth check or device
		// traffic.
		if (userId<= 0) {
			CallbackData data = new CallbackData();
			data.setCallbackType(METHOD_LOGIN);
			data.setStatus((short) -3);
			dataCallback(data);
			return;
		}
		if (!checkBluetoothState(METHOD_LOGIN)) {
			return;
		}
		final int uId=userId;
		final int timeStamp=timestamp;
		final int zone=timezone;
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Waits one second before the first request. Then it tries setUserCfg up to six
				// times with no pause between tries, and data keeps the last attempt's result.
				SystemClock.sleep(1000);
				CallbackData data=null;
				for(int i=0;i<6;i++){
					data=setUserCfg(uId);
					SdkLog.log(TAG+" setUserCfg i:"+i+",data:"+data);
					if(data.isSuccess()){
						break;
					} 
				}
				
				// Success path: time sync, whose result is ignored, then a product-info query. A
				// missing product info turns the reply into status -3 but keeps the connection. A
				// failed user config reports -3 and disconnects.
				data.setCallbackType(METHOD_LOGIN);
				if(data.isSuccess()){
					syncTime( timeStamp,  zone);
					SleepDotPacket.DeviceInfo info=getProductInfo();
					if(info!=null){
						LoginBean bean=new LoginBean();
						bean.setDeviceId(info.deviceId);
						// The hardware version string is the decimal text of usVerCode.
						bean.setHardwareVersion(String.valueOf(info.usVerCode));
						data.setResult(bean);
					} else {
						data.setStatus((short) -3);
					}
					dataCallback(data);
				} else {
					data.setStatus((short) -3);
					dataCallback(data);
					disconnect(false);
				}	
			}
		});
	}
	
	private CallbackData setUserCfg(int userId){
		SleepDotPacket.SetUserCfgReq userReq = new SleepDotPacket.SetUserCfgReq(userId);
		CallbackData data = requestDevice((byte) 32, userReq);
		return data;
	}
	
	private void syncTime(int timeStamp, int zone){
		// The last two arguments are fixed at zero for every sync.
		SleepDotPacket.SetTimeSyncReq req = new SleepDotPacket.SetTimeSyncReq(timeStamp, zone, (byte)0, 0);
		requestDevice((byte) 16, req);
	}
	
	@Override
	public void electrGet(final int timeout) {
		if (!checkBluetoothState(METHOD_ELECTR_GET)) {
			return;
		}
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				CallbackData data = requestDevice((byte) 64, timeout);
				data.setCallbackType(IMonitorManager.METHOD_ELECTR_GET);
				if(data.isSuccess()){
					// The DevicePowerRsp is replaced with only its battery percentage.
					SleepDotPacket.DevicePowerRsp rsp=(SleepDotPacket.DevicePowerRsp) data.getResult();
					data.setResult(rsp.batteryPer);
				} 
				dataCallback(data);
			}
		});
	}

	@Override
	public void collectStop(final int timeout) {
		if (!checkBluetoothState(METHOD_COLLECT_STOP)) {
			return;
		}
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				CallbackData data = requestDevice((byte) 48, timeout);
				data.setCallbackType(IMonitorManager.METHOD_COLLECT_STOP);
				dataCallback(data);
			}
		});

	}

	@Override
	public boolean collectStopSyn() {
		// Runs on the caller's thread and blocks for the reply, unlike collectStop.
		CallbackData data = requestDevice((byte) 48);
		return data.isSuccess();
	}

	@Override
	public void startSeeRawData(int timeout) {
		
	}

	@Override
	public void stopSeeRawData(int timeout) {
		
	}

	@Override
	public void realDataView(int timeout) {
		
	}

	@Override
	public boolean realDataViewSyn() {
		return true;
	}

	@Override
	public void realDataStopView(int timeout) {
		
	}

	@Override
	public boolean realDataStopViewSyn() {
		return true;
	}


	public void downHistory(int startTime,int endTime) {
		if (!checkBluetoothState(METHOD_SYNC_DATA)) {
			return;
		}
		final int t1=startTime;
		final int t2=endTime;
		sTheadExecutor.execute(new Runnable() {

			public void run() {
				// A null list means the summary query failed, and the whole download is reported
				// as -3. An empty list still succeeds, with an empty result.
				List<Summary> summarys = querySummarySync(t1,t2);
				int size = summarys == null ? -1 : summarys.size();
				CallbackData cd = new CallbackData();
				cd.setCallbackType(METHOD_SYNC_DATA);
				if (size == -1) {
					cd.setStatus((short) -3);
					dataCallback(cd);
					return;
				}
				cd.setStatus((short) 0);
				List<HistoryData> list = new ArrayList<HistoryData>();
				if (size > 0) {
					// Summaries are processed one after another, each with its own chunked detail
					// download. queryDetailSync returns null when any chunk fails, and that null
					// is stored and analysed as is.
					for (int i = 0; i < size; i++) {
						HistoryData sleepData = new HistoryData();
						Summary summ = summarys.get(i);
						Detail detail = queryDetailSync(summ.getStartTime(), summ.getRecordCount());
						sleepData.setSummary(summ);
						sleepData.setDetail(detail);
						Analysis analys = AnalysisUtil.analysData(sleepData);
						sleepData.setAnaly(analys);
						list.add(sleepData);
					}
				}
				cd.setResult(list);
				dataCallback(cd);

			}
		});
	}

	public void setAutoStart(final int hour,final int minute,final int timeLength, 
			final int timeout) {
		if (!checkBluetoothState(METHOD_AUTO_START_SET)) {
			return;
		}
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// All seven weekday flags are set, so the schedule repeats every day.
				SleepDotPacket.WeekBase week = new SleepDotPacket.WeekBase();
				week.bMON = true;
				week.bTUE = true;
				week.bWED = true;
				week.bTHU = true;
				week.bFRI = true;
				week.bSTA = true;
				week.bSUN = true;
				// start 90 minutes earlier and lengthen the duration by 90 minutes
				int min = minute - 30;
				int hh = hour - 1; 
				int durationTime = timeLength+90;
				// Borrow across the hour. For example, hour 0 and minute 10 give min -20, which
				// becomes 40 with hh -2, and then 22. The result is 22:40 with the duration
				// extended by 90 minutes.
				if(min<0){
					min = 60+min;
					hh--;
				} 
				if(hh<0){
					hh = 24+hh;
				}
				// Hour and minute fit in a byte after the wrap. The duration is truncated to 16
				// bits.
				byte bHour = (byte)(hh&0xff);
				byte bMin = (byte)(min&0xff);
				short duration = (short)(durationTime&0xffff);
				SleepDotPacket.SleepCfg cfg = new SleepDotPacket.SleepCfg(bHour, bMin, duration, week);
				SleepDotPacket.SetSleepCfgReq sleepReq = new SleepDotPacket.SetSleepCfgReq(cfg);
				CallbackData data = requestDevice((byte) 33, sleepReq, timeout);
				data.setCallbackType(METHOD_AUTO_START_SET);
				dataCallback(data);
			}
		});
	}
	
	@Override
	public void collectStatusGet(final int timeout) {
		if (!checkBluetoothState(METHOD_COLLECT_STATUS)) {
			return;
		}
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				CallbackData data = requestDevice((byte) 66, timeout);
				data.setCallbackType(IMonitorManager.METHOD_COLLECT_STATUS);
				if(data.isSuccess()){
					SleepDotPacket.CollectStatusRsp rsp=(SleepDotPacket.CollectStatusRsp) data.getResult();
					// Only the status field of the CollectStatusRsp is passed on.
					data.setResult(rsp.status);
				} 
				dataCallback(data);
			}
		});
	}

	public void sleepStatusGet(final int timeout) {
		if (!checkBluetoothState(METHOD_SLEEP_STATUS)) {
			return;
		}
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				CallbackData data = requestDevice((byte) 65, timeout);
				data.setCallbackType(IMonitorManager.METHOD_SLEEP_STATUS);
				if(data.isSuccess()){
					SleepDotPacket.SleepStatusRsp sleepStatus=(SleepDotPacket.SleepStatusRsp) data.getResult();
					SleepStatus bean =new SleepStatus();
					bean.setSleepStatus(sleepStatus.sleepStatus);
					bean.setWakeupStatus(sleepStatus.wakeupStatus);
					data.setResult(bean);
				} 
				dataCallback(data);
			}
		});
	}

	@Override
	public void collectStart(int timeout) {
		// Reports success immediately without contacting the device.
		CallbackData data = new CallbackData();
		data.setCallbackType(METHOD_COLLECT_START);
		data.setStatus((short) 0);
		dataCallback(data);
	}
	
	@Override
	public boolean collectStartSyn() {
		return true;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public DataPacket buildDataPacket(byte packetType, byte msgType,
			DataPacket.BasePacket basePack) {
		// Draws the next frame sequence from the shared BasePacketHead counter. The message
		// sequence is fixed at 0.
		byte frameSenquence=DataPacket.BasePacketHead.getSenquence();
		return buildDataPacket(packetType, frameSenquence,msgType,(short)0, basePack);
	}

	@SuppressWarnings("unchecked")
	@Override
	public DataPacket buildDataPacket(byte packetType,byte frameSenquence, byte msgType,short msgSenquence,
			DataPacket.BasePacket basePack) {
		// fill writes the header from the packet type and frame sequence, after the body is
		// attached.
		SleepDotPacket pack=new SleepDotPacket();
		pack.msg=new SleepDotPacket.PacketBody(msgType, basePack);
		pack.fill(packetType, frameSenquence);
		return pack;
	}
	
	private Detail queryDetailSync(int startTime,int count){
		if (!checkBluetoothState()) {
			return null;
		}
		// A negative count yields null. A count of 0 sends no requests and returns a Detail with
		// empty arrays.
		if (count < 0) {
			return null;
		}
		// Records are fetched in chunks of at most 100. For example, count 250 gives circle 2 and
		// leave 50, so three requests run: start 0 for 100, start 100 for 100, start 200 for 50.
		// Count 200 gives exactly two requests.
		int reqCount=100;
		int circle=count/reqCount;
		int leave=count%reqCount;
		int[] feature1=new int[count];
		int[] feature2=new int[count];
		int[] statusFlag=new int[count];
		int[] eHumidity = new int[count];
		int[] eTemp = new int[count];
		CallbackData data=null;
		
		for(int j=0;j<circle+(leave!=0?1:0);j++){
			int startPos=j*reqCount;
			int canReadnum=reqCount;
			if(j==circle&&leave!=0){
				canReadnum=leave;
			}
			// startPos is sent as 16 bits and the chunk size as one byte; both are within range
			// because chunks are at most 100.
			SleepDotPacket.HistoryDetailQueryReq detailReq = new SleepDotPacket.HistoryDetailQueryReq(startTime, (short)(startPos&0xffff), (byte)(canReadnum&0xff));
			data = requestDevice((byte) 81, detailReq);
			// Any failed chunk aborts the whole query with null, discarding the chunks already
			// read.
			if(data != null && data.getStatus()==0){
				SleepDotPacket.HistoryDetailQueryRsp detailReps=(SleepDotPacket.HistoryDetailQueryRsp)data.getResult();
				SleepDotPacket.HistoryDetail[] historyDetails = (SleepDotPacket.HistoryDetail[])detailReps.responseMsg;
				if(historyDetails!=null){
					// Clamps to the space left in the arrays, so a reply with extra records cannot
					// write past count.
					int len = Math.min(historyDetails.length, count - startPos);
			    	for(int i=0;i<len;i++){
			    		SleepDotPacket.HistoryDetail historyDetail = historyDetails[i];
			    		feature1[startPos + i] = historyDetail.feature1;
			    		feature2[startPos + i] = historyDetail.feature2;
			    		statusFlag[startPos + i] = historyDetail.statusFlag;
			    		// Humidity and temperature are filled only for the 502T model, which
			    		// requires the detail objects to be Dot502THistoryDetail. For other models
			    		// those arrays stay all zeros.
			    		if(getDeviceType() == DeviceType.DEVICE_TYPE_SLEEPDOT_502T){
			    			SleepDotPacket.Dot502THistoryDetail b502tDetail = (SleepDotPacket.Dot502THistoryDetail)historyDetail;
			    			eHumidity[startPos + i] = b502tDetail.eHumidity;
			    			eTemp[startPos + i] = b502tDetail.eTem;
			    		}
			    	}
				} 
			} else {
				return null;
			}
		}
		Detail detail = new Detail();
		detail.setFeature1(feature1);
		detail.setFeature2(feature2);
		detail.setStatusFlag(statusFlag);
		detail.seteHumidity(eHumidity);
		detail.seteTemp(eTemp);
		return detail;
	}
	
	private List<Summary> querySummarySync(int lastQueryTime,int nextQueryTime) {
		if (checkBluetoothState()) {
			SleepDotPacket.HistoryQueryReq summaryReq = new SleepDotPacket.HistoryQueryReq(lastQueryTime,nextQueryTime);
			CallbackData data=null;
			// Up to six summary requests, sleeping 500 ms after each failure, including the last
			// one.
			for (int i = 0; i < 6; i++) {
				data = requestDevice((byte) 80, summaryReq);
				if (data.isSuccess()) {
					break;
				}
				SystemClock.sleep(500);
			}
			if (data.isSuccess()) {
				List<Summary> list = new ArrayList<Summary>();
				SleepDotPacket.HistoryQueryRsp summaryData = (SleepDotPacket.HistoryQueryRsp) data.getResult();
				// A successful reply without a body yields an empty list, not null.
				if(summaryData == null){
					return list;
				}
				SleepDotPacket.HistorySummary[] summarys = (SleepDotPacket.HistorySummary[]) summaryData.responseMsg;
				int nowTimeSecond=(int) (System.currentTimeMillis()/1000);
				// records older than 360 days are skipped
				int maxAgeSecond=360*24*60*60;
				if (summarys != null) {
					for (int i = 0; i < summarys.length; i++) {
						// The 360-day window is 31,104,000 seconds, measured back from the phone's
						// current clock in seconds.
						if(summarys[i].startTime < nowTimeSecond-maxAgeSecond){
							continue;
						}
						Summary summ = new Summary();
						summ.setStartTime(summarys[i].startTime);
						summ.setRecordCount(summarys[i].recordCount);
						summ.setStopMode(summarys[i].stopMode);
						list.add(summ);
					}
				}
				return list;
			}
		}
		// Null is returned when Bluetooth is unavailable or all six attempts fail.
		return null;
	}
	
	@Override
	public void sendUpdateSummary(final DataPacket.BaseUpdateSummary summary, final int timeout) {
		if (!checkBluetoothState(IMonitorManager.METHOD_UPGRADE_SUMMARY)) {
			return;
		}
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Blocks the executor thread on the synchronous send and maps its boolean to
				// status 0 or -3.
				boolean res = sendUpdateSummarySync(summary, timeout);
				CallbackData data = new CallbackData();
				data.setCallbackType(IMonitorManager.METHOD_UPGRADE_SUMMARY);
				data.setStatus(res ? (short) 0 : (short) -3);
				dataCallback(data); 
			}
		});
		
	}

	@Override
	public boolean sendUpdateSummarySync(DataPacket.BaseUpdateSummary summary, int timeout) {
		if (checkBluetoothState()) {
			// Up to six attempts with message type 82, pausing 500 ms after each failure. It
			// returns true on the first success.
			for (int i = 0; i < 6; i++) {
				CallbackData cd = requestDevice((byte) 82, summary, timeout);
				if (cd.isSuccess()) {
					return true;
				}
				SystemClock.sleep(500);
			}
		}
		return false;
	}

	@Override
	public void sendUpdateDetail(final DataPacket.UpdateDetail detail, final int timeout) {
		if (!checkBluetoothState(IMonitorManager.METHOD_UPGRADE_DETAIL)) {
			return;
		}
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Same wrapping as sendUpdateSummary, for message type 83.
				boolean res = sendUpdateDetailSync(detail, timeout);
				CallbackData data = new CallbackData();
				data.setCallbackType(IMonitorManager.METHOD_UPGRADE_DETAIL);
				data.setStatus(res ? (short) 0 : (short) -3);
				dataCallback(data); 
			}
		});
		 
	}

	@Override
	public boolean sendUpdateDetailSync(DataPacket.UpdateDetail detail, int timeout) {
		if (checkBluetoothState()) {
			for (int i = 0; i < 6; i++) {
				CallbackData cd = requestDevice((byte) 83, detail, timeout);
				SdkLog.log(TAG+" sendUpdateDetailSync i:"+i+",cd:"+cd);
				if (cd.isSuccess()) {
					return true;
				}
				SystemClock.sleep(500);
			}
		}
		return false;
	}
	
	/**
	 * Returns null when Bluetooth is unavailable or the type-17 request fails. login treats that
	 * null as a failure.
	 */
	private SleepDotPacket.DeviceInfo getProductInfo() {
		SleepDotPacket.DeviceInfo info = null;
		if (checkBluetoothState()) {
			CallbackData data = requestDevice((byte) 17);
			if (data.isSuccess()) {
				SleepDotPacket.DeviceInfoRsp rsp = (SleepDotPacket.DeviceInfoRsp) data.getResult();
				info = rsp.xDeviceInfo;
			}
		}
		return info;
	}
	

	@Override
	public void deviceOper(final byte frameType,final byte msgType,final byte[] payload, 
			final int timeout,final IResultCallback callback) {
		sTheadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The blocking overload runs on the executor. The callback is optional and
				// receives the result when it is non-null.
				CallbackData data = deviceOper(frameType, msgType, payload, timeout);
				if(callback!=null){
					callback.onResultCallback(data);
				}
			}
		});
	}

	@Override
	public CallbackData deviceOper(final byte frameType,final byte msgType,
			final byte[] payload, final int timeout) {
		CallbackData cd=new CallbackData();
		cd.setCallbackType(METHOD_DEVICE_OPER);
		cd.setMsgType(msgType);
		// Bluetooth-off (-4) and not-connected (-1) are checked first and returned without sending
		// anything.
		if(!isBluetoothOpen()){
			cd.setStatus((short) -4);
			return cd;
		}
		if(!isConnected()){
			cd.setStatus((short) -1);
			return cd;
		}
		DataPacket.CommonReq packet=new DataPacket.CommonReq(payload);
		SdkLog.log(TAG+" deviceOper frameType:"+frameType+",msgType:"+msgType+",packet:"+packet+",timeout:"+timeout);
		// The payload is wrapped as a CommonReq and sent raw. Only the status and data are copied
		// into the result, which is tagged METHOD_DEVICE_OPER with the caller's msgType.
		CallbackData data=sendDevice(frameType, msgType, packet, timeout);
		SdkLog.log(TAG+" deviceOper sync data:"+data);
		cd.setStatus(data.getStatus());
		cd.setData(data.getData());
		return cd;
	}

}
