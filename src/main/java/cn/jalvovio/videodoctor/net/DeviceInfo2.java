/*
 * Gathers device identifiers and properties from Android system services. Its main product is a
 * device code built from a fixed prefix, a 0/1 check digit and an MD5 hex of the device id. The
 * constructor must run first, because it stores the Context and the TelephonyManager in static
 * fields that every static lookup dereferences. A later construction replaces both fields.
 * getDeviceCheckCode combines several hardware signals into the check digit.
 */
package cn.jalvovio.videodoctor.net;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class DeviceInfo2 {

  private static final String TAG = DeviceInfo2.class.getSimpleName();

  public static Context context;

  public DeviceInfo2(Context context) {
    DeviceInfo2.context = context;
    DeviceInfo2.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  //==================== deviceCode
  public static String getDeviceCode() {
    // The result is 35 characters long; for example, check code 1 gives "021" followed by the
    // 32-character hash.
    return "02" + getDeviceCheckCode() + md5(getDeviceId());
  }

  /**
   * Returns the lowercase hex of the UTF-8 MD5 digest, always 32 characters, because bytes below
   * 0x10 are zero-padded: byte 0x0A becomes "0a", and byte -1 masks to 255 and becomes "ff".
   */
  public static String md5(String str) {
    byte[] md5;
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      md5 = messageDigest.digest(str.getBytes("UTF-8"));
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException("Huh, MD5 should be supported?", e);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException("Huh, UTF-8 should be supported?", e);
    }
    StringBuilder hex = new StringBuilder(md5.length * 2);
    for (byte b : md5) {
      if ((b & 0xFF) < 0x10) {
        hex.append("0");
      }
      hex.append(Integer.toHexString(b & 0xFF));
    }
    return hex.toString();
  }

  public static String getDeviceId() {
    // Falls back to a fixed string when telephony reports no id, so callers and md5 never receive
    // null from here.
    String deviceId = telephonyManager.getDeviceId();
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = "00000000000000000000000000000000";
    }
    return deviceId;
  }

  //==================== subscriberId
  public static TelephonyManager telephonyManager;

  public static String getSubscriberId() {
    return telephonyManager.getSubscriberId();
  }

  //==================== mac address
  public static String getMacAddress3() {
    // A failed service lookup or missing connection info throws here; getDeviceCheckCode catches
    // that.
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    return wifiInfo.getMacAddress();
  }

  //==================== os name
  public String getOsName() {
    return "android";
  }

  //==================== os version
  public String getOsVersion() {
    return android.os.Build.VERSION.RELEASE;
  }

  //==================== manufacturer
  public String getManufacturer() {
    String realManufacturer;
    if (TextUtils.isEmpty(android.os.Build.MODEL)) {
      realManufacturer = "unknown";
    } else {
      // Encoded with the platform default charset, so spaces become '+'.
      realManufacturer = URLEncoder.encode(android.os.Build.MANUFACTURER);
    }
    return realManufacturer;
  }

  //==================== model
  public String getModel() {
    // Example: model "Pixel 5" is returned as "Pixel+5", and an empty model yields "unknown".
    String realModel = android.os.Build.MODEL;
    if (TextUtils.isEmpty(realModel)) {
      realModel = "unknown";
    } else {
      realModel = URLEncoder.encode(android.os.Build.MODEL);
    }
    return realModel;
  }

  //==================== deviceCheckCode
  public static boolean hasGpsProvider() {
    // Returns false rather than throwing when the location service or its provider list is absent.
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (locationManager == null) {
      return false;
    }
    List<String> providers = locationManager.getAllProviders();
    if (providers == null) {
      return false;
    }
    return providers.contains(LocationManager.GPS_PROVIDER);
  }

  public static boolean isEmulator() {
    return false;
  }

  public static boolean hasValidSerial() {
    String serial = android.os.Build.SERIAL;
    // The literal "unknown" counts as invalid, just like an empty serial.
    return !(TextUtils.isEmpty(serial) || serial.equals("unknown"));
  }

  /**
   * Returns 1 as soon as any signal is missing or suspicious, and 0 otherwise. Because the ||
   * chain short-circuits, later checks are skipped once one fires. Any exception, such as a
   * missing permission or a null service, is printed and also yields 0.
   */
  public static int getDeviceCheckCode() {
    try {
      if (TextUtils.isEmpty(getDeviceId())
          || "000000000000000".equals(getDeviceId())
          || TextUtils.isEmpty(getSubscriberId())
          || TextUtils.isEmpty(getMacAddress3())
          || !hasGpsProvider()
          || !hasValidSerial()
          || isEmulator()
          || android.os.Build.MODEL.contains("sdk")) {
        return 1;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

}
