package cn.priravex.sport.bean;

import java.io.Serializable;

/** The user details the sport pages hand on (none are read yet). */
public class SportUserBean implements Serializable {
}
