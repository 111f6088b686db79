/*
 * Lists venues in a scrolling list and lets the user open one or make it the primary venue.
 * initView binds the views and the network model. initData then starts the list request and builds
 * the adapter over the shared list field. The list response refills that field and refreshes the
 * adapter, and tapping a row opens StoreDetailActivity with that row's id. Setting a primary venue
 * goes through a confirm dialog, then the server call, then local saving and a "switch_site" bus
 * event.
 */
package cn.priravex.ui

import android.content.DialogInterface
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.baseview.MToast
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.basevp.NetModel
import cn.priravex.bean.PostStatusBean
import cn.priravex.bean.StoreListBean
import cn.priravex.custom.dialog.CommonMsgDialog2
import cn.priravex.custom.fragment.MiaoFragment
import cn.priravex.net.subscribers.ProgressSuscriber

import com.jeremyliao.liveeventbus.LiveEventBus
import com.squareup.picasso.Picasso

class SelectSiteFragment : MiaoFragment() {
    private var adapter: CustomARecyclerViewAdapter<StoreListBean.DataBean>? = null
    private var netModel: NetModel? = null
    private lateinit var rv: RecyclerView
    private lateinit var tv_site_num: TextView
    /**
     * Backing rows for the adapter; getSiteList clears and refills this list in place and then
     * notifies the adapter that was built from it, instead of creating a new list.
     */
    private var list = ArrayList<StoreListBean.DataBean>()

    override fun initView() {
        titleBarView.visibility = View.GONE
        netModel = NetModel.getModel()
        tv_site_num = getViewById(R.id.tv_site_num) as TextView
        rv = getViewById(R.id.rv) as RecyclerView
        rv.layoutManager = LinearLayoutManager(context)
        // Keeps up to 50 off-screen row views bound before they go to the shared recycle pool, so
        // scrolling back over them does not rebind them.
        rv.setItemViewCacheSize(50)
    }

    override fun initData() {
        getSiteList()
        // Shows a count of 0 in highlighted markup until a non-empty list response replaces it; an
        // empty response never replaces it.
        tv_site_num.text = HtmlCompat.fromHtml("共<font color='#00C4BF'>0</font>家", HtmlCompat.FROM_HTML_MODE_LEGACY)
        adapter =
            object : CustomARecyclerViewAdapter<StoreListBean.DataBean>(list) {
                override fun getLayoutId(viewType: Int): Int {
                    return R.layout.item_switch_site
                }

                override fun convert(
                    holder: VH,
                    data: StoreListBean.DataBean,
                    position: Int
                ) {
                    val iv: ImageView = holder.getView(R.id.iv)
                    val tv_site_name: TextView = holder.getView(R.id.tv_site_name)
                    val tv_site_address: TextView = holder.getView(R.id.tv_site_address)
                    val tv_area: TextView = holder.getView(R.id.tv_area)
                    val ll_switch_site: LinearLayout = holder.getView(R.id.ll_switch_site)
                    // The switch button is hidden on every bind, so its click handler below only
                    // takes effect if this visibility changes.
                    ll_switch_site.visibility = View.GONE
                    // With no logo no load starts, so the view shows the placeholder instead.
                    if (!TextUtils.isEmpty(data.site_logo)) {
                        Picasso.with(context)
                            .load(data.site_logo)
                            .placeholder(R.drawable.placeholder_square)
                            .error(R.drawable.placeholder_square)
                            .fit()
                            .into(iv)
                    } else {
                        // Row views are recycled, so a load started for an earlier row could still
                        // finish into this view; cancelling it keeps the placeholder in place.
                        Picasso.with(context).cancelRequest(iv)
                        iv.setImageResource(R.drawable.placeholder_square)
                    }
                    tv_site_name.setText(data.title)
                    tv_site_address.setText(data.address)
                    // Area is shown with a square-metre suffix, e.g. an area of 120 gives "120㎡".
                    tv_area.setText("${data.area}㎡")

                    ll_switch_site.setOnClickListener {
                        //1.弹出切换弹窗
                        val builder = CommonMsgDialog2.Builder(context, "温馨提示", "是否切换主场馆", "")
                        builder.setNegativeButton("取消",
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                            })
                            .setPositiveButton(
                                "确定",
                                DialogInterface.OnClickListener { dialog, which ->
                                    setPrimarySite(data.id)
                                })
                        var dialog = builder.create()
                        dialog.show()
                    }

                    // Each bind sets a fresh listener that captures this row's data, so a recycled
                    // view opens the id of the row it currently shows.
                    holder.itemView.setOnClickListener {
                        var intent = Intent()
                        intent.setClass(context, StoreDetailActivity::class.java)
                        intent.putExtra("site_id", data.id)
                        startActivity(intent)
                    }
                }
            }
        rv.adapter = adapter
    }

    override fun getContentViewName() = R.layout.fragment_switch_site

    /**
     * 获取场馆列表
     */
    private fun getSiteList() {
        val params = hashMapOf<String, Any>()
        // Requests the first page of up to 200 venues; no further pages are ever requested.
        params["page_no"] = 1
        params["page_size"] = 200
        netModel!!.getSelectStoreList(params, object : ProgressSuscriber<StoreListBean>() {
            override fun onNext(storeListBean: StoreListBean) {
                super.onNext(storeListBean)
                // Null or empty data leaves the previous rows and the count untouched.
                if (storeListBean.data != null && storeListBean.data.isNotEmpty()) {
                    // The count comes from the response total, not from the rows loaded, so the
                    // two can differ when the total exceeds one page.
                    tv_site_num.setText(Html.fromHtml("共<font color='#00C4BF'>${storeListBean.total}</font>家"))
                    list.clear()
                    list.addAll(storeListBean.data)
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 设置主场馆
     */
    fun setPrimarySite(primarySite: Long) {
        netModel!!.setPrimarySite(primarySite, object : ProgressSuscriber<PostStatusBean>() {
            override fun onNext(postStatusBean: PostStatusBean) {
                super.onNext(postStatusBean)
                // Status 1 is treated as success; any other value only shows the failure toast.
                if (postStatusBean.status == 1) {
                    MToast.showToast("设置成功，所有数据已切换为当前场馆")
                    // The primary venue is stored locally only after the server reports success.
                    UserManager.getInstance(context).savePrimarySite(primarySite)
                    // Listeners subscribed to the "switch_site" channel are told that the venue
                    // changed; the posted string carries no venue id.
                    LiveEventBus.get<String>("switch_site").post("switch")
                } else {
                    MToast.showToast("设置失败，请稍后重试")
                }
            }

        })
    }
}
