package cn.garrotro.brisavan.sport.net;

/**
 * The latest reading of one data type: a SportCurrentBean for sport, the health manager's bean
 * (sleep, blood pressure, blood glucose, slimming) for the others, or null when there is none.
 */
public interface MiaoCurrentDataListener {
    void onDataResponse(Object data);

    void onError(int errorCode, String errorMsg);
}
