package com.pelrerex.sdk.manager;

/** Link state of a device manager. */
public enum CONNECTION_STATE {
	CONNECTING, CONNECTED, DISCONNECT
}
