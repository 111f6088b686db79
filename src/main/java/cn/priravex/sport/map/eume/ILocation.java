/*
 * Contract for a location component with init, polyline setup and teardown methods.
 */
package cn.priravex.sport.map.eume;

public interface ILocation<T> {
    void init(boolean isNeedRecord);

    void initPolyline();

    void onDestroy();
}
