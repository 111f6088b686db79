// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class TUIKitConstants {
    /** The group conversation whose service days the app matched last. */
    public static ConversationInfo currentConversationInfo;
}
