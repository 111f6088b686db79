/*
 * Hosts two web pages in one container, switched by two text tabs. initView adds the service page
 * at start. Each tab click hides both fragments and restyles the tabs so the chosen one is black,
 * bold and 24dp. It then adds its fragment the first time or shows it later. fragmentManager, ft
 * and the two fragments are state shared by initView, the click listeners and hideAllFragment.
 */
package cn.priravex.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import cn.priravex.R
import cn.priravex.custom.activity.MiaoActivity
import cn.priravex.dataswap.weburl.H5Urls
import cn.priravex.webview.H5Fragment
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils

class ProductServiceActivity : MiaoActivity() {
    override fun initData() {

    }

    override fun getContentViewName(): Int = R.layout.activity_product_service

    private var fragmentManager: FragmentManager? = null
    /**
     * Holds the current transaction. A committed one cannot be reused, so each click relies on
     * hideAllFragment storing a fresh one here before add or show is called.
     */
    private var ft: FragmentTransaction? = null
    private var serviceFragment: H5Fragment? = null
    private var orderFragment: H5Fragment? = null
    private lateinit var tv_order:TextView
    private lateinit var tv_service:TextView
    // 在线服务
    override fun initView() {
        //沉浸式
        BarUtils.transparentStatusBar(this)
        titleBarView.setDividerHeight(0)
        titleBarView.setBackgroundColor(Color.WHITE)
        titleBarView.removeAllActions()
        titleBarView.addLeftImg(R.drawable.base_back_black) { finish() }
        container = findViewById(R.id.container)
        this.tv_service = findViewById(R.id.tv_service)
        // This listener reads tv_order, which is assigned further down. That only works because
        // clicks arrive after initView has returned.
        this.tv_service.setOnClickListener {
            hideAllFragment()
            tv_service.setTextColor(Color.BLACK)
            tv_service.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_service.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            tv_order.setTextColor(ColorUtils.getColor(R.color.color_a7a7a7))
            tv_order.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_order.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)

            // Usually not null here, because initView already created and added the service
            // fragment, so a click normally takes the show branch.
            if (serviceFragment == null) {
                serviceFragment = H5Fragment()
                val bundle = Bundle()
                bundle.putString("url", H5Urls.OnLineMemberService)
                bundle.putString("title", "   ")
                serviceFragment?.setArguments(bundle)
                ft!!.add(R.id.container, serviceFragment!!)
            } else {
                ft!!.show(serviceFragment!!)
            }
            ft!!.commitAllowingStateLoss()

        }
        this.tv_order = findViewById(R.id.tv_order)
        this.tv_order.setOnClickListener {
            hideAllFragment()
            tv_order.setTextColor(Color.BLACK)
            tv_order.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_order.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            tv_service.setTextColor(ColorUtils.getColor(R.color.color_a7a7a7))
            tv_service.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_service.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            // The order page is built on its first click and kept afterwards, so later clicks show
            // the same fragment instance.
            if (orderFragment == null) {
                orderFragment = H5Fragment()
                val bundle = Bundle()
                bundle.putString("url", H5Urls.CWI_YUYUE_TIYAN + "?member=no")
                bundle.putString("title", "   ")
                orderFragment?.setArguments(bundle)
                ft!!.add(R.id.container, orderFragment!!)
            } else {
                ft!!.show(orderFragment!!)
            }
            ft!!.commitAllowingStateLoss()

        }
        serviceFragment = H5Fragment()
        val bundle = Bundle()
        bundle.putString("url", H5Urls.OnLineMemberService)
        bundle.putString("title", "   ")
        serviceFragment?.setArguments(bundle)
        fragmentManager = supportFragmentManager
        ft = fragmentManager?.beginTransaction()
        // The service page is the one visible at start. Both tabs keep the text style set by the
        // layout until a tab is clicked.
        ft?.add(R.id.container, serviceFragment!!)?.commitAllowingStateLoss()
    }

    private fun hideAllFragment() {
        // Begins the transaction that the calling click handler finishes and commits. It hides
        // only the fragments that already exist and skips any not yet created.
        ft = fragmentManager!!.beginTransaction()
        serviceFragment?.let { ft!!.hide(it) }
        orderFragment?.let {ft!!.hide(it)  }

    }

    private lateinit var container: FrameLayout
}
