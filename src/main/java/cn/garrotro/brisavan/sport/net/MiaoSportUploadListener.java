package cn.garrotro.brisavan.sport.net;


/** Result of a file upload: the uploaded file's URL (or the failure marker). */
public interface MiaoSportUploadListener {
    void onUploadResponse(String resultPath);

    void onError(int errorCode, String errorMsg);
}
