/*
 * Converts a BleUser into the UserInfo payload to be sent, and holds static numeric helpers for
 * bringing a reading into range and mapping a level to a factor. toUserInfo copies each field, but
 * sends gender through convertGender and takes age from BleUser.calcAge.
 */
package com.dravanex.scale.wsp.convert;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.wsp.model.send.UserInfo;

public class BleUserConverter {
    /**
     * 将 BleUser 转换为 UserInfo
     *
     * @param bleUser User
     * @return UserInfo
     */
    public static UserInfo toUserInfo(BleUser bleUser) {
        UserInfo userInfo = new UserInfo();
        userInfo.setHeight(bleUser.getHeight());
        userInfo.setUserIndex(bleUser.getUserIndex());
        userInfo.setGender(BleUserConverter.convertGender(bleUser.getGender()));
        userInfo.setAge(bleUser.calcAge());
        userInfo.setKey(bleUser.getUserKey());
        userInfo.setAlgorithm(bleUser.getAlgorithm());
        userInfo.setDate(bleUser.getBirthday());
        userInfo.setSportLevel(bleUser.getSportLevel());
        return userInfo;
    }

    /**
     * 性别转化，设置默认值
     * 传入 0 返回 1，传入 1 返回 0，其他值返回 0
     *
     * @param gender 性别
     * @return 转换后的性别
     */
    private static int convertGender(int gender) {
        switch (gender) {
            case 0:
                return 1;
            case 1:
                return 0;
            default:
                // The fallback logs on every call that reaches it, so each conversion of an
                // out-of-range gender leaves one log entry. It then gives the same 0 that input 1
                // gives.
                QNLogUtils.logAndWrite("BleUser 传入的性别错误，设置默认为男");
                return 0;
        }
    }

    /**
     * 当数值超过250时，需要把数字缩小10倍，下降一位
     *
     * @param resistance value 当前电阻值
     * @param scale      比例
     * @return 缩放后的值
     */
    public static double scaleToRange(int resistance, double scale) {

        double res = resistance * scale;

        // Example: resistance 3000 and scale 0.1 give 300, and one division gives 30. Products of
        // 250 or less, including zero and negatives, come back unchanged.
        while (res > 250) {
            res = res / 10;
        }
        return res;
    }

    public static double getAlphaLevel(int alphaLevel) {
        double res = 0.0D;
        // Any level outside 1 to 7 matches no case and keeps the initial 0.0.
        switch (alphaLevel) {
            case 1:
                res = 0.5D;
                break;
            case 2:
                res = 0.2D;
                break;
            case 3:
                res = 0.1D;
                break;
            case 4:
                res = 0.05D;
                break;
            case 5:
                res = 0.02D;
                break;
            case 6:
                res = 0.01D;
                break;
            case 7:
                res = 0.005D;
        }

        return res;
    }
}
