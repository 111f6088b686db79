// Stand-in for the Yolanda QN scale SDK (not served by any registry): a discovery finds the scales the host
// presents whose name starts with "QN" (standin.StandInDevices); a connected scale reports its readings: a
// Double as an unsteady weight, a QNScaleData as the weighing's result.
package com.yolanda.health.qnblesdk.out;

public class QNBleBroadcastDevice {
}
