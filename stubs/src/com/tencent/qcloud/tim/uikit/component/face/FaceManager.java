// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.component.face;

import android.widget.TextView;

/** Puts message text with emoji codes such as [微笑] into a text view (the codes stay as text). */
public class FaceManager {
    public static void handlerEmojiText(TextView textView, String content, boolean typing) {
        if (textView == null) {
            return;
        }
        textView.setText(content == null ? "" : content);
    }
}
