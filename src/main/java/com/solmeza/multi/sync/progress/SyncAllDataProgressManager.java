/*
 * Runs a full device sync as one progress run from 0 to 100 for one listener, held in a single
 * shared instance. start() first asks ProtocolUtils for the activity and GPS counts. That reply
 * builds a queue of SyncTask objects, each given a share of 100. The tasks then run one at a time:
 * each success adds its share to the running total and starts the next task. An overall timer and
 * a 5 second count timer end the run with onFailed. Success, failure, timeout and cancel all pass
 * through release(), which stops the timers, empties the queue and resets the state so start() can
 * be called again.
 */
package com.solmeza.multi.sync.progress;

import android.util.Log;

import com.solmeza.multi.entity.GetActivityCount;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.inter.IActivityCallBack;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.TimeOutTaskManager;

import java.util.LinkedList;

/**
 *
 * A manager of synchronize all data
 * use the shared manager from getManager()
 */
public class SyncAllDataProgressManager {

    /**
     * time out second
     * default = 20 s
     */
    private final static long DEFAULT_TIMEOUT_SECOND = 20;


    /**
     * Created eagerly when the class loads, so every caller of getManager() shares this one queue,
     * timers and listener.
     */
    private final static SyncAllDataProgressManager manager = new SyncAllDataProgressManager();

    public static SyncAllDataProgressManager getManager() {
        return manager;
    }

    /**
     * all sync task list
     */
    private LinkedList<SyncTask> mSyncTaskLinkedList = new LinkedList<>();

    /**
     * mIsSyncing == true means start() has been called,otherwise not
     */
    private boolean mIsSyncing = false;

    /**
     * last synced progress
     */
    private int mTotalProgress = 0;

    /**
     * current synced listener
     */
    private ISyncProgressListener mSyncProgressListener;

    /**
     * Both ids stay -1 until start() creates the timers; release() stops whatever ids are stored.
     */
    private int mGetActivityCountTimeoutTaskId = -1;
    private int mAllTaskTimeoutId = -1;

    /**
     * device activity count,which includes activity count and gps count
     */
    private GetActivityCount mActivityCount;

    /**
     * start to synced all data
     * time out default is DEFAULT_TIMEOUT_SECOND
     * @param iSyncProgressListener ISyncProgressListener
     * @return if false means already in synced state
     */
    public boolean start(ISyncProgressListener iSyncProgressListener) {
        return start(iSyncProgressListener, DEFAULT_TIMEOUT_SECOND);
    }

    /**
     * start to synced all data
     * @param iSyncProgressListener ISyncProgressListener
     * @param timeoutSecond task time out seconds
     * @return if false means already in synced state
     */
    public boolean start(ISyncProgressListener iSyncProgressListener, long timeoutSecond) {
        // A second start while a run is active returns false and keeps the first listener; the new
        // one gets no callbacks.
        if (mIsSyncing) {
            return false;
        }

        mSyncProgressListener = iSyncProgressListener;
        mIsSyncing = true;
        // The listener must not be null: onStart is called on it directly, which would throw a
        // NullPointerException.
        iSyncProgressListener.onStart();

        startGetActivityCount();

        // The overall timer counts from the start of the request, so the count wait and every task
        // share one budget. The default of 20 seconds is passed as 20 * 1000 = 20000.
        mAllTaskTimeoutId = TimeOutTaskManager.startTask(new TimeOutTaskManager.ITimeOut() {
            @Override
            public void onTimeOut() {
                syncedTimeout();
            }
        }, timeoutSecond * 1000);
        return true;
    }

    /**
     * cancel current synced data,
     * @return always true
     */
    public boolean cancel() {
        // The listener is not told about a cancel, since release() clears it without calling
        // onFailed.
        release();
        return true;
    }

    /**
     * use ProtocolUtils to get device activity count
     */
    private void startGetActivityCount() {
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] start to get activity count");

        // The callback must be registered before the request is sent so the count reply can reach
        // getActivityCountSuccess.
        ProtocolUtils.getInstance().setIActivityCallBack(mGetActivityCountCallBack);
        ProtocolUtils.getInstance().setGetActivityCount();

