/*
 * Shows one course's details, fetched with the id from the launching intent, and drives a single
 * bottom button that books, cancels or dials the site depending on membership and the course's
 * status codes. initView wires the fixed listeners, and initData starts getClassDetail. That
 * call's success callback fills the views, stores the result in bean and coach_tags, then calls
 * setOrderButtonState, which either sets the non-member dial state or hands off to orderLogic. A
 * successful booking or cancellation calls getClassDetail again, so the page and button are
 * rebuilt from a new response rather than patched locally.
 */
package cn.priravex.ui

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.basevp.NetModel
import cn.priravex.bean.ClassDetailBean
import cn.priravex.bean.PostStatusBean
import cn.priravex.custom.activity.MiaoActivity
import cn.priravex.custom.dialogfragment.CommonMsgDialogFragment
import cn.priravex.custom.dialogfragment.DialogFragmentOnClickListener
import cn.priravex.custom.tagview.TagContainerLayout
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.utils.CommonTimeUtil
import cn.priravex.utils.NavigationUtils
import cn.priravex.utils.YuanXingTransform

import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso

import java.util.ArrayList

class ClassDetailActivity : MiaoActivity() {
    /**
     * Holds the last loaded detail and stays null until the first response arrives, which is why
     * the address row and the bottom sheet check it before use.
     */
    private var bean: ClassDetailBean? = null
    private var course_id: Long = 0
    private var navigationUtils: NavigationUtils? = null
    private var sheetDialog: BottomSheetDialog? = null
    /**
     * Starts as an empty list and is replaced by coach_specs on each load, which may leave it
     * null; the bottom sheet applies tags only when it is non-null and non-empty.
     */
    private var coach_tags: List<String>? = ArrayList()
    var netModel: NetModel? = null
    /**
     * The button's click handler compares its current text with this string to choose between
     * dialing the site and booking or cancelling, so every state that shows this text also gets
     * dial behavior.
     */
    private val btnStr1 = "联系门店开通会员"
    private val btnStr2 = "电话约课"
    private val btnStr3 = "课程已结束"
    private var phone: String? = null
    override fun getContentViewName(): Int {
        return R.layout.activity_class_detail
    }

    override fun isTooltipTitleBar(): Boolean {
        return true
    }

    override fun initView() {
        netModel = NetModel.getModel()
        navigationUtils = NavigationUtils()
        titleBarView.setDividerHeight(0)
        titleBarView.removeAllActions()
        titleBarView.setBackgroundColor(Color.TRANSPARENT)
        // The back icon sits on a transparent title bar, so it is drawn over the top course image.
        titleBarView.addLeftImg(R.drawable.base_back_white, View.OnClickListener { finish() })
        (findViewById<View>(R.id.iv_portrait) as ImageView).setOnClickListener { showBottomSheetDialog() }
        // Taps before the detail arrives do nothing, since bean is still null.
        findViewById<View>(R.id.rl_address).setOnClickListener {
            if (bean != null) {
                navigationUtils!!.showDialog(this, bean!!.address, bean!!.longitude, bean!!.latitude)
            }
        }
    }

    override fun initData() {
        // Falls back to 0 when the extra is missing, and the request is still sent with that id.
        course_id = intent.getLongExtra("course_id", 0)
        getClassDetail(course_id)
    }

