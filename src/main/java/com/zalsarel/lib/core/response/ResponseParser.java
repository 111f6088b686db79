/*
 * Picks a parser by the request's sub-command id and returns the parsed object, logging it first.
 * Unknown ids return null.
 */
package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.response.entity.HistoryRecord;
import com.zalsarel.lib.core.response.entity.ScaleLogEntity;
import com.zalsarel.lib.core.response.entity.VersionPowerInfo;
import com.zalsarel.lib.core.utils.Trace;

public class ResponseParser {

	public static Object postDataTransferComplete(int requestSubCmdId,
			byte[] contentBody, BaseAppResponseV2.ResponseCommandType commandType) {
		switch (requestSubCmdId) {
		case 0x1001:
			HistoryRecord historyRecord = HistoryRecordResponse.parserFromRequestData(contentBody);
			printObject(historyRecord);
			return historyRecord;
		case 0x1021:
			// Only the scale log parser is wrapped, so any of its exceptions become null, while
			// the other parsers' exceptions reach the caller.
			try {
				ScaleLogEntity scaleLogEntity = ScaleLogResponse.parserFromRequestData(contentBody);
				printObject(scaleLogEntity);
				return scaleLogEntity;
			} catch (Exception e) {
				return null;
			}
		case 0x1031:// 版本和电池信息
			VersionPowerInfo versionPowerInfo = VersionInfoResponse.parserFromRequestData(contentBody);
			printObject(versionPowerInfo);
			return versionPowerInfo;
		default:
			return null;
		}
	}

	private static void printObject(Object obj) {
		if (obj != null) {
			Trace.i("received obj: \n" + obj.toString());
		} else {
			Trace.e("received obj = null!");
		}
	}
}
