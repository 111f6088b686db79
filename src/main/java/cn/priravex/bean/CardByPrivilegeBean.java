/*
 * Holds a user card matched to a privilege: its id, image and an integer interest type.
 */
package cn.priravex.bean;

public class CardByPrivilegeBean {


    /**
     * interest_type : 0
     */
    private long user_card_id;
    private String card_img;
    /**
     * A plain int type code. The sample value is 0, which is also the default when the field is
     * absent.
     */
    private int interest_type;

    public long getUser_card_id() {
        return user_card_id;
    }

    public void setUser_card_id(long user_card_id) {
        this.user_card_id = user_card_id;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public int getInterest_type() {
        return interest_type;
    }

    public void setInterest_type(int interest_type) {
        this.interest_type = interest_type;
    }
}
