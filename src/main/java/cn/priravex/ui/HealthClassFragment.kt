/*
 * Loads health-course categories from the network and shows one HealthClassListFragment per
 * category in a tabbed ViewPager, remembering the list fragment of the selected page so onResume
 * can call its loadData. initView builds the adapter over the shared `list`, links the tabs and a
 * tag dialog to the pager, then calls getType, whose response replaces `list` and refreshes the
 * adapter. On every resume after the first, a cached last-play record for the current profile is
 * compared with the last one handled. When it differs, it is copied into mClassPageData and
 * dealMusicPlay sets the media listeners. The helpers at the end turn second counts into display
 * text.
 */
package cn.priravex.ui

import android.media.MediaPlayer
import android.os.Parcelable
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.garrotro.domain.model.healthclass.LastPlayVo
import cn.garrotro.domain.model.healthclass.Re
import cn.priravex.R
import cn.priravex.account.UserManager
import cn.priravex.basevp.NetModel
import cn.priravex.bean.SubCategoryListBean
import cn.priravex.bean.healthclass.HealthTypeInfo
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.utils.CommonNetUtil
import cn.priravex.utils.MediaPlayerUtils
import cn.priravex.utils.RxTimeUtils
import cn.priravex.pressure.utils.SaveObjectUtil
import cn.priravex.widget.WrapContentHeightViewPager
import cn.priravex.widget.dialog.TagsDialog

import com.ethanhua.skeleton.ViewSkeletonScreen
import com.google.android.material.tabs.TabLayout

class HealthClassFragment : MBaseFragment() {
    var mCurrentPlayIndex: Int = 0
    private var isShowNetDialog: Boolean = false
    private val list = ArrayList<HealthTypeInfo>()
    private var fragmentStatePagerAdapter: FragmentPagerAdapter? = null
    /**
     * Caches list fragments by category id string, so getItem hands back the same instance for an
     * id; 7 is only the initial capacity.
     */
    private val fragmentMap = HashMap<String, HealthClassListFragment>(7)
    private var mCache: SaveObjectUtil? = null
    var mTagDialog: TagsDialog? = null
    var mHomeTagList = ArrayList<String>()
    /**
     * Index into mHomeTagList, both set by onHomeTag and read when the tag dialog opens.
     */
    var mHomePosition: Int? = 0
    var mClassPageData = LastPlayVo()
    var mCurrentMedia: MediaPlayerUtils?=null
    private var mCurrentFragment: HealthClassListFragment? = null
    override fun getLayoutId(): Int= R.layout.service_health_class_fragment
    private lateinit var rotate: RotateAnimation
    private var skeleton01: ViewSkeletonScreen?=null
    private var skeleton02: ViewSkeletonScreen?=null

