/*
 * Hosts two switchable pages in one container: a site-selection fragment and a card fragment,
 * chosen by tapping one of two title views. Each tap first opens a fresh transaction that hides
 * both fragments. It then restyles the titles so the tapped one is black, bold and 24dip and the
 * other is grey, normal and 16dip. Finally it adds its fragment on first use, or shows the
 * existing one, and commits. Fragments the fragment manager already holds after recreation are
 * picked up in initView, so they are reused rather than added again.
 */
package cn.priravex.ui

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import cn.priravex.R
import cn.priravex.custom.activity.MiaoActivity
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils

class CwiFamilyActivity : MiaoActivity() {

    private lateinit var tv_family: TextView
    private lateinit var tv_vip_card: TextView
    /**
     * Holds the current transaction. hideAllFragment replaces it before every tap, so a committed
     * transaction is never reused.
     */
    private var ft: FragmentTransaction? = null
    private var container: FrameLayout? = null

    override fun initView() {
        BarUtils.transparentStatusBar(this)
        titleBarView.setDividerHeight(0)
        titleBarView.setBackgroundColor(Color.WHITE)
        titleBarView.removeAllActions()
        titleBarView.addLeftImg(R.drawable.base_back_black, View.OnClickListener { finish() })
        container =findViewById(R.id.container)
        tv_family=findViewById(R.id.tv_family)
        // The listener reads tv_vip_card, which is assigned further down. This works because the
        // listener only runs after initView has finished.
        tv_family.setOnClickListener {
            hideAllFragment()
            tv_family.setTextColor(Color.BLACK)
            tv_family.setTextColor(Color.BLACK)
            tv_family.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
            tv_family.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24f)

            tv_vip_card.setTextColor(ColorUtils.getColor(R.color.color_a7a7a7))
            tv_vip_card.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_vip_card.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)

            if (siteFragment==null)
            {
                siteFragment= SelectSiteFragment()
                ft?.add(R.id.container,siteFragment!!)
            }else{
                ft?.show(siteFragment!!)
            }
            // Commits even after state is saved, so a tap late in the lifecycle does not throw,
            // though the change may then be lost.
            ft?.commitAllowingStateLoss()
        }


        tv_vip_card=findViewById(R.id.tv_vip_card)
        tv_vip_card.setOnClickListener {
            hideAllFragment()
            tv_vip_card.setTextColor(Color.BLACK)
            tv_vip_card.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
            tv_vip_card.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24f)


            tv_family.setTextColor(ColorUtils.getColor(R.color.color_a7a7a7))
            tv_family.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_family.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)

            // The card fragment is created on the first tap unless one was restored. Later taps
            // show that same instance.
            if (cardFragment==null)
            {
                cardFragment= AboutCardFragment()
                ft!!.add(R.id.container,cardFragment!!)
            }else{
                ft!!.show(cardFragment!!)
            }
            ft!!.commitAllowingStateLoss()

        }


        // The site fragment is added at start unless one was restored, but no title style is set here,
        // so both titles keep their layout styling until the first tap.
        siteFragment = supportFragmentManager.fragments.filterIsInstance<SelectSiteFragment>().firstOrNull()
        cardFragment = supportFragmentManager.fragments.filterIsInstance<AboutCardFragment>().firstOrNull()
        if (siteFragment == null) {
            siteFragment= SelectSiteFragment()
            // The initial transaction goes through the shared field, and each tap replaces it
            // through hideAllFragment.
            ft=supportFragmentManager.beginTransaction()
            ft?.add(R.id.container,siteFragment!!)?.commitAllowingStateLoss()
        }
    }

    override fun initData() {

    }

    override fun getContentViewName(): Int {
        return R.layout.activity_cwi_family
    }

    /**
     * These are declared after initView but initialized at construction, so they exist before
     * initView reads or writes them.
     */
    private var siteFragment:SelectSiteFragment?=null
    private var cardFragment:AboutCardFragment?=null

    // Opens a new transaction with both fragments hidden; the caller adds or shows one and commits.
    private fun hideAllFragment() {
        ft = supportFragmentManager.beginTransaction()
        if (siteFragment!=null)
            ft!!.hide(siteFragment!!)
        if (cardFragment!=null)
            ft!!.hide(cardFragment!!)
    }
}
