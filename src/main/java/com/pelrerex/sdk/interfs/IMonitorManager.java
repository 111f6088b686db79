/*
 * Adds a sleep monitor's requests to those of IDeviceManager. Methods taking a timeout deliver
 * their result through a CallbackData whose callback type is the matching METHOD_ code. The Syn
 * and Sync variants report success as a boolean instead.
 */
package com.pelrerex.sdk.interfs;

import com.pelrerex.sdk.manager.ble.DataPacket;

/** Requests of a sleep monitor (collection, real-time view, raw data, history, firmware). */
public interface IMonitorManager extends IDeviceManager {
	/**
	 * 1004 and 1005 fill the gap between METHOD_UPGRADE (1003) and METHOD_SET_MTU (1006), so the
	 * upgrade codes stay together; monitor codes start at 2000.
	 */
	short METHOD_UPGRADE_SUMMARY = 1004;
	short METHOD_UPGRADE_DETAIL = 1005;
	short METHOD_AUTO_START_SET = 2000;
	short METHOD_COLLECT_STATUS = 2002;
	short METHOD_COLLECT_START = 2003;
	short METHOD_COLLECT_STOP = 2004;
	short METHOD_ELECTR_GET = 2008;
	short METHOD_SYNC_DATA = 2013;
	short METHOD_SLEEP_STATUS = 2014;

	void collectStart(int timeout);

	boolean collectStartSyn();

	void collectStop(int timeout);

	boolean collectStopSyn();

	void realDataView(int timeout);

	boolean realDataViewSyn();

	void realDataStopView(int timeout);

	boolean realDataStopViewSyn();

	void startSeeRawData(int timeout);

	void stopSeeRawData(int timeout);

	void collectStatusGet(int timeout);

	void electrGet(int timeout);

	/**
	 * An upgrade sends this summary, which holds the image length, before the image's UpdateDetail
	 * chunks.
	 */
	void sendUpdateSummary(DataPacket.BaseUpdateSummary summary, int timeout);

	boolean sendUpdateSummarySync(DataPacket.BaseUpdateSummary summary, int timeout);

	void sendUpdateDetail(DataPacket.UpdateDetail detail, int timeout);

	boolean sendUpdateDetailSync(DataPacket.UpdateDetail detail, int timeout);
}
