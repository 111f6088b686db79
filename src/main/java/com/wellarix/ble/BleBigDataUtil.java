/*
 * Builds the device's read commands and reassembles and decodes the bulk temperature and sleep
 * records sent back over BLE. doWithRcvData takes every received frame: a start frame gives the
 * sample count, start time and interval and selects which BigDataInfo later frames feed.
 * parsePartT1 and parsePartSleep gather those 0xFF frames into 25-frame packages and check each
 * package's CRC before storing it in mAllData. After the end status, parseT1 and parseSleep turn
 * the packages into timestamped lists, write2File exports them and clearVar resets everything. All
 * state is static, so only one transfer can be in progress at a time.
 */
package com.wellarix.ble;

import com.wellarix.entity.DeviceBigData;
import com.wellarix.entity.TStartFrame;
import com.wellarix.utils.POIUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *  Description  处理蓝牙收发报文
 */
public class BleBigDataUtil {

	public static final byte START_R_TEMPERATURE1 = 0x30;	//启动宝宝温度读取
	public static final byte START_R_TEMPERATURE2= 0x31;
	public static final byte START_R_STEP = 0x32;
	public static final byte START_R_SLEEP = 0x33;
	public static final byte FUN_TEMPERATURE1 = 0x10;	//读取宝宝温度
	public static final byte FUN_TEMPERATURE2= 0x11;
	public static final byte FUN_STEP = 0x12;
	public static final byte FUN_SLEEP = 0x13;
	
	public static final byte SLEEP = 0x00;
	public static final byte NON_SLEEP = (byte) 0xC0;
	

	/**
	 * Selects which parser gets continuation frames. It is set only when a start frame announces a
	 * nonzero count, and both data types share it, so a sleep start frame redirects frames away
	 * from an unfinished temperature transfer.
	 */
	private static mDataType mPkgType = mDataType.TypeT1;		//从启动第一帧获知是什么数据
	/**
	 * Serial of the last frame accepted in the current package. It is incremented before each
	 * check, reset to 0 when a package ends or fails, and used by savePartData to place payload at
	 * (sn-1)*18.
	 */
	private static int mPartPkgFrameSn = 0;	//数据包中帧序号，从1开始
	
	/**
	 * Per-type transfer state. mDataNumber counts samples received so far and, once zeroed at the
	 * end, becomes the insertion index while parsing. mTime is the running timestamp in ms.
	 * mAllData holds one 450-byte buffer per package at index package number minus 1. mPartData is
	 * the package being filled.
	 */
	public static class BigDataInfo {
		public TStartFrame mStartFrame = new TStartFrame();
		int mDataNumber = 0;			//已解析的数据数量
		long mTime = 0;
		ArrayList<byte[]> mAllData= new ArrayList<byte[]>();
		byte[] mPartData;
	}
	
	/**
	 * Their mStartFrame objects are replaced on each start frame that parses.
	 */
	public static BigDataInfo mT1Data = new BigDataInfo();
	public static BigDataInfo mSleepData = new BigDataInfo();
	
	//阻断蓝牙数据的流程
	public static boolean isDataNumberZero(){
		// Returns true only when both start frames announced a nonzero sample count; false if
		// either is zero.
		if(mT1Data.mStartFrame.getDataNumber()!=0&&
				mSleepData.mStartFrame.getDataNumber()!=0){
				return true;
			}else{
				return false;
			}
	}

	//存放处理好的蓝牙2进制数据
	public static class TData {
		public String dateTime;
		public String temperature;
	}
	
	public static class SleepData {
		public String dateTime;
		public int sleepState;
		public int moveTimes;
	}
	//设备读取数据类型：温度或者睡眠
	private enum mDataType {
		TypeT1, TypeSleep, TypeNull
	}
	
