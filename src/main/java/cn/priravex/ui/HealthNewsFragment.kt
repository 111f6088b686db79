/*
 * Builds a swipeable set of news category pages with tabs on top. lazyLoad calls getType, which
 * fetches subcategories for a fixed category type, refills `list` and notifies the pager adapter.
 * The adapter's count, pages and titles all read that same list, and each category id gets one
 * HealthNewsListFragment, cached in fragmentMap. The function icon opens a TagsDialog, and a tag
 * click there moves the pager. onHomeTag must have supplied mHomeTagList and mHomePosition before
 * the icon is tapped, because the dialog looks up its current tag in that list at that position.
 */
package cn.priravex.ui

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.priravex.R
import cn.priravex.basevp.NetModel
import cn.priravex.bean.SubCategoryListBean
import cn.priravex.bean.healthclass.HealthTypeInfo
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.widget.WrapContentHeightViewPager
import cn.priravex.widget.dialog.TagsDialog
import com.google.android.material.tabs.TabLayout

class HealthNewsFragment : MBaseFragment() {

    /**
     * Created in initView and null before that, so a getType reply that arrives earlier skips the
     * notify.
     */
    private var fragmentStatePagerAdapter: FragmentPagerAdapter? = null
    internal var mTagDialog: TagsDialog? = null
    /**
     * The category list shared by the pager adapter and the dialog; getType replaces its contents
     * in place so the adapter keeps the same reference.
     */
    internal val list = ArrayList<HealthTypeInfo>()
    /**
     * Keyed by category id as a string, so getItem returns the same fragment instance for a
     * category whenever it is asked again.
     */
    private val fragmentMap = HashMap<String, Fragment>(7)
    var mHomeTagList = ArrayList<String>()
    var mHomePosition: Int? = 0


    override fun getLayoutId(): Int {
        return R.layout.service_health_news_fragment
    }
    override fun initView(view: View) {
        requireView().findViewById<WrapContentHeightViewPager>(R.id.mViewPage).apply {
            // Keeps up to 20 pages on each side of the current one alive, so category lists
            // already loaded are not torn down while swiping.
            offscreenPageLimit = 20
            fragmentStatePagerAdapter = object : FragmentPagerAdapter(childFragmentManager){
                override fun getCount(): Int {
                    return list.size
                }

                override fun getItem(position: Int): Fragment {
                    // The key is the id turned into text; for example, id 12 gives the key "12".
                    var fragment: Fragment? = fragmentMap[list[position].id.toString() + ""]
                    if (fragment == null) {
                        fragment = HealthNewsListFragment.newInstance(
                            list[position].id,
                            list[position].categoryName
                        )
                        fragmentMap[list[position].id.toString() + ""] = fragment
                    }
                    return fragment
                }

                override fun getPageTitle(position: Int): CharSequence {
                    // Trimmed so leading or trailing spaces in category names do not show in the
                    // tab labels.
                    return list[position].categoryName.trim()
                }
            }
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // Calls resetHeight with the new page index each time a page is selected.
                    requireView().findViewById<WrapContentHeightViewPager>(R.id.mViewPage).resetHeight(position);

                }
            })
            setAdapter(fragmentStatePagerAdapter)
        }
        requireView().findViewById<TabLayout>(R.id.mTabLayout).apply {
            // setupWithViewPager makes one tab per page, labels it from getPageTitle, and keeps
            // tab selection and the current page in step.
            setupWithViewPager(requireView().findViewById<WrapContentHeightViewPager>(R.id.mViewPage))
        }
        requireView().findViewById<ImageView>(R.id.iv_Function01)
            .apply {
                setOnClickListener {
                    // Needs an attached activity and a tag list with an entry at mHomePosition;
                    // otherwise the !! or the list index throws when the icon is clicked.
                    mTagDialog = TagsDialog(activity!!,
                        mHomeTagList[mHomePosition!!],
                        list,mHomeTagList)
                    mTagDialog?.show()
                    mTagDialog?.setOnTagsClickListener(object: TagsDialog.OnTagsClickListener{
                        // The clicked position is used directly as the page index, with a smooth
                        // scroll.
                        override fun onTagClick(position: Int) {
                            requireView().findViewById<WrapContentHeightViewPager>(R.id.mViewPage).apply {
                                setCurrentItem(position,true)

                            }
                        }
                    })
                }
            }
    }

    private fun getType() {
        val hashMap = HashMap<String, Any>()
        hashMap.put("category_type", "资讯")

        NetModel.getModel().getHealthType(hashMap, object : ProgressSuscriber<SubCategoryListBean>() {
            override fun onNext(t: SubCategoryListBean) {
                super.onNext(t)
                // A null or empty reply leaves the existing pages unchanged.
                if (t.subCategoryList != null && t.subCategoryList.size > 0) {
                    list.clear()
                    list.addAll(t.subCategoryList)
                    fragmentStatePagerAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    override fun lazyLoad() {
        getType()
    }

    override fun onResume() {
        super.onResume()
    }
    override fun appBarLayoutState(i: Int) {
    }

    /**
     * Stores the tag list and the selected index that the tags dialog later uses to mark the
     * current tag.
     */
    override fun onHomeTag(list1: Int, list: ArrayList<String>) {
        super.onHomeTag(list1, list)
        mHomeTagList = list
        mHomePosition = list1

    }
}
