package com.pelvinix.interfaces;

/** Receives user info the SDK pushes to the host. */
public interface UserInfoPushClientInterface {

    void userPushCallback(String info);
}