	/**
	 * Result lists filled by parseT1, parseSleep and matchData, exported by write2File and emptied
	 * by clearVar.
	 */
	private static List<DeviceBigData> mProcessFrame = new ArrayList<DeviceBigData>();
	private static List<TData> mT1 = new ArrayList<TData>();
	private static List<SleepData> mSleep = new ArrayList<SleepData>();
	
	
	//========= 生成命令 ==============================================
	
	public static byte[] rStartReadT1Cmd() {
		// Each builder wraps one header byte in a 3-byte read frame through compriseReadCmd.
		return BleCommUtil.compriseReadCmd(START_R_TEMPERATURE1);
	}
	public static byte[] rReadT1Cmd() {
		return BleCommUtil.compriseReadCmd(FUN_TEMPERATURE1);
	}
	public static byte[] reReadT1Cmd() {
		return BleCommUtil.compriseReadCmd((byte) 0x90);
	}
	
	public static byte[] rStartReadT2Cmd() {
		return BleCommUtil.compriseReadCmd(START_R_TEMPERATURE2);
	}
	public static byte[] rReadT2Cmd() {
		return BleCommUtil.compriseReadCmd(FUN_TEMPERATURE2);
	}
	public static byte[] rStartReadStepCmd() {
		return BleCommUtil.compriseReadCmd(START_R_STEP);
	}
	public static byte[] rStepCmd() {
		return BleCommUtil.compriseReadCmd(FUN_STEP);
	}
	
	public static byte[] rStartReadSleepCmd() {
		return BleCommUtil.compriseReadCmd(START_R_SLEEP);
	}
	public static byte[] rSleepCmd() {
		return BleCommUtil.compriseReadCmd(FUN_SLEEP);
	}
	public static byte[] reReadSleepCmd() {
		return BleCommUtil.compriseReadCmd((byte)0x93);
	}
	
	//========= 生成命令 == End ============================================

	
	//========= 解析命令返回数据 ====================================================
	
	//解析电量读取返回数据
	public static String parseRBatteryLevel(byte[] data) {
		// Strips header, length and CRC, reverses the payload bytes and returns their hex, e.g.
		// payload 64 00 comes out as the hex of 00 64.
		return ByteUtil.bytes2HexString(BleCommUtil.reverseData(data));
	}
	
	/**
	 * Resets both transfers and all three lists; mPkgType and mPartPkgFrameSn are left unchanged.
	 */
	public static void clearVar() {
		mT1Data.mDataNumber = 0;
		mT1Data.mTime = 0;
		mT1Data.mAllData.clear();
		mT1Data.mPartData = null;
		mT1Data.mStartFrame.setAdoptInterval(0);
		mT1Data.mStartFrame.setDataNumber(0);
		mT1Data.mStartFrame.setPkgNumber(0);
		mT1Data.mStartFrame.setStartTime(0);
		
		mSleepData.mDataNumber = 0;
		mSleepData.mTime = 0;
		mSleepData.mAllData.clear();
		mSleepData.mPartData = null;
		mSleepData.mStartFrame.setAdoptInterval(0);
		mSleepData.mStartFrame.setDataNumber(0);
		mSleepData.mStartFrame.setPkgNumber(0);
		mSleepData.mStartFrame.setStartTime(0);
		
		mT1.clear();
		mSleep.clear();
		mProcessFrame.clear();
	}
	public static void write2File(String macLast2) {
		long startTime = System.currentTimeMillis();
		// Both file names use the temperature start time. The lists come from parseT1/parseSleep,
		// and clearVar then empties them, so a second call writes empty files.
		POIUtil.createExcelT(mT1, "T" + macLast2 + DateUtil.second2Date(mT1Data.mStartFrame.getStartTime()));
		POIUtil.createExcelSleep(mSleep, "S" + macLast2 +DateUtil.second2Date(mT1Data.mStartFrame.getStartTime()));
		clearVar();
		long endTime = System.currentTimeMillis();
		System.out.println("写入文件时间：" + (endTime - startTime));
	}
	public static void parseT1() {
		// Call only after end_t1_frame. Before that, mDataNumber is still the receive counter, and
		// adding at a nonzero index into an empty list would throw.
		parseTFrame(mT1Data,mT1);
	}
	
