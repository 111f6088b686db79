package com.pelrerex.sdk.manager.ble;

import android.content.Context;

import com.pelrerex.sdk.interfs.IDeviceCallback;
import com.pelrerex.sdk.interfs.IDeviceManager;
import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.DeviceManager;
import com.pelrerex.sdk.manager.DeviceType;
import com.pelrerex.sdk.util.SdkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * A device manager over BleHelper's link. A request is one frame (built by the subclass's codec)
 * sent in 20-byte writes; its answer is the received frame with the same frame sequence, which the
 * subclass's handleData puts into mReceiveDataPack. Requests go out as frame type FRAME_REQUEST,
 * posts (notices) as FRAME_POST.
 */
public abstract class BleManager extends DeviceManager implements IDeviceCallback {
	public static final byte FRAME_REQUEST = 0;
	public static final byte FRAME_POST = 2;
	public static final int DEFAULT_TIMEOUT = 3000;
	private static final int WRITE_SIZE = 20;
	/** The link is shared: one frame's writes at a time, so two requests' parts don't interleave. */
	private static final Object WRITE_LOCK = new Object();

	protected final BleHelper bleHelper;
	protected final ReceiveQueue mReceiveDataPack = new ReceiveQueue();
	private volatile boolean loginDone;

	protected BleManager(Context context) {
		super(context);
		bleHelper = BleHelper.getInstance(mContext);
		bleHelper.registListener(this);
	}

	@Override
	public BleManager getMaster() {
		return this;
	}

	@Override
	public abstract void handleData(byte[] data);

	/** Builds an outgoing frame of the given frame type carrying one message. */
	public abstract DataPacket buildDataPacket(byte type, byte msgType, DataPacket.BasePacket basePack);

	public DataPacket buildDataPacket(byte packetType, byte frameSenquence, byte msgType, short msgSenquence,
			DataPacket.BasePacket basePack) {
		DataPacket pack = buildDataPacket(packetType, msgType, basePack);
		pack.fill(packetType, frameSenquence);
		return pack;
	}

	@Override
	public void onStateChanged(IDeviceManager manager, CONNECTION_STATE state) {
		if (state != CONNECTION_STATE.CONNECTED) {
			loginDone = false;
		}
		callbackState(state);
	}

	@Override
	protected void dataCallback(CallbackData data) {
		if (data.getCallbackType() == METHOD_LOGIN && data.isSuccess()) {
			loginDone = true;
		}
		super.dataCallback(data);
	}

	@Override
	public boolean connectDevice(String address, DeviceType deviceType, int timeout) {
		this.deviceType = deviceType;
		bleHelper.registListener(this);
		return bleHelper.connectDevice(address, timeout, this);
	}

	@Override
	public void disconnect(boolean needCallback) {
		loginDone = false;
		bleHelper.disconnect(this, needCallback);
	}

	@Override
	public boolean isConnected() {
		return bleHelper.getMaster() == this && bleHelper.isConnected();
	}

	public boolean isBluetoothOpen() {
		return bleHelper.isBluetoothOpen();
	}

	/** False (and a result of status -4 Bluetooth off / -1 not connected for method) when the link is down. */
	public boolean checkBluetoothState(short method) {
		int status = !isBluetoothOpen() ? -4 : !isConnected() ? -1 : 0;
		if (status != 0) {
			CallbackData cd = new CallbackData();
			cd.setCallbackType(method);
			cd.setStatus(status);
			dataCallback(cd);
			return false;
		}
		return true;
	}

	public boolean checkBluetoothState() {
		return isBluetoothOpen() && isConnected();
	}

	protected boolean checkCallbackDataStatus(CallbackData data) {
		return data != null && data.isSuccess();
	}

	protected <T> CallbackData<T> requestDevice(byte msgType) {
		return sendDevice(FRAME_REQUEST, msgType, null, DEFAULT_TIMEOUT);
	}

	protected <T> CallbackData<T> requestDevice(byte msgType, int timeout) {
		return sendDevice(FRAME_REQUEST, msgType, null, timeout);
	}

	/** needLogin: the request is refused (status -3) before the device has accepted a login. */
	protected <T> CallbackData<T> requestDevice(byte msgType, boolean needLogin, int timeout) {
		if (needLogin && !loginDone) {
			CallbackData<T> cd = new CallbackData<T>();
			cd.setStatus(-3);
			return cd;
		}
		return sendDevice(FRAME_REQUEST, msgType, null, timeout);
	}

