/*
 * Shows the custom message's replyMessage as plain text in the item_im_ai_msg2 layout, added to
 * the message's content area.
 */
package cn.priravex.ui.im.helper

import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import cn.priravex.R
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup

class CustomAISystemController2 {

    fun onDraw(parent: ICustomMessageViewGroup, data: CustomMessage) {
        Log.d("cjycjycjy", data.toString() + "")
        // 映射成对应的View添加到parentLayout里面
        val view = LayoutInflater.from(TUIKit.getAppContext())
            .inflate(R.layout.item_im_ai_msg2, null, false)
        parent.addMessageContentView(view)


        val tv = view.findViewById<TextView>(R.id.tv)

        // The text is set as is, with no default applied.
        tv.text = data.replyMessage
    }


}
