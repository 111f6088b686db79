package cn.priravex.bean;

/**
 * One row of the permission settings page: name, rule link text, the Android permission and the
 * H5 page type of its rules.
 */
public class PermissionBean {
    private String name;
    private String desc;
    private String permission;
    private int pageType;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }
    public int getPageType() { return pageType; }
    public void setPageType(int pageType) { this.pageType = pageType; }
}