    fun getClassDetail(course_id: Long) {
        // Only onNext is overridden here, so if no result arrives none of the view filling or
        // button setup below runs.
        netModel!!.getClassDetailInfo(course_id, object : ProgressSuscriber<ClassDetailBean>() {
            override fun onNext(classDetailBean: ClassDetailBean) {
                super.onNext(classDetailBean)
                bean = classDetailBean
                // An empty image URL skips loading and leaves whatever the ImageView already
                // shows.
                if (!TextUtils.isEmpty(classDetailBean.course_img)) {
                    Picasso.with(this@ClassDetailActivity).load(classDetailBean.course_img)
                        .placeholder(R.drawable.placholder_rectangle).error(R.drawable.placholder_rectangle).fit()
                        .into((findViewById<View>(R.id.iv_top) as ImageView))
                }
                if (!TextUtils.isEmpty(classDetailBean.coach_head_pic)) {
                    Picasso.with(this@ClassDetailActivity).load(classDetailBean.coach_head_pic)
                        .placeholder(R.drawable.order_portrait).error(R.drawable.order_portrait)
                        .transform(YuanXingTransform()).fit().into((findViewById<View>(R.id.iv_portrait) as ImageView))
                }
                val iv_sex = findViewById<View>(R.id.iv_sex) as ImageView
                // Any coach_sex other than 1, including 0 or unknown values, gets the woman icon.
                iv_sex.setBackgroundResource(
                    if (classDetailBean.coach_sex == 1) R.drawable.sex_man_round
                    else R.drawable.sex_woman_round
                )
                val tv_class_name = findViewById<View>(R.id.tv_class_name) as TextView
                tv_class_name.text = classDetailBean.course_name
                val tv_class_type = findViewById<View>(R.id.tv_class_type) as TextView
                // Type 1 shows a fixed label, and every other type shows the course interests
                // name.
                tv_class_type.text =
                    if (classDetailBean.card_charge_off_type == 1) "公开团课" else classDetailBean.course_interests_name
                val tv_remain = findViewById<View>(R.id.tv_remain) as TextView
                // Only the label is set here; the count itself goes into tv_remain_num inside
                // orderLogic.
                tv_remain.text = classDetailBean.course_interests_name + "剩余次数: "
                val tv_address = findViewById<View>(R.id.tv_address) as TextView
                tv_address.text = classDetailBean.address
                val tv_classroom = findViewById<View>(R.id.tv_classroom) as TextView
                tv_classroom.text = classDetailBean.area_name
                val tv_coach_name = findViewById<View>(R.id.tv_coach_name) as TextView
                tv_coach_name.text = classDetailBean.coach_name
                val tv_coach_intro = findViewById<View>(R.id.tv_coach_intro) as TextView
                tv_coach_intro.text = classDetailBean.coach_introduction
                val tv_class_intro = findViewById<View>(R.id.tv_class_intro) as TextView
                tv_class_intro.text = classDetailBean.course_description
                val tv_date = findViewById<View>(R.id.tv_date) as TextView
                tv_date.text = CommonTimeUtil.getWeekString(classDetailBean.start_time) + " " +
                        CommonTimeUtil.fomateTime(classDetailBean.start_time, "HH:mm") + "-" +
                        CommonTimeUtil.fomateTime(classDetailBean.end_time, "HH:mm")
                val tv_order_num = findViewById<View>(R.id.tv_order_num) as TextView
                // Shown as full only when reserve_num exactly equals user_limit; a count above the
                // limit still shows the number.
                tv_order_num.text =
                    if (classDetailBean.reserve_num == classDetailBean.user_limit) "已约满" else "目前预约人数:" + classDetailBean.reserve_num + "人"
                coach_tags = classDetailBean.coach_specs
                // Runs last so the button logic uses the bean that was just stored.
                setOrderButtonState(classDetailBean)
            }
        })
    }

