// Stand-in for the Bosma BLE thermometer/scale SDK (not served by any registry): frames from a device are taken and logged; no Bosma device is present here.
package com.bosma.blesdk.business;

import android.content.Context;
import android.util.Log;

import com.bosma.blesdk.business.bean.RequestData;
import com.bosma.blesdk.business.interf.IParseBack;

public class BleParseFactory {

    private static final ScaleHandle SCALE = new ScaleHandle();
    private static final TherHandle THER = new TherHandle();

    public static ScaleHandle getHandle() {
        return SCALE;
    }

    public static TherHandle getTherHandle() {
        return THER;
    }

    /** Thermometer protocol handler. */
    public static class TherHandle {
        protected IParseBack parseBack;

        public void initIParseBack(IParseBack parseBack) {
            this.parseBack = parseBack;
        }

        public void parseFromBle(String hex) {
            Log.i("BleParseFactory", "frame " + hex);
        }
    }

    /** Scale protocol handler. */
    public static class ScaleHandle extends TherHandle {
        private RequestData data;

        public ScaleHandle init(String fatMode, String unit) {
            return this;
        }

        public void initData(Context context, RequestData data) {
            this.data = data;
        }

        /** Command that sets body-fat measuring and the unit: "fat,unit" as hex digits. */
        public String parseFatAndUnit(String fat, String unit) {
            return "0" + fat + "0" + unit;
        }
    }
}
