package com.landatia.sdk.ble;

import android.util.Log;

/**
 * Frames of the body-fat scale. All numbers are big-endian.
 * <ul>
 * <li>live weight: byte 0 = 0x1n, bytes 2-3 weight in 0.1 kg;</li>
 * <li>range: bytes 2-3 zero, bytes 4-5 the scale's maximum in 0.1 kg (answered with the user);</li>
 * <li>result: byte 0 = 0x2n, bytes 2-3 weight in 0.1 kg, bytes 4-5 body water in 0.1 %, byte 6
 * the XOR of bytes 0-5;</li>
 * <li>user (to the scale): 0xFE, sex, age, height in cm, XOR of bytes 0-3.</li>
 * </ul>
 */
public class ScalesUtils {

    private static final String TAG = "ScalesUtils";

    public static String bytesToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    private static int u16(byte[] d, int i) {
        return ((d[i] & 0xff) << 8) | (d[i + 1] & 0xff);
    }

    /** The live weight in kg, or -1 for a short frame. */
    public static float parseWeight(byte[] data) {
        if (data == null || data.length < 4) {
            return -1;
        }
        float weight = u16(data, 2) / 10f;
        Log.d(TAG, "live weight " + weight);
        return weight;
    }

    /** The user record sent to the scale. */
    public static byte[] packageDownData(User user) {
        byte[] out = new byte[5];
        out[0] = (byte) 0xFE;
        out[1] = (byte) user.getSex();
        out[2] = (byte) user.getAge();
        out[3] = (byte) user.getHeight();
        out[4] = (byte) (out[0] ^ out[1] ^ out[2] ^ out[3]);
        return out;
    }

    /** The result frame worked out for the user, or null when it is not a valid result. */
    public static EvaluationResultBean decodeUpdata(byte[] data, User user) {
        if (data == null || data.length < 7 || (data[0] & 0xf0) != 0x20) {
            return null;
        }
        byte x = 0;
        for (int i = 0; i < 6; i++) {
            x ^= data[i];
        }
        if (x != data[6]) {
            Log.w(TAG, "result frame check failed: " + bytesToHexString(data));
            return null;
        }
        double weight = u16(data, 2) / 10.0;
        double water = u16(data, 4) / 1000.0;
        if (weight <= 0 || user.getHeight() <= 0) {
            return null;
        }
        int sex = user.getSex() == OperationImp.FEMALE ? OperationImp.FEMALE : OperationImp.MALE;
        OperationImp op = new OperationImp(user.getHeight(), weight, user.getAge(), water, sex);
        EvaluationResultBean bean = new EvaluationResultBean();
        bean.setWeight((float) weight);
        bean.setFatWeight((float) op.getFatWeight());
        bean.setBoneWeight((float) op.getBoneWeight());
        bean.setMuscleWeight((float) op.getMuscleWeight());
        bean.setWaterWeight((float) op.getWaterWeight());
        bean.setBmr((float) op.getBMR());
        bean.setBmi((float) op.getBMI());
        return bean;
    }
}
