/*
 * Starts the GPS data sync and passes each percent straight to the manager, which scales it by
 * this task's share. On the finish reply it reports 100, removes its callback and signals success.
 */
package com.solmeza.multi.sync.progress;

import android.util.Log;

import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.ProtocolBaseCallBack;

class SyncGpsTask extends SyncTask {

    @Override
    public void start() {
        super.start();
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncGpsTask] start...");
        ProtocolUtils.getInstance().setProtocalCallBack(commonCallBack);
        ProtocolUtils.getInstance().startSyncGpsData();
    }

    private ProtocolBaseCallBack commonCallBack = new ProtocolBaseCallBack() {

        @Override
        public void onSyncGpsProgress(int percent) {
            Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncGpsTask] progress = " + percent);
            mStateChangeListener.onProgress(percent);
        }

        @Override
        public void syncGpsFinish() {
            mStateChangeListener.onProgress(100);
            // The callback is removed before onSuccess, so it is no longer registered when the
            // manager moves on or ends the run.
            finished();
            mStateChangeListener.onSuccess();
        }
    };

    private void finished() {
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncGpsTask] finished!");
        ProtocolUtils.getInstance().removeProtocalCallBack(commonCallBack);
    }

}
