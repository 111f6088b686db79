/*
 * Shows a near-full-height dialog with a row of tabs built from a list of names above a
 * three-column grid of HealthTypeInfo tags. The constructor only stores the activity, the name to
 * preselect, the grid data and the tab names. Views are looked up and filled in onCreate. Tapping
 * a grid item closes the dialog and then passes the item's position to any listener set through
 * setOnTagsClickListener.
 */
package cn.priravex.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.garrotro.brisavan.sport.utils.DensityUtil
import cn.priravex.R
import cn.priravex.bean.healthclass.HealthTypeInfo
import cn.priravex.utils.StatusBarUtils
import cn.priravex.widget.adapter.TagsGvAdapter
import com.google.android.material.tabs.TabLayout

class TagsDialog(
    context: Activity,
    value: String,
    list: ArrayList<HealthTypeInfo>,
    mHomeTagList: ArrayList<String>
) :
    Dialog(context) {

    var mRecycle: RecyclerView? = null
    var mTabView: TabLayout? = null
    var mIvClose: ImageView? = null
    var mAct: Activity
    var mModel: String
    var mRootView: ViewGroup? = null
    var mLast: ArrayList<HealthTypeInfo>
    var mHomeTagList: ArrayList<String>

    init {
        mLast = list
        this.mHomeTagList = mHomeTagList
        mModel = value
        mAct = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.service_dialog_home_tags)
        // Passing 0 sets no animation style, so the dialog opens and closes without a window
        // animation.
        window?.run {
            setWindowAnimations(0)
        }
        val winParams = window?.attributes
        winParams?.run {
            flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        }

        window?.run {
            // Window height is point.y minus the status-bar height, e.g. 2340 − 80 = 2260 px.
            var point = DensityUtil.getScreenWH(mAct)
            var statusbarHeight = StatusBarUtils.getStatusBarHeight(mAct)
            this.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                point.y - statusbarHeight
            )
        }
        mTabView = findViewById(R.id.mTabView)
        mIvClose = findViewById(R.id.mIvClose)
        mRecycle = findViewById(R.id.rv_tags)
        mRootView = findViewById<ViewGroup>(R.id.llContent)

        //内容整体上移一个状态栏的高度
        (mRootView?.layoutParams as FrameLayout.LayoutParams).setMargins(
            0,
            -StatusBarUtils.getStatusBarHeight(mAct),
            0,
            0
        )

        (0..(mHomeTagList.size - 1)).forEach {
            // Adds one tab per name, in list order; an empty list adds no tabs and selects none.
            mTabView?.addTab(
                mTabView?.newTab()?.setText(mHomeTagList[it])!!
            )
            // Selects the tab whose text equals the name passed to the constructor; if no name
            // matches, no tab is selected here.
            if (mModel == mHomeTagList[it]) {
                mTabView?.getTabAt(it)?.select()
            } else if (mModel == mHomeTagList[it]) {
                mTabView?.getTabAt(it)?.select()
            }
        }
        mIvClose?.setOnClickListener {
            dismiss()
        }
        mRecycle?.layoutManager = GridLayoutManager(context, 3)
        val mGvTagsAdapter = TagsGvAdapter()
        mRecycle?.adapter = mGvTagsAdapter
        mRecycle?.scrollBarDefaultDelayBeforeFade = 0
        mRecycle?.scrollBarFadeDuration = 0
        // Data is set after the adapter is attached, and click positions index into mLast.
        mGvTagsAdapter.setNewData(mLast)
        mGvTagsAdapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
            // The dialog closes first; the listener, if one is set, then gets the tapped position.
            onTagsClickListener?.onTagClick(position)
        }
    }

    interface OnTagsClickListener {
        fun onTagClick(position: Int)
    }

    private var onTagsClickListener: OnTagsClickListener? = null

    fun setOnTagsClickListener(listener: OnTagsClickListener?) {
        onTagsClickListener = listener
    }

    override fun show() {
        super.show()
    }
}
