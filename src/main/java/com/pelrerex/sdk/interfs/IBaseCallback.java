package com.pelrerex.sdk.interfs;

/** A manager's listener: link state changes and the results of its requests and device pushes. */
public interface IBaseCallback extends IConnectionStateCallback, IResultCallback {
}
