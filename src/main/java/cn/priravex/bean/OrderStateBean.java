/*
 * Holds one order status integer, exposed through a single getter.
 */
package cn.priravex.bean;

public class OrderStateBean {
    private int orderStatus;
    public int getOrderStatus() { return orderStatus; }
}
