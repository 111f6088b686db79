/*
 * Carries the details of one privilege entry: its ids, type and status codes, its name, image URL,
 * description, service phone number, usage count, limit type and product code. It is a plain bean
 * with no logic. Setters store exactly what they are given, and until they are called the ints and
 * long stay 0 and the strings stay null.
 */
package cn.priravex.bean;

public class PrivilegeDetailBean {

    /**
     * user_card_id is a long while interest_id is an int, so the two ids are not interchangeable
     * without a cast.
     */
    private long user_card_id;
    private int interest_type;
    private int interest_id;
    private String interest_name;
    private String image_url;
    private String description;
    /**
     * interest_status, interest_type and limit_type are bare int codes; nothing here checks them
     * against a range.
     */
    private int interest_status;
    private String service_tel;
    /**
     * Holds the stored count as given; it has no lower or upper bound and is not tied to
     * limit_type here.
     */
    private int use_count;
    private int limit_type;
    /**
     * Kept as a string, so a code with leading zeros survives unchanged.
     */
    private String product_code;

    public long getUser_card_id() {
        return user_card_id;
    }

    public void setUser_card_id(long user_card_id) {
        this.user_card_id = user_card_id;
    }

    public int getInterest_type() {
        return interest_type;
    }

    public void setInterest_type(int interest_type) {
        this.interest_type = interest_type;
    }

    public int getInterest_id() {
        return interest_id;
    }

    public void setInterest_id(int interest_id) {
        this.interest_id = interest_id;
    }

    public String getInterest_name() {
        return interest_name;
    }

    public void setInterest_name(String interest_name) {
        this.interest_name = interest_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getInterest_status() {
        return interest_status;
    }

    public void setInterest_status(int interest_status) {
        this.interest_status = interest_status;
    }

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public int getUse_count() {
        return use_count;
    }

    public void setUse_count(int use_count) {
        this.use_count = use_count;
    }

    public int getLimit_type() {
        return limit_type;
    }

    public void setLimit_type(int limit_type) {
        this.limit_type = limit_type;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }
}
