/*
 * Broadcasts DFU progress and outcome events from one shared instance to every registered
 * listener, and delivers the callbacks on the Android main thread. Each notify method wraps its
 * loop in a Runnable and hands it to runOnUIThread. That method runs the Runnable inline when the
 * caller is already on the main looper, and otherwise posts it to mainHandler. Each loop walks a
 * snapshot of listenerList, so a listener may add or remove listeners while it is being notified.
 */
package com.solmeza.multi.dfu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DFUStateListenerHelper {

    /**
     * A plain ArrayList, so a listener added twice is notified twice, and removeListener drops
     * only one occurrence.
     */
    private List<DFUState.IListener> listenerList = new ArrayList<DFUState.IListener>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private DFUStateListenerHelper() {
    }

    /**
     * Loops iterate this copy rather than listenerList itself. A listener that calls
     * removeListener from its own callback therefore cannot cause a
     * ConcurrentModificationException, and the change applies from the next event.
     */
    private List<DFUState.IListener> getListenerListCopy() {
        List<DFUState.IListener> listenerListCopy = new ArrayList<DFUState.IListener>();
        listenerListCopy.addAll(listenerList);
        return listenerListCopy;
    }


      /**
       * On the main thread, the callbacks run before the notify method returns. From any other
       * thread, they run later in posting order, after the caller has already moved on.
       */
      void runOnUIThread(Runnable runnable){
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static DFUStateListenerHelper instance;

    /**
     * Creates the instance on the first call. Because the constructor is private, this is the only
     * way to obtain one.
     */
    public static DFUStateListenerHelper getHelper() {
        if (instance == null) {
            instance = new DFUStateListenerHelper();
        }
        return instance;
    }


    public void addListener(DFUState.IListener listener) {
        listenerList.add(listener);
    }

    public void removeListener(DFUState.IListener listener) {
        listenerList.remove(listener);
    }

    public void onPrepare() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (DFUState.IListener listener : getListenerListCopy()) {
                    listener.onPrepare();
                }
            }
        });
    }

    /**
     * The progress value is passed through unchanged, with no range check here.
     */
    public void onProgress(final int progress) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (DFUState.IListener listener : getListenerListCopy()) {
                    listener.onProgress(progress);
                }
            }
        });

    }

    public void onSuccess() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (DFUState.IListener listener : getListenerListCopy()) {
                    listener.onSuccess();
                }
            }
        });
    }

    public void onSuccessAndNeedToPromptUser() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (DFUState.IListener listener : getListenerListCopy()) {
                    listener.onSuccessAndNeedToPromptUser();
                }
            }
        });
    }

    public void onFailed(final DFUState.FailReason failReason) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (DFUState.IListener listener : getListenerListCopy()) {
                    listener.onFailed(failReason);
                }
            }
        });
    }


    public void onCanceled() {

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (DFUState.IListener listener : getListenerListCopy()) {
                    listener.onCanceled();
                }
            }
        });
    }

    public void onRetry(final int number) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (DFUState.IListener listener : getListenerListCopy()) {
                    listener.onRetry(number);
                }
            }
        });

    }


}
