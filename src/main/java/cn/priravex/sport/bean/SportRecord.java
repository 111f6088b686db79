package cn.priravex.sport.bean;

import java.io.Serializable;

/** A stored session track, handed to TraceSelect (no fields read yet). */
public class SportRecord implements Serializable {
}
