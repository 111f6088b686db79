// Stand-in for the view accessors the kotlin-android-extensions plugin (gone in Kotlin 2) generated
// for layout service_health_news_list_fragment: each looks its view up by R id.
package kotlinx.android.synthetic.main.service_health_news_list_fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.priravex.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.mRecycleView: RecyclerView get() = requireView().findViewById(R.id.mRecycleView)
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
