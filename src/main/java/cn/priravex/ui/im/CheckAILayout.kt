/*
 * A horizontally scrolling two-option answer row inflated from yes_or_no_group. Tapping either
 * option highlights it and greys the other. It then posts a map of the question, its id and the
 * tapped option's text on the im_yes_or_no LiveEventBus channel. Finally it disables both options.
 * setQa and setQaId must be called before any tap, because onClick reads both lateinit fields and
 * throws if either is unset.
 */
package cn.priravex.ui.im

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView

import cn.priravex.R

import com.blankj.utilcode.util.ColorUtils
import com.jeremyliao.liveeventbus.LiveEventBus

class CheckAILayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs), View.OnClickListener {
    private lateinit var qa: String
    private lateinit var qaId: String
    private val tv1: TextView
    private val tv2: TextView

    init {
        isHorizontalScrollBarEnabled=false
        val view = LayoutInflater.from(context).inflate(R.layout.yes_or_no_group,null)
        addView(view)
        // findViewById searches this view's descendants, so it finds both options inside the
        // layout added just above; if either id is missing there, init fails.
        tv1 = findViewById(R.id.tv1)
        tv1.setOnClickListener(this)
        tv2 = findViewById(R.id.tv2)
        tv2.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val map = HashMap<String,String>()
        map["qa"] = qa
        map["id"] = qaId
        when (v.id) {
            R.id.tv1 -> {
                tv1.setBackgroundResource(R.drawable.shape_00c4bf_round22)
                tv1.setTextColor(ColorUtils.getColor(R.color.white))
                tv2.setBackgroundResource(R.drawable.shape_a6a6a6_holo_round30)
                tv2.setTextColor(Color.parseColor("#999999"))
                map["text"] = tv1.text.toString()
            }
            R.id.tv2 -> {
                tv1.setBackgroundResource(R.drawable.shape_a6a6a6_holo_round30)
                tv1.setTextColor(Color.parseColor("#999999"))
                tv2.setBackgroundResource(R.drawable.shape_00c4bf_round22)
                tv2.setTextColor(ColorUtils.getColor(R.color.white))
                map["text"] = tv2.text.toString()
            }
        }
        LiveEventBus.get<Any>("im_yes_or_no")
            .post(map)
        // Disabling both after the first tap means each row posts one answer; later taps do
        // nothing.
        tv1.isClickable=false
        tv2.isClickable=false

    }

    fun setQa(qa: String) {
        this.qa = qa
    }

    fun setQaId(id: String) {
        qaId = id
    }

}
