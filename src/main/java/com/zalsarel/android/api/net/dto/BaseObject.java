package com.zalsarel.android.api.net.dto;

import java.io.Serializable;

/**
 * Base of the cloud API's objects (sent and received as JSON).
 */
public class BaseObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
