/*
 * Runs one firmware-update session at a time through a singleton. start checks the config, then
 * either asks a connected device to enter update mode or scans for it and connects, and finally
 * hands the zip file to the Nordic DFU service. Each step runs in a task object, and that task's
 * callback picks the next step. The library's progress callbacks feed a presenter for the caller
 * and a state-change presenter whose timeout catches a stalled transfer. Errors that are not final
 * go through prepareToRestart, which waits and retries up to six times, while release resets the
 * shared flag, counters and pending delays to end the session.
 */
package com.solmeza.multi.dfu;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.dfu.presenter.BaseDFUPresenter;
import com.solmeza.multi.dfu.presenter.DFULibProgressStateChangePresenter;
import com.solmeza.multi.dfu.presenter.IBaseDFUPresenter;
import com.solmeza.multi.dfu.presenter.IDFULibProgressStateChange;
import com.solmeza.multi.dfu.task.CheckDFUResultTask;
import com.solmeza.multi.dfu.task.DFUConnectTask;
import com.solmeza.multi.dfu.task.DFUDisconnectTask;
import com.solmeza.multi.dfu.task.EnterDFUModeTask;
import com.solmeza.multi.dfu.task.ScanTargetDFUDeviceTask;
import com.solmeza.multi.dfu.utils.DFULog;
import com.solmeza.multi.dfu.utils.ReOpenPhoneBluetoothSwitchTask;
import com.solmeza.multi.entity.BleDevice;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DFUManager {
    /**
     * Upper bound checked in reStart, which counts up from one: calls one through six retry, and a
     * seventh fails the upgrade.
     */
    private static final int MAX_RETRY_TIMES = 6;

    /**
     * Created eagerly, so getManager never returns null and every caller shares one session state.
     */
    private static DFUManager instance = new DFUManager();
    /**
     * True from a successful start until release; it blocks a second start and stops late timers
     * or callbacks from acting on a finished session.
     */
    private boolean mIsDoing = false;
    private DFUConfig mDfuConfig;
    private IBaseDFUPresenter mIBaseDfuPresenter;
    private IDFULibProgressStateChange mIDFULibProgressStateChange;
    private int mRetryTimes = 0;
    private int mTryToConnectDirectTimes = 0;
    private int mLastProgress = 0;
    /**
     * Tells onDfuAborted who aborted: it stays true unless cancel sets it false, and release sets
     * it back to true.
     */
    private boolean isCanceledByNodicDfuLib = true;
    /**
     * Bound to the main looper, so every delayed restart, reconnect and cancel timeout runs on the
     * main thread; release clears all of them at once.
     */
    private Handler delayTimeHandler = new Handler(Looper.getMainLooper());
    private CheckDFUResultTask mCheckDFUResultTask;
    private ScanTargetDFUDeviceTask mScanTargetDFUDeviceTask;
    private DFUConnectTask mDfuConnectTask;
    private EnterDFUModeTask mEnterDFUModeTask;
    private DFUDisconnectTask mDfuDisconnectTask;

    /**
     * Runs after the library reports completion. Each of the three outcomes calls upgradeSuccess
     * first, which releases the session, and only then tells the presenter, so the presenter sees
     * a finished manager.
     */
    private void checkDfuResult(String deviceAddress) {
        DFULog.i("IDO_BLE_DFU", "to check dfu result");

        // Stops any earlier check so that only one result callback can reach the presenter.
        if (null != mCheckDFUResultTask) {
            mCheckDFUResultTask.stop();
        }
        mCheckDFUResultTask = new CheckDFUResultTask();
        mCheckDFUResultTask.start(new CheckDFUResultTask.IResult() {
            @Override
            public void onDeviceInNormalState() {
                upgradeSuccess();
                mIBaseDfuPresenter.onSuccess();
            }

            @Override
            public void onDeviceInDfuState() {
                upgradeSuccess();
                mIBaseDfuPresenter.onSuccessAndNeedToPromptUser();
            }

            @Override
            public void onCannotCheckDeviceStatus() {
                upgradeSuccess();
                mIBaseDfuPresenter.onSuccessAndNeedToPromptUser();
            }
        }, deviceAddress);

    }

    /**
     * Registered in upgrade and unregistered on completion, restart and release. Almost every
     * callback calls onStateChange, and completion, errors and library aborts call onEnd.
     */
    private DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onDeviceConnecting");
            mIDFULibProgressStateChange.onStateChange();
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onDeviceConnected");
            mIDFULibProgressStateChange.onStateChange();
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onDfuProcessStarting");
            mIDFULibProgressStateChange.onStateChange();
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onDfuProcessStarted");
            mIDFULibProgressStateChange.onStateChange();
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onEnablingDfuMode");
            mIDFULibProgressStateChange.onStateChange();
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onProgressChanged, progress = " + percent);
            // A value of 100 is held back here and sent only from onDfuCompleted, so the caller
            // never sees 100 before the library reports completion.
            if (percent <= 99) {
                mIBaseDfuPresenter.onProgress(percent);
            }
            mIDFULibProgressStateChange.onStateChange();
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onFirmwareValidating");
            mIDFULibProgressStateChange.onStateChange();
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onDeviceDisconnecting");
            mIDFULibProgressStateChange.onStateChange();
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onDeviceDisconnected");
            mIDFULibProgressStateChange.onStateChange();
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onDfuCompleted");
            mIBaseDfuPresenter.onProgress(100);
            mIDFULibProgressStateChange.onEnd();
            // Unregistered before the result check, so later library events cannot reach the
            // state-change presenter while the device is being checked.
            DfuServiceListenerHelper.unregisterProgressListener(ProtocolUtils.getInstance().getContext(), dfuProgressListener);
            checkDfuResult(deviceAddress);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            // When the flag is still true, the abort did not come from cancel and is treated as a
            // retryable failure. After cancel it ends the session as a user cancel.
            if (isCanceledByNodicDfuLib) {
                DFULog.e("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onDfuAborted by nodic-dfu-lib");
                mIDFULibProgressStateChange.onEnd();
                prepareToRestart();
            } else {
                DFULog.i("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] onDfuAborted");
                receiveCancelNotify();
            }
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            DFULog.e("IDO_BLE_DFU", "[DFUManager:DfuProgressListener] error=" + error + ", errorType=" + errorType + "," + message);
            mIDFULibProgressStateChange.onEnd();
            handleError(error, errorType, message);
        }
    };

    /**
     * The three codes in the first group and the code in the second group end the session at once.
     * Any other code is reported to the presenter and then retried without a release, so mIsDoing
     * stays true for the restart.
     */
    private void handleError(int error, int errorType, String message) {
        switch (error) {
            case 0x1001:
            case 0x100c:
            case 0x1009:
                upgradeFailed();
                mIBaseDfuPresenter.onFailedByFileError();
                break;
            case 0x100a:
                upgradeFailed();
                mIBaseDfuPresenter.onFailedByPhoneBluetoothError();
                break;
            default:
                mIBaseDfuPresenter.onOtherErrorOccurred(error, message);
                prepareToRestart();
        }
    }


    private DFUManager() {
    }

    public static DFUManager getManager() {
        return instance;
    }

    /**
     * Tears down the tasks and the listener and sends the stop broadcast right away, then waits 15
     * seconds, stops the service, and after 5 more seconds calls reStart, about 20 seconds in all.
     */
    private void prepareToRestart() {
        releaseAndPrepareToRestart();

        DFULog.e("IDO_BLE_DFU", "[DFUManager] wait for restart ..." + (mRetryTimes + 1));
        //timeInMillis: restart action wait time(ms)
        long timeInMillis = 15 * 1000;
        delayTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //stop the dfu service only after a wait time
                stopDfuService();
                //after 5 seconds to restart
                delayTimeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reStart();
                    }
                }, 5 * 1000);
            }
        }, timeInMillis);
    }

    /**
     * Does nothing outside a session. It asks the library to stop and also posts
     * receiveCancelNotify after 10 seconds in case onDfuAborted never arrives; whichever runs
     * first releases the session, and release removes the other timer.
     */
    public void cancel() {
        if (!mIsDoing) {
            return;
        }

        DFULog.i("IDO_BLE_DFU", "[DFUManager] start to cancel...");
        isCanceledByNodicDfuLib = false;
        cancelDfuAction();
        delayTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                receiveCancelNotify();
            }
        }, 10 * 1000);
    }

    /**
     * The mIsDoing check keeps the abort callback and the 10-second timer from reporting the
     * cancel twice.
     */
    private void receiveCancelNotify() {
        if (!mIsDoing) {
            return;
        }
        DFULog.i("IDO_BLE_DFU", "[DFUManager] upgrade canceled, exit!");
        release();
        mIBaseDfuPresenter.onCancel();
        mIDFULibProgressStateChange.onEnd();
    }


    /**
     * Returns false if a session is running or the config is invalid. A true result only means the
     * flow began; the outcome arrives later through the presenter. New presenters are made before
     * validation, so a failed config is reported through the new presenter.
     */
    public boolean start(DFUConfig dfuConfig) {
        DFULog.i("IDO_BLE_DFU", "[DFUManager] ----start-------------->");
        if (mIsDoing) {
            DFULog.e("IDO_BLE_DFU", "[DFUManager] state is doing ,ignore this action.");
            return false;
        }

        mIBaseDfuPresenter = new BaseDFUPresenter(dfuConfig);
        mIDFULibProgressStateChange = new DFULibProgressStateChangePresenter();
        mIBaseDfuPresenter.onPrepare();

        if (!checkParas(dfuConfig)) {
            mIBaseDfuPresenter.onFailedByConfigParaError();
            return false;
        }

        // Set only after validation, so a bad config leaves the manager free for another start.
        mIsDoing = true;

        //如果有直连，则进入DFU前断开连接
        if (ProtocolUtils.getInstance().isConnectSuccess()) {
            toEnterDfuMode();
        } else {
            scanTargetDfuDevice();
        }

        return true;
    }


    /**
     * Reached only from the delayed restart. It ends the session if the phone's Bluetooth is off.
     * It checks the adapter before counting, so a Bluetooth-off exit does not use up a retry.
     */
    private void reStart() {
        if (!mIsDoing) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager] is not in doing state, don't reStart.");
            return;
        }

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            DFULog.e("IDO_BLE_DFU", "[DFUManager] bluetooth switch is closed, upgrade failed, exit!");
            upgradeFailed();
            mIBaseDfuPresenter.onFailedByPhoneBluetoothError();
        } else if (++mRetryTimes <= MAX_RETRY_TIMES) {
            DFULog.i("IDO_BLE_DFU", "[DFUManager] restart, times is " + mRetryTimes);
            mIBaseDfuPresenter.onRestart(mRetryTimes);
            if (mRetryTimes == 3) {
                //第三次重试时，重启手机蓝牙开关
                new ReOpenPhoneBluetoothSwitchTask().start(new ReOpenPhoneBluetoothSwitchTask.ITaskStateListener() {
                    @Override
                    public void onFinished() {
                        //重启开关完成即开始重新连接进行升级
                        realResStart(true);
                    }
                });
            } else {
                realResStart(false);
            }
        } else {
            DFULog.e("IDO_BLE_DFU", "[DFUManager] out of max retry times, upgrade failed, exit!");
            upgradeFailed();
            mIBaseDfuPresenter.onFailedByOutOfMaxRetryTimes();
        }
    }

    /**
     * Retries after the Bluetooth switch has been reopened go back through the full connect or
     * scan path, because the old link is gone. Other retries call upgrade directly and leave
     * reaching the device to the library.
     */
    private void realResStart(boolean isSwitchReOpen) {
        if (isSwitchReOpen) {
            //如果有直连，则进入DFU前断开连接
            if (ProtocolUtils.getInstance().isConnectSuccess()) {
                toEnterDfuMode();
            } else {
                scanTargetDfuDevice();
            }
        } else {
            upgrade();
        }

    }

    /**
     * mDfuConfig is replaced only when every check passes, so a failed call leaves the earlier
     * config in place.
     */
    private boolean checkParas(DFUConfig dfuConfig) {
        if (null == dfuConfig) {
            DFULog.e("IDO_BLE_DFU", "[DFUManager] mDfuConfig is null");
            return false;
        }
        if (TextUtils.isEmpty(dfuConfig.getFilePath())) {
            DFULog.e("IDO_BLE_DFU", "[DFUManager] file path is null");
            return false;
        }
        if (TextUtils.isEmpty(dfuConfig.getMacAddress())) {
            DFULog.e("IDO_BLE_DFU", "[DFUManager] mac address is null");
            return false;
        }
        if(TextUtils.isEmpty(dfuConfig.getDeviceId())){
            DFULog.e("IDO_BLE_DFU", "[DFUManager] device_id is null");
            return  false;
        }
        mDfuConfig = dfuConfig;
        return true;
    }

    private void scanTargetDfuDevice() {
        DFULog.i("IDO_BLE_DFU", "[DFUManager] to scan target dfu Device.");
        // Stops any scan still running so that two scans cannot both drive the next step.
        if (null != mScanTargetDFUDeviceTask) {
            mScanTargetDFUDeviceTask.stop();
        }
        mScanTargetDFUDeviceTask = new ScanTargetDFUDeviceTask();
        mScanTargetDFUDeviceTask.start(new ScanTargetDFUDeviceTask.IResult() {
            @Override
            public void onNotFind() {
                // With Bluetooth on, a device that is not found gets at most two direct-connect
                // attempts per session, after which the upgrade fails. With Bluetooth off it fails
                // at once as a phone Bluetooth error.
                if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    if (isCanTryToConnectDirect()) {
                        if (!notFindDeviceAndTryToConnectDirect(mDfuConfig.getMacAddress())) {
                            upgradeFailed();
                            mIBaseDfuPresenter.onFailedByNotFindTargetDFUDevice();
                        }
                    } else {
                        upgradeFailed();
                        mIBaseDfuPresenter.onFailedByNotFindTargetDFUDevice();
                    }
                } else {
                    upgradeFailed();
                    mIBaseDfuPresenter.onFailedByPhoneBluetoothError();
                }
            }

            @Override
            public void onFindAndInDfuMode() {
                upgrade();
            }

            @Override
            public void onFindButHasConnectedToPhone(BleDevice bleDevice) {
                if (ProtocolUtils.getInstance().isConnectSuccess()) {
                    //如果有与app通信的连接，则断开后进入DFU模式
                    toEnterDfuMode();
                } else if (BleManager.getInstance().isConnBluetoothSuccess()) {
                    //如果有与系统蓝牙的连接，则断开连接，等待5s后重连
                    BleManager.getInstance().unConnect = false;
                    BleManager.getInstance().disconnectBluethoothConnection();
                    delayTimeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startDFUConnectTask(bleDevice);
                        }
                    }, 5 * 1000);
                } else {
                    hasFindDeviceAndToConnectDevice(bleDevice);
                }
            }

            @Override
            public void onFindButNotInDfuMode(BleDevice bleDevice) {
                hasFindDeviceAndToConnectDevice(bleDevice);
            }
        }, mDfuConfig.getMacAddress());
    }


    /**
     * Counts calls rather than successes. The first and second calls return true and the third
     * returns false until release resets the counter to zero.
     */
    private boolean isCanTryToConnectDirect() {
        return ++mTryToConnectDirectTimes <= 2;
    }

    /**
     * Falls back to the last connected device stored in preferences, used only when its address
     * equals the configured MAC. A false result tells the caller to fail the upgrade as device not
     * found.
     */
    private boolean notFindDeviceAndTryToConnectDirect(String macAddress) {
        DFULog.i("IDO_BLE_DFU", "[DFUManager] (notFindDeviceAndTryToConnectDirect) to connect device direct");
        BleDevice bleDevice = BleSharedPreferences.getInstance().getLastConnectedDeviceInfo();
        if (null != bleDevice && macAddress.equals(bleDevice.mDeviceAddress)) {
            startDFUConnectTask(bleDevice);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Connect failure returns to scanning, and that loop is bounded only by the two direct-connect
     * attempts in the scan's not-found branch.
     */
    private void startDFUConnectTask(BleDevice bleDevice) {
        if (null != mDfuConnectTask) {
            mDfuConnectTask.stop();
        }
        mDfuConnectTask = new DFUConnectTask();
        mDfuConnectTask.start(new DFUConnectTask.IResult() {
            @Override
            public void onConnectSuccess() {
                //Upgrade after entering upgrade mode successfully
                toEnterDfuMode();
            }

            @Override
            public void onConnectFailed() {
                scanTargetDfuDevice();
            }

            @Override
            public void onAlreadyInDfuMode() {
                //start upgrade directly
                upgrade();
            }
        }, bleDevice);
    }

    private void hasFindDeviceAndToConnectDevice(BleDevice bleDevice) {
        DFULog.i("IDO_BLE_DFU", "[DFUManager] (hasFindDeviceAndToConnectDevice) to connect Device");
        startDFUConnectTask(bleDevice);
    }

    /**
     * Called when the device is reachable. On success it checks again whether the app link is
     * still up; if so the link is first broken by DFUDisconnectTask, so that the library can
     * connect on its own.
     */
    private void toEnterDfuMode() {
        DFULog.i("IDO_BLE_DFU", "[DFUManager] to enter dfu mode");

        if (null != mEnterDFUModeTask) {
            mEnterDFUModeTask.stop();
        }
        mEnterDFUModeTask = new EnterDFUModeTask();
        mEnterDFUModeTask.start(new EnterDFUModeTask.IResult() {
            @Override
            public void onSuccess() {
                //Close normal connection before upgrading
                if (ProtocolUtils.getInstance().isConnectSuccess()) {
                    toBreakCurrentConnectAndStartToUpgrade();
                } else {
                    upgrade();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                upgradeFailed();
                mIBaseDfuPresenter.onFailedByEnterDFUModeFailed(errorMsg);
            }

            @Override
            public void onConnectBreak() {
                //Return to default start
                scanTargetDfuDevice();
            }
        });

    }

    /**
     * Replaces any running disconnect task, then starts the library transfer when the disconnect
     * finishes.
     */
    private void toBreakCurrentConnectAndStartToUpgrade() {
        if (null != mDfuDisconnectTask) {
            mDfuDisconnectTask.stop();
        }
        mDfuDisconnectTask = new DFUDisconnectTask();
        mDfuDisconnectTask.start(new DFUDisconnectTask.IResult() {
            @Override
            public void onFinished() {
                //After the connection is disconnected, the normal DFU upgrade of nodic will be executed
                upgrade();
            }
        });
    }


    /**
     * Registers the listener before starting the service, so the earliest library events are not
     * missed. The no-response timeout goes to handleNoResponseScene, which restarts the session.
     */
    private void upgrade() {
        DFULog.i("IDO_BLE_DFU", "[DFUManager] upgrade...");
        DfuServiceListenerHelper.registerProgressListener(ProtocolUtils.getInstance().getContext(), dfuProgressListener);
        final DfuServiceInitiator dfuServiceInitiator = new DfuServiceInitiator(mDfuConfig.getMacAddress())
                .setDisableNotification(true)
                .setZip(mDfuConfig.getFilePath());


        mIDFULibProgressStateChange.onStart(new DFULibProgressStateChangePresenter.IDFULibProgressStateTimeOutListener() {

            @Override
            public void onTimeOut() {
                handleNoResponseScene();
            }
        });

        //start upgrade by dfu-nodic-lib
        dfuServiceInitiator.start(ProtocolUtils.getInstance().getContext(), DFUService.class);

    }

    /**
     * A timeout that fires after the session has ended is ignored rather than starting a restart.
     */
    private void handleNoResponseScene() {
        if (!mIsDoing) {
            DFULog.e("IDO_BLE_DFU", "[DFUManager] handleNoResponseScene, mIsDoing = false.");
            return;
        }
        prepareToRestart();
    }

    private void upgradeSuccess() {
        DFULog.i("IDO_BLE_DFU", "[DFUManager] upgrade success");
        release();
    }

    private void upgradeFailed() {
        DFULog.e("IDO_BLE_DFU", "[DFUManager] upgrade failed, exit!");
        release();
    }

    /**
     * Used between retries: unlike release it keeps mIsDoing, the retry counters and the pending
     * delays, so the restart chain carries on.
     */
    private void releaseAndPrepareToRestart() {
        DFULog.i("IDO_BLE_DFU", "[DFUManager] release to prepare to restart");
        stopAllTask();

        DfuServiceListenerHelper.unregisterProgressListener(ProtocolUtils.getInstance().getContext(), dfuProgressListener);
        //cancel dfu-lib task
        cancelDfuAction();
    }

    /**
     * Ends the session: it hands the resolver back to BleManager, resets every counter and the
     * cancel flag, drops all pending delayed runnables, stops every task, unregisters the listener
     * and stops the DFU service.
     */
    private void release() {
        DFULog.i("IDO_BLE_DFU", "[DFUManager] release");
        //release resource and set state to no-doing
        //release ble resolver
        BleManager.getInstance().setResolverState(true);
        mIsDoing = false;
        mRetryTimes = 0;
        mLastProgress = 0;
        mTryToConnectDirectTimes = 0;
        delayTimeHandler.removeCallbacksAndMessages(null);
        isCanceledByNodicDfuLib = true;
        stopAllTask();
        DfuServiceListenerHelper.unregisterProgressListener(ProtocolUtils.getInstance().getContext(), dfuProgressListener);
        stopDfuService();
    }

    /**
     * Each task is stopped and then nulled, so the replace-before-start checks elsewhere see no
     * stale task.
     */
    private void stopAllTask() {
        if (null != mCheckDFUResultTask) {
            mCheckDFUResultTask.stop();
            mCheckDFUResultTask = null;
        }
        if (null != mDfuConnectTask) {
            mDfuConnectTask.stop();
            mDfuConnectTask = null;
        }
        if (null != mEnterDFUModeTask) {
            mEnterDFUModeTask.stop();
            mEnterDFUModeTask = null;
        }
        if (null != mScanTargetDFUDeviceTask) {
            mScanTargetDFUDeviceTask.stop();
            mScanTargetDFUDeviceTask = null;
        }
        if (null != mDfuDisconnectTask) {
            mDfuDisconnectTask.stop();
            mDfuDisconnectTask = null;
        }
    }

    /**
     * Stops the DFUService through the app context taken from ProtocolUtils, with no message to
     * the library first.
     */
    private void stopDfuService() {
        final Intent service = new Intent(ProtocolUtils.getInstance().getContext(), DFUService.class);
        ProtocolUtils.getInstance().getContext().stopService(service);
    }

    /**
     * Sends a local broadcast with action value 2 in the DFU library's action extra; both cancel
     * and the restart path use it to stop a running transfer.
     */
    private void cancelDfuAction() {
        DFULog.i("IDO_BLE_DFU", "[DFUManager] cancelDfuAction");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(ProtocolUtils.getInstance().getContext());
        final Intent pauseAction = new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION");
        pauseAction.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_ACTION", 2);
        manager.sendBroadcast(pauseAction);
    }

}
