/*
 * Holds a download URL and an order number; MultFiremareVersionInfo keeps a list of these in its
 * info field.
 */
package com.cysavia.band.model;

public class FiremareModBean {
    private String downURL;

    public String getDownURL() {
        return downURL;
    }

    public void setDownURL(String downURL) {
        this.downURL = downURL;
    }

    private int orderNO;

    public int getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(int orderNO) {
        this.orderNO = orderNO;
    }

}
