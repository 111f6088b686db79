/*
 * Shows a custom message as a vertical list of question choices. Each row shows one question.
 * Tapping a row posts that row's QuestionDetailVOList item to the LiveEventBus key
 * "im_choose_anwser", where any subscriber for that key and type receives it.
 */
package cn.priravex.ui.im.helper

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.garrotro.data.entity.im.QuestionDetailVOList
import cn.priravex.R
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.utils.CommonLog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup

class CustomAILVController {
    var list: MutableList<String> = mutableListOf()
    fun onDraw(parent: ICustomMessageViewGroup, data: CustomMessage) {
        val view = LayoutInflater.from(TUIKit.getAppContext())
            .inflate(R.layout.item_im_ai_lv_msg, null, false)
        parent.addMessageContentView(view)
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        // LinearLayoutManager lays the rows out in a single vertical column.
        rv.layoutManager = LinearLayoutManager(view.context)
        var adapter =
            object : CustomARecyclerViewAdapter<QuestionDetailVOList>(data.getQuestionDetailVO().list) {
                override fun getLayoutId(viewType: Int): Int {
                    return R.layout.item_ai_lv
                }

                // Holder and item are nullable, so a null holder skips binding and a null item
                // leaves the row without text.
                override fun convert(
                    holder: VH?,
                    data: QuestionDetailVOList?,
                    position: Int
                ) {
                    val tv = holder?.getView<TextView>(R.id.tv)
                    tv?.setText(data?.question)
                    // The listener is set on every bind and replaces any earlier one, so a reused
                    // row posts the item bound last.
                    tv?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            CommonLog.d("LiveBusUtils.im_choose_anwser", "post")
                            // Subscribers must use this exact key and class to receive the event;
                            // the posted value is null if the bound item was null.
                            LiveEventBus.get("im_choose_anwser", QuestionDetailVOList::class.java)
                                .post(data)
                        }

                    })
                }

            }
        rv.adapter = adapter
    }
}
