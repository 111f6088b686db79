/*
 * Callback that receives either the home-page HomeAllDataInfo or an error code and message.
 */
package cn.garrotro.brisavan.sport.net;

import cn.garrotro.brisavan.sport.bean.HomeAllDataInfo;

public interface MiaoHomeAllDataListener {
    void onDataResponse(HomeAllDataInfo homeAllDataInfos);
    void onError(int errorCode, String errorMsg);
}