	public static void parseSleep() {
		long startTime = System.currentTimeMillis();
		parseSleepFrame(mSleepData,mSleep);
		long endTime = System.currentTimeMillis();
		System.out.println("解析Sleep时间：" + (endTime - startTime));
	}
	
	
	
	//解析温度包数据
	private static void parseTFrame(BigDataInfo bigData,List<TData> dataList) {
		if (null == bigData) return;
		// A zero count means no data was announced or the state was cleared.
		if (0 == bigData.mStartFrame.getDataNumber()) return;
		
		byte[] tmpData = new byte[2];
		int interval = bigData.mStartFrame.getAdoptInterval();
		DecimalFormat df = new DecimalFormat("######0.00");
		
		for (int i = 0; i < bigData.mAllData.size(); i++) {
			for (int j = 0; j < bigData.mAllData.get(i).length; j+=2) {
				// Samples are little-endian on the wire. The swap puts the high byte first, so the
				// 5A A5 end marker shows up here as A5 5A.
				tmpData[0] = bigData.mAllData.get(i)[j+1];
				tmpData[1] = bigData.mAllData.get(i)[j];
				
				// The break ends only the current package; the CRC and spare bytes after the
				// marker are never read.
				if (tmpData[0] == (byte)0xA5 && tmpData[1] == (byte)0x5A) break;

				// The value is in hundredths, e.g. bytes 4C 0E become 0x0E4C = 3660, then 36.60.
				double temperature = (Integer.parseInt(ByteUtil.bytes2HexString(tmpData),16)) / 100.0;
				
				TData tData = new TData();
				tData.temperature = df.format(temperature);
				// The time advances before it is used, so the first sample is stamped start +
				// interval, e.g. 1 000 000 ms plus 60 s gives 1 060 000 ms.
				bigData.mTime = interval * 1000 + bigData.mTime;
				tData.dateTime = DateUtil.second2Date(bigData.mTime);
				// mDataNumber starts at 0 here, so samples are appended in order across packages.
				dataList.add(bigData.mDataNumber,tData);
				bigData.mDataNumber++;
			}
		}
	}
	
	//解析睡眠包数据
	private static void parseSleepFrame(BigDataInfo bigData,List<SleepData> dataList) {
		if (null == bigData) return;
		if (0 == bigData.mStartFrame.getDataNumber()) return;
		
		byte[] tmpData = new byte[2];
		int interval = bigData.mStartFrame.getAdoptInterval();
		
    	for (int i = 0; i < bigData.mAllData.size(); i++) {
    		for (int j = 0; j < bigData.mAllData.get(i).length; j+=2) {
    			tmpData[0] = bigData.mAllData.get(i)[j+1];
				tmpData[1] = bigData.mAllData.get(i)[j];
				
				if (tmpData[0] == (byte)0xA5 && tmpData[1] == (byte)0x5A) break;
				

				
				SleepData sleepData = new SleepData();
				// Both top bits of the high byte set means non-sleep. The byte and the mask both
				// sign-extend, so 0xC5 gives 0xFFFFFFC0, which equals NON_SLEEP, while 0x85 or
				// 0x45 count as sleep.
				if ((tmpData[0] & (byte)0xC0) == NON_SLEEP){
					sleepData.sleepState = 0x01;//非睡眠
					
				}else{
					sleepData.sleepState = 0x00;//睡眠
				}
				// The other 14 bits are the move count, e.g. bytes 10 C1 keep 0x01 and 0x10,
				// packed high byte first as 0x0110 = 272.
				tmpData[0] = (byte) (tmpData[0] & 0x3F);
				
				tmpData[0] = (byte) (tmpData[0] & 0x3F);
				byte[] move = new byte[]{0x00,0x00,tmpData[0],tmpData[1]};
				sleepData.moveTimes = ByteUtil.byteArrayToInt(move);
				
				bigData.mTime = interval * 1000 + bigData.mTime;
				sleepData.dateTime = DateUtil.second2Date(bigData.mTime);
				dataList.add(bigData.mDataNumber,sleepData);
				bigData.mDataNumber++;
    		}
    	}
	}
	