        mGetActivityCountTimeoutTaskId = TimeOutTaskManager.startTask(new TimeOutTaskManager.ITimeOut() {
            @Override
            public void onTimeOut() {
                Log.e("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] get activity count failed, timeout.");
                // With no count after 5 seconds, the whole run fails; no tasks are queued.
                getActivityCountFailed();
            }
        }, 5 * 1000);
    }

    private void getActivityCountFailed() {
        syncedFailed();
        ProtocolUtils.getInstance().removeIActivityCallBack(mGetActivityCountCallBack);
    }

    private void getActivityCountSuccess(GetActivityCount activityCount) {
        // A reply that arrives after a timeout, failure or cancel is dropped, because release()
        // has already set mIsSyncing to false.
        if (!mIsSyncing) {
            Log.e("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] get activity count ok,but task is quit.");
            return;
        }

        TimeOutTaskManager.stopTask(mGetActivityCountTimeoutTaskId);
        // A null reply leaves mActivityCount as it was, so the activity and GPS tasks depend on
        // whatever count is already stored.
        if (activityCount != null) {
            mActivityCount = activityCount;
            Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] get activity count ok," + mActivityCount.toString());
        }

        // Removed before the queue is built, because SyncMultiActivityTask registers its own
        // IActivityCallBack for the activity data.
        ProtocolUtils.getInstance().removeIActivityCallBack(mGetActivityCountCallBack);

        initSyncTask();
        doNextSyncTask();
    }

    /**
     * build the synced task list,
     * sync config -> sync health data -> sync multi activity -> sync gps
     */
    private void initSyncTask() {
        // The shares are meant to add up to 100. Config takes 10, health 70, and the activity and
        // GPS tasks 5 each when queued. Whatever is left goes to health: with neither extra task
        // queued, 20 is left and health gets 90; with both queued, 10 is left and health gets 80.
        int tempProportionLeft = 100;
        SyncTask syncTask;

        syncTask = new SyncConfigTask();
        syncTask.setProportion(10);
        tempProportionLeft -= 10;

        mSyncTaskLinkedList.add(syncTask);

        SyncTask healthTask = new SyncHealthTask();
        healthTask.setProportion(70);
        tempProportionLeft -= 70;

        mSyncTaskLinkedList.add(healthTask);


        // Activity and GPS tasks are queued only when timeline is supported, a count is stored and
        // the matching count is above zero.
        if(SyncTaskUtils.isSupportTimeLine()){
            if (mActivityCount != null) {
                if (mActivityCount.getCount() > 0) {
                    syncTask = new SyncMultiActivityTask();
                    syncTask.setProportion(5);
                    tempProportionLeft -= 5;

                    mSyncTaskLinkedList.add(syncTask);
                }

                if (mActivityCount.getGps_count() > 0) {
                    syncTask = new SyncGpsTask();
                    syncTask.setProportion(5);
                    tempProportionLeft -= 5;
                    mSyncTaskLinkedList.add(syncTask);
                }
            }
        }

        //the unused proportion is added to the health task
        if (tempProportionLeft > 0) {
            healthTask.setProportion(healthTask.getProportion() + tempProportionLeft);
        }
    }

    /**
     * do next time task
     */
    private void doNextSyncTask() {
        // The queue empties once the last task reports onSuccess, so reaching zero here means
        // every task has finished.
        if (mSyncTaskLinkedList.size() == 0) {
            syncedSuccess();
            return;
        }

        // poll() removes the head, so the list only ever holds tasks that have not started yet.
        SyncTask syncTask = mSyncTaskLinkedList.poll();
        // The listener is set before start() because tasks report through it from inside start();
        // SyncConfigTask sends 50% there.
        syncTask.setStateChangeListener(new TaskStateChangeListener(syncTask));
        syncTask.start();
    }

    /**
     * synced time out,process time out listener
     */
    private void syncedTimeout() {
        // The listener is called before release(), because release() sets it to null.
        if (mSyncProgressListener != null) {
            mSyncProgressListener.onFailed();
        }
        release();
        Log.e("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] synced time out.");
    }

    private void syncedFailed() {
        if (mSyncProgressListener != null) {
            mSyncProgressListener.onFailed();
        }
        release();
        Log.e("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] synced failed.");
    }

    private void syncedSuccess() {
        if (mSyncProgressListener != null) {
            mSyncProgressListener.onSuccess();
        }
        release();
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] synced success.");
    }

    private void release() {
        TimeOutTaskManager.stopTask(mAllTaskTimeoutId);
        TimeOutTaskManager.stopTask(mGetActivityCountTimeoutTaskId);
        ProtocolUtils.getInstance().removeIActivityCallBack(mGetActivityCountCallBack);

        // Clearing the queue means a task that reports success after the run has ended finds an
        // empty queue.
        mSyncTaskLinkedList.clear();

        mIsSyncing = false;
        mTotalProgress = 0;
        mSyncProgressListener = null;
    }

    /**
     * get activity count callback
     */
    private IActivityCallBack mGetActivityCountCallBack = new IActivityCallBack() {
        @Override
        public void syncActivityProcessBarReply(int i) {
        }

        @Override
        public void syncingActivityDataReply(SportData sportData) {
        }

        @Override
        public void syncActivityDataTimeOutReply() {
        }

        @Override
        public void syncActivityDataCompleteReply() {
        }

        @Override
        public void getActivityCountReply(GetActivityCount getActivityCount) {
            getActivityCountSuccess(getActivityCount);
        }
    };

    /**
     * task state change listener,simply do next task
     */
    private class TaskStateChangeListener implements ITaskStateChangeListener {
        private SyncTask syncTask;

        public TaskStateChangeListener(SyncTask sTask) {
            super();
            syncTask = sTask;
        }

        @Override
        public void onProgress(int progress) {
            // The task's percent is scaled by its share and added to the shares of the tasks
            // already done. For example, with health at 80 after config's 10, a health progress of
            // 50 gives (int)(80 * 50 / 100.0) = 40, and 50 is reported.
            int tempProgress = (int) (syncTask.getProportion() * progress / 100D);
            if (mSyncProgressListener != null) {
                mSyncProgressListener.onProgress(mTotalProgress + tempProgress);
            }
            Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] totalProgress = " + (mTotalProgress + tempProgress));
        }

        @Override
        public void onSuccess() {
            // The full share is added whatever the task last reported, so after config the total
            // is exactly 10.
            mTotalProgress += syncTask.getProportion();
            doNextSyncTask();
        }

        @Override
        public void onFailed() {
        }
    }

}
