/*
 * Lists the merchant's membership cards in a RecyclerView. initView binds the views and shows a
 * count of zero. initData starts the card-list request and attaches an adapter built on the shared
 * list, and the request's onNext fills in the count, the merchant name and the list. Each row
 * shows an image, a name, a card type derived from capacity and store scope, and a price, and
 * tapping it opens CardDetailActivity.
 */
package cn.priravex.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter
import cn.priravex.basevp.NetModel
import cn.priravex.bean.MerchantCardListBean
import cn.priravex.custom.fragment.MiaoFragment
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.utils.MoneyUtils

import com.squareup.picasso.Picasso

class AboutCardFragment : MiaoFragment(){
    private lateinit var tv_site_num: TextView
    private lateinit var rv: RecyclerView
    private var netModel: NetModel? = null
    private lateinit var tv_merchant: TextView
    private var from = 0
    private lateinit var tv_title: TextView
    private var list: ArrayList<MerchantCardListBean.DataBean> = ArrayList()
    private var adapter: CustomARecyclerViewAdapter<MerchantCardListBean.DataBean>? = null

    override fun initView() {
        netModel = NetModel.getModel()
        titleBarView.visibility = View.GONE
        tv_title = getViewById(R.id.tv_title) as TextView
        tv_title.visibility = View.GONE
        tv_merchant = getViewById(R.id.tv_merchant) as TextView
        tv_site_num = getViewById(R.id.tv_site_num) as TextView
        rv = getViewById(R.id.rv) as RecyclerView
        rv.layoutManager = LinearLayoutManager(context)
        rv.setItemViewCacheSize(30)
        // Shows 0 until a non-empty response replaces it; the number sits inside a colored font
        // tag.
        tv_site_num.text = HtmlCompat.fromHtml("共<font color='#00C4BF'>" + 0 + "</font>张", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun initData() {
        getMerchantCardList()
        adapter = object : CustomARecyclerViewAdapter<MerchantCardListBean.DataBean>(list) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_about_crad
            }

            override fun convert(holder: VH, data: MerchantCardListBean.DataBean, position: Int) {
                val tv_card_name = holder.getView(R.id.tv_card_name) as TextView
                val tv_card_type = holder.getView(R.id.tv_card_type) as TextView
                val tv_card_price = holder.getView(R.id.tv_card_price) as TextView
                val iv_card = holder.getView(R.id.iv_card) as ImageView
                // Rows are recycled, so with no image the pending Picasso load is cancelled;
                // otherwise an earlier row's image could land here after the placeholder is set.
                if (!TextUtils.isEmpty(data.imageUrl)) {
                    Picasso.with(context).load(data.imageUrl).error(R.drawable.placholder_rectangle).placeholder(R.drawable.placholder_rectangle).fit().into(iv_card)
                } else {
                    Picasso.with(context).cancelRequest(iv_card)
                    iv_card.setImageResource(R.drawable.placholder_rectangle)
                }
                tv_card_name.text = data.cardName
                var `str` = ""
                // maxMember above 1 means multi-person, and supportSiteType 1 means single-store;
                // any other site type counts as multi-store. Example: maxMember 3 with type 1
                // gives 单店多人卡, and maxMember 1 with type 2 gives 多店单人卡.
                `str` = if (data.maxMember > 1) {
                    if (data.supportSiteType == 1) "单店多人卡" else "多店多人卡"
                } else {
                    if (data.supportSiteType == 1) "单店单人卡" else "多店单人卡"
                }
                tv_card_type.text = `str`
                tv_card_price.text = "￥" + MoneyUtils.centToYuan(data.currentPrice)
                // The listener is set on each bind, so a recycled row opens the card now bound to
                // it and passes that card's id as card_id.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        val intent = Intent(context, CardDetailActivity::class.java)
                        intent.putExtra("card_id", data.id)
                        startActivity(intent)
                    }

                })
            }
        }
        rv.adapter = adapter
    }

    override fun getContentViewName(): Int {
        return R.layout.activity_about_card
    }

    /**
     * Asks only for page 1 with page_size 50, keyed by the current user's bus_id; nothing requests
     * later pages.
     */
    private fun getMerchantCardList() {
        val map = HashMap<String, Any>()
        val userManager = UserManager.getInstance(context)
        map["bus_id"] = userManager.busId
        map["page_no"] = 1
        map["page_size"] = 50
        netModel!!.getMerchantCardList(map, object : ProgressSuscriber<MerchantCardListBean>() {
            public override fun onNext(merchantCardListBean: MerchantCardListBean) {
                super.onNext(merchantCardListBean)
                // Null or empty data leaves the count at 0 and the list untouched. The count comes
                // from total, which may exceed the rows in this single page, and the merchant name
                // comes from the first card.
                if (merchantCardListBean.data != null && merchantCardListBean.data.size > 0) {
                    tv_site_num.text = HtmlCompat.fromHtml("共<font color='#00C4BF'>" + merchantCardListBean.total + "</font>张", HtmlCompat.FROM_HTML_MODE_LEGACY)
                    tv_merchant.text = merchantCardListBean.data.get(0).busName
                    list.clear()
                    list.addAll(merchantCardListBean.data)
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
    }
}
