/*
 * Order tab fragment that binds its layout to OrderViewModel and fills a RecyclerView with five
 * locally built order entries, each drawn with the item_main_order layout.
 */
package cn.priravex.ui.order

import android.os.Bundle
import android.widget.TextView
import cn.priravex.R
import cn.priravex.baseactivity.kt.BaseFragment
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.bean.OrderMessageListBean
import cn.priravex.databinding.FragmentMainOrderBinding

/**
 * 首页-订单
 */
class FragmentOrder :
    BaseFragment<OrderViewModel, FragmentMainOrderBinding>() {

    private lateinit var adapter: CustomARecyclerViewAdapter<OrderMessageListBean>
    private var selectPosition = 0
    private var list:ArrayList<OrderMessageListBean> = ArrayList()

    override fun layoutId(): Int = R.layout.fragment_main_order
    override fun initView(savedInstanceState: Bundle?) {
        mBinding?.run {
            // Passes the fragment's view model to the binding so layout expressions can read it;
            // nothing is bound if mBinding is null.
            viewModel = this@FragmentOrder.viewModel
        }

        // Only site_name is set on each entry, giving the titles 计划0 through 计划4.
        for (i in 0 until 5) {
            val result = OrderMessageListBean()
            result.site_name = "计划$i"
            list.add(result)
        }
        adapter = object : CustomARecyclerViewAdapter<OrderMessageListBean>(list) {
            // Every row uses the same item layout whatever its viewType.
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_main_order
            }

            override fun convert(holder: VH?, data: OrderMessageListBean?, position: Int) {
                val dateTime = holder?.getView<TextView>(R.id.tv)

            }
        }
        mBinding?.rv?.adapter = adapter
    }
}
