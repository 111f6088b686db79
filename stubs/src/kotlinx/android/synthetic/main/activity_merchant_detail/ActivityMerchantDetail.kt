// Stand-in for the view accessors the kotlin-android-extensions plugin (gone in Kotlin 2) generated
// for layout activity_merchant_detail: each looks its view up by R id.
package kotlinx.android.synthetic.main.activity_merchant_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.priravex.R

val Activity.refresh: SwipeRefreshLayout get() = findViewById(R.id.refresh)
val Activity.iv_top: ImageView get() = findViewById(R.id.iv_top)
val Activity.tv_merchant_name: TextView? get() = findViewById(R.id.tv_merchant_name)
val Activity.tv_merchant_intro: TextView? get() = findViewById(R.id.tv_merchant_intro)
