/*
 * Wraps the default Bluetooth adapter for two jobs: classic discovery of nearby devices through a
 * broadcast receiver, and driving a serial converter over BluetoothThread that in turn scans for,
 * connects to and exchanges data with BLE devices. Outgoing commands are framed by getSendMSG
 * (command bytes, parameters, XOR checksum) and passed on by sendMessage only while the thread
 * reports state 3. Replies come back through mHandler, which dispatches on byte 2 of each frame
 * and calls the callback stored by the matching request. Characteristic access is a chain: read,
 * write or enableNotify stores the operation and a 2-byte characteristic UUID, a service discovery
 * is sent, the service indication triggers scanChar, and the characteristic indication routes to
 * the read, write or notify command. Because the instance is a single static object, these pending
 * fields are shared, so only one such chain can be in flight at a time.
 */
package com.gallalix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gallalix.intf.BLEDevConnectedResultCB;
import com.gallalix.intf.BlueConverConnectedCB;
import com.gallalix.intf.BlueConverScanDevResultCB;
import com.gallalix.intf.BluetoothScanDevicesCB;
import com.gallalix.intf.DeviceNotificationCallBack;
import com.gallalix.intf.DeviceRSSICallBack;
import com.gallalix.intf.ReadCharCallBack;
import com.zendatro.bleutil.BLEcommend;
import com.zendatro.bleutil.BLEstr;
import com.zendatro.bleutil.ParseByte;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

public class BluetoothUtil {
	private static final String TAG = "BluetoothUtil";

	/**
	 * Eagerly created single instance; every caller of instance() shares its callbacks, connection
	 * handles and pending-operation fields.
	 */
	private static BluetoothUtil util = new BluetoothUtil();
	private static Context context;

	private static final int GETCHARHANDLER_TYPE_READ = 1;
	private static final int GETCHARHANDLER_TYPE_WRITE = 2;
	private static final int GETCHARHANDLER_TYPE_NOTIFY = 3;
	/**
	 * These four fields hold the pending characteristic operation; they are set before service
	 * discovery starts and read back only when the characteristic indication reaches mHandler.
	 */
	private boolean enableNotify;
	private byte sendData[];
	private int charhandlerType;
	private byte[] charUUID;

	private BluetoothThread mBluetoothThread;
	private BluetoothScanDevicesCB blueScanCB;
	private BlueConverScanDevResultCB blueConverScanDevCB;
	private BLEDevConnectedResultCB bleDevConnectCB;
	private ReadCharCallBack readCharCB;
	private DeviceNotificationCallBack devNotifiCB;
	private DeviceRSSICallBack devRssiCB;

	private static BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	private IntentFilter discoveryFilter = null;
	private Context receiverContext = null;
	private BlueConverConnectedCB blueConverConnCB;

	private String connDevAddress = null;

	/**
	 * Maps a device address to the 2-byte connection handle taken from bytes 4 and 5 of a
	 * successful connect reply; every per-device command starts with this handle.
	 */
	private HashMap<String, byte[]> connhandler = new HashMap<String, byte[]>();

	private String mConnectedDeviceName;

	private BluetoothUtil() {

	}

	/**
	 * Every call replaces the shared static context. The receiver is registered on the context
	 * from the latest call and unregistered from the context it was registered on.
	 */
	public static BluetoothUtil instance(Context context) {
		BluetoothUtil.context = context;
		return util;
	}

	private void startBluetoothThread() {
		// Creates the thread once and reuses it on later connects.
		if (mBluetoothThread == null) {
			mBluetoothThread = new BluetoothThread(mHandler);
		}
	}

