/*
 * Lets whatever holds a measurement screen ask it to reload its data.
 */
package cn.priravex.plus.vp.common.fragment;

public interface MPCommonMainInterface {

    void refresh();
}
