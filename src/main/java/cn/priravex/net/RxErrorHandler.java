package cn.priravex.net;

/**
 * App-wide handler of request errors, registered through ServerFactory.Builder.erroHandler.
 * erroCodeType is the error code (the server's status for an ApiException).
 */
public interface RxErrorHandler {
    void onErro(Throwable throwable, int erroCodeType, String message);
}