	//解析步数包数据
	private static void parseStepFrame(BigDataInfo bigData,List<SleepData> dataList) {
		
	}

	//比对温度数据和睡眠状态
	private static void matchData() {
		// Pairs temperature and sleep entries by index, up to the shorter list; entries beyond
		// that are left out of mProcessFrame.
		int processFrameSize;
		int t1Size = mT1.size();
		int sleepSize = mSleep.size();
		if(t1Size<=sleepSize) {
			processFrameSize = t1Size;
		}else {
			processFrameSize = sleepSize;
		}
		for(int i=0;i<processFrameSize;i++){
		    DeviceBigData deviceBigData = new DeviceBigData();
			deviceBigData.setDateTime(mT1.get(i).dateTime);
			deviceBigData.setT1(mT1.get(i).temperature);
			deviceBigData.setSleepState(mSleep.get(i).sleepState);
			deviceBigData.setMoveTimes(mSleep.get(i).moveTimes);
			mProcessFrame.add(i, deviceBigData);
		}
	}
	
	/**
	 * Ceiling division at 223 samples per package, with at least 1: 0 or 222 give 1, 446 gives 2,
	 * 447 gives 3.
	 */
	private static int getPkgNumber(int sumNumber) {
		int singleFrameDataNumber = 223;
		int pkgNumber = 0;
		
		if ((sumNumber/singleFrameDataNumber) == 0) {
			pkgNumber = 1;
		}else {
			if (sumNumber%singleFrameDataNumber == 0) {
				pkgNumber = sumNumber/singleFrameDataNumber;
			}else {
				pkgNumber = sumNumber/singleFrameDataNumber + 1;
			}
		}
		
		return pkgNumber;
	}
	/**
	 * Accepts only length byte 0x0b. Bytes 2-5 are the start time in seconds, 6-7 the interval and
	 * 8-11 the sample count, each little-endian and reversed before conversion. The caller's
	 * validData check already guarantees that index 11 exists.
	 */
	private static TStartFrame parseStartFrame(byte[] data) {
		System.out.println("parseStartFrame, data=" + ByteUtil.bytes2HexString(data));
		TStartFrame mTmp = new TStartFrame();
		// Any length byte other than 0x0b yields null.
		if(data[1]==0x0b) {
			byte[] b = new byte[]{data[5],data[4],data[3],data[2]};
			
			int time = ByteUtil.byteArrayToInt(b);
			// The widening comes before the multiply, so times past about 2 147 483 s don't
			// overflow int.
			long lt = (long) time * 1000;
			mTmp.setStartTime(lt);
			b = new byte[]{data[7],data[6]};
			// Parsing from hex keeps the 16-bit interval unsigned, in the range 0..65535.
			mTmp.setAdoptInterval(Integer.parseInt(ByteUtil.bytes2HexString(b),16));
			int sumNumber;
			b = new byte[]{data[11],data[10],data[9],data[8]};
			sumNumber = ByteUtil.byteArrayToInt(b);
			mTmp.setDataNumber(sumNumber);

			if (sumNumber != 0) {
				mTmp.setPkgNumber(getPkgNumber(sumNumber));
			}
			
			System.out.println("startTime = " +DateUtil.second2Date(mTmp.getStartTime()) + "interval = " + mTmp.getAdoptInterval() + "sumNum = " + mTmp.getDataNumber() + "pkgNum = " + mTmp.getPkgNumber());
			
			return mTmp;
		}else{
			return null;
		}			
	}
	
