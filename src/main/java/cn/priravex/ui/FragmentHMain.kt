/*
 * Shows a tab strip bound to a view pager of web-page fragments, each page given a url argument
 * through a Bundle. initView builds four fixed pages with matching titles. reload, delivered on
 * the main thread through EventBus, rebuilds both lists from a received bean list and installs a
 * new adapter. Registration happens in initView and is undone in onDestroy, so events only arrive
 * while the fragment is alive.
 */
package cn.priravex.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.priravex.R
import cn.priravex.basevp.NetModel
import cn.priravex.bean.ZhiBiaoBean
import cn.priravex.custom.fragment.MiaoFragment
import cn.priravex.custom.xtablayout.XTabLayout
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.webview.H5Fragment
import cn.priravex.widget.adapter.CommonFragmentPagerAdapter
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentHMain : MiaoFragment() {

    lateinit var xtab: XTabLayout
    var fragmentList= ArrayList<Fragment>()
    var listTitle=ArrayList<String>()
    lateinit var vp: ViewPager
    lateinit var vp_adapter:CommonFragmentPagerAdapter
    lateinit var iv_add:ImageView

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun initView() {
        // Paired with the unregister in onDestroy; reload can only be delivered while registered.
        EventBus.getDefault().register(this)
        titleBarView.visibility=View.GONE
        titleBarView.setDividerHeight(0)
        xtab=getViewById(R.id.xtab )
        vp=getViewById(R.id.vp )
        iv_add=getViewById(R.id.iv_add )
        iv_add.setOnClickListener {
            startActivity(Intent(activity,IndicaterActivity::class.java))
        }
        // Titles and fragments are matched by index, so each title added here needs a page added
        // at the same position below.
        listTitle.add("综合报告")
        listTitle.add("内脏脂肪登记")
        listTitle.add("低密度脂蛋白")
        listTitle.add("高密度脂蛋白")
        var h1= H5Fragment()
        var b1=Bundle()
        var b2=Bundle()
        var b3=Bundle()
        var b4=Bundle()
        b1.putString("url","https://www.baidu.com")
        h1.setArguments(b1)
        var h2= H5Fragment()
        b2.putString("url","https://www.sina.com")
        h2.setArguments(b2)
        var h3= H5Fragment()
        b3.putString("url","https://www.soho.com")
        h3.setArguments(b3)
        var h4= H5Fragment()
        b4.putString("url","https://www.163.com")
        h4.setArguments(b4)

        fragmentList.add(h1)
        fragmentList.add(h2)
        fragmentList.add(h3)
        fragmentList.add(h4)

        // The child fragment manager is used because the pages live inside this fragment.
        vp_adapter= CommonFragmentPagerAdapter(childFragmentManager,fragmentList, listTitle)
        // With four pages, a limit of three keeps every page created whichever tab is selected.
        vp.offscreenPageLimit=3
        vp.adapter=vp_adapter
        xtab.setupWithViewPager(vp)
    }
    override fun initData() {

    }

    override fun getContentViewName(): Int {
        return R.layout.fragment_h_main
    }
    fun loadSelect(){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reload(list:ArrayList<ZhiBiaoBean>){
        // Clears the lists the current adapter was built on, then rebuilds them. A list of two
        // beans yields three titles and three pages, the first of them fixed.
        fragmentList.clear()
        listTitle.clear()
        listTitle.add("综合报告")
        var h1=H5Fragment()
        var b1=Bundle()
        b1.putString("url","https://www.baidu.com")
        h1.setArguments(b1)
        fragmentList.add(h1)
        for (i in 0 until list.size){
            listTitle.add(list.get(i).value)
            // These pages get no Bundle, so unlike the first page they carry no url argument.
            fragmentList.add(H5Fragment())
        }

        // A new adapter is set instead of notifying the old one, and the tabs are bound again to
        // pick up the new titles.
        vp_adapter= CommonFragmentPagerAdapter(getChildFragmentManager(),fragmentList, listTitle)
        vp.offscreenPageLimit=3
        vp.adapter=vp_adapter
        xtab.setupWithViewPager(vp)
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun getHReport(){
        NetModel.getModel().getHReport(object :ProgressSuscriber<JsonObject>(){
            override fun onNext(t: JsonObject) {
                super.onNext(t)
                t.has("url")
            }
        })


    }
}
