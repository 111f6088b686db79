package cn.garrotro.brisavan.sport.net;

import cn.garrotro.brisavan.sport.bean.SportCurrentBean;

/** Today's sport figures. */
public interface MiaoCurrentDataListener {
    void onDataResponse(SportCurrentBean bean);

    void onError(int errorCode, String errorMsg);
}