    /**
     * The listener is attached before the state is applied. orderLogic may then set isClickable
     * false, and that sticks because setOnClickListener, which makes a view clickable, is not
     * called again afterwards.
     */
    private fun setOrderButtonState(classDetailBean: ClassDetailBean) {
        val btn_bottom = findViewById<View>(R.id.btn_bottom) as Button
        btn_bottom.setOnClickListener {
            // The choice is made from the displayed text rather than the status codes, so it
            // covers both the non-member branch below and case 4 in orderLogic.
            if (TextUtils.equals(btnStr1, btn_bottom.text)) {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + classDetailBean.site_phone))
                startActivity(intent)
            } else {
                if (classDetailBean.course_reserve_button_status == 2) {//已预约
                    // Passes whether the course is type 1 so the confirmation dialog can choose
                    // its wording.
                    cancelOrder(classDetailBean.id, classDetailBean.card_charge_off_type == 1)
                } else {
                    order(classDetailBean.id)
                }
            }
        }
        if (classDetailBean.card_charge_off_type == 2) {//团课不判断会员
            val userManager = UserManager.getInstance(this)
            // Any member value other than 1 is handled as a non-member. The early return skips
            // orderLogic, so none of the booking states apply.
            if (userManager.member != 1) { //处理非会员
                findViewById<LinearLayout>(R.id.ll_remain).visibility = View.GONE
                findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                btn_bottom.text = btnStr1
                findViewById<Button>(R.id.btn_bottom).setBackgroundResource(R.drawable.shape_bluegreen_gradient_round4)
                return
            }
        }
        orderLogic(classDetailBean)
    }

    private fun orderLogic(classDetailBean: ClassDetailBean) {
        val btn_bottom = findViewById<View>(R.id.btn_bottom) as Button
        // A booked course always shows the cancel state; course_button_status is read only when it
        // is not booked.
        if (classDetailBean.course_reserve_button_status == 2) {
            btn_bottom.text = "取消预约"
            // Example: a course starting in 4 hours gives 14,400,000 ms, above the 10,800,000 ms
            // threshold, so cancelling stays enabled; at 2 hours it is greyed and disabled.
            // start_time is compared directly with System.currentTimeMillis, so it is treated as
            // epoch milliseconds.
            if (classDetailBean.start_time - System.currentTimeMillis() > 3 * 60 * 60 * 1000) {
                btn_bottom.isClickable = true
                findViewById<Button>(R.id.btn_bottom).setBackgroundResource(R.drawable.shape_bluegreen_gradient_round4)
            } else {
                findViewById<Button>(R.id.btn_bottom).setBackgroundResource(R.drawable.shape_dark_gray_round4)
                btn_bottom.isClickable = false
            }
            findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_remain).visibility = View.GONE
            (findViewById<View>(R.id.tv_cancel) as TextView).text = "课前3小时可以取消！"
        } else {//未预约
            // A value outside 1 to 4 matches no branch and keeps the button's text, background and
            // clickability from the layout or the previous load.
            when (classDetailBean.course_button_status) {
                // Only the bookable state shows the remaining row. interests_remain_type 1 shows
                // an unlimited label instead of interests_remain_num.
                1 -> {
                    btn_bottom.text = "立即预约"
                    btn_bottom.setBackgroundResource(R.drawable.shape_bluegreen_gradient_round4)
                    btn_bottom.isClickable = true
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_remain).visibility = View.VISIBLE
                    (findViewById<View>(R.id.tv_remain_num) as TextView).text =
                        if (classDetailBean.interests_remain_type == 1) "不限次数" else classDetailBean.interests_remain_num.toString()
                }
                2 -> {
                    btn_bottom.text = "预约名额已满"
                    btn_bottom.setBackgroundResource(R.drawable.shape_dark_gray_round4)
                    btn_bottom.isClickable = false
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_remain).visibility = View.GONE
                }
                3 -> {
                    btn_bottom.text = "课程权益次数不足"
                    btn_bottom.setBackgroundResource(R.drawable.shape_dark_gray_round4)
                    btn_bottom.isClickable = false
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_remain).visibility = View.GONE
                }
                // Reuses the btnStr1 text, so the shared click handler dials site_phone instead of
                // booking.
                4 -> {
                    btn_bottom.text = btnStr1
                    btn_bottom.setBackgroundResource(R.drawable.shape_bluegreen_gradient_round4)
                    btn_bottom.isClickable = true
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_remain).visibility = View.GONE
                }
            }
        }
        // Runs after the branches so it overrides case 1, which had just made the row visible.
        if (classDetailBean.card_charge_off_type == 1) { //公开课不显示剩余次数
            findViewById<LinearLayout>(R.id.ll_remain).visibility = View.GONE
        }
    }

    /**
     * The parameter shadows the course_id field; the caller passes the bean's id. Nothing is sent
     * when netModel is null.
     */
    private fun order(course_id: Long) {
        if (netModel != null) {
            netModel!!.orderClass(course_id, object : ProgressSuscriber<PostStatusBean>() {
                override fun onNext(t: PostStatusBean) {
                    super.onNext(t)
                    if (t.status == 1) {
                        ToastUtils.showShort("预约成功")
                        // The reload rebuilds the whole page and attaches a new click listener
                        // bound to the new bean.
                        getClassDetail(course_id)
                    } else {
                        ToastUtils.showShort("预约失败，请稍后重试")
                    }
                }
            })
        }
    }

    private fun cancelOrder(course_id: Long, isOpenClass: Boolean) {
        val text = if (isOpenClass) "确定不来上课了吗?" else "现在取消课程，您的权益次数会返还!"
        // The cancel request is sent only after the user confirms; the negative button just
        // dismisses the dialog.
        CommonMsgDialogFragment.init()
            .setText("取消预约", text, null)
            .setTitleColor(R.color.black)
            .setContent1TextSize(16f)
            .setPositiveButton("确定", DialogFragmentOnClickListener { baseDialog ->
                if (netModel != null) {
                    // Unlike the other requests, this one passes its own ProgressDialog built from
                    // context.
                    netModel!!.cancelOrderClass(course_id, object :
                        ProgressSuscriber<PostStatusBean>(ProgressDialog(context)) {
                        override fun onNext(t: PostStatusBean) {
                            super.onNext(t)
                            if (t.status == 1) {
                                ToastUtils.showShort("取消成功")
                                // The dialog is dismissed for both outcomes, but only after a
                                // response reaches onNext.
                                baseDialog.dismiss()
                                getClassDetail(course_id)
                            } else {
                                ToastUtils.showShort("取消失败，请稍后重试")
                                baseDialog.dismiss()
                            }
                        }
                    })
                }
            })
            .setNegativeButton("取消", DialogFragmentOnClickListener { it.dismiss() })
            .setMargin(30)
            .setOutCancel(true)
            .show(supportFragmentManager)
    }

    private fun showBottomSheetDialog() {
        // A new dialog is built on every portrait tap and replaces the previous sheetDialog
        // reference.
        sheetDialog = BottomSheetDialog(this)
        sheetDialog!!.setContentView(R.layout.bottom_sheet_health_steward)
        val nsv = sheetDialog!!.findViewById<NestedScrollView>(R.id.nestedScrollView)!!
        //列表滚到顶部时才把拖动交给底部弹窗
        nsv.setOnTouchListener(View.OnTouchListener { v, event ->
            if (!nsv.canScrollVertically(-1)) {
                // At the top the list lets its parent intercept, so a downward drag moves the
                // sheet; once scrolled, it keeps the gesture for its own scrolling.
                nsv.requestDisallowInterceptTouchEvent(false)
            } else {
                nsv.requestDisallowInterceptTouchEvent(true)
            }
            // The listener never consumes the event, so the scroll view still handles every touch
            // normally.
            false
        })
        val tagcontainerLayout =
            sheetDialog!!.findViewById<TagContainerLayout>(R.id.tagcontainerLayout)
        if (!coach_tags.isNullOrEmpty()) {
            tagcontainerLayout!!.tags = coach_tags
        }
        // These lookups are nullable; when bean is null the views keep their layout defaults.
        val iv_portrait = sheetDialog!!.findViewById<View>(R.id.iv_portrait) as ImageView?
        val tv_coach_name = sheetDialog!!.findViewById<View>(R.id.tv_coach_name) as TextView?
        val tv_coach_title = sheetDialog!!.findViewById<View>(R.id.tv_coach_title) as TextView?
        val tv_desc = sheetDialog!!.findViewById<View>(R.id.tv_desc) as TextView?
        if (bean != null) {
            tv_coach_name!!.text = bean!!.coach_name
            tv_coach_title!!.text = bean!!.coach_title
            tv_desc!!.text = bean!!.coach_introduction
            if (!TextUtils.isEmpty(bean!!.coach_head_pic)) {
                Picasso.with(this@ClassDetailActivity).load(bean!!.coach_head_pic)
                    .placeholder(R.drawable.order_portrait).error(R.drawable.order_portrait)
                    .transform(YuanXingTransform()).fit().into(iv_portrait)
            }
        }
        // Finds the sheet container inside the dialog so it can take the rounded-top background
        // and the behavior callback.
        val view = sheetDialog!!.delegate.findViewById<View>(R.id.design_bottom_sheet)!!
        view.setBackgroundResource(R.drawable.shape_white_top_round20)
        val bottomSheetBehavior = BottomSheetBehavior.from(view)
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // When the sheet is hidden, the dialog is dismissed and the behavior is set back
                // to collapsed instead of staying hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    sheetDialog!!.dismiss()
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        sheetDialog!!.show()
    }
}
