// Stand-in for the Bosma BLE thermometer/scale SDK (not served by any registry): it decodes the frames a
// Bosma device sends over its notify characteristic, in a layout chosen here (the SDK's own is not
// known): thermometer A2 TT TT, a live temperature in 0.01 degC; scale A3 WW WW, a weight in 0.1 jin
// (half kilograms); big-endian. Other frames are reported as errors (10001).
package com.bosma.blesdk.business.interf;

public interface IParseBack {

    void parseResp(int pFlag, Object pData);
}
