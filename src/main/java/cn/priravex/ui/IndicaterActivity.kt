/*
 * Lets the user pick up to three indicators from a grouped grid and hands the picks back over
 * EventBus. initView fills list from testData and shows it in a four-column grid, where full-width
 * entries act as group headers. Each child tap may add to select_list, which a second grid shows;
 * tapping a cell there removes that pick. The back control in the title bar posts select_list to
 * EventBus subscribers and then closes the screen, so the picks are sent only on that path.
 */
package cn.priravex.ui

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.priravex.R
import cn.priravex.baseview.MTitleBarView
import cn.priravex.baseview.MToast
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.bean.ZhiBiaoBean
import cn.priravex.custom.activity.MiaoActivity
import cn.priravex.custom.utils.DensityUtil
import cn.priravex.widget.adapter.GroupZhiBiaoAdapter
import android.widget.TextView
import org.greenrobot.eventbus.EventBus

class IndicaterActivity : MiaoActivity() {
    lateinit var rv_select: RecyclerView
    lateinit var adapter: GroupZhiBiaoAdapter
    lateinit var adapter_select: CustomARecyclerViewAdapter<ZhiBiaoBean>
    lateinit var rv: RecyclerView
    /**
     * Source rows for the main grid; the span lookup reads it by adapter position, so it must stay
     * in step with what GroupZhiBiaoAdapter shows.
     */
    var list = arrayListOf<ZhiBiaoBean>()
    /**
     * Current picks, capped at three and unique by getValue; shown by adapter_select and posted on
     * exit.
     */
    var select_list = arrayListOf<ZhiBiaoBean>()

    public override fun getContentViewName(): Int {
        return R.layout.activity_indicater
    }

    public override fun initData() {}

    public override fun initView() {
        titleBarView.setTitleText("配置关注指标")
        var imgobj = object : MTitleBarView.ImageAction(R.drawable.peizhizhibiao_tip) {
            public override fun performAction(view: View) {
                MToast.showToast("show dialog")
            }
        }
        imgobj.setPadding(DensityUtil.dip2px(this, 15f))
        titleBarView.addCenterAction(imgobj)
        // Posts the selection before finish, so subscribers get the list while this screen is
        // still open; the title bar must hold a view at left index 0.
        titleBarView.getLeftViewAt(0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MToast.showToast("do sth...")
                EventBus.getDefault().post(select_list)
                finish()
            }
        })

        rv = findViewById<RecyclerView>(R.id.rv)

        var layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        // Entries whose type is 0 fill all four columns as a header row, and any other type takes
        // one column. If a full-width header is followed by five items, four share one row and the
        // fifth starts the next.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (list.get(position).getType() == 0) {
                    4
                } else {
                    1
                }
            }

        }
        rv.layoutManager = layoutManager
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val itemPosition_NO = parent.getChildLayoutPosition(view) % 4
                outRect.left = DensityUtil.dip2px(this@IndicaterActivity, 5f)
                outRect.bottom = DensityUtil.dip2px(this@IndicaterActivity, 10f)
            }
        })
        // Filled before the adapter is built and before layout, since getSpanSize indexes list
        // directly.
        testData()
        adapter = GroupZhiBiaoAdapter(this, list)
        adapter.setList(list)
        adapter.setOnChildClick(object : GroupZhiBiaoAdapter.OnChildClick {
            public override fun onClick(bean: ZhiBiaoBean) {
                // Runs only on user taps, after initView has assigned adapter_select below. An
                // empty list needs no duplicate check, so the first pick is added at once.
                if (select_list.isEmpty()) {
                    select_list.add(bean)
                    adapter_select.notifyDataSetChanged()
                    return
                }
                // The limit is checked before duplicates: with three picks, tapping one already
                // chosen still shows the limit message.
                if (select_list.size >= 3) {
                    MToast.showToast("最多只能选择3项")
                    return
                }
                if (select_list.size > 0) {
                    // Duplicates are matched by value text with TextUtils.equals, which also
                    // treats two null values as equal.
                    if (select_list.any { TextUtils.equals(bean.getValue(), it.getValue()) }) {
                        MToast.showToast("您已经选过 " + bean.getValue())
                        return
                    }
                    select_list.add(bean)
                    adapter_select.notifyDataSetChanged()
                }
            }
        })
        rv.adapter = adapter

        rv_select = findViewById<RecyclerView>(R.id.rv_select)
        var layoutManager_real = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        rv_select.layoutManager = layoutManager_real
        rv_select.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = DensityUtil.dip2px(this@IndicaterActivity, 5f)
            }
        })
        // Second grid over select_list; each cell shows the value text and removes that pick on
        // tap.
        adapter_select = object : CustomARecyclerViewAdapter<ZhiBiaoBean>(select_list) {
            public override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_zhibiao_select_content
            }

            public override fun convert(holder: CustomARecyclerViewAdapter.VH?, data: ZhiBiaoBean?, position: Int) {
                var tv_value: TextView? = holder?.getView(R.id.tv_value) as TextView?
                tv_value?.setText(data?.getValue())
                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Removes the first pick equal to data and redraws the whole selected
                        // grid.
                        select_list.remove(data)
                        notifyDataSetChanged()
                    }

                })
            }
        }
        rv_select.adapter = adapter_select
    }

    /**
     *
     *  测试数据
     * */
    fun testData() {
        // Clearing first means a repeated call rebuilds the same ten entries instead of appending
        // a second copy.
        list.clear()
        var head = ZhiBiaoBean()
        head.setValue("身体指标")
        var body1 = ZhiBiaoBean()
        body1.setType(1)
        body1.setValue("血压")
        var body2 = ZhiBiaoBean()
        body2.setType(1)
        body2.setValue("血糖")
        var body3 = ZhiBiaoBean()
        body3.setType(1)
        body3.setValue("动脉系统")
        var body4 = ZhiBiaoBean()
        body4.setType(1)
        body4.setValue("肌肉量")
        var body5 = ZhiBiaoBean()
        body5.setType(1)
        body5.setValue("脂肪比")

        list.add(head)
        list.add(body1)
        list.add(body2)
        list.add(body3)
        list.add(body4)
        list.add(body5)


        // Second group: a header entry without setType, then three type-1 items, added after the
        // first group of one header and five items.
        var another = ZhiBiaoBean()
        another.setValue("其他指标")
        var other1 = ZhiBiaoBean()
        other1.setType(1)
        other1.setValue("指标a")
        var other2 = ZhiBiaoBean()
        other2.setType(1)
        other2.setValue("指标b")
        var other3 = ZhiBiaoBean()
        other3.setType(1)
        other3.setValue("18项指标")

        list.add(another)
        list.add(other1)
        list.add(other2)
        list.add(other3)
    }
}
