package cn.priravex.oldnet;

/**
 * Receives results keyed by request tag. RequestHelper delivers both callbacks on the main thread.
 */
public interface DomCallbackListener {
    /**
     * data change
     * @param tag
     * @param data
     */
    void onDataChanged(String tag, Object data);

    /**
     * error happened
     * @param tag
     * @param errorMessage
     */
    void onError(String tag, String errorMessage);
}
