package cn.jalvovio.lib.listeners;

public interface MiaoUnBindAllListener {
    void onUnBindAllResponse(int status);

    void onError(int code, String msg);
}
