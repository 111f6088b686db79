/*
 * Starts the activity data sync through the same IActivityCallBack slot the manager used for the
 * count request. It passes progress bar values to the manager, and on the complete reply reports
 * 100, removes its callback and signals success.
 */
package com.solmeza.multi.sync.progress;

import android.util.Log;

import com.solmeza.multi.entity.GetActivityCount;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.inter.IActivityCallBack;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;

class SyncMultiActivityTask extends SyncTask {

    @Override
    public void start() {
        super.start();
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncMultiActivityTask] start...");
        // The manager has already removed its own count callback, so only this callback handles
        // the activity replies during this task.
        ProtocolUtils.getInstance().setIActivityCallBack(commonCallBack);
        ProtocolUtils.getInstance().startSyncActivityData();
    }

    private IActivityCallBack commonCallBack = new IActivityCallBack() {
        @Override
        public void syncActivityProcessBarReply(int process) {
            mStateChangeListener.onProgress(process);
        }

        @Override
        public void syncingActivityDataReply(SportData sportData) {
            //do nothing
        }

        // A timeout reply is ignored and no failure is reported, so the run can then end only
        // through the manager's overall timer.
        @Override
        public void syncActivityDataTimeOutReply() {
            //do nothing
        }

        @Override
        public void syncActivityDataCompleteReply() {
            mStateChangeListener.onProgress(100);
            // The callback is removed before onSuccess, so it is gone before the manager starts
            // the GPS task or ends the run.
            finished();
            mStateChangeListener.onSuccess();
        }

        @Override
        public void getActivityCountReply(GetActivityCount getActivityCount) {
            //do nothing
        }
    };

    private void finished() {
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncMultiActivityTask] finished!");
        ProtocolUtils.getInstance().removeIActivityCallBack(commonCallBack);
    }
}
