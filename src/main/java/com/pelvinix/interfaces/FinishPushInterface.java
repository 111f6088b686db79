package com.pelvinix.interfaces;

/** Told when the task page is finished. */
public interface FinishPushInterface {

    void finishPushCallback();
}
