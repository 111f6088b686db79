// Stand-in for the view accessors the kotlin-android-extensions plugin (gone in Kotlin 2) generated
// for layout activity_select_remind: each looks its view up by R id.
package kotlinx.android.synthetic.main.activity_select_remind

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import cn.priravex.R

val Activity.rvRemind: RecyclerView get() = findViewById(R.id.rvRemind)
