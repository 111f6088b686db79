/*
 * Inflates the AI explanation layout, adds it to the message's content area, and shows the
 * question and answer from the smart-reply data, with no default text and no check control.
 */
package cn.priravex.ui.im.helper

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.TextView
import cn.priravex.R
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup

class CustomAIExplainController {

    @SuppressLint("SetTextI18n")
    fun onDraw(parent: ICustomMessageViewGroup, data: CustomMessage) {
        // 映射成对应的View添加到parentLayout里面
        val view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.item_im_ai_explain_msg, null, false)
        parent.addMessageContentView(view)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_content = view.findViewById<TextView>(R.id.tv_content)

        val datas = data.getImAiQaSmartReplyOneDataVo()

        // With null data both TextViews keep their layout text.
        if (datas != null) {
            tv_title.text = datas.qa
            tv_content.text = datas.answer
        }
    }

}
