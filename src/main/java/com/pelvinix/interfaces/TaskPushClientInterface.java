package com.pelvinix.interfaces;

/** Receives task results the SDK pushes to the host. */
public interface TaskPushClientInterface {

    void taskPushCallback(Integer params);
}
