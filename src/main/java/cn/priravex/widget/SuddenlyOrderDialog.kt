/*
 * Shows a full-screen dialog that lists InsurancePrivilegeBean entries as selectable rows, with
 * the first row selected at the start. Confirming sends a changeOrder request with the chosen
 * bean's id. A result with status 1 posts RefreshOrderState on EventBus. The list travels in the
 * fragment arguments as a Serializable. Both the adapter's row binding and the confirm button read
 * selectPosition, which holds the index of the chosen row. Each time the view is created, an
 * orderReadAll request also goes out.
 */
package cn.priravex.widget

import android.app.ProgressDialog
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
import cn.priravex.baseview.MToast
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.basevp.NetModel
import cn.priravex.bean.InsurancePrivilegeBean
import cn.priravex.bean.PostStatusBean
import cn.priravex.bean.eventbus.RefreshOrderState
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.utils.CommonLog
import com.blankj.utilcode.util.BarUtils
import org.greenrobot.eventbus.EventBus

class SuddenlyOrderDialog(list: ArrayList<InsurancePrivilegeBean>) : DialogFragment() {
    /**
     * The fragment manager re-creates a showing dialog (after rotation or a restore) through this
     * constructor and hands back the arguments, from which onCreate takes the list again.
     */
    constructor() : this(ArrayList())

    /**
     * Assigned in onViewCreated; the row click listeners built inside convert call
     * notifyDataSetChanged on it.
     */
    private lateinit var adapter: CustomARecyclerViewAdapter<InsurancePrivilegeBean>
    private var  list = list;
    /**
     * Row index into list; 0 means the first entry is highlighted and is what confirm sends if the
     * user taps nothing.
     */
    private var selectPosition = 0;

    init {
        // putSerializable needs every bean to be Serializable too, or writing the saved state
        // fails.
        arguments = Bundle().apply { putSerializable("list", list) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        list = arguments?.getSerializable("list") as? ArrayList<InsurancePrivilegeBean> ?: list
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Window changes come after super, because super attaches the content view to the dialog.
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Features must be requested before the window content is set, which follows this view.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_suddenly_order,container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            BarUtils.setStatusBarColor(it, Color.TRANSPARENT)
            BarUtils.setStatusBarLightMode(it, true)
        }

        adapter = object :CustomARecyclerViewAdapter<InsurancePrivilegeBean>(list){
            override fun convert(holder: VH?, data: InsurancePrivilegeBean?, position: Int) {
                val tv = holder?.getView(R.id.tv) as TextView?
                if (position == selectPosition){
                   tv?.setTextColor(tv.resources.getColor(R.color.color_986e45))
                    tv?.setBackgroundResource(R.drawable.shape_btn_gradient_gold3)
                }else{
                    tv?.setTextColor(tv.resources.getColor(R.color.color_333333))
                    tv?.setBackgroundResource(R.drawable.btn_bg_translucent)
                }
                tv?.text = data?.productName
                // The listener is rebound on every bind with that bind's position.
                // notifyDataSetChanged then redraws every row, so the old highlight is cleared and
                // the new one drawn.
                holder?.itemView?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        selectPosition = position;
                        adapter.notifyDataSetChanged()
                    }
                })

            }

            // Every row uses the same layout, whatever the view type.
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_suddenly_order;
            }

        }

        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter;
        val tv = requireView().findViewById<TextView>(R.id.tv_confirm)
        tv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val bean = list[selectPosition];
                changeOrder(bean.id)
                // The dialog closes without waiting for the response; the subscriber in
                // changeOrder handles the result on its own.
                dismiss()

            }
        })
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // Runs on every view creation, so a re-created dialog sends the read-all request again.
        orderReadAll()
    }

    private fun changeOrder(id: Long) {
        val params: MutableMap<String, Any> = HashMap()
        // The request sends the chosen bean's id under the order_id key.
        params["order_id"] = id;

        NetModel.getModel().changeOrder(params,object :
            ProgressSuscriber<PostStatusBean>(ProgressDialog(context)) {
            override fun onNext(postStatusBean: PostStatusBean) {
                super.onNext(postStatusBean)
                // Only status 1 counts as success, giving a toast, the refresh event and a
                // dismiss; any other status has no effect here beyond super.onNext.
                if (postStatusBean.status == 1) {
                    MToast.showToast("切换成功")
                    EventBus.getDefault().post(RefreshOrderState())
                    dismiss()
                }
            }
        })
    }

    private fun orderReadAll() {
        NetModel.getModel().orderReadAll(object :
            ProgressSuscriber<PostStatusBean>() {

            override fun onNext(postStatusBean: PostStatusBean) {
                super.onNext(postStatusBean)
                if (postStatusBean.status == 1) {
                    CommonLog.d("devlog", "权益全部已读")
                } else {
                    // On failure the returned status code is put in front of the toast text so
                    // that it can be seen.
                    MToast.showToast("${postStatusBean.status}权益已读接口错误")
                }
            }
        })
    }
}
