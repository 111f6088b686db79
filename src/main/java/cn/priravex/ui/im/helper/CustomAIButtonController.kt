/*
 * Inflates the AI button message layout, adds it to the chat message's content area, and fills the
 * title, answer text and the CheckAILayout from the message's smart-reply data.
 */
package cn.priravex.ui.im.helper

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.TextView
import cn.priravex.R
import cn.priravex.ui.im.CheckAILayout
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup

class CustomAIButtonController {

    @SuppressLint("SetTextI18n")
    fun onDraw(parent: ICustomMessageViewGroup, data: CustomMessage) {
        // 映射成对应的View添加到parentLayout里面
        val view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.item_im_ai_button_msg, null, false)
        parent.addMessageContentView(view)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_content = view.findViewById<TextView>(R.id.tv_content)
        // This fixed sentence stays visible when getImAiQaSmartReplyOneDataVo returns null;
        // otherwise the answer below replaces it.
        tv_content.text = "增肌的问题分很多种，不知道您想问的是哪一种。您可以说的具体一些吗？"
        val check = view.findViewById<CheckAILayout>(R.id.check)
        val datas = data.getImAiQaSmartReplyOneDataVo()

        // With null data the title keeps its layout text and the check control gets no question or
        // id.
        if (datas != null) {
            tv_title.text = datas.qa
            tv_content.text = datas.answer
            // The check control gets both the question text and its id.
            check.setQa(datas.qa)
            check.setQaId(datas.id)
        }
    }

}
