package com.yk.sport.utils;

/**
 * Key tables of the equipment advertisement coding (WifiSportDataBean.decodeData). The device
 * makers' own tables are not part of this source and are not made up here: the tables are
 * zero, so decoding applies the password steps only.
 */
public class AppConstant {

    public static final int[] KEYS = new int[8];

    public static final int[][] SSKeys = new int[50][8];
}
