/*
 * Activity that gives R.layout.activity_h_main to the MiaoActivity base class as its content view.
 */
package cn.priravex.ui

import cn.priravex.R
import cn.priravex.custom.activity.MiaoActivity

/**
 *
 *   新健康页
 */
class HMainActivity : MiaoActivity() {
    override fun initView() {
    }

    override fun initData() {
    }

    override fun getContentViewName(): Int {
        return R.layout.activity_h_main
    }
}
