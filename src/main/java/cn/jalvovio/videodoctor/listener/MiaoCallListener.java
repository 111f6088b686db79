/*
 * Separate no-argument callbacks for each call state, plus one failure callback that carries an
 * integer code.
 */
package cn.jalvovio.videodoctor.listener;

/**
 * Description: 呼叫主诊医生的回调结果监听类<br>
 */
public interface MiaoCallListener {

    void startCalling();

    void calling();

    void callSuccess();

    void callFail(int code);

    void inTheCall();

    void finishCall();
    
    void cancel();

    void waiting();
    
    void timeout();
}
