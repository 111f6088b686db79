/*
 * Shows a looping, auto-scrolling strip of images in a horizontal RecyclerView with page snapping.
 * initBanner or resetData builds one dot per image and jumps to a position far from the start.
 * Adapter positions are reduced modulo the image count to pick the image and the dot. start posts
 * delayRunnable, which moves one page every 3000 ms while the view is visible and not being
 * touched, then posts itself again while pollingEnable stays true. A scroll-idle listener moves
 * the enabled dot, dispatchTouchEvent pauses advancing during touches, and stop clears everything
 * queued.
 */
package cn.priravex.widget.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.custom.utils.DensityUtil;

import java.util.List;

/**
 * Auto-scrolling image banner. A very large fixed-count adapter wraps around the image list, and a row of
 * dots marks the current image.
 */
public class HealthyBanner extends FrameLayout {

    private RecyclerView mRecyclerView;
    private LinearLayout mPointLayout;
    private LinearLayoutManager layoutManager;

    private ImageLoader imageLoader;
    private OnItemClickListener listener;

    //设置圆点的大小
    private static final float POINT_DEFAULT_SIZE = 8.f;

    //上一个选中的圆点位置（索引）
    private int lastPosition;

    //轮播切换间隔（毫秒）
    private static final int BANNER_SWITCH_DELAY_MILLIS = 3000;

    //轮播图数据
    private List<String> mHomeBannerBeans;

    /**
     * Created once, in the first initData. The null check stops later calls from attaching a
     * second snap helper and scroll listener.
     */
    private BannerAdapter bannerAdapter;

    /**
     * Set and cleared by dispatchTouchEvent, so the timer skips a page turn while a finger is
     * down.
     */
    private boolean isTouched = false;

    //轮播的Handler
    private PollingHandler mHandler = new PollingHandler();

    /**
     * Must be set true through setPollingEnable before start does anything. delayRunnable only
     * re-posts itself while this is true, and stop clears it.
     */
    private boolean pollingEnable = false;

