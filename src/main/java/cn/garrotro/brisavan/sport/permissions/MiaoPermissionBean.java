/*
 * Describes one runtime permission as the Android permission name, an integer code, a display text
 * and a granted flag. Six built-in permissions each have a shared instance that is created on
 * first call and a _CLONE variant. The _CLONE variant returns a copy with the flag reset. The
 * setters for name and code return this so they can be chained; the other setters return nothing.
 */
package cn.garrotro.brisavan.sport.permissions;

import android.Manifest;

public class MiaoPermissionBean implements Cloneable{
    public String permissionName;//权限类型
    /**
     * Passed to the permission library as the request code, and matched by the manager against
     * callback codes to find the bean again. The built-ins use the distinct values 11 to 16.
     */
    public int permissionCode;//权限type
    public String permissionContent;//权限描述（用于提示）
    /**
     * Nothing in this class sets it to true; getPermissionBean resets it to false on every copy.
     */
    public boolean has = false;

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

    /**
     * Shared by every caller of CAMERA(), so a change made through one reference, such as setHas,
     * is seen by all later callers. CAMERA_CLONE gives an independent copy instead.
     */
    private static MiaoPermissionBean CAMERA;
    public static MiaoPermissionBean CAMERA(){
        if(CAMERA==null){
            CAMERA=new MiaoPermissionBean(Manifest.permission.CAMERA,11,"相机");
        }
        return CAMERA;
    }
    public static MiaoPermissionBean CAMERA_CLONE(){
        return getPermissionBean(CAMERA());
    }

    private static MiaoPermissionBean CALL_PHONE;
    public static MiaoPermissionBean CALL_PHONE(){
        if(CALL_PHONE==null){
            CALL_PHONE=new MiaoPermissionBean(Manifest.permission.CALL_PHONE,12,"电话");
        }
        return CALL_PHONE;
    }
    public static MiaoPermissionBean CALL_PHONE_CLONE(){
        return getPermissionBean(CALL_PHONE());
    }

    private static MiaoPermissionBean READ_PHONE_STATE;
    public static MiaoPermissionBean READ_PHONE_STATE(){
        if(READ_PHONE_STATE==null){
            // Uses the same display text as CALL_PHONE, so the permission dialog words both
            // permissions identically.
            READ_PHONE_STATE=new MiaoPermissionBean(Manifest.permission.READ_PHONE_STATE,13,"电话");
        }
        return READ_PHONE_STATE;
    }
    public static MiaoPermissionBean READ_PHONE_STATE_CLONE(){
        return getPermissionBean(READ_PHONE_STATE());
    }

    private static MiaoPermissionBean READ_EXTERNAL_STORAGE;
    public static MiaoPermissionBean READ_EXTERNAL_STORAGE(){
        if(READ_EXTERNAL_STORAGE==null){
            READ_EXTERNAL_STORAGE=new MiaoPermissionBean(Manifest.permission.READ_EXTERNAL_STORAGE,14,"存储空间");
        }
        return READ_EXTERNAL_STORAGE;
    }
    public static MiaoPermissionBean READ_EXTERNAL_STORAGE_CLONE(){
        return getPermissionBean(READ_EXTERNAL_STORAGE());
    }

    private static MiaoPermissionBean ACCESS_FINE_LOCATION;
    public static MiaoPermissionBean ACCESS_FINE_LOCATION(){
        if(ACCESS_FINE_LOCATION==null){
            ACCESS_FINE_LOCATION=new MiaoPermissionBean(Manifest.permission.ACCESS_FINE_LOCATION,15,"位置信息");
        }
        return ACCESS_FINE_LOCATION;
    }
    public static MiaoPermissionBean ACCESS_FINE_LOCATION_CLONE(){
        return getPermissionBean(ACCESS_FINE_LOCATION());
    }

    private static MiaoPermissionBean RECORD_AUDIO;
    public static MiaoPermissionBean RECORD_AUDIO(){
        if(RECORD_AUDIO==null){
            RECORD_AUDIO=new MiaoPermissionBean(Manifest.permission.RECORD_AUDIO,16,"麦克风");
        }
        return RECORD_AUDIO;
    }
    public static MiaoPermissionBean RECORD_AUDIO_CLONE(){
        return getPermissionBean(RECORD_AUDIO());
    }

    /**
     * Copies the fields with Object.clone; the strings are shared, not duplicated. The copy's flag
     * is then cleared, so a _CLONE call never inherits a flag set on the shared instance. If
     * cloning throws, the shared instance itself is returned with its flag unchanged, and the
     * caller cannot tell this happened.
     */
    private static MiaoPermissionBean getPermissionBean(MiaoPermissionBean permissionBean) {
        try {
            MiaoPermissionBean clone = (MiaoPermissionBean) permissionBean.clone();
            clone.setHas(false);
            return clone;
        }catch (Throwable e){
            e.printStackTrace();
            return permissionBean;
        }
    }
}
