/*
 * Fetches merchant info for the current user's business id, then builds a swipeable, tabbed pager
 * of eleven introduction pages from the response. initView hides the title bar, looks up the tab
 * strip, pager and page-index badge, and adds a page listener that shows the badge on every page
 * except the first. initData starts the request. Only when the response arrives are the titles,
 * page fragments and adapter created and the tabs bound to the pager, so onNext relies on vp and
 * tablayout already being set by initView.
 */
package cn.priravex.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.basevp.NetModel
import cn.priravex.bean.MerchantInfoBean
import cn.priravex.bean.W10IntroBean
import cn.priravex.custom.fragment.MiaoFragment
import cn.priravex.custom.utils.DensityUtil
import cn.priravex.custom.xtablayout.XTabLayout
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.widget.DepthPageTransformer
import cn.priravex.widget.adapter.CommonFragmentPagerAdapter

/**
 * 描述：W10的说明界面
 */
class W10Fragment : MiaoFragment() {
    /**
     * Filled together in onNext, so index i in both lists describes the same page, and the adapter
     * receives both lists as they are.
     */
    private val fragmentList: ArrayList<Fragment> = ArrayList()
    private val listTitle: ArrayList<String> = ArrayList()

    /**
     * Stays null until the merchant response arrives and onNext builds the adapter.
     */
    private var vp_adapter: CommonFragmentPagerAdapter? = null

    private var tablayout: XTabLayout? = null
    private var vp: ViewPager? = null
    private var ll_index: LinearLayout? = null
    private var tv_index: TextView? = null

    /**
     * Kept so other code can reach the video page directly. It is assigned only when busId is 1;
     * for other merchants it stays null.
     */
    var w10FragmentVideo: W10FragmentVideo? = null

