/*
 * Converts between a Calendar and the band's seven-byte time layout: century, year within century,
 * month, day, hour, minute, second. It also formats received bytes as "yyyy-MM-dd HH:mm:ss" text.
 */
package com.cysavia.band.ble;

import java.util.Calendar;

/**
 * 蓝牙交互的数据解析组装类
 * * <p>说明：</p>
 * <li>数据直接解析组装</li>
 * 
 */
public class BleServiceUtil {
	public static byte[] getFormateTimeToBle(Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;// 0 base period for month
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		
		// The year is split by /100 and %100, so a year of 2107 gives bytes 21 and 7.
		byte[] ret = new byte[]{
				(byte) (year / 100),(byte) (year % 100),(byte) month,(byte) day,(byte) hour,(byte) minute,(byte) second
		};
		return ret;
	}
	
	/**
	 * The input needs at least seven bytes, or an index throws; each byte is masked to read
	 * unsigned, so 0xC8 reads as 200, not -56.
	 */
	public static String getFormateTimeFromBle(byte[] checkUpTime) {
		int preYear = (checkUpTime[0]&0x000000ff);
		int sufYear = (checkUpTime[1]&0x000000ff);
		int month = (checkUpTime[2]&0x000000ff);
		int day = (checkUpTime[3]&0x000000ff);
		int hour = (checkUpTime[4]&0x000000ff);
		int minute = (checkUpTime[5]&0x000000ff);
		int second = (checkUpTime[6]&0x000000ff);
		
		StringBuffer sb = new StringBuffer();
		sb.append(getTwoStr(preYear));
		sb.append(getTwoStr(sufYear));
		sb.append("-");
		sb.append(getTwoStr(month));
		sb.append("-");
		sb.append(getTwoStr(day));
		sb.append(" ");
		sb.append(getTwoStr(hour));
		sb.append(":");
		sb.append(getTwoStr(minute));
		sb.append(":");
		sb.append(getTwoStr(second));
		
		return sb.toString();
	}
	private static String getTwoStr(int data) {
		// Pads to two digits, e.g. 7 gives "07"; values of 100 or more print in full.
		return String.format("%02d", data);
	}
}
