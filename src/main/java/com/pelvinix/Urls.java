/*
 * Builds the server endpoint URLs: each getter joins the host chosen by the static test flag with
 * a fixed path. The URL is computed on every call, so setTestMode affects URLs fetched afterwards
 * but not ones already held.
 */
package com.pelvinix;

/**
 * The standard task SDK's server: its cookie domain (sdkcloud.example, see StandCookieManager)
 * with the test host in test mode.
 */
public class Urls {

    private static final String HOST = "https://api.sdkcloud.example";
    private static final String HOST_TEST = "https://apitest.sdkcloud.example";
    /**
     * Shared process-wide by every getter; false selects the production host.
     */
    private static boolean testMode = false;

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    private static String base() {
        return testMode ? HOST_TEST : HOST;
    }

    public static String getLoginUrl() {
        return base() + "/stand/v1/user/login";
    }

    public static String getModuleDataUrl() {
        return base() + "/stand/v1/order/info";
    }

    public static String getPagedDataUrl() {
        return base() + "/stand/v1/correction/list";
    }

    public static String getProfileUrl() {
        return base() + "/stand/v1/task/info";
    }

    public static String getSchemeRecordUrl() {
        return base() + "/stand/v1/scheme/record";
    }

    public static String getSubmitProfileUrl() {
        return base() + "/stand/v1/user/profile";
    }

    public static String getSubmitWeightUrl() {
        return base() + "/stand/v1/user/weight";
    }
}
