package cn.priravex.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import cn.priravex.R
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.bean.InsurancePrivilegeBean
import com.blankj.utilcode.util.BarUtils

/**
 * onViewCreated removes the entries with orderStatus 2 from the dialog's own copy of the caller's
 * list, and the adapter holds that copy.
 */
class MyPlanDialog(private var list: ArrayList<InsurancePrivilegeBean>) : DialogFragment() {
    /**
     * The fragment manager re-creates a showing dialog (after rotation or a restore) through this
     * constructor and hands back the arguments, from which onCreate takes the list again. onCreate
     * copies it, so the entries that onViewCreated removes are still there to be shown again.
     */
    constructor() : this(ArrayList())

    init {
        arguments = Bundle().apply { putSerializable("list", list) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        list = ArrayList(arguments?.getSerializable("list") as? ArrayList<InsurancePrivilegeBean> ?: list)
        adapter.setList(list)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // -1 is MATCH_PARENT, so the dialog fills the screen in both directions.
        dialog?.window?.setLayout(-1, -1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Features must be requested before the window content is set, which follows this view.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_my_plan, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.apply {
            //透明状态栏
            BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
            //文字颜色黑色
            BarUtils.setStatusBarLightMode(this, true)
        }
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        list.apply {
            if (isNotEmpty()){
                // i advances only when nothing was removed, since removeAt shifts the next element
                // into index i.
                var i = 0
                while (i < size) {
                    val bean = this[i]
                    if (bean.orderStatus == 2) {
                        // If several entries have orderStatus 2, the last one's name is the one
                        // shown.
                        requireView().findViewById<TextView>(R.id.tv_name).text =
                            bean.productName
                        list.removeAt(i)
                    } else {
                        i++
                    }
                }

                if (isEmpty()){//删除已经绑定的后，是空，说明之前只有一个保险计划，绑好了，代办没了
                    requireView().findViewById<TextView>(R.id.tv_dai).visibility = View.GONE
                    requireView().findViewById<View>(R.id.tv_dai_line).visibility = View.GONE
                }else{
                    // The adapter shares this list, so it has to be told about the removals.
                    adapter.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * Built at construction time with the same list reference, before onViewCreated prunes it.
     */
    private val adapter =
        object : CustomARecyclerViewAdapter<InsurancePrivilegeBean>(list) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_my_plan
            }

            override fun convert(holder: VH?, data: InsurancePrivilegeBean?, position: Int) {
                holder?.getView<TextView>(R.id.tv)?.text = data?.productName
            }
        }
}
