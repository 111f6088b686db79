/*
 * A banner that stacks a BGAViewPager over its whole area and a bottom strip holding a
 * DefaultIndicator dot row. setDatas stores the data list, builds a fresh PageAdapter, registers
 * one ChangePointListener and sizes the indicator to the real data count. With auto-play on, the
 * adapter reports Integer.MAX_VALUE pages and each page position is reduced modulo the data size,
 * so the images repeat endlessly. The indicator, click callbacks and setCurrentItem all work on
 * those reduced positions.
 */
package cn.priravex.image.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BGABASEBanner extends RelativeLayout {
    /**
     * Used to build the indicator and the page ImageViews, and passed to Picasso.
     */
    protected Context mContext;

    /**
     * 滚动指示器的容器
     */
    protected RelativeLayout pointContainerRl;

    /**
     * 滚动指示器控件
     */
    protected DefaultIndicator mIIndicatorView;

    /**
     * 广告图片条目点击回调接口
     */
    protected IItemClickListener mItemClickListener;

    /**
     * Replaced by a new instance on every setDatas call.
     */
    protected PageAdapter mPageAdapter;

    /**
     * Kept so that setDatas can remove the previous listener before adding a new one, leaving only
     * one registered.
     */
    private ChangePointListener mChangePointListener;

    /**
     * 自定义 Viewpager 用于控制切换速率
     */
    protected BGAViewPager mViewPager;

    /**
     * 数据源
     */
    protected ArrayList<? extends BGABannerBean> datas;

    /**
     * 是否开启了自动轮播
     */
    protected boolean mAutoPlayAble = true;

    /**
     * 自动轮播时间间隔，单位毫秒
     */
    protected int mAutoPlayInterval = 5000;

    /**
     * Shorthand sizes for the layout params built in this class.
     */
    protected static final int RMP = RelativeLayout.LayoutParams.MATCH_PARENT;
    protected static final int RWC = RelativeLayout.LayoutParams.WRAP_CONTENT;

    /**
     * Values for the which argument of setIndicatorInfo, applied as a RelativeLayout rule to the
     * indicator.
     */
    public static final int ALIGN_LEFT = RelativeLayout.ALIGN_PARENT_LEFT;
    public static final int ALIGN_RIGHT = RelativeLayout.ALIGN_PARENT_RIGHT;
    public static final int ALIGN_CENTER = RelativeLayout.CENTER_HORIZONTAL;
    public BGABASEBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABASEBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mViewPager = new BGAViewPager(context);
        // The pager is added first and the indicator strip second, so the strip is drawn on top of
        // the images.
        addView(mViewPager, new LayoutParams(RMP, RMP));

        pointContainerRl = new RelativeLayout(context);

        LayoutParams pointContainerLp = new LayoutParams(RMP, RWC);
        pointContainerLp.addRule(ALIGN_PARENT_BOTTOM);


        addView(pointContainerRl, pointContainerLp);

        // Must come after pointContainerRl exists, because the indicator is added into it; the
        // default places it centered.
        setIndicatorInfo(true, BGABASEBanner.ALIGN_CENTER);

    }

    public void setDatas(ArrayList<? extends BGABannerBean> images) {
        // The list is kept by reference and is not copied.
        this.datas = images;
        mPageAdapter = new PageAdapter();
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.removeOnPageChangeListener(mChangePointListener);
        mChangePointListener = new ChangePointListener();
        mViewPager.addOnPageChangeListener(mChangePointListener);
        // Runs after the adapter is installed so that getRealCount sees the new list; one image or
        // none leaves no dots.
        mIIndicatorView.setIndicatorSize(mPageAdapter.getRealCount());
    }

    /**
     * 设置指示器的位置或是否隐藏
     *
     * @param isShowIndicator 为 true 表示显示指示器；为 false 表示隐藏
     * @param which           显示指示器的位置，取值为{@link BGABASEBanner#ALIGN_LEFT} 、 {@link BGABASEBanner#ALIGN_CENTER}
     *                        、 {@link BGABASEBanner#ALIGN_RIGHT}
     */
    public void setIndicatorInfo(boolean isShowIndicator, int which) {
        // The indicator is created once and reused. Removing it before any re-add lets this method
        // be called again to move or hide it.
        if (mIIndicatorView == null) {
            mIIndicatorView = new DefaultIndicator(mContext);
        }
        pointContainerRl.removeView(mIIndicatorView);
        if (isShowIndicator) {
            LayoutParams pointRealContainerLp = new LayoutParams(RWC, RWC);
            pointRealContainerLp.addRule(which);
            pointContainerRl.addView(mIIndicatorView, pointRealContainerLp);
        }
    }

    /**
     * 设置当前条目位置
     *
     * @param currentItem
     */
    public void setCurrentItem(int currentItem) {
        if (mAutoPlayAble) {
            // itemCount holds the pager's current index, not a count.
            int itemCount = mViewPager.getCurrentItem();
            int count = mPageAdapter.getRealCount();
            // Difference between the target and the current pager position modulo the real data
            // count; a count of 0 is treated as 0 to avoid division by zero. The pager then steps
            // one page at a time in that direction, without animation.
            int dValue = currentItem - (count == 0 ? 0 : itemCount % count);
            // Example: pager index 1003, 4 items, target 1. 1003 % 4 = 3, so dValue = -2 and the
            // pager steps to 1002 and then 1001, and 1001 % 4 = 1.
            if (dValue < 0) {
                for (int i = -1; i >= dValue; i--) {
                    mViewPager.setCurrentItem(itemCount + i, false);
                }
            } else if (dValue > 0) {
                for (int i = 1; i <= dValue; i++) {
                    mViewPager.setCurrentItem(itemCount + i, false);
                }
            }
        } else {
            // Without auto-play the pager has exactly datas.size() pages, so the index is used as
            // given.
            mViewPager.setCurrentItem(currentItem, false);
        }
    }

    // 销毁
    public void destoryDatas() {
        // Clears the very list given to setDatas, so the caller's list is emptied too, and then
        // drops the reference.
        if (datas == null) {
            return;
        }
        datas.clear();
        datas = null;
    }

    /**
     * 设置页面切换监听器
     *
     * @param onPageChangeListener
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 设置自动轮播的时间间隔，单位毫秒
     *
     * @param interval 必须大于 1000
     */
    public void setAutoPlayInterval(int interval) {
        // Values of 1000 or less are ignored and the previous interval (5000 by default) is kept.
        if (interval <= 1000) {
            return;
        }
        mAutoPlayInterval = interval;
    }

    /**
     * 设置是否开启自动轮播，默认开启
     *
     * @param isAutoPlayAble 为 true 表示开启自动轮播；为 false 表示关闭自动轮播
     */
    public void setAutoPlayAble(boolean isAutoPlayAble) {
        // getCount reads this flag live, so changing it after setDatas changes the page count the
        // adapter reports.
        mAutoPlayAble = isAutoPlayAble;
    }

    /**
     * 设置页码切换过程的时间长度，单位毫秒
     *
     * @param duration 页码切换过程的时间长度，取值范围[0,2000]
     */
    public void setPageChangeDuration(int duration) {
        // Durations outside 0 to 2000 are ignored.
        if (duration >= 0 && duration <= 2000) {
            mViewPager.setPageChangeDuration(duration);
        }
    }

    /**
     * 设置广告图片点击回调监听器
     *
     * @param itemClickListener
     */
    public void setItemClickListener(IItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    protected final class ChangePointListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Maps the pager position back to a data index before updating the dots.
            position = position % mPageAdapter.getRealCount();
            if (mIIndicatorView == null) {
                return;
            }

            mIIndicatorView.onPageSelected(position);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    public final class PageAdapter extends PagerAdapter {
        protected PageAdapter() {
        }

        /**
         * The number of data items, while getCount is the number of pager pages.
         */
        public int getRealCount() {
            return datas == null || datas.isEmpty() ? 0 : datas.size();
        }

        @Override
        public int getCount() {
            if (datas == null || datas.isEmpty()) {
                return 0;
            } else {
                // In auto-play mode the huge page count lets paging run on without reaching an
                // end; instantiateItem wraps each position back with modulo.
                return mAutoPlayAble ? Integer.MAX_VALUE : datas.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: page 10 with 4 items shows item 10 % 4 = 2.
            position = position % datas.size();
            BGABannerBean banner = datas.get(position);
            ImageView itemView = new ImageView(mContext);
            itemView.setClickable(true);
            // HTTP, FILE and ASSET paths go to Picasso as strings. RES parses the path as an
            // integer resource id, so a non-numeric path throws NumberFormatException. Any other
            // type leaves the ImageView empty.
            switch (banner.getImgPathType()) {
                case BGABannerBean.IMG_PATH_TYPE_HTTP:
                case BGABannerBean.IMG_PATH_TYPE_FILE:
                case BGABannerBean.IMG_PATH_TYPE_ASSET:
                    Picasso.with(mContext).load(banner.getImgPath()).fit().into(itemView);
                    break;
                case BGABannerBean.IMG_PATH_TYPE_RES:
                    Picasso.with(mContext).load(Integer.parseInt(banner.getImgPath())).fit().into(itemView);
                    break;
                default:
                    break;
            }


            // The tag holds the reduced data index and is what the click callbacks receive.
            itemView.setTag(position);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener == null) {
                        return;
                    }
                    mItemClickListener.onClickCallback(v.getTag());
                }
            });
            itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onLongClickCallback(v.getTag());
                    }
                    // Returning true consumes the long press even when no listener is set.
                    return true;
                }
            });

            container.addView(itemView, new LayoutParams(RMP, RMP));
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }

}