	/**
	 * The Handler that gets information back from the BluetoothThread
	 */
	private final Handler mHandler = new Handler() {

		@Override

		public void handleMessage(Message msg) {

			switch (msg.what) {
			// connection state change
			case 1:
				Log.e("handleMessage", "MESSAGE_STATE_CHANGE: " + msg.arg1);
				// Only arg1 values 2 to 5 reach blueConverConnCB; any other state is just logged,
				// and the callback must already be set by connectToBlueConver.
				switch (msg.arg1) {
				// connected
				case 3:
					blueConverConnCB.connResult(true);

					break;

				// connecting
				case 2:
					blueConverConnCB.connecting();

					break;

				// connection failed
				case 4:
					blueConverConnCB.connResult(false);
					break;

				// connection lost
				case 5:
					blueConverConnCB.connLost();

					break;

				}

				break;

			// data written
			case 3:
				byte[] writeBuf = (byte[]) msg.obj;

				break;

			// data read
			case 2:
				byte[] byteResult = msg.getData().getByteArray("byteResult");
				// Byte 2 of the frame selects the event type; in most branches byte 3 is a status
				// where 0 means success.
				switch (byteResult[2]) {
				// 1：设备管理回复
				case 1:

					// For a management reply, byte 3 chooses which stored callback receives the
					// raw frame, so that callback must have been registered by its request first.
					switch (byteResult[3]) {
					case 3:
						blueConverScanDevCB.getRsp(byteResult);
						break;
					case 5:
						bleDevConnectCB.getRsp(byteResult);
						break;
					case 7:
						devRssiCB.getRsp(byteResult);

						break;
					case 10:
						readCharCB.getRsp(byteResult);

						break;
					case 12:
						devNotifiCB.getRsp(byteResult);

						break;
					default:
						break;

					}

					break;
				// 2：设备初始化完成
				case 2:
					Log.e("", "\u8bbe\u5907\u521d\u59cb\u5316\u6210\u529f");

					break;
				// 4：蓝牙扫描结果
				case 4:
					blueConverScanDevCB.getByteRuselt(byteResult);
					parsebytearray(byteResult);

					break;
				// 5：蓝牙扫描完毕
				case 5:
					// A zero status marks a scan that found no devices; isBLEScanEND is called in
					// both cases.
					if (byteResult[3] == (byte) 0) {
						blueConverScanDevCB.isNoBLEDevice(true);

					}

					blueConverScanDevCB.isBLEScanEND();

					break;
				// 6：停止扫描响应：
				case 6:
					if (byteResult[3] == (byte) 0) {
						Log.e("", "\u505c\u6b62\u626b\u63cf");
					} else {
						Log.e("", "\u505c\u6b62\u626b\u63cf\u5931\u8d25");
					}
					break;
				// 7：连接结果回复
				case 7:
					if (byteResult[3] == (byte) 0) {
						bleDevConnectCB.connResult(true);
						// The handle is stored under connDevAddress, which connectToDevices sets
						// before sending the connect command; a reply arriving after another
						// connect call would be filed under the newer address.
						connhandler.put(connDevAddress, new byte[] { byteResult[4], byteResult[5] });
						bleDevConnectCB.getByteRuselt(byteResult);
					} else {
						bleDevConnectCB.connResult(false);
						bleDevConnectCB.getByteRuselt(byteResult);
					}
					break;
				// 8：连接已断开指示：
				case 8:
					Log.e("", "\u8fde\u63a5\u5df2\u65ad\u5f00");
					bleDevConnectCB.connResult(false);
					// Clearing the address makes read, write and enableNotify return early until
					// the next connect; the handle entry stays in connhandler.
					connDevAddress = null;
					break;
				// 9：RSSI使能回复
				case 9:
					if (byteResult[3] == (byte) 0) {
						devRssiCB.ableResult(true);
					} else {
						devRssiCB.ableResult(false);
					}
					break;
				// 10：RSSI指示：
				case 10:
					devRssiCB.getRssi(byteResult[5]);
					break;
				// 11：服务发现指示
				case 11:
					// Bytes 4-5 and 6-7 give the start and end handles of the found service; the
					// characteristic search uses them with the UUID saved by getCharhandler.
					byte[] starthandler = new byte[2];
					byte[] endhandler = new byte[2];
					starthandler[0] = byteResult[4];
					starthandler[1] = byteResult[5];
					endhandler[0] = byteResult[6];
					endhandler[1] = byteResult[7];
					scanChar(starthandler, endhandler, charUUID);
					break;
				// 12:特征发现指示
				case 12:
					byte[] charhandler = new byte[] { byteResult[4], byteResult[5] };

					Log.e("MSG_DISCOVER_CHAR", "charhandler:" + HexUtils.bytesToHexString(charhandler));
					Log.e("MSG_DISCOVER_CHAR", "charhandlerType:" + charhandlerType);
					// The operation type saved by the latest getCharhandler call decides what
					// happens with the characteristic handle.
					switch (charhandlerType) {
					case GETCHARHANDLER_TYPE_READ:
						readCharValue(charhandler);

						break;
					case GETCHARHANDLER_TYPE_WRITE:
						writeCharValue(charhandler);
						break;
					case GETCHARHANDLER_TYPE_NOTIFY:
						enableCharNotification(charhandler);

						break;
					default:
						break;

					}
					break;
				// 13：写操作响应：
				case 13:

					if (byteResult[3] == (byte) 0) {
						Log.e("", "\u5199\u5165\u6210\u529f");
					} else {
						Log.e("", "\u5199\u5165\u5931\u8d25");

					}
					break;

				// 14：读操作响应
				case 14:
					if (byteResult[3] == (byte) 0) {
						// Byte 4 is the value length and the value starts at byte 5; min clamps to
						// the bytes actually present, e.g. a 10-byte frame with length 8 copies
						// min(8, 5) = 5 bytes, and a length byte of 0x80 or above reads as
						// negative so nothing is copied.
						int valueLen = byteResult.length > 4 ? Math.min(byteResult[4], byteResult.length - 5) : 0;
						ByteArrayOutputStream readByteBuffer = new ByteArrayOutputStream();
						for (int i = 0; i < valueLen; i++) {
							readByteBuffer.write(byteResult[i + 5]);
						}

						readCharCB.getByteRuselt(readByteBuffer.toByteArray());
						try {
							readByteBuffer.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				// 15：使能操作响应
				case 15:
					if (byteResult[3] == (byte) 0) {
						devNotifiCB.ableResult(true);
					} else {
						devNotifiCB.ableResult(false);
					}
					break;
				// 16：通知数据
				case 16:
					// Same layout shifted by one: length in byte 5, value from byte 6; a 12-byte
					// frame with length 4 copies min(4, 6) = 4 bytes.
					int valueLen = byteResult.length > 5 ? Math.min(byteResult[5], byteResult.length - 6) : 0;
					ByteArrayOutputStream notifyByteBuffer = new ByteArrayOutputStream();
					for (int i = 0; i < valueLen; i++) {
						notifyByteBuffer.write(byteResult[i + 6]);
					}
					devNotifiCB.getByteRuselt(notifyByteBuffer.toByteArray());
					try {
						notifyByteBuffer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			// connected device name
			case 4:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString("device_name");
				Log.e("", "\u5df2\u8fde\u63a5\u5230\uff1a" + mConnectedDeviceName);

				break;
			// toast message
			case 5:
				Log.e("", msg.getData().getString("toast"));
				break;

			}

		}

	};

	public static BluetoothAdapter getBluetoothAdapter() {
		return bluetooth;
	}

	/**
	 * 获取已配对设备
	 */
	public Set<BluetoothDevice> getBondedDevices() {
		return bluetooth.getBondedDevices();
	}

	/**
	 * 进行蓝牙搜索
	 * 
	 * @param scanDevicesCB
	 */
	public void doDiscovery(BluetoothScanDevicesCB scanDevicesCB) {
		this.blueScanCB = scanDevicesCB;
		// getDefaultAdapter returns null on hardware without Bluetooth, so discovery is skipped
		// there.
		if (bluetooth != null) {
			// Registering before startDiscovery ensures the first found and finished broadcasts
			// are caught.
			regReceiver();

			// 如果正在搜索，就先取消搜索
			if (bluetooth.isDiscovering()) {
				bluetooth.cancelDiscovery();
			}

			bluetooth.startDiscovery();
		}
	}

	/**
	 * 取消搜索
	 */
	public void cancelDiscovery() {
		if (bluetooth != null) {
			bluetooth.cancelDiscovery();
		}
	}

	/**
	 * 注册蓝牙广播
	 */
	private void regReceiver() {
		// Dropping any earlier registration keeps repeated doDiscovery calls from registering
		// mReceiver twice.
		unregister();
		discoveryFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// Both the found and finished actions go to the same mReceiver, which tells them apart by
		// action.
		// 注册蓝牙搜索结束时的广播接收器
		discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		context.registerReceiver(mReceiver, discoveryFilter); // 注册广播接收器，接收并处理搜索结果
		// Remembering the registering context lets unregister undo it even after instance() has
		// replaced the static context.
		receiverContext = context;
	}

	/**
	 * 反注册广播
	 */
	public void unregister() {
		if (receiverContext != null) {
			receiverContext.unregisterReceiver(mReceiver);
			receiverContext = null;
		}
	}

	/**
	 * 定义广播接收器
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 当获取到扫描结果时进行的处理
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// 获得扫描到的蓝牙设备的对象
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				// If the broadcast carries no RSSI extra, getShort returns 0.
				short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);

				// Devices with no name, or a name lacking the fixed filter text, are dropped and
				// never reach the callback.
				if (device != null && device.getName() != null && device.getName().contains("Health Monitor")) {
					// 通过接口的回掉函数返回扫描到的蓝牙设备
					blueScanCB.scanResult(device.getName(), device.getAddress(), rssi);
				}

			}

			// 当搜索结束后进行的处理
			else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				blueScanCB.scanEnd();
			}

		}

	};

	public void stopService() {
		if (mBluetoothThread != null) {
			mBluetoothThread.stop();
		}

	}

	public void connectToBlueConver(String address, BlueConverConnectedCB blueConverConnCB) {
		this.blueConverConnCB = blueConverConnCB;

		// Discovery is cancelled first because an ongoing scan competes with the connection
		// attempt on the adapter.
		cancelDiscovery();

		// Get the BluetoothDevice object
		BluetoothDevice device = bluetooth.getRemoteDevice(address);

		if (device != null) {

			startBluetoothThread();

			// Attempt to connect to the device
			mBluetoothThread.connect(device);

		} else {
			Log.e("", "\u8b66\u544a  \u8fdc\u7a0b\u8bbe\u5907\u4e3a\u7a7a" + device);
		}
	}

	/**
	 * 通过蓝牙转换器扫描BLE设备
	 */
	public void startScanDevices(BlueConverScanDevResultCB blueConverScanDevCB) {
		this.blueConverScanDevCB = blueConverScanDevCB;
		isBlueConverScan = true;
		sendMessage(BLECMD.CMD_SCAN_START);

	}

	private boolean isBlueConverScan;
	private boolean isConverConnToDev;

	public void StopScanDevices() {
		isBlueConverScan = false;
		// The end callback fires locally before the stop command is sent, so callers see the scan
		// end even when sendMessage drops the command; blueConverScanDevCB must already be set by
		// startScanDevices.
		blueConverScanDevCB.isBLEScanEND();
		sendMessage(BLECMD.CMD_SCAN_STOP);
	}

	public void connectToDevices(String address, BLEDevConnectedResultCB bleDevConnectCB) {
		this.bleDevConnectCB = bleDevConnectCB;
		this.connDevAddress = address;

		StopScanDevices();
		isConverConnToDev = true;
		// The colon-separated address is turned into bytes and reversed, e.g. "11:22:33:44:55:66"
		// becomes 66 55 44 33 22 11; parem holds exactly six bytes.
		byte[] paramByte = HexUtils.hexStringToBytes(address.replaceAll(":", ""));
		byte[] parem = new byte[6];

		// address bytes are sent in reverse order
		for (int j = paramByte.length, i = 0; i < paramByte.length; i++) {
			j--;
			parem[i] = paramByte[j];

		}

		byte[] sendMSG = getSendMSG(BLECMD.CMD_CONNECT, parem);
		Log.e("", "connectToDevices:" + HexUtils.bytesToHexString(sendMSG));

		sendMessage(sendMSG);
	}

	private byte[] getSendMSG(byte[] cmd, byte[] parem) {

		ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream();
		arrayBuffer.write(cmd, 0, cmd.length);
		arrayBuffer.write(parem, 0, parem.length);

		byte[] verifyby = arrayBuffer.toByteArray();

		// XOR checksum over everything after the first byte
		int fcs = 0;
		// The checksum skips the first byte, e.g. frame bytes 0x55 0x01 0x02 0x04 give
		// 0x01^0x02^0x04 = 0x07; sign-extended negative bytes still leave the correct low 8 bits,
		// and write(int) keeps only those.
		for (int i = 1; i < verifyby.length; i++) {
			fcs = fcs ^ verifyby[i];
		}
		arrayBuffer.write(fcs);

		return arrayBuffer.toByteArray();

	}

	private void sendMessage(byte[] message) {

		// Check that we're actually connected before trying anything
		if (mBluetoothThread == null || mBluetoothThread.getState() != 3) {
			Log.e("", "\u672a\u8fde\u63a5\u8bbe\u5907");
			return;
		}

		// Check that there's actually something to send
		if (message.length > 0) {
			// Tell the BluetoothThread to write
			mBluetoothThread.write(message);
		}
	}

	public void resetDevices(byte[] delayTime) {

		byte[] sendMSG = getSendMSG(BLECMD.CMD_DEVICE_RST, delayTime);

		sendMessage(sendMSG);
	}

	public void resetDevices() {

		// Default delay parameter sent with the reset command.
		byte[] paramByte = { (byte) 0x00, (byte) 0x10 };
		byte[] sendMSG = getSendMSG(BLECMD.CMD_DEVICE_RST, paramByte);

		sendMessage(sendMSG);
	}

	public void disConnectAllDevices() {
		isConverConnToDev = false;
		// Handle 0xFFFF is sent in place of a single connection handle to address every device.
		byte[] paramByte = { (byte) 0xFF, (byte) 0xFF };
		byte[] sendMSG = getSendMSG(BLECMD.CMD_DISCONNECT, paramByte);
		sendMessage(sendMSG);
	}

	public void disConnectDevices(String address) {
		isConverConnToDev = false;
		// The handle exists only for an address whose connect reply succeeded.
		byte[] paramByte = connhandler.get(address);
		byte[] sendMSG = getSendMSG(BLECMD.CMD_DISCONNECT, paramByte);
		sendMessage(sendMSG);

	}

	public void setRSSIEnable(boolean isRSSIEnable, DeviceRSSICallBack devRSSICallBack) {
		this.devRssiCB = devRSSICallBack;

		ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream();

		byte[] paramByte = connhandler.get(connDevAddress);
		// connhandler.get tolerates a null key, so the lookup before this check is harmless; the
		// callback is still stored even when the method returns early.
		if (connDevAddress == null || paramByte == null) {
			Log.e("", "\u6ca1\u6709\u8fde\u63a5\u8bbe\u5907");
			return;
		}
		arrayBuffer.write(paramByte, 0, paramByte.length);

		// Parameter layout is handle, enable flag, then the fixed bytes 0 and 16.
		if (isRSSIEnable) {
			arrayBuffer.write(1);

		} else {
			arrayBuffer.write(0);

		}
		arrayBuffer.write(0);
		arrayBuffer.write(16);

		byte[] sendMSG = getSendMSG(BLECMD.CMD_RSSI_ENABLE, arrayBuffer.toByteArray());

		sendMessage(sendMSG);

		try {
			arrayBuffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void scanService(UUID UUID) {
		// Characters 4 to 8 of the first UUID group are taken as a 16-bit short UUID and
		// byte-swapped, e.g. "0000fff0-..." yields "fff0", then bytes F0 FF.
		String[] uuidStrings = UUID.toString().split("-");
		String str = uuidStrings[0].substring(4, 8);
		byte[] uidbyte = HexUtils.hexStringToBytes(str);
		byte[] uuid = new byte[] { uidbyte[1], uidbyte[0] };
		Log.e("UUID serviceUUID", "uuid:" + HexUtils.bytesToHexString(uuid));

		ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream();

		// Callers reach this only after a non-null connDevAddress check, but a missing handle
		// entry would still fail here.
		byte[] paramByte = connhandler.get(connDevAddress);
		arrayBuffer.write(paramByte, 0, paramByte.length);
		arrayBuffer.write(uuid, 0, uuid.length);

		byte[] sendMSG = getSendMSG(BLECMD.CMD_DISCOVER_SERVICE, arrayBuffer.toByteArray());

		sendMessage(sendMSG);

	}

	private void scanChar(byte[] starthandler, byte[] endhandler, byte[] uidbyte) {

		ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream();

		byte[] paramByte = connhandler.get(connDevAddress);
		// Parameter layout is handle, start handle, end handle, then the 2-byte characteristic
		// UUID.
		arrayBuffer.write(paramByte, 0, paramByte.length);
		arrayBuffer.write(starthandler, 0, starthandler.length);
		arrayBuffer.write(endhandler, 0, endhandler.length);
		arrayBuffer.write(uidbyte, 0, uidbyte.length);

		byte[] sendMSG = getSendMSG(BLECMD.CMD_DISCOVER_CHAR, arrayBuffer.toByteArray());

		sendMessage(sendMSG);

		try {
			arrayBuffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void getCharhandler(UUID UUID, UUID charUUID, int type) {

		// The type and UUID are stored before the service request goes out, because the reply that
		// consumes them comes back asynchronously through mHandler.
		this.charhandlerType = type;

		String[] uuidStrings = charUUID.toString().split("-");
		String str = uuidStrings[0].substring(4, 8);
		byte[] uidbyte = HexUtils.hexStringToBytes(str);
		this.charUUID = new byte[] { uidbyte[1], uidbyte[0] };
		Log.e("UUID charUUID", "uuid:" + HexUtils.bytesToHexString(this.charUUID));

		scanService(UUID);
	}

	public void read(UUID uuid, UUID charUUID, ReadCharCallBack readCharCB) {

		if (connDevAddress == null) {
			Log.e("", "\u6ca1\u6709\u8fde\u63a5\u8bbe\u5907");
			return;
		}

		// Read results arrive later through case 14 of mHandler, which delivers the copied value
		// bytes to this callback.
		this.readCharCB = readCharCB;
		getCharhandler(uuid, charUUID, GETCHARHANDLER_TYPE_READ);
	}

	private void readCharValue(byte[] handler) {

		ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream();

		byte[] paramByte = connhandler.get(connDevAddress);
		arrayBuffer.write(paramByte, 0, paramByte.length);
		arrayBuffer.write(handler, 0, handler.length);

		byte[] sendMSG = getSendMSG(BLECMD.CMD_READ_CHAR, arrayBuffer.toByteArray());

		sendMessage(sendMSG);

		try {
			arrayBuffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void write(UUID uuid, UUID charUUID, byte[] sendData) {
		if (connDevAddress == null) {
			Log.e("", "\u6ca1\u6709\u8fde\u63a5\u8bbe\u5907");
			return;
		}
		// Only the reference is kept; writeCharValue reads the array when the characteristic
		// indication arrives, so the caller should not change it in the meantime.
		this.sendData = sendData;
		getCharhandler(uuid, charUUID, GETCHARHANDLER_TYPE_WRITE);

	}

	public void connConfirm() {

		// Sends the fixed confirm payload to the fixed characteristic through the same write
		// chain.
		write(BLEstr.CST_SERVICE_UUID, BLEstr.CST_TEMP_CONNECT_CONFIRM_CHAR_UUID, BLEcommend.CMD_CONFIRM);

	}

	private void writeCharValue(byte[] handler) {

		ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream();

		byte[] paramByte = connhandler.get(connDevAddress);
		arrayBuffer.write(paramByte, 0, paramByte.length);
		arrayBuffer.write(handler, 0, handler.length);
		// The length goes out as one byte; write(int) keeps the low 8 bits, so a 300-byte payload
		// would be announced as 44.
		arrayBuffer.write(this.sendData.length);
		arrayBuffer.write(this.sendData, 0, this.sendData.length);

		byte[] sendMSG = getSendMSG(BLECMD.CMD_WRITE_CHAR, arrayBuffer.toByteArray());

		sendMessage(sendMSG);

		try {
			arrayBuffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void enableNotify(UUID uuid, UUID charUUID, boolean enable, DeviceNotificationCallBack devNotifyCB) {
		if (connDevAddress == null) {
			Log.e("", "\u6ca1\u6709\u8fde\u63a5\u8bbe\u5907");
			return;
		}

		this.devNotifiCB = devNotifyCB;
		this.enableNotify = enable;
		getCharhandler(uuid, charUUID, GETCHARHANDLER_TYPE_NOTIFY);

	}

	private void enableCharNotification(byte[] handler) {

		// 22 is only the initial buffer capacity; the buffer grows as needed.
		ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream(22);
		byte[] paramByte = connhandler.get(connDevAddress);
		arrayBuffer.write(paramByte, 0, paramByte.length);
		arrayBuffer.write(handler, 0, handler.length);
		if (enableNotify) {
			arrayBuffer.write(1);

		} else {
			arrayBuffer.write(0);
		}

		byte[] sendMSG = getSendMSG(BLECMD.CMD_NOTIFICATION_ENABLE, arrayBuffer.toByteArray());
		sendMessage(sendMSG);

		try {
			arrayBuffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void disconnectConver() {

		if (mBluetoothThread != null) {
			// Closes the converter link on the thread; the thread object stays for later connects.
			mBluetoothThread.disconnectSocket();

		}

	}

	private void test() {
	}

	private void parsebytearray(byte[] byteResult) {

		// Parsing continues only when the helper returns data; otherwise the scan result frame is
		// ignored here.
		byte[] bytedata = HexUtils.dataToBonBonBeardata(byteResult);

		if (bytedata != null) {
			// device address is stored in reverse byte order at indexes 3..8
			StringBuffer stringBuffer = new StringBuffer();
			// Bytes 8 down to 3 hold the address in reverse, so bytes 3..8 = 01 02 03 04 05 06
			// become "06:05:04:03:02:01"; single hex digits get a leading zero and no colon
			// follows byte 3.
			for (int j = 8; j > 2; j--) {
				int a = (int) (byteResult[j] & 0xff);
				String toHexString = Integer.toHexString(a);
				if (toHexString.length() == 1) {
					toHexString = "0" + toHexString + (j != 3 ? ":" : "");
				} else {
					toHexString = toHexString + (j != 3 ? ":" : "");
				}
				stringBuffer.append(toHexString);

			}

			ParseByte parseByte = new ParseByte(bytedata);
			String devname = parseByte.getDevname();
			int temperature = parseByte.getTemperature();
			// A result is reported only when a device name could be parsed from the data.
			if (devname != null) {

				blueConverScanDevCB.getResult(devname, stringBuffer.toString().toUpperCase(), temperature);

			}
		}
	}

}
