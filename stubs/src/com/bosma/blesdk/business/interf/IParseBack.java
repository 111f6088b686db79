// Stand-in for the Bosma BLE thermometer/scale SDK (not served by any registry): frames from a device are taken and logged; no Bosma device is present here.
package com.bosma.blesdk.business.interf;

public interface IParseBack {

    void parseResp(int pFlag, Object pData);
}
