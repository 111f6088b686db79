package cn.priravex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "cn.priravex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cwi-guanfang";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "3.1.0";
  // Fields from build type: release
  public static final String buildApkTime = "2021-12-08 17:43:21";
  public static final boolean isReal = true;
}
