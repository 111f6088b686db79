/*
 * Shows a merchant's banner image, name and description for the current user's busId, fetched
 * through NetModel. initData loads once on open, and the swipe-to-refresh listener reloads through
 * the same getMerchantInfo. Both therefore share one success path and one failure path, and each
 * stops the refresh spinner.
 */
package cn.priravex.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.basevp.NetModel
import cn.priravex.bean.MerchantInfoBean
import cn.priravex.custom.activity.MiaoActivity
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.statistis.StatisticsUtil
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_merchant_detail.*

class MerChantDetailActivity : MiaoActivity() {
    override fun getContentViewName() = R.layout.activity_merchant_detail

    override fun isTooltipTitleBar() = true

    override fun initView() {
        // Records an analytics event each time this screen is built.
        StatisticsUtil.statisticsOnEvent(this@MerChantDetailActivity, "2020app-businessDetails")
        // Makes the title bar transparent with no divider and replaces its actions with a single
        // white back arrow that closes the screen.
        titleBarView.apply {
            setDividerHeight(0)
            setBackgroundColor(Color.TRANSPARENT)
            this.removeAllActions()
            this.addLeftImg(R.drawable.base_back_white, View.OnClickListener {
                finish()
            })
        }

        refresh.run {
            setColorSchemeColors(getResources().getColor(R.color.color_00c4bf))
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getMerchantInfo()
                }

            })
        }
    }

    override fun initData() {
        getMerchantInfo()
    }


    private fun getMerchantInfo() {
        NetModel.getModel()
            .getMerchantInfo(UserManager.getInstance(this@MerChantDetailActivity).busId, object :
                ProgressSuscriber<MerchantInfoBean>(){
                override fun onNext(merchantInfoBean: MerchantInfoBean) {
                    super.onNext(merchantInfoBean)
                    // Cleared on success too, since a pull-to-refresh leaves the spinner running
                    // until a response arrives.
                    refresh.isRefreshing = false
                    // With an empty image URL the top image is left unchanged. Otherwise Picasso
                    // shows the placeholder while loading and on error, scaled to fit the view's
                    // bounds.
                    if(!TextUtils.isEmpty(merchantInfoBean.app_introduction)){
                        Picasso.with(this@MerChantDetailActivity).load(merchantInfoBean.app_introduction)
                            .placeholder(R.drawable.placholder_rectangle)
                            .error(R.drawable.placholder_rectangle)
                            .fit()
                            .into(iv_top)
                    }
                    tv_merchant_name!!.text = merchantInfoBean.bus_name
                    tv_merchant_intro!!.text = merchantInfoBean.description

                }

                override fun onError(e: Throwable) {
                    // Stops the swipe spinner when the request fails.
                    refresh.isRefreshing = false
                    super.onError(e)
                }

            })
    }
}
