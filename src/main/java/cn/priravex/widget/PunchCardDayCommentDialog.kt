/*
 * Shows a full-screen dialog with one day's comment from a health manager and then marks it read
 * on the server. Everything shown comes from the DayCommont given to the constructor: the star
 * rating, rating text, content, portrait, and name with job title. onViewCreated fills the views
 * and calls setRead at its end, and tv_close dismisses the dialog.
 */
package cn.priravex.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.priravex.R
import cn.priravex.basevp.NetModel
import cn.priravex.bean.DayCommont
import cn.priravex.bean.PostStatusBean
import cn.priravex.custom.CwiRatingBar
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.utils.CommonLog
import cn.priravex.utils.StringUtils
import cn.priravex.utils.YuanJiaoTransform
import com.blankj.utilcode.util.BarUtils
import com.squareup.picasso.Picasso

class PunchCardDayCommentDialog(private val dayCommont: DayCommont) : DialogFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The no-title feature is requested before super, because window features must be set
        // before the dialog's content is attached.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // -1 is MATCH_PARENT for both width and height, so the dialog covers the screen and the
        // transparent background leaves the drawing to the layout.
        dialog?.window?.setLayout(-1, -1)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_punch_card_day_comment, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.apply {
            //透明状态栏
            BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
            //文字颜色黑色
            BarUtils.setStatusBarLightMode(this, true)
        }
        // Four stars is the fallback; the bar is made unclickable so it only displays. It is
        // replaced below when starRating is present.
        requireView().findViewById<CwiRatingBar>(R.id.rb)?.apply {
            setStar(4.0f)
            setClickable(false)
        }
        requireView().findViewById<TextView>(R.id.tv_close)?.setOnClickListener {
            dismiss()
        }

        // starRating is halved into stars; for example, 7 shows 3.5 stars.
        dayCommont.starRating?.also {
            val score = it.toFloat()
            requireView().findViewById<CwiRatingBar>(R.id.rb)?.setStar(score / 2)
        }

        requireView().findViewById<TextView>(R.id.tv_tips)?.text = dayCommont.starRatingText
        requireView().findViewById<TextView>(R.id.tv_content)?.text = dayCommont.content

        // The portrait is loaded only for a non-empty URL. Picasso shows the square placeholder
        // while loading and on error, fits the image to the view, and rounds its corners with
        // radius 4.
        if (!TextUtils.isEmpty(dayCommont.healthManagerHeadPic)) {
            requireView().findViewById<ImageView>(R.id.iv_portrait)?.let {
                Picasso.with(context).load(dayCommont.healthManagerHeadPic)
                    .placeholder(R.drawable.placeholder_square)
                    .error(R.drawable.placeholder_square)
                    .transform(YuanJiaoTransform(context, 4f))
                    .fit()
                    .into(it)
            }
        }

        // Joins the manager's name and the job label that StringUtils.getWorkerJob gives for
        // healthManagerPost, with a dash between them.
        requireView().findViewById<TextView>(R.id.tv_job_name)?.text = "${dayCommont.healthManagerName}-${dayCommont.healthManagerPost?.toInt()
            ?.let { StringUtils.getWorkerJob(it) }}"
        //设置已读
        dayCommont.id?.also {
            // This runs on every view creation, so a re-created view sends the read request again;
            // it is skipped when id is null.
            setRead(it.toLong())
        }
    }

    /**
     * The reply is only logged, status 1 as read and anything else as failed, and nothing on
     * screen depends on it.
     */
    private fun setRead(id: Long) {
        NetModel.getModel().dayCommentRead(id, object : ProgressSuscriber<PostStatusBean>() {
            override fun onNext(t: PostStatusBean) {
                super.onNext(t)
                if (t.status == 1) {
                    CommonLog.d("日点评已读")
                } else {
                    CommonLog.d("日点评已读失败")
                }
            }
        })
    }

}
