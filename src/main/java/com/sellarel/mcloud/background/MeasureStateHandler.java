/*
 * Runs MMeasureService's per-device connection state machine on the Handler thread. Each message's
 * arg1 is decoded into a parent and a child device type. A first switch answers commands that do
 * not depend on state (73, 3, 4). A second switch then dispatches on the MeasureState returned by
 * service.getState for the parent. Each transition rewrites a DeviceInfo kept in service.stateMap
 * under the parent type, and may overwrite the shared service.discovery and service.worker fields.
 * Outcomes go back to the client through MMeasureService.sendResult.
 */
package com.sellarel.mcloud.background;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BFactory.ChannelType;
import com.sellarel.mcloud.background.discovery.AutoConnectDiscovery;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.HashMap;

class MeasureStateHandler extends Handler {

	final MMeasureService service;

	MeasureStateHandler(MMeasureService s) {
		service = s;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		// Only the first non-null replyTo is stored; later senders never replace it while it is
		// set.
		if (service.replyMessenger == null && message.replyTo != null) {
			service.replyMessenger = message.replyTo;
		}

		// arg1 packs two types: bits 0–7 hold the parent type and bits 16 and up hold the child
		// type. For example, arg1 = 0x00030005 gives devType 5 and child_type 3.
		int devType = message.arg1 & 0xff;
		final DeviceType parentType, childType;

		int child_type = message.arg1 >> 16;
		// A zero child field falls back to the child that BFactory has registered for this parent.
		if (child_type == 0) {
			child_type = BFactory.getChild(devType);
		}

		Log.i("MClientService", "parenttype =========== " + devType + "map="
				+ service.stateMap);
		Log.i("MClientService", "childType =========== " + child_type);
		parentType = BFactory.getDeviceEnum(devType);
		childType = BFactory.getDeviceEnum(child_type);

		// The state is read once here, so the state switch below acts on this snapshot even when
		// the first switch or a case changes info.state.
		MMeasureService.MeasureState state = service
				.getState(parentType);
		DeviceInfo info = service.stateMap.get(parentType);
		Log.e(">>>>>", "class parentDevType : " + parentType);
		Log.e(">>>>>", "class mStateMap : " + service.stateMap);
		Log.e(">>>>>", "class Servuce : " + service);
		Log.e(">>>>>", "class Handle : " + this);
		Log.e(">>>>>", "mapSize = " + service.stateMap.size());
		Log.e(">>>>>", "---------------------------------------------");
		// The shared discovery and worker are refreshed only for a parent that already has a
		// non-disconnected entry; otherwise they keep whatever earlier messages left in them.
		if (info != null
				&& info.state != MMeasureService.MeasureState.DISCONNECTED) {

			service.discovery = BFactory.getDiscovery(parentType);

			service.worker = BFactory.fetchWorker(BFactory
					.getDeviceEnum(child_type));
		}
		Log.i("MClientService", "[connect] recv request=" + message.what
				+ ", dev = " + devType + ", state =" + state + ",cmd="
				+ message.arg2 + ", mSearching=" + message.obj + "+" + service);
		// handle all state independent command
		switch (message.what) {
		// Status query. It answers 1014 when OPENED and 1013 otherwise, and only when both arg1
		// and arg2 are 0xff. None of these first-switch cases return, so the state switch still
		// runs afterwards.
		case 73: {
			if (message.arg1 == 0xff && message.arg2 == 0xff) {
				// reply with the current connection state
				if (message.replyTo != null) {
					try {
						message.replyTo.send(Message.obtain(null,
								state == MMeasureService.MeasureState.OPENED ? 1014
										: 1013));
					} catch (RemoteException e) {
						Log.e("MClientService", "state reply failed", e);
					}
				}
			}
			break;
		}
		// Disconnect request. A 1014 notice goes out only for an opened entry, but disconnect and
		// closing the child's worker happen every time, even when no entry exists.
		case 3: {
			// if current dev is connected, send disconnected message
			if (info != null
					&& info.state == MMeasureService.MeasureState.OPENED) {
				MMeasureService.sendResult(service,
						100,
						BFactory.getDeviceNum(info.device),
						1014, info.address);
			}

			MMeasureService.disconnect(service, parentType);
			BFactory.closeWorker(childType);

			break;
		}
		// The device number is 0 when there is no entry, and the address is attached only when the
		// response code is 1012.
		case 4: {
			int device = info != null ? BFactory.getDeviceNum(parentType)
					: 0;
			int resp = service.getResponseCode(parentType);
			String addr = (resp == 1012) ? info.address
					: "";
			MMeasureService.sendResult(service,
					100, device, resp, addr);
			break;
		}
		}
		Log.i("MClientService", "state machine operation " + state);
		switch (state) {
		case DISCONNECTED: {
			// An unknown parent type cannot key stateMap, so nothing more is done.
			if (parentType == null)
				return;
			switch (message.what) {
			// Connect request: obj is the device filter. If no discovery exists for the parent,
			// the entry stays stored as DISCONNECTED. A filter the discovery accepts, or a child
			// on the BT_2 channel, is used directly as the address and probed under a 10000 ms
			// timeout. Any other filter starts a search.
			case 1: {
				info = new DeviceInfo();
				info.device = parentType;
				info.childDevice = childType;
				info.state = MMeasureService.MeasureState.DISCONNECTED;
				info.deviceFilter = (String) message.obj;
				service.stateMap.put(parentType, info);
				service.discovery = BFactory.getDiscovery(parentType);
				if (service.discovery == null) {
					MMeasureService.onDiscoveryMissing(service, parentType);
					return;
				} else if (service.discovery
						.isProbable(info.deviceFilter)
						|| BFactory.getChannelType(childType) == ChannelType.BT_2) {
					info.address = info.deviceFilter;
					MMeasureService.scheduleTimeout(service, parentType,
							childType, info.address,
							10000);
					info.state = MMeasureService.MeasureState.PROBING;
					service.stateMap.put(parentType, info);
					Log.i("MClientService", "probe" + info.address);
				} else {
					service.search(parentType, info.deviceFilter);
					info.device = parentType;
					info.childDevice = childType;
					info.state = MMeasureService.MeasureState.SEARCHING;
					service.stateMap.put(parentType, info);
					Log.i("MClientService", "search" + info.deviceFilter);
				}
				break;
			}
			// Only an AutoConnectDiscovery opens a reported device straight from DISCONNECTED. The
			// FOUND assignment below is overwritten by OPENING within the same step.
			case 12288: {
				Log.i("MClientService", "result return" + message.obj + "state ="
						+ state);
				// this discovery opens a detected device right away
				if (service.discovery instanceof AutoConnectDiscovery) {
					HashMap<String, Object> av = new HashMap<String, Object>();
					av.put("detail", (String) message.obj);
					MMeasureService.sendResult(service,
							100, devType,
							1003, av);
					String addr = (String) message.obj;
					info.state = MMeasureService.MeasureState.FOUND;
					info.address = addr;
					MMeasureService.scheduleTimeout(service, parentType,
							childType, info.address,
							15000);
					info.state = MMeasureService.MeasureState.OPENING;
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		case SEARCHING: {
			// Default text for the 1006 reply sent on 12289.
			String resp = "1|not found";
			switch (message.what) {
			case 1002: {
				// While the second-search flag is set, this 1002 is swallowed once and the flag is
				// cleared, so the client sees only the first one.
				if (!BFactory.IsSecondSearch()) {
					MMeasureService.sendResult(service,
							100, devType,
							1002, "");
				} else {
					BFactory.setIsSecondSearch(false);
				}
				break;
			}
			// The search ended without a result: the state returns to DISCONNECTED and the
			// parent's child mapping is reset to 0.
			case 1007: {
				info.state = MMeasureService.MeasureState.DISCONNECTED;
				BFactory.setChild(devType, 0);
				Log.i("MClientService", "result return0|not found");
				MMeasureService.sendResult(service,
						100, devType,
						1006,
						"1|not found");
				break;
			}
			// Every search result is forwarded as 1003 with its detail and rssi (arg2).
			case 12288: {
				Log.i("MClientService", "result return" + message.obj + "state ="
						+ state + "DeviceFilter=" + info.deviceFilter);
				HashMap<String, Object> av = new HashMap<String, Object>();
				av.put("detail", (String) message.obj);
				av.put("rssi", message.arg2);
				MMeasureService.sendResult(service,
						100, devType,
						1003, av);
				String addr = (String) message.obj;
				// FOUND is set before the filter test, so a non-matching result leaves the entry
				// in FOUND.
				info.state = MMeasureService.MeasureState.FOUND;
				// A result matches if a filter longer than one character occurs in it, or if there
				// is no filter (null or ":") and the child auto-opens. The address is the text
				// after the first '|'; with no '|', indexOf gives -1 and the whole string is kept.
				// For example, "x|y" becomes "y".
				if ((info.deviceFilter != null
						&& info.deviceFilter.length() > 1 && addr
						.contains(info.deviceFilter))
						|| ((info.deviceFilter == null || info.deviceFilter
								.equals(":")) && BFactory.isAutoOpen(childType))) {
					if (addr != null) {
						addr = addr.substring(addr.indexOf('|') + 1);
					}
				} else {
					resp = "info.mDeviceFilter =" + info.deviceFilter
							+ ", adrr=" + addr + ", auto open="
							+ BFactory.isAutoOpen(childType);
					Log.i("MClientService", resp);

					break;
				}

				ChannelType channelType = BFactory
						.getChannelType(childType);
				ChannelType channelType1 = BFactory
						.getChannelType(parentType);
				// When the child uses a different channel from the parent, the search is cancelled
				// and the child is opened by the service, moving to RESEARCH. This happens only
				// without a filter; with a filter the entry stays FOUND and is not stored again.
				// On the same channel, the device goes to OPENING under a 15000 ms timeout.
				if (channelType != channelType1) {
					if (info.deviceFilter == null
							|| info.deviceFilter.equals(":")) {
						info.address = addr;
						service.discovery.cancel();
						Log.v("MClientService", "send time in MMeasure="
								+ System.currentTimeMillis());
						BFactory.setIsSecondSearch(true);
						service.openDevice(childType, addr);
						info.state = MMeasureService.MeasureState.RESEARCH;
					} else {
						break;
					}
				} else {
					info.device = parentType;
					info.childDevice = childType;
					info.address = addr;
					MMeasureService.scheduleTimeout(service, parentType,
							childType, info.address,
							15000);
					info.state = MMeasureService.MeasureState.OPENING;
				}
				service.stateMap.put(parentType, info);
				break;
			}
			// Same reset as 1007, but the reply text comes from resp.
			case 12289: {
				info.state = MMeasureService.MeasureState.DISCONNECTED;
				BFactory.setChild(devType, 0);
				Log.i("MClientService", "result return0|not found");
				MMeasureService.sendResult(service,
						100, devType,
						1006, resp);
				break;
			}
			case 1008: {
				MMeasureService.sendResult(service,
						100, devType,
						1008, "");
				break;
			}
			default:
				break;
			}
			break;
		}
		case PROBING: {
			switch (message.what) {
			// The probe connected. The reply carries child_type as its device number, not devType.
			case 1012: {
				info.state = MMeasureService.MeasureState.OPENED;
				service.startReading();
				MMeasureService
				.sendResult(
						service,
						100,
						child_type,
						1012,
						info.address);
				Log.i("MClientService",
						"PROBING => BluetoothMessage.msg_socket_connected ="
								+ info.address);
				break;
			}
			case 1011: {
				MMeasureService
				.sendResult(
						service,
						100,
						devType,
						1011,
						"");
				break;
			}
			// The probe failed outright: the client is told 1013 and the parent is disconnected.
			case 1007: {
				MMeasureService.sendResult(service,
						100, devType,
						1013, info.address);
				MMeasureService.disconnect(service, parentType);
				break;
			}
			// The probe did not connect, so the state falls back to a filterless search on the
			// child's parent type.
			case 1013: {
				Log.i("MClientService", "state return" + state);
				Log.i("MClientService", "info return" + info);
				if (info == null) {
					return;
				}
				BFactory.setIsSecondSearch(false);
				service.search(BFactory.getDeviceEnum(BFactory
						.getParentType(child_type)), null);
				info.state = MMeasureService.MeasureState.SEARCHING;
				break;
			}
			}
			break;
		}
		case OPENING: {
			switch (message.what) {
			// A failure is acted on only if obj, read as "" when it is not a String, equals the
			// stored address. Failures for another device therefore cannot end this open attempt.
			case 1013:
			case 1007: {
				if (info == null) {
					return;
				} else if (parentType == null) {
					return;

				}
				String dev = "";

				if (message.obj instanceof String) {
					dev = (String) message.obj;
				}

				if (info.address != null && !info.address.equals(dev)) {
					Log.e("MClientService", "[connect ]msg_socket_connect_failed info.mDeviceAddr="+info.address+", while addr = "+dev);
					return;
				}
				MMeasureService.sendResult(service,
						100, devType,
						1013,
						dev);
				MMeasureService.disconnect(service, parentType);
				break;
			}
			// Unlike the PROBING case, the entry is stored again and the reply carries obj rather
			// than the stored address.
			case 1012: {
				info.state = MMeasureService.MeasureState.OPENED;
				service.stateMap.put(parentType, info);
				service.startReading();
				MMeasureService.sendResult(service,
						100, child_type,
						1012, message.obj);
				Log.i("MClientService",
						"PROBING => BluetoothMessage.msg_socket_connected ="
								+ info.address);
				break;
			}
			case 1011: {
				MMeasureService.sendResult(service,
						100, devType,
						1011, "");
				break;
			}
			}
			break;
		}
		case OPENED: {
			switch (message.what) {
			// Cases 2, 5 and 6 pass arg2 to the worker and do nothing when no worker is cached.
			case 2: {
				if (service.worker == null) {
					return;
				}
				service.worker.sendTo(message.arg2, (HashMap<String, Object>) message.obj);
				break;
			}
			case 5: {
				if (service.worker == null) {
					return;
				}
				service.worker.sendRelayTo(message.arg2, (HashMap<String, Object>) message.obj);
				break;
			}
			case 6: {
				if (service.worker == null) {
					return;
				}
				service.worker.cancelRelay(message.arg2);
				break;
			}
			// The message code is passed on unchanged as the result type, with arg2 as the code.
			case 300:
			case 200: {
				MMeasureService.sendResult(service,
						message.what == 200 ? 200
								: 300,
								devType, message.arg2, message.obj);
				break;
			}
			// The info is always cleaned up first. With arg2 == 0, 1014 is reported and the info
			// removed only when the address matches; a mismatch returns before the worker is
			// closed. Any other arg2 reports 1007.
			case 1014:
			case 1007: {
				if (info == null) {
					return;
				}
				String addr = "";
				if (message.obj instanceof String) {
					addr = (String) message.obj;
				}
				MMeasureService.cleanupInfo(service, info);
				Log.i("MClientService", "MMeasureService bluetooth shut ? = "
						+ message.arg2);
				if (message.arg2 == 0) {
					Log.i("MClientService", "MMeasureService devType = "+parentType);
					if (parentType == null)
						return;
					
					Log.i("MClientService", "MMeasureService info.mDeviceAddr = "+info.address+", dev="+addr);

					if (info.address != null && !info.address.equals(addr)) {
						return;
					}
					MMeasureService.sendResult(service,
							100,
							BFactory.getDeviceNum(info.device),
							1014,
							addr);
					MMeasureService.removeInfo(service, info);

				} else {
					MMeasureService.sendResult(service,
							100,
							BFactory.getDeviceNum(info.device),
							1007, addr);
				}
				BFactory.closeWorker(childType);
				break;
			}
			}
			break;
		}
		case FOUND: {
			if (parentType == null) {
				return;
			}
			switch (message.what) {
			// A MAC-address obj opens that device: a child on a different channel goes through
			// RESEARCH via openDevice, and one on the same channel goes to OPENING with a 15000 ms
			// timeout. The copy into the local state only changes the final log. Any other obj
			// restarts the search with the stored filter.
			case 1: {
				info.device = parentType;
				info.childDevice = childType;
				String addr = (String) message.obj;
				if (addr != null && BluetoothUtils.isMacAddr(addr)) {
					if (BFactory.getChannelType(childType) != BFactory
							.getChannelType(parentType)) {
						service.discovery.cancel();
						BFactory.setIsSecondSearch(true);
						info.state = MMeasureService.MeasureState.RESEARCH;
						info.deviceFilter = addr;
						info.address = addr;
						service.stateMap.put(parentType, info);
						service.openDevice(childType, addr);
					} else {
						info.device = parentType;
						info.childDevice = childType;
						info.address = (String) message.obj;

						info.state = MMeasureService.MeasureState.OPENING;
						state = info.state;

						MMeasureService
								.scheduleTimeout(
										service,
										parentType,
										childType,
										info.address,
										15000);
						service.stateMap.put(parentType, info);
						break;
					}
				} else {
					Log.i("MClientService", "search FOUND");
					service.search(parentType, info.deviceFilter);
					info.state = MMeasureService.MeasureState.SEARCHING;
					break;
				}

				break;
			}
			case 12288: {
				Log.i("MClientService", "result return" + message.obj + "state ="
						+ state);
				HashMap<String, Object> av = new HashMap<String, Object>();
				av.put("detail", (String) message.obj);
				av.put("rssi", message.arg2);
				MMeasureService.sendResult(service,
						100, devType,
						1003, av);
				String addr = (String) message.obj;
				// Same match rule as in SEARCHING, because && binds tighter than ||. Here a match
				// goes straight to OPENING with no channel comparison.
				if ((info.deviceFilter != null
						&& info.deviceFilter.length() > 1 && addr
						.contains(info.deviceFilter))
						|| (info.deviceFilter == null || info.deviceFilter
								.equals(":"))
						&& BFactory.isAutoOpen(childType)) {
					addr = addr.substring(addr.indexOf('|') + 1);
					info.device = parentType;
					info.childDevice = childType;
					info.address = addr;
					MMeasureService.scheduleTimeout(service, parentType,
							childType, info.address,
							15000);
					info.state = MMeasureService.MeasureState.OPENING;
					service.stateMap.put(parentType, info);
				} else {
					String resp = "info.mDeviceFilter =" + info.deviceFilter
							+ ", adrr=" + addr + ", auto open="
							+ BFactory.isAutoOpen(childType);
					Log.i("MClientService", resp);
					break;
				}
				break;
			}
			// Like 1007 in SEARCHING, but the child's worker is also closed.
			case 1007: {
				info.state = MMeasureService.MeasureState.DISCONNECTED;
				BFactory.setChild(devType, 0);
				Log.i("MClientService", "result return0|not found");
				BFactory.closeWorker(childType);
				MMeasureService.sendResult(service,
						100, devType,
						1006,
						"1|not found");
				break;
			}
			// The entry stays FOUND and the client gets 1005.
			case 12290: {

				info.state = MMeasureService.MeasureState.FOUND;

				Log.i("MClientService", "result return1|found");
				MMeasureService.sendResult(service,
						100, devType,
						1005, "found");
				break;
			}
			}
			break;
		}
		case RESEARCH: {
			switch (message.what) {
			case 1002: {
				BFactory.setIsSecondSearch(false);
				break;
			}
			case 12288: {
				// While the second-search flag is set, results are dropped as repeats; the 1002
				// case above clears it.
				if (BFactory.IsSecondSearch()) {
					Log.e("MClientService", "ble receive repeated...");
					break;
				}
				Log.i("MClientService", "result return" + message.obj + "state ="
						+ state + "DeviceFilter=" + info.deviceFilter);
				HashMap<String, Object> av = new HashMap<String, Object>();
				av.put("detail", (String) message.obj);
				av.put("rssi", message.arg2);
				// This reply's device number comes from BFactory.getDeviceNum(parentType), not
				// devType.
				MMeasureService.sendResult(service,
						100,
						BFactory.getDeviceNum(parentType),
						1003, av);
				String addr = (String) message.obj;
				if ((info.deviceFilter != null
						&& info.deviceFilter.length() > 1 && addr
						.contains(info.deviceFilter))
						|| ((info.deviceFilter == null || info.deviceFilter
								.equals(":")) && BFactory.isAutoOpen(childType))) {
					if (addr != null) {
						addr = addr.substring(addr.indexOf('|') + 1);
					}
				} else {
					String resp = "info.mDeviceFilter =" + info.deviceFilter
							+ ", adrr=" + addr + ", auto open="
							+ BFactory.isAutoOpen(childType);
					Log.i("MClientService", resp);
					break;
				}

				info.device = parentType;
				info.childDevice = childType;
				info.address = addr;
				MMeasureService.scheduleTimeout(service, parentType,
						childType, info.address,
						15000);
				info.state = MMeasureService.MeasureState.OPENING;
				service.stateMap.put(parentType, info);
				break;
			}
			// Both 12289 and 12290 move to OPENING with a 15000 ms timeout on the address already
			// stored; they differ only in the order of storing and scheduling.
			case 12289: {
				info.device = parentType;
				info.childDevice = childType;
				info.state = MMeasureService.MeasureState.OPENING;
				service.stateMap.put(parentType, info);
				MMeasureService.scheduleTimeout(service, parentType,
						childType, info.address,
						15000);
				break;
			}
			case 12290: {
				info.device = parentType;
				info.childDevice = childType;
				MMeasureService.scheduleTimeout(service, parentType,
						childType, info.address,
						15000);
				info.state = MMeasureService.MeasureState.OPENING;
				service.stateMap.put(parentType, info);
				break;
			}
			}
			break;
		}
		default:
			break;
		}
		// Logs the snapshot state next to the stored entry, so a transition shows as a difference
		// between the two.
		Log.i("MClientService", "[connect] devType = " + parentType + "state = "
				+ state + ",state new=" + service.stateMap.get(parentType)
				+ ", info=" + info + ",map=" + service.stateMap
				+ "-" + service);
	}
}