	protected <T> CallbackData<T> requestDevice(byte msgType, DataPacket.BasePacket content) {
		return sendDevice(FRAME_REQUEST, msgType, content, DEFAULT_TIMEOUT);
	}

	protected <T> CallbackData<T> requestDevice(byte msgType, DataPacket.BasePacket content, int timeout) {
		return sendDevice(FRAME_REQUEST, msgType, content, timeout);
	}

	protected <T> CallbackData<T> requestDevice(byte msgType, DataPacket.BasePacket content, boolean needLogin) {
		if (needLogin && !loginDone) {
			CallbackData<T> cd = new CallbackData<T>();
			cd.setStatus(-3);
			return cd;
		}
		return sendDevice(FRAME_REQUEST, msgType, content, DEFAULT_TIMEOUT);
	}

	protected <T> CallbackData<T> postDevice(byte msgType, DataPacket.BasePacket content) {
		return sendDevice(FRAME_POST, msgType, content, DEFAULT_TIMEOUT);
	}

	protected <T> CallbackData<T> postDevice(byte msgType, DataPacket.BasePacket content, int timeout) {
		return sendDevice(FRAME_POST, msgType, content, timeout);
	}

	/**
	 * Sends one frame and waits up to timeout ms for the answer with its sequence: status 0 and the
	 * answer's content as result (raw payload bytes as data), -1 not connected, -2 no answer, -3 the
	 * write failed.
	 */
	@SuppressWarnings("unchecked")
	protected <T> CallbackData<T> sendDevice(byte frameType, byte msgType, DataPacket.BasePacket content, int timeout) {
		CallbackData<T> cd = new CallbackData<T>();
		cd.setMsgType(msgType);
		if (!isConnected()) {
			cd.setStatus(-1);
			return cd;
		}
		byte seq = DataPacket.BasePacketHead.getSenquence();
		DataPacket pack = buildDataPacket(frameType, seq, msgType, (short) 0, content);
		byte[] bytes = pack.toBytes();
		mReceiveDataPack.expect(seq);
		boolean sent = true;
		synchronized (WRITE_LOCK) {
			for (int off = 0; off < bytes.length && sent; off += WRITE_SIZE) {
				int len = Math.min(WRITE_SIZE, bytes.length - off);
				byte[] part = new byte[len];
				System.arraycopy(bytes, off, part, 0, len);
				sent = bleHelper.sendData(part, this);
			}
		}
		if (!sent) {
			mReceiveDataPack.cancel(seq);
			cd.setStatus(-3);
			return cd;
		}
		DataPacket answer = mReceiveDataPack.take(seq, timeout <= 0 ? DEFAULT_TIMEOUT : timeout);
		SdkLog.log(TAG + " sendDevice msgType:" + msgType + ",seq:" + seq + ",answer:" + (answer != null));
		if (answer == null || answer.msg == null) {
			cd.setStatus(-2);
			return cd;
		}
		cd.setStatus(0);
		cd.setResult(answer.msg.content);
		if (answer.msg.content instanceof DataPacket.CommonReq) {
			cd.setData(((DataPacket.CommonReq) answer.msg.content).payload);
		}
		return cd;
	}

	/** Answers waiting for their requests, by frame sequence. */
	public static class ReceiveQueue {
		private final Map<Byte, DataPacket> answers = new HashMap<Byte, DataPacket>();
		private final Map<Byte, Boolean> waiting = new HashMap<Byte, Boolean>();

		synchronized void expect(byte seq) {
			answers.remove(seq);
			waiting.put(seq, Boolean.TRUE);
		}

		synchronized void cancel(byte seq) {
			waiting.remove(seq);
			answers.remove(seq);
		}

		/** Keeps a received frame when a request waits for its sequence; false otherwise. */
		public synchronized boolean offer(DataPacket packet, byte seq) {
			if (!waiting.containsKey(seq)) {
				return false;
			}
			answers.put(seq, packet);
			notifyAll();
			return true;
		}

		synchronized DataPacket take(byte seq, int timeout) {
			long end = System.currentTimeMillis() + timeout;
			try {
				while (!answers.containsKey(seq)) {
					long left = end - System.currentTimeMillis();
					if (left <= 0) {
						break;
					}
					wait(left);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			waiting.remove(seq);
			return answers.remove(seq);
		}
	}
}
