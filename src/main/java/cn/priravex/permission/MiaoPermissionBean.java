/*
 * Describes one runtime permission by manifest name, request code, display label and granted flag,
 * and hands out either one shared instance per permission or a fresh copy. Each shared instance is
 * created on the first call to its accessor and kept in a static field. Changing a shared instance
 * through a setter therefore changes what every later caller receives and what later copies start
 * from. The _CLONE accessors copy the shared instance and clear the granted flag, so a caller can
 * record a result without touching the shared one.
 */
package cn.priravex.permission;

import android.Manifest;

public class MiaoPermissionBean implements Cloneable {
    public String permissionName;
    public int permissionCode;
    /**
     * Short label for the user; MiaoPermissionDialog.Builder appends it to its default message.
     */
    public String permissionContent;
    /**
     * Starts false and is cleared again on every copy made by getPermissionBean.
     */
    public boolean has = false;

    private static MiaoPermissionBean CAMERA;
    private static MiaoPermissionBean CALL_PHONE;
    private static MiaoPermissionBean READ_PHONE_STATE;
    private static MiaoPermissionBean READ_EXTERNAL_STORAGE;
    private static MiaoPermissionBean WRITE_EXTERNAL_STORAGE;
    private static MiaoPermissionBean ACCESS_FINE_LOCATION;
    private static MiaoPermissionBean RECORD_AUDIO;

    public MiaoPermissionBean() {
    }

    public MiaoPermissionBean(String permissionName, int permissionCode) {
        this.permissionName = permissionName;
        this.permissionCode = permissionCode;
    }

    public MiaoPermissionBean(String permissionName, int permissionCode, String permissionContent) {
        this.permissionName = permissionName;
        this.permissionCode = permissionCode;
        this.permissionContent = permissionContent;
    }

    public String getPermissionName() {
        return permissionName;
    }

    /**
     * Only the name and code setters return this for chaining; the other setters return nothing.
     */
    public MiaoPermissionBean setPermissionName(String permissionName) {
        this.permissionName = permissionName;
        return this;
    }

    public int getPermissionCode() {
        return permissionCode;
    }

    public MiaoPermissionBean setPermissionCode(int permissionCode) {
        this.permissionCode = permissionCode;
        return this;
    }

    public String getPermissionContent() {
        return permissionContent;
    }

    public void setPermissionContent(String permissionContent) {
        this.permissionContent = permissionContent;
    }

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public static MiaoPermissionBean CAMERA() {
        if (CAMERA == null) {
            // Each shared instance has a distinct request code from 11 to 17, so a result callback
            // can tell the permissions apart by code alone.
            CAMERA = new MiaoPermissionBean(Manifest.permission.CAMERA, 11, "相机");
        }
        return CAMERA;
    }

    public static MiaoPermissionBean CAMERA_CLONE() {
        return getPermissionBean(CAMERA());
    }

    public static MiaoPermissionBean CALL_PHONE() {
        if (CALL_PHONE == null) {
            CALL_PHONE = new MiaoPermissionBean(Manifest.permission.CALL_PHONE, 12, "电话");
        }
        return CALL_PHONE;
    }

    public static MiaoPermissionBean CALL_PHONE_CLONE() {
        return getPermissionBean(CALL_PHONE());
    }

    public static MiaoPermissionBean READ_PHONE_STATE() {
        if (READ_PHONE_STATE == null) {
            // Shares the label "电话" with CALL_PHONE, so the default dialog message is the same for
            // both.
            READ_PHONE_STATE = new MiaoPermissionBean(Manifest.permission.READ_PHONE_STATE, 13, "电话");
        }
        return READ_PHONE_STATE;
    }

    public static MiaoPermissionBean READ_PHONE_STATE_CLONE() {
        return getPermissionBean(READ_PHONE_STATE());
    }

    public static MiaoPermissionBean READ_EXTERNAL_STORAGE() {
        if (READ_EXTERNAL_STORAGE == null) {
            READ_EXTERNAL_STORAGE = new MiaoPermissionBean(Manifest.permission.READ_EXTERNAL_STORAGE, 14, "存储空间");
        }
        return READ_EXTERNAL_STORAGE;
    }

    public static MiaoPermissionBean WRITE_EXTERNAL_STORAGE() {
        if (WRITE_EXTERNAL_STORAGE == null) {
            WRITE_EXTERNAL_STORAGE = new MiaoPermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE, 17, "存储空间写入");
        }
        return WRITE_EXTERNAL_STORAGE;
    }

    public static MiaoPermissionBean READ_EXTERNAL_STORAGE_CLONE() {
        return getPermissionBean(READ_EXTERNAL_STORAGE());
    }

    public static MiaoPermissionBean ACCESS_FINE_LOCATION() {
        if (ACCESS_FINE_LOCATION == null) {
            ACCESS_FINE_LOCATION = new MiaoPermissionBean(Manifest.permission.ACCESS_FINE_LOCATION, 15, "位置信息");
        }
        return ACCESS_FINE_LOCATION;
    }

    public static MiaoPermissionBean ACCESS_FINE_LOCATION_CLONE() {
        return getPermissionBean(ACCESS_FINE_LOCATION());
    }

    public static MiaoPermissionBean RECORD_AUDIO() {
        if (RECORD_AUDIO == null) {
            RECORD_AUDIO = new MiaoPermissionBean(Manifest.permission.RECORD_AUDIO, 16, "麦克风");
        }
        return RECORD_AUDIO;
    }

    public static MiaoPermissionBean RECORD_AUDIO_CLONE() {
        return getPermissionBean(RECORD_AUDIO());
    }

    /**
     * Object.clone makes a shallow copy, and the String fields are immutable, so the copy can
     * change independently. If cloning throws, the shared instance itself is returned with its
     * flag not reset.
     */
    private static MiaoPermissionBean getPermissionBean(MiaoPermissionBean permissionBean) {
        try {
            MiaoPermissionBean miaoPermissionBean = (MiaoPermissionBean) permissionBean.clone();
            miaoPermissionBean.setHas(false);
            return miaoPermissionBean;
        } catch (Throwable e) {
            e.printStackTrace();
            return permissionBean;
        }
    }
}
