/*
 * Provides a static draw hook for CustomHelloMessage whose empty body adds nothing to the parent
 * view.
 */
package cn.priravex.ui.im.helper;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;

public class CustomHelloTIMUIController {
    private static final String TAG = CustomHelloTIMUIController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup parent, CustomHelloMessage data) {

    }
}
