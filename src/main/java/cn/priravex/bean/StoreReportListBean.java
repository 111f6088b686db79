package cn.priravex.bean;

import java.io.Serializable;

/**
 * Venue training reports list (answer of the store report list call). No member of it is read by the app.
 */
public class StoreReportListBean implements Serializable {
}
