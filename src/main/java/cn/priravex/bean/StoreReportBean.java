package cn.priravex.bean;

import java.io.Serializable;

/**
 * One venue training report (answer of the store report detail call). No member of it is read by the app.
 */
public class StoreReportBean implements Serializable {
}
