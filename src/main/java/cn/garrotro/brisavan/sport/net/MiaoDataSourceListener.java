/*
 * Callback that receives either the data-source page fields or an error code and message.
 */
package cn.garrotro.brisavan.sport.net;

public interface MiaoDataSourceListener {
    void onDataResponse(String dataSourceName, String iconUrl, String link, String desc, int disConnected);
    void onError(int errorCode, String errorMsg);
}
