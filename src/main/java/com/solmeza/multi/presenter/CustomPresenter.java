/*
 * Parses JSON replies to iBeacon configuration commands (writing the head, password and UUID, and
 * reading the head and UUID) and hands each parsed object to every CommissionCallBack that
 * Protocol holds. Unlike CommonPresenter it posts nothing to a handler, so listeners run on the
 * thread that delivers the reply, and the JSON is parsed without an empty check.
 */
package com.solmeza.multi.presenter;

import com.solmeza.multi.ble.CommissionCallBack;
import com.solmeza.multi.entity.IBeaconGetHead;
import com.solmeza.multi.entity.IBeaconGetUUID;
import com.solmeza.multi.entity.IBeaconRetCode;
import com.solmeza.multi.nativeprotocol.Protocol;
import com.solmeza.multi.util.GsonUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class CustomPresenter {
	private CustomPresenter() {
	}

	private static CustomPresenter instance = null;

	/**
	 * Lazily created single instance; synchronized so concurrent first calls share one object.
	 */
	public static synchronized CustomPresenter getInstance() {
		if (instance == null) {
			instance = new CustomPresenter();
		}
		return instance;
	}

	/**
	 * Read from Protocol on each call; the copy-on-write list lets listeners unregister during
	 * dispatch without breaking the loop.
	 */
	private CopyOnWriteArrayList<CommissionCallBack> getCallBacks() {
		return Protocol.getInstance().getCommissionCallBack();
	}

	/**
	 * 写包头回调
	 */
	public void writeHeadReply(String json) {
		// All three write replies parse to the same return-code type; only the listener method
		// differs.
		final IBeaconRetCode writeHeadReply = GsonUtil.analysisJsonToObject(json, IBeaconRetCode.class);

		if (getCallBacks() != null) {
			for (CommissionCallBack listener : getCallBacks()) {
				listener.onWriteHead(writeHeadReply);
			}
		}
	}

	/**
	 * 写PassWord回调
	 */
	public void writePasswordReply(String json) {
		final IBeaconRetCode writePwdReply = GsonUtil.analysisJsonToObject(json, IBeaconRetCode.class);
		if (getCallBacks() != null) {
			for (CommissionCallBack listener : getCallBacks()) {
				listener.onWritePassWord(writePwdReply);
			}
		}
	}

	/**
	 * 写Uuid回调
	 */
	public void writeUuidReply(String json) {
		final IBeaconRetCode writeUuidReply = GsonUtil.analysisJsonToObject(json, IBeaconRetCode.class);

		if (getCallBacks() != null) {
			for (CommissionCallBack listener : getCallBacks()) {
				listener.onWriteUuid(writeUuidReply);
			}
		}
	}

	/**
	 * 获取包头信息回调
	 */
	public void getHeadReply(String json) {
		final IBeaconGetHead getHeadReply = GsonUtil.analysisJsonToObject(json, IBeaconGetHead.class);
		if (getCallBacks() != null) {
			for (CommissionCallBack listener : getCallBacks()) {
				listener.onGetHead(getHeadReply);
			}
		}
	}

	/**
	 * 获取Uuid信息回调
	 */
	public void getUuidReply(String json) {
		final IBeaconGetUUID getUuidReply = GsonUtil.analysisJsonToObject(json, IBeaconGetUUID.class);

		if (getCallBacks() != null) {
			for (CommissionCallBack listener : getCallBacks()) {
				listener.onGetUuid(getUuidReply);
			}
		}
	}
}
