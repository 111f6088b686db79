/*
 * Turns device replies, given as return codes, JSON strings or already-built objects, into calls
 * on registered listeners. Most handlers parse or enrich the reply on the caller's thread and then
 * post the listener loop to mHandler, while setMusicOnoffReply and the JSON form of
 * getLiveDataReply call listeners directly instead. The general listener list comes from Protocol.
 * Watch-dial, shortcut and HID replies each go to a single callback held by Protocol, and screen
 * brightness goes to a list held by ProtocolUtils. Device info, function tables and live data are
 * also stored through ProtocolUtils before listeners hear of them.
 */
package com.solmeza.multi.presenter;

import android.text.TextUtils;

import com.velraria.log.CollectDeviceRebootLogPresenter;
import com.solmeza.multi.ble.ProtocalCallBack;
import com.solmeza.multi.entity.DeviceChangedPara;
import com.solmeza.multi.entity.HIDInfoReply;
import com.solmeza.multi.entity.ShortcutReply;
import com.solmeza.multi.inter.IExFunctionCallBack;
import com.solmeza.multi.inter.IGetHidInfoCallback;
import com.solmeza.multi.inter.IShortCutCallBack;
import com.solmeza.multi.inter.IWatchDialCallBack;
import com.solmeza.multi.jsonprotocol.BPCalibrationReply;
import com.solmeza.multi.jsonprotocol.BPMeasureReply;
import com.solmeza.multi.jsonprotocol.GetLiveDataReply;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativedatabase.DeviceSummarySoftVersionInfo;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.RealTimeHealthData;
import com.solmeza.multi.nativeprotocol.BaseRunnable;
import com.solmeza.multi.nativeprotocol.Protocol;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.ByteDataConvertUtil;
import com.solmeza.multi.util.GsonUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class CommonPresenter extends BaseRunnable {
	private CommonPresenter() {
	}

	private static CommonPresenter instance = null;

	/**
	 * Lazily creates the single instance; synchronized so two threads calling at once cannot each
	 * build one, and the private constructor leaves this as the only way to get it.
	 */
	public static synchronized CommonPresenter getInstance() {
		if (instance == null) {
			instance = new CommonPresenter();
		}
		return instance;
	}

	/**
	 * 将返回码转换为结果
	 * @param err 返回码
	 * @return true 表示成功 false 表示失败
	 */
	private boolean getCmdtReplyResult(int err) {
		// Zero means success; any other code, for example 1 or -1, reaches listeners as false.
		return err == 0;
	}

	/**
	 * Fetched from Protocol on every call, so listeners added or removed there take effect at
	 * once; CopyOnWriteArrayList iterates over a snapshot, so a listener changing the list during
	 * dispatch does not break the loop.
	 */
	private CopyOnWriteArrayList<ProtocalCallBack> getCallBacks() {
		return Protocol.getInstance().getProtocalCallBack();
	}

	/**
	 * 手势模式回调
	 */
	public void setHandModeReply(int err) {
		// The runnable captures err and defers the loop to mHandler; the four setters below follow
		// the same pattern with the same 0-is-success mapping.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.setHandModeReply(getCmdtReplyResult(err));
					}
				}
			}
		});
	}

	/**
	 * 抬手显示功能设置回调
	 */
	public void setUpHandGestrueReply(int err) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.setUpHandGestrueReply(getCmdtReplyResult(err));
					}
				}
			}
		});
	}

	/**
	 * 用户基础信息设置回调
	 */
	public void setUserInfoReply(int err) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.setUserInfoReply(getCmdtReplyResult(err));
					}
				}
			}
		});
	}

	/**
	 * 运动目标设置回调
	 */
	public void setSportGoalReply(int err) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.setSportGoalReply(getCmdtReplyResult(err));
					}
				}
			}
		});
	}

	/**
	 * 时间设置回调
	 */
	public void setClockReply(int err) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.setClockReply(getCmdtReplyResult(err));
					}
				}
			}
		});
	}

	/**
	 * 获取设备信息回调
	 */
	public void getDeviceInfoReply(String json) {
		// Empty or null JSON returns before any state changes, so no listener is told.
		if (TextUtils.isEmpty(json)) return;

		final BasicInfos basicInfos = GsonUtil.analysisJsonToObject(json, BasicInfos.class);
		// The reply is stamped with the local receive time, and its address and name are
		// overwritten with the values kept in BleSharedPreferences rather than kept from the
		// parse.
		long time = System.currentTimeMillis();
		//时间戳
		basicInfos.setSysTime(time);
		basicInfos.setMacAddress(BleSharedPreferences.getInstance().getBindDeviceAddr());
		basicInfos.setBasicName(BleSharedPreferences.getInstance().getDeviceName());
		//添加基础信息
		ProtocolUtils.getInstance().addBasicInfos(basicInfos);

		//设备ID为580且固件版本为10时需要打补丁
		if (basicInfos.deivceId == 580 && basicInfos.firmwareVersion == 10) {
			Protocol.getInstance().SetPatch(1, true);
		}

		// A reboot value of 1 marks the device as rebooted for the reboot-log collector; any other
		// value leaves that flag as it was rather than clearing it.
		if (basicInfos.reboot == 1) {
			CollectDeviceRebootLogPresenter.getPresenter().setReboot(true);
		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.onDeviceInfo(basicInfos);
					}
				}
			}
		});

	}

	/**
	 * Same steps as the JSON overload for a reply that is already parsed; the setters act on the
	 * caller's object, so that instance ends up carrying the time, address and name.
	 */
	public void getDeviceInfoReply(final BasicInfos basicInfos) {
		long time = System.currentTimeMillis();
		//时间戳
		basicInfos.setSysTime(time);
		basicInfos.setMacAddress(BleSharedPreferences.getInstance().getBindDeviceAddr());
		basicInfos.setBasicName(BleSharedPreferences.getInstance().getDeviceName());
		//添加基础信息
		ProtocolUtils.getInstance().addBasicInfos(basicInfos);

		//设备ID为580且固件版本为10时需要打补丁
		if (basicInfos.deivceId == 580 && basicInfos.firmwareVersion == 10) {
			Protocol.getInstance().SetPatch(1, true);
		}

		if (basicInfos.reboot == 1) {
			CollectDeviceRebootLogPresenter.getPresenter().setReboot(true);
		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.onDeviceInfo(basicInfos);
					}
				}
			}
		});
	}

	/**
	 * 获取mac地址回调
	 */
	public void getMacAddressReply( String json ,int err) {
		// An empty JSON ends the call with no listener notified; otherwise the reported result
		// depends on err alone, not on the JSON content.
		if (TextUtils.isEmpty(json)) return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.getMacAddressReply(getCmdtReplyResult(err));
					}
				}
			}
		});
	}

	/**
	 * Unlike the JSON form, an empty result still reaches listeners, as false; the hex conversion
	 * itself runs inside the posted runnable.
	 */
	public void getMacAddressReply(final byte[] macAddr) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String json = ByteDataConvertUtil.bytesToHexString(macAddr);
				if (TextUtils.isEmpty(json)) {
					if (getCallBacks() != null) {
						for (ProtocalCallBack listener : getCallBacks()) {
							listener.getMacAddressReply(false);
						}
					}
					return;
				}
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.getMacAddressReply(true);
					}
				}
			}
		});
	}

	/**
	 * 音乐开关回调
	 */
	public void setMusicOnoffReply( int err) {
		// Runs the listener loop directly on the caller's thread rather than through mHandler.
		if (getCallBacks() != null) {
			for (ProtocalCallBack listener : getCallBacks()) {
				listener.setMusicOnoffReply(getCmdtReplyResult(err));
			}
		}
	}

	/**
	 * 设置功能表回调
	 */
	public void functionTableReply(String json) {
		if (TextUtils.isEmpty(json)) return;

		// Parsing, deriving the notice flag and storing the table all happen on the caller's
		// thread; only the listener loop is posted.
		FunctionInfos replyData = GsonUtil.analysisJsonToObject(json, FunctionInfos.class);

		// Reset first so the summary flag reflects only the eight per-app flags below, not a value
		// already on the object. The chain stops at the first true flag, so it acts as an OR: with
		// only WhatsApp on, the six earlier checks fail, getWhatsapp() sets notice to true and
		// Messenger is never checked.
		replyData.setNotice(false);

		if (replyData.getNoticeEmail()) {

			replyData.setNotice(true);

		} else if (replyData.getNoticeFacebook()) {

			replyData.setNotice(true);

		} else if (replyData.getNoticeQQ()) {

			replyData.setNotice(true);

		} else if (replyData.getNoticeSinaWeibo()) {

			replyData.setNotice(true);

		} else if (replyData.getNoticeTwitter()) {
			replyData.setNotice(true);

		} else if (replyData.getNoticeWeixin()) {

			replyData.setNotice(true);

		} else if (replyData.getWhatsapp()) {
			replyData.setNotice(true);

		} else if (replyData.getMessengre()) {
			replyData.setNotice(true);
		}

		//添加功能表
		ProtocolUtils.getInstance().addFunctionInfos(replyData);

		final FunctionInfos functable = replyData;


		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.onFuncTable(functable);
					}
				}
			}
		});

	}

	/**
	 * 设置功能表回调
	 */
	public void functionTableReply(final FunctionInfos replyData) {


		// Same derivation as the JSON overload, applied to the caller's object.
		replyData.setNotice(false);

		if (replyData.getNoticeEmail()) {

			replyData.setNotice(true);

		} else if (replyData.getNoticeFacebook()) {

			replyData.setNotice(true);

		} else if (replyData.getNoticeQQ()) {

			replyData.setNotice(true);

		} else if (replyData.getNoticeSinaWeibo()) {

			replyData.setNotice(true);

		} else if (replyData.getNoticeTwitter()) {
			replyData.setNotice(true);

		} else if (replyData.getNoticeWeixin()) {

			replyData.setNotice(true);

		} else if (replyData.getWhatsapp()) {
			replyData.setNotice(true);

		} else if (replyData.getMessengre()) {
			replyData.setNotice(true);
		}

		//添加功能表
		ProtocolUtils.getInstance().addFunctionInfos(replyData);

		final FunctionInfos functable = replyData;

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.onFuncTable(functable);
					}
				}
			}
		});

	}

	/**
	 * 获取实时数据回调
	 */
	public void getLiveDataReply( String json) {

		// Empty JSON still notifies listeners, synchronously and with null, and nothing is stored.
		if (TextUtils.isEmpty(json)) {
			if (getCallBacks() != null) {
				for (ProtocalCallBack back : getCallBacks()) {
					back.onLiveData(null);
				}
			}
			return;
		}

		GetLiveDataReply replyData = GsonUtil.analysisJsonToObject(json, GetLiveDataReply.class);

		// Only heart rate, active time, calories, distance and steps are copied into a new record,
		// which is tagged with the bound device id from ProtocolUtils before it is stored;
		// listeners are then called directly on this thread.
		final RealTimeHealthData realTimeHealthData = new RealTimeHealthData();
		realTimeHealthData.heartRate = replyData.heartRate;
		realTimeHealthData.totalActiveTime = replyData.totalActiveTime;
		realTimeHealthData.totalCalories = replyData.totalCalories;
		realTimeHealthData.totalDistances = replyData.totalDistances;
		realTimeHealthData.totalStep = replyData.totalStep;
		realTimeHealthData.setDId(ProtocolUtils.getInstance().getBindId());

		//添加实时数据
		ProtocolUtils.getInstance().addRealTimeHealthData(realTimeHealthData);

		if (getCallBacks() != null) {
			for (ProtocalCallBack listener : getCallBacks()) {
				listener.onLiveData(realTimeHealthData);
			}
		}
	}

	/**
	 * 获取实时数据回调
	 */
	public void getLiveDataReply(final RealTimeHealthData realTimeHealthData) {
		// Tagging, storing and notifying all run later inside the posted runnable, so the caller's
		// object gets its device id only once mHandler runs it.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				realTimeHealthData.setDId(ProtocolUtils.getInstance().getBindId());

				//添加实时数据
				ProtocolUtils.getInstance().addRealTimeHealthData(realTimeHealthData);

				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.onLiveData(realTimeHealthData);
					}
				}
			}
		});


	}

	/**
	 * 开始测量回调
	 */
	public void bloodPressedMeasureReply(String json) {
		// Parsing happens before posting; an empty JSON is not dropped, and listeners are still
		// called with a null reply.
		final BPMeasureReply replyData = TextUtils.isEmpty(json) ? null : GsonUtil.analysisJsonToObject(json, BPMeasureReply.class);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.bloodPressedMeasureReply(replyData);
					}
				}
			}
		});

	}

	/**
	 * 血压校准回调
	 */
	public void bloodPressedCalibrationReply(String json) {
		// Same handling as the measurement reply: empty JSON reaches listeners as null.
		final BPCalibrationReply replyData = TextUtils.isEmpty(json) ? null : GsonUtil.analysisJsonToObject(json, BPCalibrationReply.class);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.bloodPressedCalibration(replyData);
					}
				}
			}
		});
	}

	//---------------设置表盘----------------------------------------------------------------------------

	private IWatchDialCallBack getIWatchDialCallBack() {
		// A single callback, not a list; it is looked up again inside the runnable, so whichever
		// callback Protocol holds when the post runs gets the reply.
		return Protocol.getInstance().getIWatchDialCallBack();
	}

	/**
	 * Passes the raw code through instead of mapping it to a boolean; if no callback is set when
	 * the runnable runs, the reply is dropped.
	 */
	public void setWatchDialReply(final int err) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getIWatchDialCallBack() != null) {
					getIWatchDialCallBack().watchDialCallBack(err);
				}
			}
		});

	}

	//---------------设置快捷方式----------------------------------------------------------------------------
	private IShortCutCallBack getIShortCutCallBack() {
		return Protocol.getInstance().getIShortCutCallBack();
	}

	public void setShortCutReply(String json) {

		// Empty JSON yields null, which is still passed to the shortcut callback.
		final ShortcutReply replyData = TextUtils.isEmpty(json) ? null : GsonUtil.analysisJsonToObject(json, ShortcutReply.class);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getIShortCutCallBack() != null) {
					getIShortCutCallBack().shortCutCallBack(replyData);
				}
			}
		});
	}

	//---------------获取HID信息----------------------------------------------------------------------------
	private IGetHidInfoCallback getIGetHidInfoCallback() {
		return Protocol.getInstance().getIGetHidInfoCallback();
	}

	public void getHidInfoReply(String json) {

		// As with shortcuts, empty JSON becomes a null reply for the single HID callback, and a
		// missing callback drops the reply.
		final HIDInfoReply replyData = TextUtils.isEmpty(json) ? null : GsonUtil.analysisJsonToObject(json, HIDInfoReply.class);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getIGetHidInfoCallback() != null) {
					getIGetHidInfoCallback().getHidInfo(replyData);
				}
			}
		});
	}

	public void setAntiLostReply(int err) {

	}

	public void setFindPhoneReply(int err) {

	}

	public void setLongSitReply(int err) {
	}

	public void setDoNotDisturbReply(int err) {
	}

	public void setDisplayModeReply(int err) {

	}

	public void setHeartRateIntervalReply(int err) {
	}

	public void setHeartRateModeReply(int err) {
	}

	public void setPhotoStartReply(int err) {
	}

	public void setPhotoStopReply(int err) {
	}

	public void setMusicStartReply(int err) {
	}

	public void setMusicStopReply(int err) {
	}

	/**
	 * 闹钟同步回调
	 */
	public void setAlarmProgressReply(int err) {
	}

	/**
	 * 闹钟重新编辑回调
	 */
	public void setAlarmReply(int err) {
	}

	public void setAlarmSyncCompleteReply(int err) {
	}

	public void setUnitReply(int err) {
	}

	public void setSportModeReply(int err) {
	}

	/**
	 * Unlike getCallBacks, this list comes from ProtocolUtils rather than Protocol.
	 */
	private CopyOnWriteArrayList<IExFunctionCallBack> getExFunctionCallBacks() {
		return ProtocolUtils.getInstance().getExFunctionCallBacks();
	}

	/**
	 * 获取屏幕亮度回调
	 */
	public void getScreenBrightnessReply(final int err) {
		// The raw code is forwarded unmapped to each extended-function callback's
		// setScreenBrightnessReply.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getExFunctionCallBacks() != null) {
					for (IExFunctionCallBack callBack : getExFunctionCallBacks()) {
						callBack.setScreenBrightnessReply(err);
					}
				}
			}
		});
	}

	/**
	 * 获取版本信息回调
	 */
	public void getVersionInfoReply(String json) {
		// The parse result is handed to listeners as it is, with no empty-input check before
		// parsing.
		final DeviceSummarySoftVersionInfo info = GsonUtil.analysisJsonToObject(json, DeviceSummarySoftVersionInfo.class);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.getDeviceSummarySoftInfo(info);
					}
				}
			}
		});
	}

	/**
	 * 设备参数改变回调
	 */
	public void deviceParaChanged(String json) {
		// Parsed on the caller's thread; each listener's onDeviceParaChanged then runs from
		// mHandler with the same object.
		final DeviceChangedPara para = GsonUtil.analysisJsonToObject(json, DeviceChangedPara.class);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getCallBacks() != null) {
					for (ProtocalCallBack listener : getCallBacks()) {
						listener.onDeviceParaChanged(para);
					}
				}
			}
		});
	}
}
