package cn.priravex.bean;

import java.io.Serializable;

/**
 * Venue information (answer of the store info call). No member of it is read by the app.
 */
public class StoreInfoBean implements Serializable {
}
