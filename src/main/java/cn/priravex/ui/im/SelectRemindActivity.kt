/*
 * Lists a group's members so the user can pick one to remind, and returns the pick to the caller
 * as an activity result. The groupId extra is split on underscores, and its second part is parsed
 * as the numeric group id for the member query. Query results replace the contents of sortData,
 * which the adapter renders. A row tap hands that member back with REMIND_DATA_RESULT_CODE and
 * finishes.
 */
package cn.priravex.ui.im

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.priravex.R
import cn.priravex.basevp.NetModel
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.bean.GroupMemberEntity
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.router.RouterConstants
import com.alibaba.android.arouter.facade.annotation.Route

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_select_remind.*

@Route(path = RouterConstants.ROUTER_PATH_SELECTREMINDACTIVITY)
class SelectRemindActivity : BaseImActivity() {
    // The adapter holds this same list instance, so onNext refills it in place and then notifies;
    // assigning a new list here would leave the adapter showing the old one.
    private var sortData: ArrayList<GroupMemberEntity> = ArrayList()
    private var classifyMap: LinkedHashMap<String, List<GroupMemberEntity>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_remind)
        rvRemind.layoutManager = LinearLayoutManager(this)
        val remindAdapter = object : CustomARecyclerViewAdapter<GroupMemberEntity>(sortData) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_select_remind_normal
            }

            override fun convert(
                holder: VH?,
                data: GroupMemberEntity?,
                position: Int
            ) {
                val ivLogo = holder?.getView<ImageView>(R.id.ivLogo)
                val tvNickName = holder?.getView<TextView>(R.id.tvNickName)
                // A tapped row returns its member as the "reimind" extra with REMIND_DATA_RESULT_CODE
                // and closes this screen.
                holder?.itemView?.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("reimind", data)
                    setResult(GroupMemberEntity.REMIND_DATA_RESULT_CODE, intent)
                    finish()
                }
            }

        }
        rvRemind.adapter = remindAdapter
        var groupId = intent?.getStringExtra("groupId")
        if (groupId != null) {
            // The id needs at least one underscore followed by digits: "g_42" splits to ["g",
            // "42"] and queries group 42, while a value without an underscore yields a one-element
            // list and it[1] throws.
            groupId.split("_").let {
                if (it.isNotEmpty()) {
                    getGroupNumbers(it[1].toLong())
                }
            }
        }
    }

    /**
     * 查询群成员
     */
    private fun getGroupNumbers(group_id: Long) {
        NetModel.getModel().getGroupNumbers(group_id, true, 1, object : ProgressSuscriber<List<GroupMemberEntity>>() {
            override fun onNext(t: List<GroupMemberEntity>) {
                super.onNext(t)
                // Clearing first makes each response replace the shown members rather than append
                // to them.
                sortData.clear()
                sortData.addAll(t)
                rvRemind.adapter?.notifyDataSetChanged()
            }
        })
    }

}