	/**
	 * Copies the bytes after 0xFF and the serial into the package at (serial-1)*18, e.g. frame 3
	 * lands at offset 36. It stops at the buffer end and does nothing if no start frame has
	 * allocated the buffer or the serial is 0.
	 */
	private static void savePartData(BigDataInfo bigData, byte[] data) {
		int frameLen = 18;
		int j = 0; 
		int offset = (mPartPkgFrameSn-1) * frameLen;
		if (null == bigData.mPartData || offset < 0) return;
		//跳过前两个字节（命令和长度），按帧序号存入分包缓存

		for (int i = 2; i < data.length && offset + j < bigData.mPartData.length;) {
			bigData.mPartData[offset + j] = data[i];
			i++;
			j++;
		}
	}
	
	/**
	 * After this, the next frame must carry serial 1.
	 */
	private static void resetPartPkgVar(BigDataInfo bigData ) {
		mPartPkgFrameSn = 0;
	}
	
	/**
	 * Discards every stored package and the sample count.
	 */
	private static void resetAllDataVar(BigDataInfo bigData) {
		bigData.mDataNumber = 0;
		bigData.mAllData.clear();
		resetPartPkgVar(bigData);
	}
	
	//处理该分包的数据，包括错误状态处理，结束判断，CRC的记录和校验，每个包数据放入数组，最后进行多个数组的解析，得到最后的结果变量。
	private static String parsePartT1(byte[] data, BigDataInfo bigData) {
		// Handles one 0xFF frame of a temperature package and returns part_t1_frame (keep
		// receiving), process_t1_frame (package stored, more to come), end_t1_frame (all samples
		// in), error_part_t1 (this package's samples are taken back off the count and the serial
		// restarts) or error_t1_frame (whole transfer discarded).
		String result = "";
		
		String dataString = ByteUtil.bytes2HexString(data);
		// The serial is advanced before the comparison. (sn-1)*9 then removes the 9 samples
		// credited to each earlier frame of this package, e.g. a bad 4th frame removes 27.
		if ((++mPartPkgFrameSn != (data.length > 1 ? data[1] : 0)) || (data[0] != (byte) 0xff)) {
			result = "error_part_t1";
			bigData.mDataNumber -= (mPartPkgFrameSn - 1) * 9;
			resetPartPkgVar(bigData);
			System.out.println("--- T1 sn error --- ");
		} else if (!dataString.contains("5AA5")) {		//该分包未得到结尾5AA5，继续接收
			savePartData(bigData, data);
			// A frame without the marker carries a full 18 bytes, which is 9 samples.
			bigData.mDataNumber += 9;
			result = "part_t1_frame";
		} else {
			// The hex index divided by 4 gives the marker's 2-byte slot, with 0xFF/serial as slot
			// 0, so minus 1 gives the samples before it. E.g. FF 03 AA BB CC DD 5A A5 gives index
			// 12, so 2 samples.
			bigData.mDataNumber += (dataString.indexOf("5AA5")/4 - 1);
			
			if (bigData.mDataNumber < bigData.mStartFrame.getDataNumber()) {	//分包有5AA5（包结尾标识），但数据还未收完
				// A marker in frame 25 closes a full package that is not the last one.
				if (mPartPkgFrameSn == 25) {
					savePartData(bigData, data);
					//判断CRC，如果不对，那么丢掉该帧数据，减去oxsn_number号数帧中的数据个数
					if (BleCommUtil.checkCrc(bigData.mPartData)) {
						// Stored at its package index (223 samples give index 0, 446 give index
						// 1). ArrayList.add past the current size throws, so packages must
						// complete in order.
						bigData.mAllData.add(getPkgNumber(bigData.mDataNumber)-1, bigData.mPartData);
						result = "process_t1_frame";
						// A new buffer is needed because mAllData now holds the old one.
						mT1Data.mPartData = new byte[18*25];
						System.out.println("--- T1 part over ---");
					} else {
						result = "error_part_t1";
						// Takes back every sample credited to this package: the full frames before
						// this one plus the samples before the marker.
						bigData.mDataNumber -= ((mPartPkgFrameSn-1)*9 + (dataString.indexOf("5AA5")/4 - 1));
						System.out.println("--- T1  part crc error --- ");
					}
					resetPartPkgVar(bigData);
				} else {
					// An early marker in what should be the final package means samples are
					// missing overall, so the transfer is dropped; in an earlier package only that
					// package is rolled back.
					if (getPkgNumber(bigData.mDataNumber) == bigData.mStartFrame.getPkgNumber()) {
						result = "error_t1_frame";
						resetAllDataVar(bigData);
						System.out.println("--- T1 data lost ---");
					} else {
						result = "error_part_t1";
						bigData.mDataNumber -= ((mPartPkgFrameSn-1)*9 + (dataString.indexOf("5AA5")/4 - 1));
						resetPartPkgVar(bigData);
						System.out.println("--- T1 part lost --- ");
					}
				}
			} else if (bigData.mDataNumber == bigData.mStartFrame.getDataNumber()) {
				// The count matches the announced total: this is the last package, which may end
				// before frame 25.
				savePartData(bigData, data);
				if (BleCommUtil.checkCrc(bigData.mPartData)) {
					bigData.mAllData.add(getPkgNumber(bigData.mDataNumber)-1, bigData.mPartData);
					result = "end_t1_frame";
					// Zeroed so that parseTFrame can reuse it as the list index.
					bigData.mDataNumber = 0;
					System.out.println("--- T1 end ---");
				} else {
					result = "error_part_t1";
					bigData.mDataNumber -= ((mPartPkgFrameSn-1)*9 + (dataString.indexOf("5AA5")/4 - 1));
					System.out.println("--- T1 last part crc error --- ");
				}
				resetPartPkgVar(bigData);
			} else {
				// More samples than announced.
				result = "error_t1_frame";
				resetAllDataVar(bigData);
				System.out.println("--- T1 data more ---");
			}
		}
		
		System.out.println("--- T1 mPartPkgFrameSn = " + mPartPkgFrameSn +" - sum = " + bigData.mDataNumber + " ---");
		
		return result;
	}
	
