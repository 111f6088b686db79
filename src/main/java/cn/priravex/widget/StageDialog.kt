/*
 * Shows a full-screen, title-less dialog with a transparent background that plays two animations
 * one after the other. iv_bg runs anim_top_to_center; when it ends, iv_bg is hidden, rl_letter is
 * shown, and 200 ms later iv_middle runs the second animation. The order id is kept in the
 * fragment arguments so it survives re-creation. btn_check opens StageReportDetailActivity with
 * that id and closes the dialog.
 */
package cn.priravex.widget

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import cn.priravex.R
import cn.priravex.diet.mvp.analysis.StageReportDetailActivity
import com.blankj.utilcode.util.BarUtils

class StageDialog(id: Long) : DialogFragment() {
    /**
     * The fragment manager re-creates a showing dialog (after rotation or a restore) through this
     * constructor and hands back the arguments, from which onCreate takes the order id again.
     */
    constructor() : this(0)

    /**
     * Starts as the constructor value and is replaced in onCreate by whatever the arguments hold.
     */
    private var  orderId = id;
    /**
     * Its only job is the delayed start of the second animation, which onDestroyView cancels.
     */
    private var  handler = Handler();

    init {
        // The id is written here so that onCreate can read it back, whichever constructor built
        // the fragment.
        arguments = Bundle().apply { putLong("orderId", orderId) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong gives 0 for a missing key, so the field fallback is used only when there are no
        // arguments at all.
        orderId = arguments?.getLong("orderId") ?: orderId
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This must run before super.onActivityCreated, which sets the dialog's content view;
        // requesting a window feature after that throws.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        // The transparent background plus MATCH_PARENT on both axes make the dialog cover the
        // whole screen without a frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_stage,container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // These calls change the status bar of the host activity, not only the dialog, and
            // nothing here restores them.
            BarUtils.setStatusBarColor(it, Color.TRANSPARENT)
            BarUtils.setStatusBarLightMode(it, true)
        }

        view.findViewById<ImageView>(R.id.btn_check).setOnClickListener {
            val intent = Intent(context, StageReportDetailActivity::class.java)
            intent.putExtra(StageReportDetailActivity.INTENT_ORDER_ID,orderId);
            startActivity(intent)
            // The dialog closes right after the activity is launched, so going back from the
            // report does not return to this dialog.
            dismiss()
        }

        // 创建第一个动画
        val animation1 = AnimationUtils.loadAnimation(context,
            R.anim.anim_top_to_center);

// 创建第二个动画
        val animation2 = AnimationUtils.loadAnimation(context,
            R.anim.amin_translate);

// 为第一个动画添加监听器，当它结束时开始第二个动画
        animation1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                requireView().findViewById<ImageView>(R.id.iv_bg).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_letter).visibility = View.VISIBLE
                // The 200 ms gap lets rl_letter appear before iv_middle starts moving.
                handler.postDelayed({
                    requireView().findViewById<ImageView>(R.id.iv_middle).startAnimation(animation2)
                }, 200)
            }
        })

// 启动第一个动画
        requireView().findViewById<ImageView>(R.id.iv_bg).startAnimation(animation1)
    }

    override fun onDestroyView() {
        // A second animation still waiting for its 200 ms would need the view that goes here.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
