/*
 * Starts the health data sync and passes its progress values to the manager. On completion it
 * signals success, and the manager then adds this task's full share.
 */
package com.solmeza.multi.sync.progress;

import android.util.Log;

import com.solmeza.multi.inter.ISyncHealthDataInter;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;

class SyncHealthTask extends SyncTask {
    @Override
    public void start() {
        super.start();
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncHealthTask] start...");
        ProtocolUtils.getInstance().setISyncHealthDataInter(commonCallBack);
        ProtocolUtils.getInstance().StartSyncHealthData();
    }

    private ISyncHealthDataInter commonCallBack = new ISyncHealthDataInter() {
        @Override
        public void syncHealthDataProgress(int progress) {
            Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncHealthTask] progress = " + progress);
            mStateChangeListener.onProgress(progress);
        }

        @Override
        public void syncHealthDataComplete() {
            // finished() here only logs. The health callback is left set on ProtocolUtils, and no
            // progress of 100 is sent before onSuccess.
            finished();
            mStateChangeListener.onSuccess();
        }
    };

    private void finished() {
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncHealthTask] finished");
    }
}