	/**
	 * Same state machine as parsePartT1, run on mSleepData and returning the matching sleep
	 * statuses.
	 */
	private static String parsePartSleep(byte[] data, BigDataInfo bigData) {
		String result = "";
		
		String dataString = ByteUtil.bytes2HexString(data);
		if ((++mPartPkgFrameSn != (data.length > 1 ? data[1] : 0)) || (data[0] != (byte) 0xff)) {
			result = "error_part_sleep";
			bigData.mDataNumber -= (mPartPkgFrameSn - 1) * 9;
			resetPartPkgVar(bigData);
			System.out.println("--- Sleep sn error --- ");
		} else if (!dataString.contains("5AA5")) {		//该分包未得到结尾5AA5，继续接收
			savePartData(bigData, data);
			bigData.mDataNumber += 9;
			result = "part_sleep_frame";
		} else {
			bigData.mDataNumber += (dataString.indexOf("5AA5")/4 - 1);
			
			if (bigData.mDataNumber < bigData.mStartFrame.getDataNumber()) {	//分包有5AA5（包结尾标识），但数据还未收完
				if (mPartPkgFrameSn == 25) {
					savePartData(bigData, data);
					//判断CRC，如果不对，那么丢掉该帧数据，减去oxsn_number号数帧中的数据个数
					if (BleCommUtil.checkCrc(bigData.mPartData)) {
						bigData.mAllData.add(getPkgNumber(bigData.mDataNumber)-1, bigData.mPartData);
						result = "process_sleep_frame";
						mSleepData.mPartData = new byte[18*25];
						resetPartPkgVar(bigData);
						System.out.println("--- Sleep part over ---");
					} else {
						result = "error_part_sleep";
						bigData.mDataNumber -= ((mPartPkgFrameSn-1)*9 + (dataString.indexOf("5AA5")/4 - 1));
						resetPartPkgVar(bigData);
						System.out.println("--- Sleep part crc error --- ");
					}
				} else {
					if (getPkgNumber(bigData.mDataNumber) == bigData.mStartFrame.getPkgNumber()) {
						result = "error_sleep_frame";
						resetAllDataVar(bigData);
						System.out.println("--- Sleep data lost ---");
					} else {
						result = "error_part_sleep";
						bigData.mDataNumber -= ((mPartPkgFrameSn-1)*9 + (dataString.indexOf("5AA5")/4 - 1));
						resetPartPkgVar(bigData);
						System.out.println("--- Sleep part lost --- ");
					}
				}
			} else if (bigData.mDataNumber == bigData.mStartFrame.getDataNumber()) {
				savePartData(bigData, data);
				if (BleCommUtil.checkCrc(bigData.mPartData)) {
					bigData.mAllData.add(getPkgNumber(bigData.mDataNumber)-1, bigData.mPartData);
					result = "end_sleep_frame";
					bigData.mDataNumber = 0;
					resetPartPkgVar(bigData);
					System.out.println("--- Sleep end ---");
				} else {
					result = "error_part_sleep";
					bigData.mDataNumber -= ((mPartPkgFrameSn-1)*9 + (dataString.indexOf("5AA5")/4 - 1));
					resetPartPkgVar(bigData);
					System.out.println("--- Sleep last part crc error --- ");
				}
			} else {
				result = "error_sleep_frame";
				resetAllDataVar(bigData);
				System.out.println("--- Sleep data more ---");
			}
		}
		
		System.out.println("--- Sleep mPartPkgFrameSn = " + mPartPkgFrameSn +" - sum = " + bigData.mDataNumber + " ---");
		
		return result;
	}
	
