/*
 * Read-only pair of a site name and a mobile number.
 */
package cn.priravex.bean;

public class MemberSiteListBean {
    private String mobile;
    private String site_name;
    public String getMobile() { return mobile; }
    public String getSite_name() { return site_name; }
}
