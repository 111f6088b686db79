/*
 * Activity that only shows the activity_vr_test layout; its view and data setup hooks do nothing.
 */
package cn.priravex.ui

import cn.priravex.R
import cn.priravex.custom.activity.MiaoActivity

class TestVRActivity : MiaoActivity() {
    override fun getContentViewName() = R.layout.activity_vr_test

    override fun initView() {
    }

    override fun initData() {

    }


}
