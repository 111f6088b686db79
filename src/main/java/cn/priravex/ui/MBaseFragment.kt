/*
 * Base fragment that runs a subclass's lazyLoad once, only after its view exists and it is marked
 * visible, whichever of the two happens last. onViewCreated sets the view flag and calls initView,
 * setUserVisibleHint reacts to becoming visible, and both go through lazyLoadDataIfPrepared.
 */
package cn.priravex.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.priravex.utils.CommonLog

abstract class MBaseFragment : Fragment() {
    protected val mTag = javaClass.kotlin.simpleName
    private var isViewPrepare // 界面是否已准备完成
            = false
    protected var hasLoadData // 是否已加载过数据,
            = false
    var mSavedInstanceState: Bundle? = null
    var innerAction = ""

    abstract fun getLayoutId(): Int
    open fun onRestoreState(savedInstanceState: Bundle?) {}
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the last non-null saved state, so a later null pass does not clear it.
        if (savedInstanceState != null) {
            mSavedInstanceState = savedInstanceState
        }
        onRestoreState(savedInstanceState)
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        return inflater.inflate(getLayoutId(), null)
    }

    /**
     * 变为可见时尝试懒加载数据
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    abstract fun initView(rootView: View)
    abstract fun lazyLoad()
    open fun onRefresh(isPullRefresh: Boolean) {
        CommonLog.e(mTag, "isPullRefresh:$isPullRefresh")
    }

    open fun onNetStateChange(hasNet: Boolean) {
        CommonLog.e(mTag, "hasNet:$hasNet")
    }

    open fun appBarLayoutState(value: Int) {}
    open fun onHomeTag(value: Int, list: ArrayList<String>) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        initView(view)
        lazyLoadDataIfPrepared()
    }

    /**
     * 若视图准备完成、设置UserVisibleHint,且数据没有加载过,才调用加载数据
     */
    private fun lazyLoadDataIfPrepared() {
        // If visibility arrives before the view, this call skips and onViewCreated later triggers
        // the load. After that, hasLoadData blocks every later call until a subclass resets it.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            lazyLoad()
            hasLoadData = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
