// Stand-in for the Bosma BLE thermometer/scale SDK (not served by any registry): it decodes the frames a
// Bosma device sends over its notify characteristic, in a layout chosen here (the SDK's own is not
// known): thermometer A2 TT TT, a live temperature in 0.01 degC; scale A3 WW WW, a weight in 0.1 jin
// (half kilograms); big-endian. Other frames are reported as errors (10001).
package com.bosma.blesdk.business;

import android.content.Context;
import android.util.Log;

import com.bosma.blesdk.business.bean.RequestData;
import com.bosma.blesdk.business.bean.TempBean;
import com.bosma.blesdk.business.bean.TherRealTimeBean;
import com.bosma.blesdk.business.interf.IParseBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
            if (parseBack == null) {
                return;
            }
            if (hex.length() == 6 && hex.startsWith(kind())) {
                answer(Integer.parseInt(hex.substring(2), 16));
            } else {
                parseBack.parseResp(10001, hex);
            }
        }

        String kind() {
            return "a2";
        }

        /** A live temperature (21002), with the acknowledgement to write back. */
        void answer(int value) {
            TempBean temp = new TempBean();
            temp.setTemp(String.format(Locale.US, "%.2f", value / 100f));
            temp.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            TherRealTimeBean bean = new TherRealTimeBean();
            bean.setTempObj(temp);
            bean.setParse("b2");
            parseBack.parseResp(21002, bean);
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

        @Override
        String kind() {
            return "a3";
        }

        /** A weight in jin (30001). */
        @Override
        void answer(int value) {
            parseBack.parseResp(30001, value / 10f);
        }

        /** Command that sets body-fat measuring and the unit: "fat,unit" as hex digits. */
        public String parseFatAndUnit(String fat, String unit) {
            return "0" + fat + "0" + unit;
        }
    }
}
