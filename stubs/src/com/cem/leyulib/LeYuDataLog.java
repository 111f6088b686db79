// Stand-in for the LEYU thermometer decoder library (com.cem.leyulib, not served by any registry).
package com.cem.leyulib;

/** A stored temperature reading (degrees Celsius). */
public class LeYuDataLog {

    public float Temp;
}