    override fun initView() {
        // Besides being hidden, the bar loses its divider, background and actions, so nothing of
        // it shows if it is made visible again.
        titleBarView.visibility = View.GONE
        titleBarView.setDividerHeight(0)
        titleBarView.setBackgroundColor(0)
        titleBarView.removeAllActions()

        tablayout = getViewById(R.id.tablayout) as XTabLayout
        ll_index = getViewById(R.id.ll_index) as LinearLayout
        tv_index = getViewById(R.id.tv_index) as TextView

        vp = getViewById(R.id.vp) as ViewPager
        vp!!.let {
            // With eleven pages, a limit of 10 keeps all other pages attached while swiping, so
            // their fragments, including the video page, are not torn down.
            it.offscreenPageLimit = 10
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // The first page, which holds the merchant's own introduction, never shows the
                    // badge.
                    ll_index!!.visibility =  if(position == 0){
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
                    // Shows the raw zero-based position, so the tenth fixed topic at position 10
                    // shows "10". This lines the badge up with the ten numbered topics that follow
                    // page 0.
                    tv_index!!.text = "" + position
                }
            })
        }
    }

    override fun initData() {
        getMerchantInfo()
    }

    override fun getContentViewName(): Int {
        return R.layout.activity_w10
    }

    private fun getMerchantInfo() {
        // The subscriber is given a new ProgressDialog, and busId is read from UserManager again
        // at the time of the call.
        NetModel.getModel().getMerchantInfo(UserManager.getInstance(context).busId, object : ProgressSuscriber<MerchantInfoBean>(ProgressDialog(context)) {
            override fun onNext(t: MerchantInfoBean) {
                super.onNext(t)
                // Only the first title depends on the merchant: busId 1 gets a fixed literal, and
                // any other merchant gets bus_name from the response.
                if (UserManager.getInstance(context).busId == 1L) {
                    listTitle.add("CWI介绍")
                } else {
                    listTitle.add(t.bus_name)
                }
                listTitle.add("规律运动")
                listTitle.add("健康饮食")
                listTitle.add("健康睡眠")
                listTitle.add("不要吸烟")
                listTitle.add("健康情绪")
                listTitle.add("限制酒精")
                listTitle.add("健康体重")
                listTitle.add("压力管理")
                listTitle.add("预防措施")
                listTitle.add("寻求帮助")

                // Runs over indices 0 to 10. Each `when` branch must match the title added at the
                // same index above. A title without a branch would get a W10IntroBean with nothing
                // set.
                for (i in 0..listTitle.size - 1) {
                    val bundle = Bundle()
                    val bean = W10IntroBean()
                    when (i) {
                        0 -> {
                            // Only busId 1 receives videoUrl. Other merchants get title, intro and
                            // picture only.
                            if (UserManager.getInstance(context).busId == 1L) {
                                bean.title = "CWI介绍"
                                bean.intro = t.description
                                bean.videoUrl = t.video_url
                                bean.picUrl = t.app_introduction
                            } else {
                                bean.title = t.bus_name
                                bean.intro = t.description
                                bean.picUrl = t.app_introduction
                            }
                        }
                        // Pages 1 to 10 use fixed text plus an icon drawable and a larger image
                        // drawable, so they do not depend on the response.
                        1 -> {
                            bean.title = "规律运动"
                            bean.intro = "我们建议您每周进行多次30-60分钟不等的中度到高强度运动，以及一周两次耐力训练。除此以外，平衡和伸展也是强烈推荐的运动项目。"
                            bean.iconId = R.drawable.w10_sport_icon
                            bean.resId = R.drawable.w10_sport
                        }
                        2 -> {
                            bean.title = "健康饮食"
                            bean.intro = "健康饮食在给我们提供能量的同时，还可以预防营养不足，帮助控制体重，甚至降低罹患慢性病的风险。我们建议食用全谷物、蛋白质、蔬菜和水果等加工工序比较简单的食品。"
                            bean.iconId = R.drawable.w10_diet_icon
                            bean.resId = R.drawable.w10_diet
                        }
                        3 -> {
                            bean.title = "健康睡眠"
                            bean.intro = "睡眠质量不佳与睡眠时间不足，会导致体重增加、过早衰老、暴躁易怒、免疫力低下等健康问题。因此我们建议每晚应保持平均7-9小时的高质量睡眠。"
                            bean.iconId = R.drawable.w10_sleep_icon
                            bean.resId = R.drawable.w10_sleep
                        }
                        4 -> {
                            bean.title = "不要吸烟"
                            bean.intro = "吸烟对人体健康造成短期及长期的潜在危险。减少吸烟可使癌症及心脏病发作的风险大幅降低，且患有呼吸系统疾病的风险也将减少。同时，还要注意避免二手烟伤害。"
                            bean.iconId = R.drawable.w10_smoke_icon
                            bean.resId = R.drawable.w10_smoke
                        }
                        5 -> {
                            bean.title = "健康情绪"
                            bean.intro = "我们的所思所想与身体健康有着错综复杂的联系。不良情绪会影响身体健康，其中包括削弱免疫系统，引起一系列身体不适症状。"
                            bean.iconId = R.drawable.w10_emotion_icon
                            bean.resId = R.drawable.w10_emotion
                        }
                        6 -> {
                            bean.title = "限制酒精"
                            bean.intro = "酒精能给身体提供的只有热量，这就导致了体重的增加。想要规避风险，可限制每日饮酒次数、避免过量饮酒。同时还应做到怀孕时不饮酒、酒后不驾车或操作机器、以及酒后不服药等。"
                            bean.iconId = R.drawable.w10_wine_icon
                            bean.resId = R.drawable.w10_wine
                        }
                        7 -> {
                            bean.title = "健康体重"
                            bean.intro = "超重是造成心血管疾病、糖尿病、某些癌症和其他健康问题的诱因。一旦体重超标，就会存在患病风险。我们建议最佳身体质量指数（BMI）保持在18.5至23.9之间。"
                            bean.iconId = R.drawable.w10_weight_icon
                            bean.resId = R.drawable.w10_weight
                        }
                        8 -> {
                            bean.title = "压力管理"
                            bean.intro = "长期心理压力过大会对你的身心健康造成一定影响。同时还会增加肥胖、心脏病、阿尔兹海默症、糖尿病、抑郁、焦虑、胃肠问题、头痛和哮喘等患病风险。"
                            bean.iconId = R.drawable.w10_pressure_icon
                            bean.resId = R.drawable.w10_pressure
                        }
                        9 -> {
                            bean.title = "预防措施"
                            bean.intro = "遵循安全指南并采取相应的预防措施，如系好安全带，进行疫苗接种，涂抹防晒霜，以及定期去医院进行预防体检。"
                            bean.iconId = R.drawable.w10_prevent_icon
                            bean.resId = R.drawable.w10_preview
                        }
                        10 -> {
                            bean.title = "寻求帮助"
                            bean.intro = "当你开始觉得自己的身体状况偏离轨道时，一定要及时向他人寻求帮助，你不必尽善尽美，也无需孤军奋战。我们专业的医学健康顾问可以帮助你量身定制运动及健康干预计划。"
                            bean.iconId = R.drawable.w10_help_icon
                            bean.resId = R.drawable.w10_help
                        }
                    }

                    // The page fragment gets its data through this arguments bundle under the key
                    // "bean", and the bean is Parcelable for this purpose.
                    bundle.putParcelable("bean", bean)
                    // Uses the same condition as branch 0, so the video fragment is only ever
                    // built from a bean that has videoUrl set.
                    if (i == 0 && UserManager.getInstance(context).busId == 1L) {
                        // The instance is cast and stored in the field as well as added to the
                        // list, so it can be reached later without searching the pager.
                        w10FragmentVideo = MiaoFragment.instantiate(context, W10FragmentVideo::class.java.name, bundle) as W10FragmentVideo
                        fragmentList.add(w10FragmentVideo!!)
                    }else{
                        fragmentList.add(MiaoFragment.instantiate(context, W10FragmentNormal::class.java.name, bundle))
                    }
                }

                // Uses childFragmentManager because the pages are nested inside this fragment
                // rather than hosted directly by the activity.
                vp_adapter = CommonFragmentPagerAdapter(childFragmentManager, fragmentList, listTitle)
                vp!!.setAdapter(vp_adapter)
                // Converts a 15 dp gap between pages into pixels for the current screen.
                vp!!.pageMargin = DensityUtil.dip2px(context, 15f)
                // Passing false keeps the normal drawing order, and the layer type 0 is
                // View.LAYER_TYPE_NONE, so no hardware layer is forced during the depth animation.
                vp!!.setPageTransformer(false, DepthPageTransformer(), 0)
                // Called last, after the adapter is set, so the tabs are built from the adapter's
                // titles in the order they were added to listTitle.
                tablayout!!.setupWithViewPager(vp)
            }
        })
    }
}
