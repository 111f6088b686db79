/*
 * Sorts FiremareModBean objects by getOrderNO in ascending order, smallest first.
 */
package com.cysavia.band.util;

import com.cysavia.band.model.FiremareModBean;

import java.util.Comparator;

public class MultFiremareModComparator implements Comparator<FiremareModBean> {

	@Override
	public int compare(FiremareModBean b0, FiremareModBean b1) {
		return b0.getOrderNO() - b1.getOrderNO();
	}

}
