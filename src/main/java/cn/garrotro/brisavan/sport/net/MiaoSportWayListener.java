/*
 * Receives the sport type list as a SportWayItem, or an error code and message.
 */
package cn.garrotro.brisavan.sport.net;

import cn.garrotro.brisavan.sport.bean.SportWayItem;

/** The sport type list. */
public interface MiaoSportWayListener {
    void onDataResponse(SportWayItem sportWayItem);

    void onError(int errorCode, String errorMsg);
}
