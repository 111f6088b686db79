/*
 * Holds an empty getView method with no state or behaviour.
 */
package cn.priravex.diet.mvp.analysis;

public class SportRulerHelper {

    public void getView(){}
}
