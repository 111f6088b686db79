package cn.jalvovio.visitor;

/**
 * 访客sdk
 */

public interface MiaoVisitiorAPI {

    /**
     * 初始化参数
     *
     * @param appId
     * @param secret
     */
    void init(String appId, String secret, OnMiaoInitCallback callback);

    /**
     * 获取P_N
     */
    String getPN();

    /**
     * 设置P_N
     *
     * @param PN
     */
    void setPN(String PN);

    /**
     * 获取设备唯一标识gid
     */
    String getGID();

    /**
     * 设置platform_id
     *
     * @param platform_id
     */
    void setPlatform_id(String platform_id);

    /**
     * 获取platform_id
     */
    String getPlatform_id();

    /**
     * 获取访客的确认过的Profile_id
     *
     * @return 访客的确认过的Profile_id
     */
    long getProfileId();
}