    /**
     * A Handler with no overrides. The no-argument constructor binds it to the looper of the
     * thread that creates the view.
     */
    private static class PollingHandler extends Handler {

    }

    Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            //1、当前控件滚动
            //2、重复执行
            boolean isCover = isCover();
            if (!isTouched && isCover) {
                // Targets the page after the first visible one, for example from 30 to 31. The
                // snap helper then settles on that page.
                int position = layoutManager.findFirstVisibleItemPosition() + 1;
                mRecyclerView.smoothScrollToPosition(position);
            }
            if (pollingEnable){
                mHandler.postDelayed(delayRunnable, BANNER_SWITCH_DELAY_MILLIS);
            }
        }
    };

    public HealthyBanner(@NonNull Context context) {
        super(context);
        initView();
    }

    public HealthyBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HealthyBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Skips inflation once children exist, so calling initBanner after a constructor does not
        // inflate the layout twice.
        if (getChildCount() == 0) {
            View.inflate(getContext(), R.layout.healthy_layout_banner, this);
            mRecyclerView = findViewById(R.id.rv_banner);
            mPointLayout = findViewById(R.id.ll_banner_point);
        }
    }

    public void initBanner(List<String> mHomeBannerBeans) {
        this.mHomeBannerBeans = mHomeBannerBeans;
        // The field is assigned before the check, so an empty list is still stored when the
        // exception is thrown.
        if (mHomeBannerBeans == null || mHomeBannerBeans.size() == 0) {
            throw new IllegalArgumentException("传入图片地址不能为空");
        }
        initView();
        //初始化轮播图

        initData();
    }

    private void initData() {
        mPointLayout.removeAllViews();
        lastPosition = 0;
        int size = mHomeBannerBeans.size();

        for (int i = 0; i < size; i++) {
            View pointView = new View(getContext());
            pointView.setBackgroundResource(R.drawable.selector_banner_point);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(getContext(), POINT_DEFAULT_SIZE),
                    DensityUtil.dip2px(getContext(), POINT_DEFAULT_SIZE)
            );
            // Only the first dot starts enabled. Every later dot is disabled and gets an 8dp left
            // gap.
            if (i != 0) {
                layoutParams.leftMargin = DensityUtil.dip2px(getContext(), POINT_DEFAULT_SIZE);
                pointView.setEnabled(false);
            }
            pointView.setLayoutParams(layoutParams);
            mPointLayout.addView(pointView);
        }

        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter();
            layoutManager = new SmoothLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(bannerAdapter);


            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(mRecyclerView);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // State 0 is SCROLL_STATE_IDLE. The dot is updated only after a scroll settles.
                // For example, with 3 images and first visible item 31, 31 % 3 = 1, so the second
                // dot is enabled.
                if (newState == 0) {

                    int position = layoutManager.findFirstVisibleItemPosition() % mHomeBannerBeans.size();
                    if (position == lastPosition) {
                        return;
                    }
                    try {
                        mPointLayout.getChildAt(position).setEnabled(true);
                        mPointLayout.getChildAt(lastPosition).setEnabled(false);
                    } catch (Throwable e) {
                    }
                    lastPosition = position;
                }
            }
            });
        }

        // Starts in the middle of the sequence so users can swipe backward. With 3 images it lands
        // on 30, and 30 % 3 = 0 matches the first dot.
        mRecyclerView.scrollToPosition(mHomeBannerBeans.size() * 10);
        mPointLayout.getChildAt(0).setEnabled(true);
        // A single image hides the dot row, and start also refuses to poll for fewer than 2
        // images.
        if (size <= 1) {
            mPointLayout.setVisibility(View.GONE);
        } else {
            mPointLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouched = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                isTouched = false;
                break;
        }
        // Touch state is only recorded here. The event still reaches the children, so swiping and
        // clicks keep working.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isCover() {
        boolean result = false;
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        Rect rect = new Rect(0, 0, w, h);
        // getLocalVisibleRect returns true when any part of the view is on screen. Page turns
        // happen only while the banner is at least partly visible.
        if (getLocalVisibleRect(rect)) {
            result = true;
        }
        return result;
    }


    /**
     * Reports Integer.MAX_VALUE items and maps each position to position % image count, which
     * makes the strip appear endless in both directions.
     */
    public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.healthy_layout_banner_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Without an ImageLoader, pages are created but no image is loaded into them.
            if (imageLoader != null) {
                imageLoader.loadImage(holder.imageView, mHomeBannerBeans.get(position % mHomeBannerBeans.size()));
            }

            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the image index rather than the adapter position, so listeners
                        // get a value from 0 up to the image count minus one.
                        listener.onItemClick(position % mHomeBannerBeans.size());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.item_image);
            }
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Item监听器不能为空！");
        }
        this.listener = listener;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        if (imageLoader == null) {
            throw new IllegalArgumentException("图片加载器不能为空");
        }
        this.imageLoader = imageLoader;
    }

    public interface ImageLoader {
        void loadImage(ImageView imageView, String imageUrl);
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public boolean isPollingEnable() {
        return pollingEnable;
    }

    public void start() {
        if (!pollingEnable || mHomeBannerBeans == null) return;
        if (mHomeBannerBeans != null && mHomeBannerBeans.size() < 2) return;
        // Jumps back to image count × 10, so each start begins at the first image.
        if (mRecyclerView != null && mHomeBannerBeans != null && mHomeBannerBeans.size() > 0) {
            mRecyclerView.scrollToPosition(mHomeBannerBeans.size() * 10);
        }
        // Removing every pending message first keeps repeated start calls from stacking several
        // timers.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(delayRunnable, BANNER_SWITCH_DELAY_MILLIS);
    }

    public void setPollingEnable(boolean pollingEnable) {
        this.pollingEnable = pollingEnable;
    }

    public void stop() {
        pollingEnable = false;
        isTouched = false;
        // Clearing isTouched makes sure a later start is not blocked by a touch that never
        // reported UP.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void resetData(List<String> mHomeBannerBeans) {
        // A null or empty list is ignored and the current images stay.
        if (mHomeBannerBeans == null || mHomeBannerBeans.isEmpty()) return;
        this.mHomeBannerBeans = mHomeBannerBeans;
        initData();

        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        }
        // start only resumes polling if pollingEnable is still true. After stop, resetData updates
        // the images without restarting the timer.
        start();
    }
}
