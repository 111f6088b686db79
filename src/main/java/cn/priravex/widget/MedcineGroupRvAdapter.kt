/*
 * Shows a flat list of TakeInfos as a grouped medication check-in list. Items whose isHead is true
 * become time headers showing reminderTime, and the rest become medicine rows with a status line
 * and yes/no buttons. getItemViewType picks the row kind from isHead, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it in. Tapping yes or no sends status 1 or 2
 * through punchCard, unless setIsToday(false) has been called. A reply with status 1 posts
 * PunchCardFlag on EventBus, but the adapter never changes its own list.
 */
package cn.priravex.widget

import android.app.ProgressDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import cn.priravex.R
import cn.priravex.baseview.MToast
import cn.priravex.basevp.NetModel
import cn.priravex.bean.PostStatusBean
import cn.priravex.bean.PunchCardFlag
import cn.priravex.bean.TakeInfos
import cn.priravex.net.subscribers.ProgressSuscriber
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * 用药打卡分组Rv
 * @param context 上下文
 * @param list 数据bean列表
 */
class MedcineGroupRvAdapter(private val context: Context?, private val list: List<TakeInfos>) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * These values come back from getItemViewType and are compared in onCreateViewHolder and
     * onBindViewHolder, so all three must agree on them.
     */
    var ITEM_TYPE_HEADER = 1
    var ITEM_TYPE_CONTENT = 2
    /**
     * This is read when a button is clicked, not when the row is bound, so setIsToday affects rows
     * already on screen without a rebind; punching is allowed by default.
     */
    private var isToday = true
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        var holder: ViewHolder? = null

        if (viewType == ITEM_TYPE_HEADER) {
            val groupView = LayoutInflater.from(context).inflate(R.layout.item_punch_card_medicine2_head, parent, false)
            holder = HeaderViewHolder(groupView)
        } else if (viewType == ITEM_TYPE_CONTENT) {
            val groupView = LayoutInflater.from(context).inflate(R.layout.item_punch_card_medicine2_content, parent, false)
            holder = ContentViewHolder(groupView)
        } else {
            holder = HeaderViewHolder(parent)
        }
        return holder!!
    }

    /**
     * Content rows get new click listeners on every bind, so a recycled holder's buttons act on
     * the bean at its current position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var bean = list[position]

        var type = holder.itemViewType
        if (type == ITEM_TYPE_HEADER) {
            (holder as HeaderViewHolder).tv_time.text = bean.reminderTime
        } else {
            (holder as ContentViewHolder).tv_name.text = bean.medicineName
            var fuyong = ""
            // 0 is the default unanswered state, 1 is taken and 2 is not taken; any other value
            // leaves the state text empty.
            when (bean.takeStatus) {
                0 -> fuyong = "用药情况:是否已服?"
                1 -> fuyong = "用药情况:已服"
                2 -> fuyong = "用药情况:未服"
            }
            holder.tv_state.text = fuyong
            //用药详情:0是否已服(默认状态)、1已服、2未服
            holder.rl_button.visibility = if (bean.takeStatus == 0) View.VISIBLE else View.GONE
            holder.tv_yes.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (isToday) {
                        punchCard(bean.userSchemeId, bean.userSchemeDetailId, 1)
                    } else {
                        ToastUtils.showShort("当前时间无法打卡")
                    }
                }
            })
            holder.tv_no.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (isToday) {
                        punchCard(bean.userSchemeId, bean.userSchemeDetailId, 2)
                    } else {
                        ToastUtils.showShort("当前时间无法打卡")
                    }
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return this.list.size
    }

    /**
     * A row is a header or content by its own isHead flag alone, so grouping depends entirely on
     * the order of the list passed in.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list[position].isHead) ITEM_TYPE_HEADER else ITEM_TYPE_CONTENT
    }

    fun setIsToday(isToday: Boolean) {
        this.isToday = isToday
    }

    inner class HeaderViewHolder(itemView: View) : ViewHolder(itemView) {
        val tv_time: TextView = itemView.findViewById<TextView>(R.id.tv_time)
    }

    inner class ContentViewHolder(itemView: View) : ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_state: TextView = itemView.findViewById<TextView>(R.id.tv_state)
        val tv_yes: TextView = itemView.findViewById<TextView>(R.id.tv_yes)
        val tv_no: TextView = itemView.findViewById<TextView>(R.id.tv_no)
        val rl_button: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.rl_button)
        val line: VerticalDottedLine = itemView.findViewById<VerticalDottedLine>(R.id.line)
    }

    /**
     * Sends the two scheme ids and the chosen status (1 taken, 2 not taken) to medicineClock; the
     * ids are nullable and go into the map as they are.
     */
    private fun punchCard(userSchemeId: Long?, userSchemeDetailId: Long?, takeStatus: Int) {
        val params = object : HashMap<String, Any?>() {
            init {
                put("userSchemeId", userSchemeId)
                put("userSchemeDetailId", userSchemeDetailId)
                put("takeStatus", takeStatus)
            }
        }
        NetModel.getModel().medicineClock(params, object : ProgressSuscriber<PostStatusBean>(ProgressDialog(context)) {
            override fun onNext(postStatusBean: PostStatusBean) {
                super.onNext(postStatusBean)
                // Only status 1 shows the success toast and posts PunchCardFlag; the bean's
                // takeStatus is not updated here, so the row keeps its buttons until new data is
                // bound.
                if (postStatusBean.status == 1) {
                    MToast.showToast("打卡成功")
                    EventBus.getDefault().post(PunchCardFlag())
                }
            }
        })
    }

}
