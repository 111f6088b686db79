/*
 * Singleton that supplies UI text, images and a broadcast action for whichever MPDeviceType was
 * last set. Every per-type getter indexes a parallel array by deviceType.getCode(), so
 * setDeviceType must be called first and each code must be a valid index into every array. The
 * string arrays are read from app resources when the singleton is built, while the action, authBg
 * and apiBg arrays are fixed in code. setTitle and setType overwrite the slot for the current
 * type, and btnText is a single shared value not tied to any type.
 */
package cn.priravex.plus.bean.connectdevice;

import cn.priravex.R;
import cn.priravex.dataswap.BaseApplication;
import cn.priravex.plus.vp.connectdevice.MPDeviceType;

public class PageData {

    public static PageData instance;

    /**
     * Creates the instance on first call; because the field initializers read BaseApplication's
     * resources, that first call must come after the application object exists.
     */
    public static PageData getInstance() {
        if (instance == null) {
            instance = new PageData();
        }
        return instance;
    }

    /**
     * Read once when the singleton is built, so later resource changes are not seen by this
     * instance.
     */
    private String[] title = BaseApplication.getApplication().getResources().getStringArray(R.array.miao_plus_page_data_title);

    private String[] type = BaseApplication.getApplication().getResources().getStringArray(R.array.miao_plus_page_data_type);

    private String[] unit = BaseApplication.getApplication().getResources().getStringArray(R.array.miao_plus_page_data_unit);

    private String[] apiHint = BaseApplication.getApplication().getResources().getStringArray(R.array.miao_plus_page_data_hint);
    // Broadcast action per device type code
    private String[] bleReceiverAction = {"cn.funtlk.miao.action.ble.SPORT", "cn.funtlk.miao.action.ble.SLEEP", "cn.funtlk.miao.action.ble.BLOOD_PREES", "cn.funtlk.miao.action.ble.BLOOD_GLUCOSE", "cn.funtlk.miao.action.ble.TEMPERATURE", "cn.funtlk.miao.action.ble.SLIMMING", "cn.funtlk.miao.action.ble.BLOOD_PREES", "cn.funtlk.miao.action.ble.SLIMMING"};

    private String[] authDesc = BaseApplication.getApplication().getResources().getStringArray(R.array.miao_plus_page_data_auth_desc);

    /**
     * Entry i belongs to device type code i, the same as in the other arrays; several codes share
     * one image.
     */
    private int[] authBg = {R.mipmap.mp_bp_auth_input, R.mipmap.mp_bp_auth_input, R.mipmap.mp_bp_auth_input, R.mipmap.mp_bg_auth_input, R.mipmap.mp_auth_temperature, R.mipmap.mp_slimming_auth, R.mipmap.mp_auth_heart,R.mipmap.mp_slimming_auth};

    private int[] apiBg = {R.mipmap.mp_please_test, R.mipmap.mp_please_test, R.mipmap.mp_please_test, R.mipmap.mp_bg_blood_point, R.mipmap.mp_please_test, R.mipmap.mp_please_test, R.mipmap.mp_please_test,R.mipmap.mp_please_test};

    private String[] apiDesc = BaseApplication.getApplication().getResources().getStringArray(R.array.miao_plus_page_data_api_desc);

    private PageData() {
    }

    private MPDeviceType deviceType;

    private String btnText;

    public String getUnit() {
        // If setDeviceType was never called, deviceType is null and this throws
        // NullPointerException; the same holds for every per-type getter.
        return unit[deviceType.getCode()];
    }

    public String getAuthDesc() {
        return authDesc[deviceType.getCode()];
    }

    public int getAuthBg() {
        return authBg[deviceType.getCode()];
    }

    public String getApiDesc() {
        return apiDesc[deviceType.getCode()];
    }

    public int getApiBg() {
        return apiBg[deviceType.getCode()];
    }

    public String getApiHint() {
        return apiHint[deviceType.getCode()];
    }

    public String getReceiverAction() {
        return bleReceiverAction[deviceType.getCode()];
    }

    public MPDeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Returns this so callers can chain, as in PageData.getInstance().setDeviceType(t).getTitle().
     */
    public PageData setDeviceType(MPDeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getTitle() {
        return title[deviceType.getCode()];
    }

    public void setTitle(String title) {
        // Writes into the singleton's own array, so every later getTitle for the same type code
        // returns this text, on any screen that uses PageData.
        this.title[deviceType.getCode()] = title;
    }

    public String getType() {
        return type[deviceType.getCode()];
    }

    public void setType(String type) {
        this.type[deviceType.getCode()] = type;
    }

    public String getBtnText() {
        return btnText;
    }

    /**
     * One value for all device types; switching the type does not reset it.
     */
    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
