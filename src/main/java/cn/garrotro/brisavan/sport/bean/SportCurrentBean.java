package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** Today's sport answer handed to MiaoCurrentDataListener (no field of it is read yet). */
public class SportCurrentBean implements Serializable {
}
