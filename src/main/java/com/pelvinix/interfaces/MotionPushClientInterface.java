package com.pelvinix.interfaces;

/** Receives motion info the SDK pushes to the host. */
public interface MotionPushClientInterface {

    void motionPushCallback(String info);
}
