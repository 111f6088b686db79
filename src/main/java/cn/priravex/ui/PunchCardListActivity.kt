/*
 * Shows four check-in list pages in a ViewPager, with tabs from an XTabLayout. Titles and
 * fragments are paired by index, and the fragment manager uses a custom factory.
 */
package cn.priravex.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.priravex.R
import cn.priravex.custom.activity.MiaoActivity
import cn.priravex.custom.xtablayout.XTabLayout
import cn.priravex.ui.fragmentfactory.PunchcardListFragmentFactory
import cn.priravex.ui.insurance.PunchCradListFragment2
import cn.priravex.ui.insurance.PunchCradNutritionListFragment
import cn.priravex.ui.insurance.SportCardFragment
import cn.priravex.ui.insurance.UseMedicineFragment
import cn.priravex.widget.adapter.CommonFragmentPagerAdapter

class PunchCardListActivity : MiaoActivity() {
    override fun getContentViewName(): Int = R.layout.activity_punch_card_list

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, because the fragment manager recreates saved fragments
        // during that call and needs the factory then.
        supportFragmentManager.fragmentFactory = PunchcardListFragmentFactory()
        super.onCreate(savedInstanceState)
    }
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Titles are in the same order as the fragments added in initView. Changing one list without
     * the other mislabels the tabs.
     */
    private val listTitle = object : ArrayList<String>() {
        init {
            add("营养")
            add("运动")
            add("用药")
            add("健康习惯养成")
        }
    }

    private lateinit var vp_adapter: CommonFragmentPagerAdapter
    private lateinit var xtab: XTabLayout
    private lateinit var vp: ViewPager

    //打卡列表
    override fun initView() {
        titleBarView.setDividerHeight(0)
        xtab = findViewById(R.id.xtab)
        vp = findViewById(R.id.vp)
        // With four pages, a limit of 3 keeps every page's fragment alive from any position, so
        // switching tabs does not rebuild them.
        vp.setOffscreenPageLimit(3)
        fragmentList.add(PunchCradNutritionListFragment())
        fragmentList.add(SportCardFragment())
        fragmentList.add(UseMedicineFragment())
        fragmentList.add(PunchCradListFragment2())
        vp_adapter = CommonFragmentPagerAdapter(supportFragmentManager, fragmentList, listTitle)
        vp.adapter = vp_adapter
        xtab.setupWithViewPager(vp)
    }

    override fun initData() {

    }

}
