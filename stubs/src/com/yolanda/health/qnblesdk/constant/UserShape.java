// Stand-in for the Yolanda QN scale SDK (not served by any registry): scans with the platform adapter; no QN scale answers a connection here.
package com.yolanda.health.qnblesdk.constant;

public enum UserShape { SHAPE_NONE, SHAPE_SLIM, SHAPE_NORMAL, SHAPE_STRONG }
