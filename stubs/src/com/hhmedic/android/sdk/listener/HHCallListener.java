// Stand-in for the HH Medic video-doctor SDK (not served by any registry; a video-call service that is not rebuilt).
package com.hhmedic.android.sdk.listener;

public interface HHCallListener {
    void onStart(String caseNum);

    void onCalling();

    void onInTheCall();

    void onFinish();

    void onCallSuccess();

    void onFail(int code);

    void onCancel();

    void onLineUpTimeout();

    void onLineUp();
}
