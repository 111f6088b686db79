/*
 * Holds the full detail of one store: address, area, the admin's name, mobile number and head
 * picture, a wechat string, facilities, image URLs, introduction, coordinates, title, a reserve id
 * and two status codes.
 */
package cn.priravex.bean;

import java.util.List;

public class StoreDetailBean {
    private String address;
    private String admin_headpic;
    private String admin_mobile;
    private String admin_name;
    private int area;
    private List<FacilitiesBean> facilities;
    private long id;
    /**
     * A list of image URL strings, in contrast to the fixed fields around it.
     */
    private List<String> image_url;
    private String introduction;
    /**
     * latitude and longitude are strings, so they must be parsed to numbers before any map or
     * distance math.
     */
    private String latitude;
    private String longitude;
    /**
     * reserve_expe_id and reserve_status are separate fields, and neither getter checks the other.
     */
    private long reserve_expe_id;
    private int reserve_status;
    private int site_status;
    private String title;
    private String wechat;
    public String getAddress() { return address; }
    public String getAdmin_headpic() { return admin_headpic; }
    public String getAdmin_mobile() { return admin_mobile; }
    public String getAdmin_name() { return admin_name; }
    public int getArea() { return area; }
    public List<FacilitiesBean> getFacilities() { return facilities; }
    public long getId() { return id; }
    public List<String> getImage_url() { return image_url; }
    public String getIntroduction() { return introduction; }
    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
    public long getReserve_expe_id() { return reserve_expe_id; }
    public int getReserve_status() { return reserve_status; }
    public int getSite_status() { return site_status; }
    public String getTitle() { return title; }
    public String getWechat() { return wechat; }
    /**
     * One facility, shown as a logo string and a name.
     */
    public static class FacilitiesBean {
        private String logo;
        private String name;
        public String getLogo() { return logo; }
        public String getName() { return name; }
    }
}
