/*
 * Shows a vertical list of course video records for one category. newInstance packs the category
 * id, name and recommend value into the fragment arguments, and initView reads them back. initView
 * also binds a ClassListAdapter over the shared mClassData list and forwards each vertical scroll
 * delta to onPageScrollListener. When lazyLoad runs, loadData asks NetModel for the category's
 * records and refills mClassData in place before notifying the adapter.
 */
package cn.priravex.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.priravex.R
import cn.priravex.basevp.NetModel
import cn.priravex.bean.HealthCourseBean
import cn.priravex.bean.RecordX
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.utils.CommonLog
import cn.priravex.widget.adapter.ClassListAdapter
import cn.priravex.widget.listener.OnPageScrollListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class HealthClassListFragment : MBaseFragment() {

    /**
     * The adapter holds this exact list, so refresh and loadData clear and refill it instead of
     * assigning a new list; a new list would leave the adapter showing stale rows.
     */
    private val mClassData = arrayListOf<RecordX>()
    private var classListAdapter: ClassListAdapter? = null
    private var mCurrentPage = 1
    private var mCollumId: Long = 0
    private var mName: String? = null
    private var mRecommend:Int = 0
    /**
     * Set only when the enclosing fragment is a HealthClassFragment; otherwise it stays null and
     * null is handed to the adapter.
     */
    private var mParent: HealthClassFragment? = null

    /**
     * Receives the dy of every RecyclerView scroll event; positive values mean the list moved
     * toward its end.
     */
    var onPageScrollListener:OnPageScrollListener? = null

    override fun getLayoutId(): Int {
        return R.layout.service_health_class_list_fragment
    }

    override fun initView(view: View) {

        if (parentFragment is HealthClassFragment) {
            mParent = parentFragment as HealthClassFragment
        }

        // With no arguments the fields keep their defaults: id 0, name null, recommend 0.
        arguments?.let {
            mCollumId = it.getLong(ARG_COLUM_ID)
            mName = it.getString(ARG_COLUM_NAME)
            mRecommend = it.getInt(ARG_RECOMMEND)
        }

        requireView().findViewById<RecyclerView>(R.id.mRecycleView).apply {
            layoutManager = LinearLayoutManager(this@HealthClassListFragment.context)
            classListAdapter = ClassListAdapter(mClassData).apply {
                setParentFragment(mParent)
            }
            adapter = classListAdapter
        }

        // Only pull-up loading is switched on; pull-to-refresh is turned off on the next line.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)

        requireView().findViewById<RecyclerView>(R.id.mRecycleView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onPageScrollListener?.onScroll(dy)
            }

        })
        // Load-more is enabled but does nothing yet
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { }
    }

    fun getRecycleView(): androidx.recyclerview.widget.RecyclerView {
        return requireView().findViewById(R.id.mRecycleView)
    }
    /**
     * Starts the request and gives the adapter the same category id that the request uses.
     */
    override fun lazyLoad() {
        loadData()
        classListAdapter?.setMCategoryId(mCollumId)
        CommonLog.e("HealthClassListFragment","lazyLoad")
    }

    /**
     * Same in-place replacement as the loadData reply, for data that is already in hand.
     */
    private fun refresh(data: MutableList<RecordX>) {
        mClassData.clear()
        mClassData.addAll(data)
        classListAdapter?.notifyDataSetChanged()
    }

    /**
     * Request map: the category id from the arguments and a fixed page size of 30, so at most one
     * page of 30 records is asked for.
     */
    fun loadData(){
        val hashMap = HashMap<String, Any>()
        hashMap.put("category_id", mCollumId)
        hashMap.put("page_size",30)

        NetModel.getModel().getHealthCourseVideoList(hashMap,
            object : ProgressSuscriber<HealthCourseBean>(){
                override fun onNext(t: HealthCourseBean) {
                    super.onNext(t)
                    // A null or empty records list leaves the current rows as they are rather than
                    // clearing them.
                    if (t.records != null && t.records.size > 0) {
                        mClassData.clear()
                        mClassData.addAll(t.records)
                        classListAdapter?.notifyDataSetChanged()
                    }
                }
            })
    }

    companion object {
        /**
         * Bundle keys shared by newInstance and initView; both must use the same names for the
         * values to round-trip.
         */
        private var ARG_COLUM_ID = "param1"
        private var ARG_COLUM_NAME = "param2"
        private var ARG_RECOMMEND = "param3"

        /**
         * Values go into the fragment's arguments, so Android restores them when it recreates the
         * fragment.
         */
        fun newInstance(id: Long, recommend: Int, name: String): HealthClassListFragment {
            val fragment = HealthClassListFragment()
            val args = Bundle()
            args.putLong(ARG_COLUM_ID, id)
            args.putString(ARG_COLUM_NAME, name)
            args.putInt(ARG_RECOMMEND, recommend)
            fragment.arguments = args
            return fragment
        }
    }
}
