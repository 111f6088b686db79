/*
 * Draws an AI hand-off system message with its text and a clickable label. A tap builds a JSON
 * request from the current user's profile and the message's chat details, then sends it through
 * NetModel.imAiStatusChange. A failed request shows its message as a toast, and a successful one
 * changes nothing on screen.
 */
package cn.priravex.ui.im.helper

import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.basevp.NetModel
import cn.priravex.bean.PostStatusBean
import cn.priravex.net.subscribers.ProgressSuscriber
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup

class CustomAISystemController {
    fun onDraw(parent: ICustomMessageViewGroup, data: CustomMessage) {
        Log.d("cjycjycjy", data.toString() + "")
        // 映射成对应的View添加到parentLayout里面
        val view = LayoutInflater.from(TUIKit.getAppContext())
            .inflate(R.layout.item_im_ai_msg, null, false)
        parent.addMessageContentView(view)

        val tv_trans_ai = view.findViewById<TextView>(R.id.tv_trans_ai)
        val tv = view.findViewById<TextView>(R.id.tv)

        val datas = data.getSysActionMsgToAiVo()

        // With null data the views keep their layout text and the label gets no click listener.
        if (datas != null) {
            tv.text = datas.text
            tv_trans_ai.text = datas.clickName
            tv_trans_ai.setOnClickListener{
                // The params are built at click time, so they use the profile id held by
                // UserManager at that moment.
                var params = JsonObject()
                val instance = UserManager.getInstance(Utils.getApp())
                params.addProperty("profileId", instance.profile_id)
                val instance2 = UserManager.getInstance(Utils.getApp())
                // cwiProfileId is read from the same UserManager profile_id as profileId, so both
                // carry the same value.
                params.addProperty("cwiProfileId", instance2.profile_id)
                params.addProperty("toStatus",1)
                // Group messages send "GROUP" and all others send "C2C".
                params.addProperty("chatType",if(data.msgInfo.isGroup)"GROUP" else "C2C")
                // fromAccount is the message sender, and toAccount is the id of the open chat.
                params.addProperty("fromAccount",data.msgInfo.fromUser)
                params.addProperty("toAccount",data.chatInfo.id)

                aiStatusChange(params)
            }
        }

    }

    /**
     * Sends the request without holding any state of its own, so each tap starts a separate call.
     */
    private fun aiStatusChange(params: JsonObject?) {
        NetModel.getModel().imAiStatusChange(params, object : ProgressSuscriber<PostStatusBean>() {
            override fun onNext(t: PostStatusBean) {
                // The result is only passed to the superclass and does not update this message's
                // views.
                super.onNext(t)
            }

            override fun onErro(code: Int, msg: String?) {
                super.onErro(code, msg)
                // A null msg is shown as the text "null", because Kotlin's toString on null
                // returns that string.
                ToastUtils.showShort(msg.toString())
            }
        })
    }


}
