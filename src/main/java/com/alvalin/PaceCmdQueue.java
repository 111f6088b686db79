/*
 * Runs history-read requests against a device protocol one at a time and answers each caller
 * through a Promise. The public read methods create a Promise, pass it to queueCmd and return its
 * Future. queueCmd checks and appends a Cmd on the handler's thread; nextCmd then takes the head
 * and dispatches it by type to a matching onRead method. Each onRead method gets the protocol from
 * the SmartBle singleton, settles the command's promise with the result or error, and then calls
 * onCmdFinish, which clears isBusy and starts the next command. The command list and isBusy are
 * shared state handled in runnables posted to one Handler, whose FIFO order keeps each append
 * ahead of the dispatch posted after it.
 */
package com.alvalin;

import android.os.Handler;

import com.alvalin.future.AlwaysCallback;
import com.alvalin.future.FailCallback;
import com.alvalin.future.Future;
import com.alvalin.future.Promise;
import com.alvalin.future.SuccessCallback;
import com.alvalin.protocal.IPaceProtocal;
import com.alvalin.protocal.IPaceProtocal.IProgress;
import com.alvalin.protocal.model.gps.PaceGpsResult;
import com.alvalin.protocal.model.health.History;
import com.alvalin.protocal.utils.Logger;
import com.alvalin.protocal.utils.TimeTools;

import java.util.ArrayList;

public class PaceCmdQueue {
    private static final String TAG = "PaceCmdQueue";

    /**
     * Selects which protocol read nextCmd starts for a command; RTHRM, SPEED and GPS map to
     * readRTHrmHistory, readRTSpeedHistory and readGPSHistoryEx.
     */
    public enum CmdType {
        CMD_TYPE_READ_STEP_HIS,
        CMD_TYPE_READ_SLEEP_HIS,
        CMD_TYPE_READ_HRM_HIS,
        CMD_TYPE_READ_SEDENTARY_HIS,
        CMD_TYPE_READ_STEPRATE,
        CMD_TYPE_READ_SPEED,
        CMD_TYPE_READ_RTHRM,
        CMD_TYPE_READ_GPS
    };

    /**
     * Holds every CmdType constant, so the membership check in queueCmd accepts any non-null type
     * and rejects only a null type.
     */
    private CmdType validCmd[] = {
            CmdType.CMD_TYPE_READ_STEP_HIS,
            CmdType.CMD_TYPE_READ_SLEEP_HIS,
            CmdType.CMD_TYPE_READ_HRM_HIS,
            CmdType.CMD_TYPE_READ_SEDENTARY_HIS,
            CmdType.CMD_TYPE_READ_STEPRATE,
            CmdType.CMD_TYPE_READ_SPEED,
            CmdType.CMD_TYPE_READ_RTHRM,
            CmdType.CMD_TYPE_READ_GPS
    };

    /**
     * One pending request. The time range is passed unchanged to the protocol and also forms the
     * duplicate key with type. The promise is settled exactly once, by the onRead method that runs
     * the command or by queueCmd when it refuses it.
     */
    public static class Cmd {
        int startTime;
        int endTime;
        CmdType type;
        IProgress progress;
        Promise promise;

        public Cmd(int start, int end, CmdType type, IProgress progress, Promise promise) {
            startTime = start;
            endTime = end;
            this.type = type;
            this.progress = progress;
            this.promise = promise;
        }
    }

    /**
     * FIFO of commands waiting to run. pollCmd removes a command when it is dispatched, so the
     * running command is no longer in this list.
     */
    ArrayList<Cmd> commondArrayList = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this queue, and
     * posted runnables run there in post order. The queue must therefore be created on a thread
     * that has a Looper.
     */
    private Handler mMainHandler = new Handler();

    /**
     * True from the moment nextCmd dispatches a command until onCmdFinish's runnable runs. This is
     * what keeps a second protocol read from starting while one is still in progress.
     */
    private boolean isBusy;

