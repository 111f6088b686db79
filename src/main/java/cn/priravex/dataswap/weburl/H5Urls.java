/*
 * Holds the web page addresses the app opens, each built once at class load on a single host that
 * AppConfig.isReal chooses. Most constants are complete addresses. Those ending in a query key and
 * "=" expect the caller to concatenate an id. HEALTH_PUNCH_ITEM expects String.format with one
 * value, and getHEALTH_BIND_H5_PAGE builds its address from two arguments. Every constant starts
 * with H5_HOST, so the flag moves them all to the other host together.
 */
package cn.priravex.dataswap.weburl;

import cn.priravex.appconfig.AppConfig;

/**
 * Addresses of the app's web pages (opened in H5Activity). Those ending in "=" take the id
 * appended by the caller; HEALTH_PUNCH_ITEM is a format with the check-in item.
 */
public class H5Urls {

    /**
     * Evaluated once when the class loads, so the constants below and getH5Host all see the same
     * host for the life of the process.
     */
    private static final String H5_HOST = AppConfig.isReal ? "https://h5.priravex.cn" : "https://h5test.priravex.cn";

    /**
     * Returns the same host the constants use, for callers that build their own paths on it.
     */
    public static String getH5Host() {
        return H5_HOST;
    }

    // membership, cards, venues
    public static final String OnLineMemberService = H5_HOST + "/cwiAppDetail/memberService.html";
    public static final String OnLineExperience = H5_HOST + "/cwiAppDetail/experience.html";
    public static final String CWI_CONTENT_INFO = H5_HOST + "/cwiAppDetail/contentInfo.html";
    public static final String CWI_SHARE_CARD = H5_HOST + "/cwiAppDetail/shareCard.html";
    public static final String CWI_UNDERSTAND_CARD = H5_HOST + "/cwiAppDetail/understandCard.html";
    public static final String CWI_YUYUE_TIYAN = H5_HOST + "/cwiAppDetail/reserveExperience.html";
    /**
     * Ends in "site_id=", so callers append the venue id: id 12 gives
     * "...shareStore.html?site_id=12".
     */
    public static final String CWI_SHARE_STORE = H5_HOST + "/cwiAppDetail/shareStore.html?site_id=";
    public static final String TIJIAN_LIST = H5_HOST + "/cwiAppDetail/examinationList.html";
    public static final String permissionPage = H5_HOST + "/cwiAppDetail/permission.html";
    public static final String cancelAccountAgreement = H5_HOST + "/cwiAppDetail/cancelAgreement.html";

    // health plan and risk assessment
    public static final String insuranceMain = H5_HOST + "/healthPlan/insuranceMainPage.html";
    public static final String planConfirmMain = H5_HOST + "/healthPlan/planConfirm.html";
    public static final String CreateRiskAssess = H5_HOST + "/riskAssess/create.html";
    /**
     * Callers append the assessment id after the "=".
     */
    public static final String RiskAssessDetail = H5_HOST + "/riskAssess/detail.html?risk_assessment_id=";
    /**
     * Callers append the sex value after "sex=".
     */
    public static final String RiskAssessResult = H5_HOST + "/riskAssess/result.html?sex=";
    public static final String HEALTH_MY_HEALTH_EVALUATE = H5_HOST + "/healthRecord/evaluate.html";
    public static final String HEALTH_HISTORY_MAIN = H5_HOST + "/healthRecord/history.html";
    public static final String H5_LIFE_WAY = H5_HOST + "/healthRecord/lifeWay.html";
    public static final String H5_DISEASE_HISTORY = H5_HOST + "/healthRecord/diseaseHistory.html";
    /**
     * A format string: String.format(HEALTH_PUNCH_ITEM, item) puts the item in place of %s, so
     * "water" gives "...punchItem.html?item=water".
     */
    public static final String HEALTH_PUNCH_ITEM = H5_HOST + "/healthPlan/punchItem.html?item=%s";

    // device and machine reports (record id appended)
    public static final String MPMachineReport = H5_HOST + "/report/machine.html?record_id=";
    /**
     * Like the report addresses beside it, ends in "record_id=" and takes the record id appended.
     */
    public static final String TaiheMachineReport = H5_HOST + "/report/taihe.html?record_id=";
    public static final String ShuangjiaMachineReport = H5_HOST + "/report/shuangjia.html?record_id=";
    public static final String Inbody570MachineReport = H5_HOST + "/report/inbody570.html?record_id=";
    public static final String RiZhaoReport = H5_HOST + "/report/rizhao.html?record_id=";
    /**
     * Here the query sits after a "#" fragment, so the record id is read by the page's own script
     * and is not sent to the server as part of the request.
     */
    public static final String CpetReport = H5_HOST + "/chart/dist/index.html#/cpet?record_id=";
    public static final String MULTIPLE_REPORT = H5_HOST + "/report/multiple.html?record_id=";

    // open-platform health pages
    public static final String MPHealthHeadLine = H5_HOST + "/openHealth/headline.html";
    public static final String MPHealthDiagnoseList = H5_HOST + "/openHealth/diagnoseList.html";

    /** Binding page of a device by its serial number and function type. */
    public static String getHEALTH_BIND_H5_PAGE(String deviceSN, int functionalType) {
        // Both arguments are concatenated as given: serial "A1" and type 3 give
        // "...bindInfo.html?deviceSN=A1&functionalType=3".
        return H5_HOST + "/brisaVan/bindDevice/bindInfo.html?deviceSN=" + deviceSN + "&functionalType=" + functionalType;
    }
}
