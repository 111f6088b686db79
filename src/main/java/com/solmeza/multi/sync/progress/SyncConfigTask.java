/*
 * Sends the config sync request, reports half progress right away, and waits for the
 * config-complete system event to report full progress and success.
 */
package com.solmeza.multi.sync.progress;

import android.util.Log;

import com.solmeza.multi.nativeprotocol.ProtocolEvt;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.ProtocolBaseCallBack;

class SyncConfigTask extends SyncTask {

    @Override
    public void start() {
        super.start();
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncConfigTask] start...");
        ProtocolUtils.getInstance().setProtocalCallBack(commonCallBack);
        ProtocolUtils.getInstance().StartSyncConfigInfo();

        //直接设置 50% 的进度
        mStateChangeListener.onProgress(50);
    }

    private ProtocolBaseCallBack commonCallBack = new ProtocolBaseCallBack() {
        @Override
        public void onSysEvt(int evt_base, int evt_type, int err_code, int object_index) {
            ProtocolEvt event = ProtocolEvt.valueOf(evt_type);
            switch (event) {
                case SYNC_EVT_CONFIG_SYNC_COMPLETE:
                    // Progress 100 comes before onSuccess, so the manager shows this task's full
                    // share before moving on. finished() removes this callback before the manager
                    // starts the next task. Other event types are ignored.
                    mStateChangeListener.onProgress(100);
                    finished();
                    mStateChangeListener.onSuccess();
                    break;
            }
        }
    };

    private void finished() {
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncConfigTask] finished");
        ProtocolUtils.getInstance().removeProtocalCallBack(commonCallBack);
    }
}
