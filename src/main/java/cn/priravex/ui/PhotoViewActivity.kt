/*
 * Shows one image full screen: it hides the title bar, loads the "img" extra into the PhotoView
 * with Picasso, and closes when tapped.
 */
package cn.priravex.ui

import android.text.TextUtils
import android.view.View
import cn.priravex.R
import cn.priravex.custom.activity.MiaoActivity
import com.squareup.picasso.Picasso
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoView

class PhotoViewActivity : MiaoActivity() {

    override fun initData() {
        titleBarView.visibility = View.GONE
        val img = intent.getStringExtra("img")
        // A missing or empty extra skips loading and leaves the view blank, but the tap-to-close
        // listener is still set.
        if (!TextUtils.isEmpty(img)) {
            Picasso.with(this).load(img).into(findViewById<View>(R.id.photoView) as PhotoView)
        }
        findViewById<View>(R.id.photoView).setOnClickListener { finish() }
    }

    override fun initView() {}

    override fun getContentViewName(): Int = R.layout.activity_photoview
}
