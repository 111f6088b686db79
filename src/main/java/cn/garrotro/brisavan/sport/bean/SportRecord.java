package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** A stored session that TraceSelect reads back (its line records refer to it by id). */
public class SportRecord implements Serializable {
}
