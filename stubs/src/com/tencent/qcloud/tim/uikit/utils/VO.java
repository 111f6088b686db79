// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.utils;

import java.io.Serializable;

/** Base of value objects. */
public class VO implements Serializable {
}
