package cn.priravex.bean;

import java.io.Serializable;

/**
 * Answer of binding a health-check machine. No member of it is read by the app.
 */
public class MPMachineBean implements Serializable {
}
