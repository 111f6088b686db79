/*
 * Shows the custom message's replyMessage in the tv_content view of the message_custom_text_user
 * layout, after adding that view to the message's content area.
 */
package cn.priravex.ui.im.helper

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import cn.priravex.R
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup

class CustomTextController {

    @SuppressLint("SetTextI18n")
    fun onDraw(parent: ICustomMessageViewGroup, data: CustomMessage) {
        Log.d("cjycjycjy", data.toString() + "")
        // 映射成对应的View添加到parentLayout里面
        val view = LayoutInflater.from(TUIKit.getAppContext())
            .inflate(R.layout.message_custom_text_user, null, false)
        parent.addMessageContentView(view)
        val tv_content = view.findViewById<TextView>(R.id.tv_content)
        // Unlike the AI controllers, this one reads no data object, so only replyMessage decides
        // what is shown.
        tv_content.text = data.replyMessage

    }


}