	//处理返回的数据
	public static String doWithRcvData(byte[] data) {
		// Returns null for an empty frame. A start frame must pass validData and parseStartFrame.
		// It then opens a transfer, with a new 450-byte buffer and the running time set to the
		// start time, or reports the end at once if its count is 0. Any other first byte goes to
		// the parser of the last opened transfer.
		String result = null;
		
		
		if (0 == data.length) {
			return null;
		} else if (START_R_TEMPERATURE1 == data[0]) {
			if (BleCommUtil.validData(data)) {
				TStartFrame t1Frame = parseStartFrame(data);
				// A start frame that fails to parse keeps the previous one.
				if (null != t1Frame) mT1Data.mStartFrame = t1Frame;
				
				if (null != t1Frame) {
					if (0 != mT1Data.mStartFrame.getDataNumber()) {
						result = "start_t1_frame";
						mT1Data.mTime = mT1Data.mStartFrame.getStartTime();
						mPkgType = mDataType.TypeT1;
						mT1Data.mPartData = new byte[18*25];
					} else {
						result = "end_t1_frame";
					}
				} else {
					result = "error_t1_frame";
				}
			} else {
				result = "error_t1_frame";
			}
		} else if (START_R_SLEEP == data[0]) {
			if (BleCommUtil.validData(data)) {
				TStartFrame sleepFrame = parseStartFrame(data);
				if (null != sleepFrame) mSleepData.mStartFrame = sleepFrame;
				
				if (null != sleepFrame) {
					if (0 != mSleepData.mStartFrame.getDataNumber()) {
						result = "start_sleep_frame";
						mSleepData.mTime = mSleepData.mStartFrame.getStartTime();
						mPkgType = mDataType.TypeSleep;
						mSleepData.mPartData = new byte[18*25];
					} else {
						result = "end_sleep_frame";
					}
				} else {
					result = "error_sleep_frame";
				}
			} else {
				result = "error_sleep_frame";
			}
		} else {
			if (mPkgType == mDataType.TypeT1) {
				result = BleBigDataUtil.parsePartT1(data, mT1Data);
			} else if (mPkgType == mDataType.TypeSleep) {
				result = BleBigDataUtil.parsePartSleep(data, mSleepData);
			}
		}
		
		return result;
	}
	
	
	
	
	//========= 解析命令返回数据 == End ====================================================
	
}
