/*
 * Activity that shows the activity_service_no_plan layout, hides the title bar divider and loads
 * no data.
 */
package cn.priravex.ui

import cn.priravex.R
import cn.priravex.custom.activity.MiaoActivity

//服务项没有计划
class ServiceNoPlanActivity : MiaoActivity() {
    override fun initView() {
        titleBarView.setDividerHeight(0)
    }

    override fun initData() {
    }

    override fun getContentViewName() = R.layout.activity_service_no_plan
}
