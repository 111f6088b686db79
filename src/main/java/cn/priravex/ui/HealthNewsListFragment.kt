/*
 * Shows one category of health news records in a RecyclerView. newInstance puts the category id
 * and name into the fragment arguments, and initView reads them back. initView then builds the
 * adapter over the shared list, attaches a linear layout manager and a scroll listener, and turns
 * off pull-to-refresh. When lazyLoad runs, getListData fetches records through NetModel, refills
 * that same list and notifies the adapter created in initView.
 */
package cn.priravex.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.priravex.R
import cn.priravex.basevp.NetModel
import cn.priravex.bean.HealthNewsBean
import cn.priravex.bean.RecordXX
import cn.priravex.bean.healthclass.news.NewsListVO
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.utils.CommonLog
import cn.priravex.widget.adapter.NewsListAdapter
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import kotlinx.android.synthetic.main.service_health_news_list_fragment.*

class HealthNewsListFragment : MBaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.service_health_news_list_fragment
    }

    companion object {
        private var ARG_COLUM_ID = "param1"
        private var ARG_COLUM_NAME = "param2"

        /**
         * initView reads the arguments back with these same two keys, so renaming a key on one
         * side alone leaves the id at 0 and the name null.
         */
        fun newInstance(id: Long, name: String): HealthNewsListFragment {
            return HealthNewsListFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_COLUM_ID, id)
                    putString(ARG_COLUM_NAME, name)
                }
            }
        }
    }
    private var mCollumId: Long = 0

    // Only logs the visibility change together with the column name.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        CommonLog.e("onResume0" + mName)
    }

    private var mName: String? = null
    private var newsListAdapter: NewsListAdapter? = null
    private var skeleton01: RecyclerViewSkeletonScreen? = null
    // getListData fills this instance in place, and it is the instance handed to the adapter in
    // initView.
    private var list: ArrayList<RecordXX> = ArrayList()
    private var pageNo = 1
    private val pageSize = 10
    private var lastVisibleItem = 0
    private var isFirstStart = false
    override fun initView(view: View) {
        isFirstStart = true;

        // If the fragment has no arguments, for example when it was not built through newInstance,
        // the id stays 0 and the name stays null.
        arguments?.let {
            mCollumId = it.getLong(ARG_COLUM_ID)
            mName = it.getString(ARG_COLUM_NAME)
        }

        newsListAdapter = NewsListAdapter(R.layout.service_item_news, list)
        newsListAdapter?.setOnViewRecycled {
            CommonLog.d("cjycjycjy", "onViewRecycled");
        }

        newsListAdapter?.setOnFailedToRecycleView {
            CommonLog.d("cjycjycjy", "onFailedToRecycleView");
            false
        }

        mRecycleView.adapter = newsListAdapter
        // A null name is passed on as the text "null", because toString is called on the nullable
        // value.
        newsListAdapter?.setMName(mName.toString())
        // The !! throws if the fragment is not attached to an activity at this point.
        newsListAdapter?.setMAct(getActivity()!!)

        mRecycleView.adapter = newsListAdapter
        val llm = LinearLayoutManager(context)
        mRecycleView.layoutManager = llm

        mRecycleView.setItemViewCacheSize(10)
        mRecycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This is recorded on every scroll so the idle-state check can compare it with the
                // last adapter position, for example 9 when there are 10 items.
                lastVisibleItem = llm.findLastVisibleItemPosition()
                CommonLog.d("cjycjycjy", "lastVisibleItem = $lastVisibleItem");
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (lastVisibleItem == llm.itemCount - 1) {
                    }
                }
            }

        })
        refreshLayout.setEnableRefresh(false)
    }

    override fun lazyLoad() {
        getListData()
    }

    private fun getListData() {
        var requestMap: HashMap<String, Any?> = HashMap()

        requestMap["category_id"] = mCollumId
        requestMap["page_num"] = pageNo
        // Each request asks for 50 records of page pageNo, and pageNo stays 1 here.
        requestMap["page_size"] = 50
        NetModel.getModel().getHealthNewsList(requestMap, object : ProgressSuscriber<HealthNewsBean>() {
            override fun onNext(t: HealthNewsBean) {
                super.onNext(t)
                // A null or empty records list leaves the current items on screen. A non-empty one
                // replaces every item instead of appending.
                if (!t.records.isNullOrEmpty()) {
                    list.clear()
                    list.addAll(t.records)
                    newsListAdapter?.notifyDataSetChanged()
                }
            }
        })
    }
    private fun refresh(newsListVO: NewsListVO) {
    }

}
