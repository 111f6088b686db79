/*
 * Builds blood-pressure mode commands and parses the device replies. settingDetectBP sends the
 * chosen mode with high and low values, cancelAngioAdjust sends operation 3 with the same fields,
 * and readDetectBp sends a fixed read request. Both built commands are 20 bytes starting with byte
 * -111 and differ only at index 1. The two-argument handler stores the IBPSettingDataListener in a
 * field before parsing, so the one-argument handler depends on that earlier call. getBpSettingData
 * maps the reply's operation and ack bytes to a BPStatus and fills in pressures, mode and, for
 * long replies, calibration progress.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * @Description 血压模式的运作  value : 单位 mmHg
 */
public class BPModelOprate extends VPOperateAbstarct {


    /**
     * Set only by the two-argument handler. The one-argument handler notifies it on every reply.
     */
    IBPSettingDataListener bpSettingOnDataChangeListener;

    public BPModelOprate() {
    }

    @Override
    public void settingDetectBP(BluetoothClient mClient, String mac,
                                BleWriteResponse bleWriteResponse, BpSetting bpSetting) {
        VPLogger.i("血压操作-设置");
        byte[] cmd = getSettingDetectCmd(bpSetting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void readDetectBp(BluetoothClient mClient, String mac,
                             BleWriteResponse bleWriteResponse) {
        VPLogger.i("血压操作-读取");
        super.send(VPProfile.BP_MODEL_READ, mClient, mac, bleWriteResponse);
    }

    /**
     * 取消动态校准操作
     */
    @Override
    public void cancelAngioAdjust(BluetoothClient mClient, String mac,
                                  BleWriteResponse bleWriteResponse, BpSetting bpSetting) {
        VPLogger.i("血压操作-取消动态校准");
        byte[] cmd = getCancelAngioAdujuster(bpSetting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }


    @Override
    public void handler(byte[] value, IListener bpSettingOnDataChangeListener) {
        this.bpSettingOnDataChangeListener = (IBPSettingDataListener) bpSettingOnDataChangeListener;
        handler(value);
    }

    /**
     * Index 1 carries 0x03, the same code the reply uses for a cancel, so the reply to this
     * command is parsed in the CANCEL branch.
     */
    private byte[] getCancelAngioAdujuster(BpSetting bpSetting) {
        // High and low are cast to short and reduced by VpBleByteUtil.loUint16 to one byte each,
        // placed at indices 2 and 3.
        byte highCmd = VpBleByteUtil.loUint16((short) bpSetting.getHigh());
        byte lowCmd = VpBleByteUtil.loUint16((short) bpSetting.getLow());
        byte detectAngioCmd = (byte) 0x03;
        int angiocheck = bpSetting.isangiocheck() ? 1 : 0;
        byte[] cmd = new byte[20];
        cmd[0] = -111;
        cmd[1] = detectAngioCmd;
        cmd[2] = highCmd;
        cmd[3] = lowCmd;
        cmd[4] = (byte) angiocheck;
        return cmd;
    }

    /**
     * Index 1 carries 0 for the public mode or 1 for the private one, which the reply echoes at
     * index 5 as SETTING_NORMAL or SETTING_PRIVATE. Index 4 holds 1 when isangiocheck is true,
     * else 0, and indices 5-19 stay zero.
     */
    private byte[] getSettingDetectCmd(BpSetting bpSetting) {
        byte highCmd = VpBleByteUtil.loUint16((short) bpSetting.getHigh());
        byte lowCmd = VpBleByteUtil.loUint16((short) bpSetting.getLow());
        byte waveModelCmd = getModelCmd(bpSetting.isOpenPrivateModel());
        int angiocheck = bpSetting.isangiocheck() ? 1 : 0;
        byte[] cmd = new byte[20];
        cmd[0] = -111;
        cmd[1] = waveModelCmd;
        cmd[2] = highCmd;
        cmd[3] = lowCmd;
        cmd[4] = (byte) angiocheck;
        return cmd;
    }

    private byte getModelCmd(boolean isOpenPrivateModel) {
        return isOpenPrivateModel ? (byte) 0x01 : (byte) 0x00;
    }

    private byte getCmd(EBPDetectModel detectModel) {
        switch (detectModel) {
            case DETECT_MODEL_PRIVATE:
                return 0x01;
            default:
                return 0x00;
        }
    }

    @Override
    public void handler(byte[] value) {
        // super.handler runs before parsing. getBpSettingData never returns null, so the listener
        // is called for every reply, short ones included.
        super.handler(value);
        // 解析返回数据
        BpSettingData bpSettingData = getBpSettingData(value);
        bpSettingOnDataChangeListener.onDataChange(bpSettingData);

    }

    /**
     * 获得设置的血压时能到的数据（包含成功与否的状态信息）
     */
    public BpSettingData getBpSettingData(byte[] data) {
        // Starts as UNKONW with the public mode and zero pressures, which is exactly what a reply
        // shorter than 6 bytes returns.
        BPStatus bpOprateStatus = BPStatus.UNKONW;
        BpSettingData bpSettingData = new BpSettingData(bpOprateStatus, EBPDetectModel.DETECT_MODEL_PUBLIC, 0, 0);
        if (data.length < 6) {
            bpOprateStatus = BPStatus.UNKONW;
            bpSettingData.setStatus(bpOprateStatus);
            return bpSettingData;
        }
        // Reply layout: ack at index 1, high at 2, low at 3, mode at 4 and operation at 5. The
        // pressures come from the int array, while the codes are compared as raw bytes.
        int[] dataIntArr = VpBleByteUtil.byte2HexToIntArr(data);
        int highvalue = dataIntArr[2];
        int lowvalue = dataIntArr[3];
        byte ackStatecmd = data[1];
        byte modelcmd = data[4];
        byte oprateCmd = data[5];
        if (data.length >= 20) {// 包含动态校准信息
            // Index 6 is the calibration progress, and a nonzero index 7 sets the calibration
            // flag. Shorter replies leave both at their BpSettingData defaults.
            int angioAdjusterProgress = VpBleByteUtil.byte2HexToIntArr(data)[6];
            boolean isangioAdjuster = data[7] != 0 ? true : false;
            bpSettingData.setAngioAdjusterProgress(angioAdjusterProgress);
            bpSettingData.setAngioAdjuster(isangioAdjuster);
        }

        bpSettingData.setHighPressure(highvalue);
        bpSettingData.setLowPressure(lowvalue);
        // Pressures and mode are filled in before the code checks below, so even an UNKONW result
        // carries them.
        bpSettingData.setModel(this.getModel(modelcmd));


        // Operation codes 0 and 1 match the mode byte of the set command, and 3 matches the cancel
        // command.
        byte SETTING_NORMAL = 0x00;
        byte SETTING_PRIVATE = 0x01;
        byte READ = 0x02;
        byte CANCEL = 0x03;

        // Ack codes are 1 for success, 0 for plain failure and 6 to 9 for calibration states. An
        // ack outside this set, like an operation outside 0-3, returns UNKONW early.
        byte SUCCESS = 0x01;
        byte FAIL_NORMAL = 0x00;
        byte FAIL_IN_DETECTING = 0x06;
        byte FAIL_MODEL = 0x07;

        byte ANGIO_ADJUSTER_SUCCESS = 0x08;
        byte ANGIO_ADJUSTER_DEVICE_BUSY = 0x09;


        // 返回不是上面状态，直接返回 未知错误
        if (oprateCmd != SETTING_PRIVATE && oprateCmd != SETTING_NORMAL && oprateCmd != CANCEL && oprateCmd != READ) {
            bpOprateStatus = BPStatus.UNKONW;
            bpSettingData.setStatus(bpOprateStatus);
            return bpSettingData;
        } else if (ackStatecmd != SUCCESS && ackStatecmd != FAIL_NORMAL && ackStatecmd != FAIL_IN_DETECTING
                && ackStatecmd != FAIL_MODEL
                && ackStatecmd != ANGIO_ADJUSTER_SUCCESS && ackStatecmd != ANGIO_ADJUSTER_DEVICE_BUSY
        ) {
            bpOprateStatus = BPStatus.UNKONW;
            bpSettingData.setStatus(bpOprateStatus);
            return bpSettingData;
        }

        // 设置 模式操作
        if (oprateCmd == SETTING_NORMAL) {
            // Within each operation only acks 1 and 0 give different results. Acks 6, 7, 8 and 9
            // map to ANGIO_ADJUSTER_ING, ANGIO_ADJUSTER_FAIL, ANGIO_ADJUSTER_SUCCESS and
            // ANGIO_ADJUSTER_DEVICE_BUSY in all four branches. Example: operation 1 with ack 9
            // gives ANGIO_ADJUSTER_DEVICE_BUSY, and operation 1 with ack 0 gives
            // SETTING_PRIVATE_FAIL.
            if (ackStatecmd == SUCCESS) {
                bpOprateStatus = BPStatus.SETTING_NORMAL_SUCCESS;
            } else if (ackStatecmd == FAIL_IN_DETECTING) {
                //处在动态校准中
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_ING;
            } else if (ackStatecmd == FAIL_MODEL) {
                //处在动态校准失败中
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (ackStatecmd == ANGIO_ADJUSTER_SUCCESS) {
                // 动态校准成功 ，设置 模式成功
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (ackStatecmd == ANGIO_ADJUSTER_DEVICE_BUSY) {
                // 动态校准 忙不能设置
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                bpOprateStatus = BPStatus.SETTING_NORMAL_FAIL;
            }
        } else if (oprateCmd == SETTING_PRIVATE) {
            if (ackStatecmd == SUCCESS) {
                bpOprateStatus = BPStatus.SETTING_PRIVATE_SUCCESS;
            } else if (ackStatecmd == FAIL_IN_DETECTING) {
                //处在动态校准中
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_ING;
            } else if (ackStatecmd == FAIL_MODEL) {
                //处在动态校准失败中
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (ackStatecmd == ANGIO_ADJUSTER_SUCCESS) {
                // 动态校准成功 ，设置 模式成功
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (ackStatecmd == ANGIO_ADJUSTER_DEVICE_BUSY) {
                // 动态校准 忙不能设置
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                bpOprateStatus = BPStatus.SETTING_PRIVATE_FAIL;
            }
        } else if (oprateCmd == READ) {
            if (ackStatecmd == SUCCESS) {
                // A read reply with ack 1 gives READ_SUCCESS, and ack 0 falls through to
                // READ_FAIL.
                bpOprateStatus = BPStatus.READ_SUCCESS;
            } else if (ackStatecmd == FAIL_IN_DETECTING) {
                //处在动态校准中
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_ING;
            } else if (ackStatecmd == FAIL_MODEL) {
                //处在动态校准失败中
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (ackStatecmd == ANGIO_ADJUSTER_SUCCESS) {
                // 动态校准成功 ，设置 模式成功
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (ackStatecmd == ANGIO_ADJUSTER_DEVICE_BUSY) {
                // 动态校准 忙不能设置
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                bpOprateStatus = BPStatus.READ_FAIL;
            }
        } else if (oprateCmd == CANCEL) {
            if (ackStatecmd == SUCCESS) {
                // A cancel reply with ack 1 gives CANCLE_ANGIO_ADJUSTER_SUCCESS, and ack 0 falls
                // through to CANCLE_ANGIO_ADJUSTER_FAIL.
                bpOprateStatus = BPStatus.CANCLE_ANGIO_ADJUSTER_SUCCESS;
            } else if (ackStatecmd == FAIL_IN_DETECTING) {
                //处在动态校准中
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_ING;
            } else if (ackStatecmd == FAIL_MODEL) {
                //处在动态校准失败中
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (ackStatecmd == ANGIO_ADJUSTER_SUCCESS) {
                // 动态校准成功 ，设置 模式成功
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (ackStatecmd == ANGIO_ADJUSTER_DEVICE_BUSY) {
                // 动态校准 忙不能设置
                bpOprateStatus = BPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                bpOprateStatus = BPStatus.CANCLE_ANGIO_ADJUSTER_FAIL;
            }
        } else {
            bpOprateStatus = BPStatus.UNKONW;
        }

        bpSettingData.setStatus(bpOprateStatus);
        return bpSettingData;
    }

    /**
     * Mode byte 1 gives the private mode. Byte 0 and every other value give the public mode.
     */
    private EBPDetectModel getModel(byte modelcmd) {
        byte modelCmd = modelcmd;
        if (modelCmd == (byte) 0x00) {
            return EBPDetectModel.DETECT_MODEL_PUBLIC;
        } else if (modelCmd == (byte) 0x01) {
            return EBPDetectModel.DETECT_MODEL_PRIVATE;
        }
        return EBPDetectModel.DETECT_MODEL_PUBLIC;
    }


    /**
     * One value for each pairing of operation and ack result. The four calibration values are
     * shared by every operation.
     */
    public enum BPStatus {
        SETTING_NORMAL_SUCCESS,//设置公版模式成功
        SETTING_NORMAL_FAIL,//设置公版模式失败
        SETTING_PRIVATE_SUCCESS,//设置私有模式成功
        SETTING_PRIVATE_FAIL,//设置私有模式失败
        READ_SUCCESS,//读取成功
        READ_FAIL, //读取失败
        CANCLE_ANGIO_ADJUSTER_SUCCESS,//取消动态校准成功
        CANCLE_ANGIO_ADJUSTER_FAIL,//取消动态校准失败
        ANGIO_ADJUSTER_ING,//动态校准ing
        ANGIO_ADJUSTER_FAIL,//动态校准失败
        ANGIO_ADJUSTER_SUCCESS,//动态校准成功
        ANGIO_ADJUSTER_DEVICE_BUSY,//动态校准设备忙
        UNKONW//未知错误
    }
}
