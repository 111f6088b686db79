package com.solmeza.multi.sync.progress;

/**
 * One step of a sync run. Subclasses begin device work in start() and report through
 * mStateChangeListener.
 */
public abstract class SyncTask {

    private int mProportion;

    /**
     * state listener
     */
    protected ITaskStateChangeListener mStateChangeListener;

    public SyncTask() {
    }

    /**
     * set the proportion of this task that in the all tasks.
     *
     * @param proportion this task's share of the total progress of 100
     */
    protected void setProportion(int proportion) {
        // Shares across one run total 100.
        mProportion = proportion;
    }

    /**
     * get the proportion
     */
    protected int getProportion() {
        return mProportion;
    }


    /**
     * The listener must be set before start(), because subclasses call it without a null check.
     */
    public void start() {
    }

    public void setStateChangeListener(ITaskStateChangeListener stateChangeListener) {
        mStateChangeListener = stateChangeListener;
    }
}
