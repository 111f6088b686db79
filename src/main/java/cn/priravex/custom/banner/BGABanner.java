/*
 * Drives a base banner's page rotation with a repeating timer that moves the pager forward one
 * page per tick. setDatas and setAutoPlayAble(true) start the timer, and destoryDatas and
 * setAutoPlayAble(false) stop and discard it. Touch events pause it while a finger is down and
 * resume it on release. The single timer field is the shared state: it is null whenever no
 * rotation is running, and every helper checks it first.
 */
package cn.priravex.custom.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.priravex.image.banner.BGABASEBanner;
import cn.priravex.image.banner.BGABannerBean;
import cn.priravex.utils.timer.MUnlimitedCountDownTimer;

import java.util.ArrayList;

/**
 * Banner广告条
 **/
public class BGABanner extends BGABASEBanner {
    /**
     * Non-null only between startTimer and stopTimer; startTimer refuses to make a second timer
     * while this is set.
     */
    private MUnlimitedCountDownTimer mMUnlimitedCountDownTimer;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 动态设置广告条的数据
     *
     * @param datas 轮播图每一页的 BGABannerBean
     */
    @Override
    public void setDatas(ArrayList<? extends BGABannerBean> datas) {
        super.setDatas(datas);
        if (mAutoPlayAble) {
            startTimer(mAutoPlayInterval);
        }
    }

    @Override
    public void destoryDatas() {
        // Stopping before the base clears its data keeps a later tick from calling setCurrentItem
        // on a pager whose data is gone.
        stopTimer();
        super.destoryDatas();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoPlayAble) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down pauses the running timer and up or cancel restarts it, because
                    // pauseOrContinue flips between the two states; cancel covers a gesture taken
                    // over by a parent, which sends no up.
                    pauseOrContinue();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pauseOrContinue();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置是否开启自动轮播
     *
     * @param autoPlayAble 是否允许自动轮播
     */
    @Override
    public void setAutoPlayAble(boolean autoPlayAble) {
        if (autoPlayAble) {
            startTimer(mAutoPlayInterval);
        } else {
            stopTimer();
        }
        super.setAutoPlayAble(autoPlayAble);
    }

    private void startTimer(int delay) {
        if (mMUnlimitedCountDownTimer != null) {
            return;
        }
        if (mViewPager == null || mPageAdapter == null) {
            return;
        }
        // With one page or none there is nothing to rotate, so no timer is made.
        if (mPageAdapter.getRealCount() <= 1) {
            return;
        }
        mMUnlimitedCountDownTimer = new MUnlimitedCountDownTimer(delay) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick asks for the next index, e.g. from 3 to 4; any wrap past the last page
                // is left to setCurrentItem.
                setCurrentItem(mViewPager.getCurrentItem() + 1);
            }

        };
        mMUnlimitedCountDownTimer.start();
    }

    private void stopTimer() {
        if (mMUnlimitedCountDownTimer == null) {
            return;
        }
        mMUnlimitedCountDownTimer.stop();
        mMUnlimitedCountDownTimer = null;
    }

    private void pauseOrContinue() {
        if (mMUnlimitedCountDownTimer == null) {
            return;
        }
        if (mMUnlimitedCountDownTimer.isStop()) {
            return;
        }
        if (mMUnlimitedCountDownTimer.isPause()) {
            mMUnlimitedCountDownTimer.restart();
        } else {
            mMUnlimitedCountDownTimer.pause();
        }
    }
}
