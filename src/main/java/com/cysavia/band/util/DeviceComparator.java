package com.cysavia.band.util;

import com.cysavia.band.model.ICTDeviceScanBean;

import java.util.Comparator;

/**
 * 按信号强度从强到弱排序扫描到的设备
 */
public class DeviceComparator implements Comparator<ICTDeviceScanBean> {

	@Override
	public int compare(ICTDeviceScanBean lhs, ICTDeviceScanBean rhs) {
		int re = 0;
		// Higher RSSI sorts first. Null entries sort after all non-null entries.
		if (lhs != null && rhs != null) {
			int sn1 = lhs.getDeviceRSSI();
			int sn2 = rhs.getDeviceRSSI();
			if (sn1 > sn2) {
				re = -1;
			} else if (sn1 < sn2) {
				re = 1;
			}
		} else if (lhs != null) {
			re = -1;
		} else if (rhs != null) {
			re = 1;
		}
		return re;
	}
}
