/*
 * Shared forwarder that passes request errors to the one RxErrorHandler set by
 * ServerFactory.Builder.build.
 */
package cn.priravex.net;

/**
 * Hands every request error to the handler registered at start (none registered: ignored).
 */
public class RxErrorHandlerProxy implements RxErrorHandler {
    private static final RxErrorHandlerProxy INSTANCE = new RxErrorHandlerProxy();
    /**
     * Null until build runs, and each later build replaces it.
     */
    private RxErrorHandler handler;

    private RxErrorHandlerProxy() {
    }

    public static RxErrorHandlerProxy getInstance() {
        return INSTANCE;
    }

    public void setHandler(RxErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onErro(Throwable throwable, int erroCodeType, String message) {
        // With no handler set, the error is dropped without any report.
        if (handler != null) {
            handler.onErro(throwable, erroCodeType, message);
        }
    }
}
