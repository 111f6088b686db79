/*
 * Adds a two-option radio group to a LinearLayout and keeps checkId at 1 or 2 to match the checked
 * button. getCheckText returns the label of the checked button, and the setters change each
 * option's label.
 */
package cn.priravex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import cn.priravex.R

import com.blankj.utilcode.util.ConvertUtils

class CheckTwoCommonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val rg: RadioGroup
    private val tv1: RadioButton
    private val tv2: RadioButton
     /**
      * Starts at 1 whatever the layout checks initially, and changes only through the group's
      * check-change listener.
      */
     var checkId = 1
        private set

    fun getCheckText(): String {
        val checkedId = rg.checkedRadioButtonId
        // If no button is checked, the id is -1, the lookup finds no view and the cast throws.
        val radio_btn = findViewById<View>(checkedId) as RadioButton
        return radio_btn.text.toString()
    }

    fun setText1(text: CharSequence) {
        tv1.setText(text)
    }

    fun setText2(text: CharSequence) {
        tv2.setText(text)
    }

    init {
        //加载两个选项的单选组布局并加入当前布局
        val inflate = LayoutInflater.from(context).inflate(R.layout.check_two_radio_group, null)
        val rlp = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Leaves a 20 dp gap to the right of the inflated group.
        rlp.rightMargin = ConvertUtils.dp2px(20f)
        inflate.layoutParams = rlp
        addView(inflate)
        rg = findViewById(R.id.rg)
        // The listener only compares ids, so registering it before tv1 and tv2 are assigned does
        // not touch those fields.
        rg.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.tv1 -> checkId = 1
                R.id.tv2 -> checkId = 2
            }
        })
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
    }
}
