package cn.garrotro.brisavan.sport.net;


/** Result of a save request: the server's answer as text. */
public interface MiaoSportSaveListener {
    void onSportSavedResponse(String result);

    void onError(int errorCode, String errorMsg);
}
