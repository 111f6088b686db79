// Stand-in for the LEYU thermometer decoder library (com.cem.leyulib, not served by any registry).
package com.cem.leyulib;

/** A live temperature reading (degrees Celsius). */
public class LeYuRealData {

    public float Temp;
}