    private var uploadObserve: RxTimeUtils.IRxNext?=null
    var mCurrentTime: Long = 0
    override fun initView(view: View) {
        isPageOnCreate =true
        // Keeps up to ten pages on each side of the current one attached, so swiping between
        // categories does not destroy their fragments.
        requireView().findViewById<WrapContentHeightViewPager>(R.id.mClassViewPage).setOffscreenPageLimit(10)
        // With this behavior only the visible page's fragment reaches RESUMED; the other pages
        // stop at STARTED.
        fragmentStatePagerAdapter=object : FragmentPagerAdapter(childFragmentManager,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(position: Int): Fragment {
                // Builds a fragment only on first request for an id; position 0 also sets
                // mCurrentFragment because onPageSelected does not fire for the initial page.
                var fragment: HealthClassListFragment? = fragmentMap[list!![position].id.toString()];
                if (fragment == null) {
                    fragment = HealthClassListFragment.newInstance(list!![position].id, 0,list!![position].categoryName)
                    fragmentMap[list!![position].id.toString()] = fragment;
                    if (position == 0){
                        mCurrentFragment = fragmentMap[list!![position].id.toString()] as HealthClassListFragment
                    }
                }
                return fragment;
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return list!![position].categoryName.trim()
            }
            override fun saveState(): Parcelable? {
                return null
            }

        }
        requireView().findViewById<WrapContentHeightViewPager>(R.id.mClassViewPage).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                requireView().findViewById<WrapContentHeightViewPager>(R.id.mClassViewPage).resetHeight(position)
                // Stays null if the adapter has not built this page's fragment yet, and then
                // onResume skips loadData.
                mCurrentFragment = fragmentMap[list[position].id.toString()]

            }

        })
        requireView().findViewById<WrapContentHeightViewPager>(R.id.mClassViewPage).adapter=fragmentStatePagerAdapter
        // The tab labels come from getPageTitle, which is the trimmed category name.
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(requireView().findViewById<WrapContentHeightViewPager>(R.id.mClassViewPage))
        // One full turn about the view's centre every 2000 ms, with repeatCount -1 meaning
        // infinite; fillAfter keeps the final transform.
        rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f)
        val lin = LinearInterpolator()
        rotate.interpolator = lin
        rotate.duration =2000
        rotate.repeatCount=-1
        rotate.fillAfter =true
        requireView().findViewById<ImageView>(R.id.iv_Function).setOnClickListener( object : View.OnClickListener {
            override fun onClick(it: View) {
               // Needs onHomeTag to have supplied a list that holds mHomePosition, because the
               // initial tag list is empty; a tag click then smooth-scrolls the pager to that
               // index.
               mTagDialog = TagsDialog(requireActivity(),mHomeTagList!![mHomePosition!!],list,mHomeTagList)
                mTagDialog!!.show()
                mTagDialog!!.setOnTagsClickListener(object : TagsDialog.OnTagsClickListener {
                    override fun onTagClick(position: Int) {
                        requireView().findViewById<WrapContentHeightViewPager>(R.id.mClassViewPage).setCurrentItem(position,true)
                    }
                })

            }

        })
        getType()
}
    private fun getType(){
        val hashMap = hashMapOf<String, Any>("category_type" to "课程")
        NetModel.getModel().getHealthType(hashMap,object : ProgressSuscriber<SubCategoryListBean>(){
            override fun onNext(t: SubCategoryListBean) {
                super.onNext(t)
                // A null or empty response leaves the previous categories and pages as they are.
                if (t.subCategoryList==null || t.subCategoryList.size==0){
                    return
                }
                list.clear()
                list.addAll(t.subCategoryList)
                // The page count is read again from `list`, and getItem reuses any fragment whose
                // id is already in fragmentMap.
                fragmentStatePagerAdapter?.notifyDataSetChanged()

            }
        })

    }

    var isPageOnCreate=false
    override fun lazyLoad() {
        // mCache stays null until this runs, and while it is null onResume reads no record and
        // changes nothing.
        mCache = SaveObjectUtil(context, "JsToJava");
    }

    override fun onResume() {
        super.onResume()
        mCurrentFragment?.loadData()
        // initView sets this flag, so the first resume after creation skips the cache check and
        // later resumes perform it.
        if (isPageOnCreate){
            isPageOnCreate = false;
        }else{
            //当前onPause之后到onResume视为回到原Fragment页面，则进行播放数据和原生缓存相同就不播放。
            requireView().findViewById<WrapContentHeightViewPager>(R.id.mClassViewPage).post {
                // The key includes the profile id, so each profile keeps its own last-play record.
                var lastH5Data: LastPlayVo? =mCache?.getObject("classData" + UserManager.getInstance(context).profile_id, LastPlayVo::class.java)
                // A change in either the name or the play time counts as new playback; for
                // example, same name at 30.0 handled and 45.0 cached means the cached record is
                // taken.
                if (mLastH5Data.resourceName!=lastH5Data?.resourceName || mLastH5Data.playTimes!=lastH5Data?.playTimes){
                   if (lastH5Data!=null){
                       // After copy(), the play flag and index are set again and resources are
                       // taken from resourceList.
                       mClassPageData = lastH5Data.copy()
                       mClassPageData.isPlay = lastH5Data.isPlay
                       mClassPageData.curResourceIdx=lastH5Data.curResourceIdx
                       mClassPageData.resources=lastH5Data.resourceList
                       mCurrentPlayIndex=lastH5Data.curResourceIdx
                       dealMusicPlay(lastH5Data.isPlay)
                       mLastH5Data=lastH5Data
                   }
                }
            }
        }

    }
    /**
     * Installs listeners on mCurrentMedia when it is set; the only value returned is false.
     */
    fun dealMusicPlay(isAutoPlay: Boolean):Boolean{
       mCurrentMedia?.setCompletionListener(object : MediaPlayerUtils.OnCompletionListener {
            override fun onCompletion(it: MediaPlayer) {
                // On completion the timer is cancelled and playback stopped, and 200 ms later the
                // next resource is loaded.
                RxTimeUtils.cancel()
                mCurrentMedia?.stop()
                requireView().findViewById<WrapContentHeightViewPager>(R.id.mClassViewPage).postDelayed({
                    mCurrentPlayIndex = mCurrentPlayIndex + 1;
                    // With no resources the index has already been incremented but nothing else
                    // changes.
                    if (mClassPageData.resources.isNullOrEmpty()) {
                        return@postDelayed
                    }
                    // Wraps around: with three resources, finishing index 2 gives 3, which resets
                    // to 0.
                    if (mCurrentPlayIndex >= mClassPageData.resources.size) {
                        mCurrentPlayIndex = 0;
                    }
                    var rs: Re = mClassPageData.resources[mCurrentPlayIndex] as Re;
                    // The next resource starts from zero, with its id, name, length and URL copied
                    // in before the recursive call installs the listener again.
                    mClassPageData.playTimes=0.0
                    mClassPageData.resourceId = rs.id;
                    mClassPageData.resourceName = rs.resourceName;
                    mClassPageData.totalTimes = rs.resourceTimes;
                    mClassPageData.resourceUrl = rs.resourceUrl;
                    dealMusicPlay(true);
                }, 200)
            }

        })
        mCurrentMedia?.setPlayerProgressListener(object : MediaPlayerUtils.OnPlayerProgressListener {
            override fun onProgress(progress: Int) {
            }

            override fun onDuration(duration: Int) {
            }

        })


        return false
    }

    override fun appBarLayoutState(i: Int) {

    }

    /**
     * 将秒数转换为“x小时x分x秒”格式。
     */
    fun secondsToFormat(secString: String): String {
        // Throws NumberFormatException if the string is not an integer.
        val sec: Int = secString.toInt()
        var mHour: Int = 0
        var mMin: Int = 0
        var mSec: Int = sec % 60
        var mTotal: String = ""
        // Example: 3725 gives 1 hour, 2 minutes, 5 seconds; 3605 still prints the 0-minute part
        // because hours are present, while 45 prints seconds only.
        if (sec >= 60) {
            mMin = sec / 60
            mSec = sec % 60
            if (mMin >= 60) {
                mHour = mMin / 60
                mMin = mMin % 60
            }
        }
        if (mHour > 0) {
            mTotal = mHour.toString() + "小时"
        }
        if (mMin > 0) {
            mTotal = mTotal + mMin + "分"
        } else if (mMin == 0 && mHour > 0) {
            mTotal = mTotal + mMin + "分"
        }
        mTotal = mTotal + mSec + "秒"
        println(mTotal)
        return mTotal
    }
    /**
     * The last cached record acted on; it starts as a default LastPlayVo, so the first comparison
     * is against that.
     */
    private var mLastH5Data = LastPlayVo()
    var mCurrentProgress: Int = 50
    /**
     * Stores the tags and the selected position that the tag dialog needs.
     */
    override fun onHomeTag(position: Int, list: ArrayList<String>) {
        super.onHomeTag(position, list)
        mHomeTagList = list;
        mHomePosition = position;
    }

    /**
     * Examples: 75 gives "01:15", 3725 gives "01:02:05", and 90061 gives days, then "01:01:01".
     */
    fun getTime(m: Long):String{
        var str: String="--";
        if (m < 60) {
            str = "00:"+ NumFormat(m)
        }else if (m < 3600) {
            str = NumFormat(m / 60).toString() + ":" + NumFormat(m % 60)
        }else if (m < 24 * 60 * 60) {
            str = NumFormat(m / 60 / 60).toString() + ":" + NumFormat(m / 60 % 60) + ":" + NumFormat(m % 60)
        }else if (m >= 24 * 60 * 60) {
            str = NumFormat(m / 60 / 60 / 24).toString() + "天" + NumFormat(m / 60 / 60 % 24) + ":" + NumFormat(m / 60 % 60) + ":" + NumFormat(m % 60)
        }
        return str
    }
    /**
     * Pads one-character values with a leading zero, so 5 becomes "05" while 123 stays "123".
     */
    fun NumFormat(i: Long): String {
        return if (i.toString().length < 2) {
            "0$i"
        } else i.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer that the completion handler also cancels.
        RxTimeUtils.cancel()
    }
    fun showWifiWarn() {
        val stateStr: String? = CommonNetUtil.getNetworkStateStr(context)
        // Off Wi-Fi the first call only sets the flag and does not play; later calls, or any call
        // on "wifi", go on to playClick.
        if (!isShowNetDialog && "wifi" != stateStr) {
            isShowNetDialog = true;
        }else
            playClick()
    }

    private fun playClick() {

    }
}