    protected PaceCmdQueue() {
        isBusy = false;
    }

    public void onDeviceDisconnect() {

    }

    /**
     * Returns at once. Validation and enqueueing happen later on the handler's thread, so a
     * refused command is reported by rejecting the promise rather than by throwing. The promise
     * must therefore be non-null.
     */
    public void queueCmd(final int startTime, final int endTime,
                         final CmdType type,
                         final IProgress progress,
                         final Promise promise) {
        // Doing the check and append inside a posted runnable keeps all list access on the
        // handler's thread, in the same order as the runnables nextCmd and onCmdFinish post.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.e(TAG, "queue cmd, "+startTime +" to " +endTime + ", type " + type);

                boolean ok = false;
                for (CmdType t : validCmd) {
                    if (t == type) {
                        ok = true;
                    }
                }
                // A null type matches no entry, so it ends here with an "invalid cmd" rejection
                // and is never queued.
                if (!ok) {
                    Logger.e(TAG, "invalid cmd");
                    promise.reject(new RuntimeException("invalid cmd"));
                    return;
                }

                // Only waiting commands are compared. For example, queueing step history 100 to
                // 200 twice before either runs rejects the second call. If the first call has
                // already been polled and is running, the second is accepted and runs again
                // afterwards. The same range with a different type is always accepted.
                for (Cmd cmd : commondArrayList) {
                    if (cmd.startTime == startTime && cmd.endTime == endTime && cmd.type == type) {
                        //this cmd is still in queue, return failed;
                        String tmp = "this cmd is still in queue, no need to run";
                        Logger.e(TAG, tmp);
                        promise.reject(new RuntimeException(tmp));
                        return;
                    }
                }

                commondArrayList.add(new Cmd(startTime, endTime, type, progress, promise));
            }
        });

        // nextCmd posts its own runnable, which lands behind the append runnable posted above, so
        // the dispatch sees the new command. Example: two quick calls post add1, next1, add2,
        // next2. next1 dispatches c1, next2 finds isBusy and returns, and c2 runs once c1's
        // onCmdFinish triggers nextCmd.
        nextCmd();
    }

    /**
     * Removes and returns the head, or null when nothing is waiting. Within this class it is
     * called only from nextCmd's runnable.
     */
    public Cmd pollCmd( ) {
        if (commondArrayList == null || commondArrayList.isEmpty()) {
            return null;
        }
        Cmd cmd = commondArrayList.get(0);
        commondArrayList.remove(0);
        return cmd;
    }

    /**
     * Posting moves the isBusy reset and the next dispatch onto the handler's thread, whichever
     * thread calls the protocol future's always callback.
     */
    private void onCmdFinish() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This must be cleared before nextCmd, because nextCmd's runnable returns without
                // doing anything while isBusy is true.
                isBusy = false;
                nextCmd();
            }
        });
    }

    /**
     * Each public read method follows the same pattern: build a typed Promise, queue it under its
     * CmdType, and return the Future. The caller's progress listener is stored in the Cmd and
     * passed on to the protocol read.
     */
    public Future<History> readStepHistory(int startTime, int endTime, int reserve,
                                           IProgress progress) {
        Promise<History> p = new Promise<>();
        queueCmd(startTime, endTime, CmdType.CMD_TYPE_READ_STEP_HIS, progress, p);
        return p.getFuture();
    }

    public Future<History> readSleepHistory(int startTime, int endTime, int reserve,
                                            IProgress progress) {
        Promise<History> p = new Promise<>();
        queueCmd(startTime, endTime, CmdType.CMD_TYPE_READ_SLEEP_HIS, progress, p);
        return p.getFuture();
    }

    public Future<History> readHrmHistory(int startTime, int endTime, int reserve,
                                          IProgress progress){
        Promise<History> p = new Promise<>();
        queueCmd(startTime, endTime, CmdType.CMD_TYPE_READ_HRM_HIS, progress, p);
        return p.getFuture();
    }

    public Future<History> readSedentaryHistory(int startTime, int endTime, int reserve,
                                                IProgress progress){
        Promise<History> p = new Promise<>();
        queueCmd(startTime, endTime, CmdType.CMD_TYPE_READ_SEDENTARY_HIS, progress, p);
        return p.getFuture();
    }

    public Future<History> readRTHrmHistory(int startTime, int endTime, int reserve,
                                            IProgress progress){
        Promise<History> p = new Promise<>();
        queueCmd(startTime, endTime, CmdType.CMD_TYPE_READ_RTHRM, progress, p);
        return p.getFuture();
    }

    public Future<History> readRTSpeedHistory(int startTime, int endTime, int reserve,
                                              IProgress progress) {
        Promise<History> p = new Promise<>();
        queueCmd(startTime, endTime, CmdType.CMD_TYPE_READ_SPEED, progress, p);
        return p.getFuture();
    }

    public Future<History> readSteprateHistory(int startTime, int endTime, int reserve,
                                               IProgress progress){
        Promise<History> p = new Promise<>();
        queueCmd(startTime, endTime, CmdType.CMD_TYPE_READ_STEPRATE, progress, p);
        return p.getFuture();
    }

    /**
     * This is the only read whose promise is resolved with a PaceGpsResult instead of a History,
     * and it is served by the protocol's readGPSHistoryEx.
     */
    public Future<PaceGpsResult> readGPSHistory(int startTime, int endTime, int reserve,
                                                IProgress progress) {
        Promise<PaceGpsResult> p = new Promise<>();
        queueCmd(startTime, endTime, CmdType.CMD_TYPE_READ_GPS, progress, p);
        return p.getFuture();
    }

    /**
     * Runs a dequeued step-history command. It settles cmd.promise and then calls onCmdFinish so
     * that the next queued command can start.
     */
    private void onReadStepHistory(final Cmd cmd) {
        Logger.e(TAG, "begin read step history, startTime "+cmd.startTime + "-"+TimeTools.getTimeString(cmd.startTime) + ", endTime " + cmd.endTime + "-"+TimeTools.getTimeString(cmd.endTime));
        IPaceProtocal protocal = SmartBle.getInstance().getProtocal();
        // When no protocol is available, the command is rejected and onCmdFinish is still called.
        // Without that call, isBusy would stay true and every later command would wait forever.
        if (protocal == null) {
            cmd.promise.reject(new RuntimeException("Protocol is null"));
            onCmdFinish();
            return;
        }
        // The success and fail callbacks settle the caller's promise. The always callback runs
        // after either one, so onCmdFinish is reached once per command whether the read succeeds
        // or fails.
        SmartBle.getInstance().getProtocal().readStepHistory(cmd.startTime, cmd.endTime, 0, cmd.progress)
                .success(new SuccessCallback<History>() {
                    @Override
                    public void onSuccess(History result) {
                        Logger.e(TAG, "read step history succeed, "+result);
                        cmd.promise.resolve(result);
                    }
                }).fail(new FailCallback() {
            @Override
            public void onFail(Throwable error) {
                Logger.e(TAG, "read step history failed "+error);
                cmd.promise.reject(error);
            }
        }).always(new AlwaysCallback() {
            @Override
            public void onFinished() {
                Logger.e(TAG, "read step history end, try to read next data" );
                onCmdFinish();
            }
        });
    }

    /**
     * Same flow as onReadStepHistory, but for sleep history. It uses the protocol instance that
     * passed the null check.
     */
    private void onReadSleepHistory(final Cmd cmd) {
        Logger.e(TAG, "begin read sleep history, startTime "+cmd.startTime + "-"+TimeTools.getTimeString(cmd.startTime) + ", endTime " + cmd.endTime + "-"+TimeTools.getTimeString(cmd.endTime));
        IPaceProtocal protocal = SmartBle.getInstance().getProtocal();
        if (protocal == null) {
            cmd.promise.reject(new RuntimeException("Protocol is null"));
            onCmdFinish();
            return;
        }
        protocal.readSleepHistory(cmd.startTime, cmd.endTime, 0, cmd.progress)
                .success(new SuccessCallback<History>() {
                    @Override
                    public void onSuccess(History result) {
                        Logger.e(TAG, "read sleep history succeed, "+result);
                        cmd.promise.resolve(result);
                    }
                }).fail(new FailCallback() {
            @Override
            public void onFail(Throwable error) {
                Logger.e(TAG, "read sleep history failed "+error);
                cmd.promise.reject(error);
            }
        }).always(new AlwaysCallback() {
            @Override
            public void onFinished() {
                Logger.e(TAG, "read sleep history end, try to read next data" );
                onCmdFinish();
            }
        });
    }

    /**
     * Same flow for sedentary history: reject and finish on a missing protocol, otherwise resolve
     * or reject from the protocol future and finish in always.
     */
    private void onReadSedentaryHistory(final Cmd cmd) {
        Logger.e(TAG, "begin read sedentary history, startTime "+cmd.startTime + "-"+TimeTools.getTimeString(cmd.startTime) + ", endTime " + cmd.endTime + "-"+TimeTools.getTimeString(cmd.endTime));
        IPaceProtocal protocal = SmartBle.getInstance().getProtocal();
        if (protocal == null) {
            cmd.promise.reject(new RuntimeException("Protocol is null"));
            onCmdFinish();
            return;
        }
        protocal.readSedentaryHistory(cmd.startTime, cmd.endTime, 0, cmd.progress)
                .success(new SuccessCallback<History>() {
                    @Override
                    public void onSuccess(History result) {
                        Logger.e(TAG, "read sedentary history succeed, "+result);
                        cmd.promise.resolve(result);
                    }
                }).fail(new FailCallback() {
            @Override
            public void onFail(Throwable error) {
                Logger.e(TAG, "read sedentary history failed "+error);
                cmd.promise.reject(error);
            }
        }).always(new AlwaysCallback() {
            @Override
            public void onFinished() {
                Logger.e(TAG, "read sedentary history end, try to read next data" );
                onCmdFinish();
            }
        });
    }

    /**
     * Same flow for heart-rate history, reached from CMD_TYPE_READ_HRM_HIS.
     */
    private void onReadHrmHistory(final Cmd cmd) {
        Logger.e(TAG, "begin read hrm history, startTime "+cmd.startTime + "-"+TimeTools.getTimeString(cmd.startTime) + ", endTime " + cmd.endTime + "-"+TimeTools.getTimeString(cmd.endTime));
        IPaceProtocal protocal = SmartBle.getInstance().getProtocal();
        if (protocal == null) {
            cmd.promise.reject(new RuntimeException("Protocol is null"));
            onCmdFinish();
            return;
        }
        protocal.readHrmHistory(cmd.startTime, cmd.endTime, 0, cmd.progress)
                .success(new SuccessCallback<History>() {
                    @Override
                    public void onSuccess(History result) {
                        Logger.e(TAG, "read hrm history succeed, "+result);
                        cmd.promise.resolve(result);
                    }
                }).fail(new FailCallback() {
            @Override
            public void onFail(Throwable error) {
                Logger.e(TAG, "read hrm history failed "+error);
                cmd.promise.reject(error);
            }
        }).always(new AlwaysCallback() {
            @Override
            public void onFinished() {
                Logger.e(TAG, "read hrm history end, try to read next data" );
                onCmdFinish();
            }
        });
    }

    /**
     * Reached from CMD_TYPE_READ_RTHRM. It forwards the command to the protocol's readRTHrmHistory
     * with the same settle-then-finish pattern.
     */
    private void onReadRTHrmHistory(final Cmd cmd) {
        Logger.e(TAG, "begin read realtime hrm history, startTime "+cmd.startTime + "-"+TimeTools.getTimeString(cmd.startTime) + ", endTime " + cmd.endTime + "-"+TimeTools.getTimeString(cmd.endTime));
        IPaceProtocal protocal = SmartBle.getInstance().getProtocal();
        if (protocal == null) {
            cmd.promise.reject(new RuntimeException("Protocol is null"));
            onCmdFinish();
            return;
        }
        protocal.readRTHrmHistory(cmd.startTime, cmd.endTime, 0, cmd.progress)
                .success(new SuccessCallback<History>() {
                    @Override
                    public void onSuccess(History result) {
                        Logger.e(TAG, "read realtime hrm history succeed, "+result);
                        cmd.promise.resolve(result);
                    }
                }).fail(new FailCallback() {
            @Override
            public void onFail(Throwable error) {
                Logger.e(TAG, "read realtime hrm history failed "+error);
                cmd.promise.reject(error);
            }
        }).always(new AlwaysCallback() {
            @Override
            public void onFinished() {
                Logger.e(TAG, "read realtime hrm history end, try to read next data" );
                onCmdFinish();
            }
        });
    }

    /**
     * Reached from CMD_TYPE_READ_SPEED. The protocol method it calls is readRTSpeedHistory, not
     * one named after speed history alone.
     */
    private void onReadSpeedHistory(final Cmd cmd) {
        Logger.e(TAG, "begin read realtime speed history, startTime "+cmd.startTime + "-"+TimeTools.getTimeString(cmd.startTime) + ", endTime " + cmd.endTime + "-"+TimeTools.getTimeString(cmd.endTime));
        IPaceProtocal protocal = SmartBle.getInstance().getProtocal();
        if (protocal == null) {
            cmd.promise.reject(new RuntimeException("Protocol is null"));
            onCmdFinish();
            return;
        }
        protocal.readRTSpeedHistory(cmd.startTime, cmd.endTime, 0, cmd.progress)
                .success(new SuccessCallback<History>() {
                    @Override
                    public void onSuccess(History result) {
                        Logger.e(TAG, "read realtime speed history succeed, "+result);
                        cmd.promise.resolve(result);
                    }
                }).fail(new FailCallback() {
            @Override
            public void onFail(Throwable error) {
                Logger.e(TAG, "read realtime speed history failed "+error);
                cmd.promise.reject(error);
            }
        }).always(new AlwaysCallback() {
            @Override
            public void onFinished() {
                Logger.e(TAG, "read realtime speed history end, try to read next data" );
                onCmdFinish();
            }
        });
    }

    /**
     * Reached from CMD_TYPE_READ_STEPRATE. The result is resolved as a History, like the other
     * non-GPS reads.
     */
    private void onReadSteprateHistory(final Cmd cmd) {
        Logger.e(TAG, "begin read realtime steprate history, startTime "+cmd.startTime + "-"+TimeTools.getTimeString(cmd.startTime) + ", endTime " + cmd.endTime + "-"+TimeTools.getTimeString(cmd.endTime));
        IPaceProtocal protocal = SmartBle.getInstance().getProtocal();
        if (protocal == null) {
            cmd.promise.reject(new RuntimeException("Protocol is null"));
            onCmdFinish();
            return;
        }
        protocal.readSteprateHistory(cmd.startTime, cmd.endTime, 0, cmd.progress)
                .success(new SuccessCallback<History>() {
                    @Override
                    public void onSuccess(History result) {
                        Logger.e(TAG, "read realtime steprate history succeed, "+result);
                        cmd.promise.resolve(result);
                    }
                }).fail(new FailCallback() {
            @Override
            public void onFail(Throwable error) {
                Logger.e(TAG, "read realtime steprate history failed "+error);
                cmd.promise.reject(error);
            }
        }).always(new AlwaysCallback() {
            @Override
            public void onFinished() {
                Logger.e(TAG, "read realtime steprate history end, try to read next data" );
                onCmdFinish();
            }
        });
    }

    /**
     * Reached from CMD_TYPE_READ_GPS. It differs from the other handlers only in the protocol
     * method called and in the PaceGpsResult type passed to the promise.
     */
    private void onReadGpsHistory(final Cmd cmd) {
        Logger.e(TAG, "begin read realtime gps history, startTime "+cmd.startTime + "-"+TimeTools.getTimeString(cmd.startTime) + ", endTime " + cmd.endTime + "-"+TimeTools.getTimeString(cmd.endTime));
        IPaceProtocal protocal = SmartBle.getInstance().getProtocal();
        if (protocal == null) {
            cmd.promise.reject(new RuntimeException("Protocol is null"));
            onCmdFinish();
            return;
        }
        protocal.readGPSHistoryEx(cmd.startTime, cmd.endTime, 0, cmd.progress)
                .success(new SuccessCallback<PaceGpsResult>() {
                    @Override
                    public void onSuccess(PaceGpsResult result) {
                        Logger.e(TAG, "read realtime gps history succeed, "+result);
                        // cmd.promise is stored raw in Cmd. For GPS commands it was created in
                        // readGPSHistory as a Promise of PaceGpsResult, so the resolved value
                        // matches the caller's Future type.
                        cmd.promise.resolve(result);
                    }
                }).fail(new FailCallback() {
            @Override
            public void onFail(Throwable error) {
                Logger.e(TAG, "read realtime gps history failed "+error);
                cmd.promise.reject(error);
            }
        }).always(new AlwaysCallback() {
            @Override
            public void onFinished() {
                Logger.e(TAG, "read realtime gps history end, try to read next data" );
                onCmdFinish();
            }
        });
    }

    /**
     * Starts the head command if nothing is running. It is triggered after each queueCmd and each
     * onCmdFinish, and posting keeps the busy check and poll on the handler's thread.
     */
    private void nextCmd() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // When a command is still running, the waiting one stays in the list. The running
                // command's onCmdFinish calls nextCmd again, so the waiting one is picked up then.
                if (isBusy) {
                    Logger.e(TAG, "working busy");
                    return;
                }
                // Set before polling so that the flag is already held while a handler method
                // starts its protocol read.
                isBusy = true;
                final Cmd cmd = PaceCmdQueue.this.pollCmd();
                // With an empty list, the flag is released again, so a later queueCmd can dispatch
                // immediately.
                if (cmd == null) {
                    isBusy = false;
                    Logger.e(TAG, "no any cmd");
                    return;
                }
                // Each case hands the command to its onRead method. That method owns the rest of
                // the command's life, including the onCmdFinish call that releases isBusy.
                switch (cmd.type) {
                    case CMD_TYPE_READ_STEP_HIS:
                        PaceCmdQueue.this.onReadStepHistory(cmd);
                        break;
                    case CMD_TYPE_READ_SLEEP_HIS:
                        PaceCmdQueue.this.onReadSleepHistory(cmd);
                        break;
                    case CMD_TYPE_READ_HRM_HIS:
                        PaceCmdQueue.this.onReadHrmHistory(cmd);
                        break;
                    case CMD_TYPE_READ_SEDENTARY_HIS:
                        PaceCmdQueue.this.onReadSedentaryHistory(cmd);
                        break;
                    case CMD_TYPE_READ_SPEED:
                        PaceCmdQueue.this.onReadSpeedHistory(cmd);
                        break;
                    case CMD_TYPE_READ_STEPRATE:
                        PaceCmdQueue.this.onReadSteprateHistory(cmd);
                        break;
                    case CMD_TYPE_READ_RTHRM:
                        PaceCmdQueue.this.onReadRTHrmHistory(cmd);
                        break;
                    case CMD_TYPE_READ_GPS:
                        PaceCmdQueue.this.onReadGpsHistory(cmd);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
