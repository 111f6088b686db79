/*
 * Holds one static subscription. Each interval call cancels the previous timer first, so at most
 * one timer runs app-wide. A second screen starting a timer stops the first screen's timer.
 */
package cn.priravex.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * One shared repeating timer on the main thread: interval() calls back every period until cancel().
 */
public class RxTimeUtils {

    public interface IRxNext {
        void doNext(long number);
    }

    private static Disposable disposable;

    public static void interval(long milliseconds, final IRxNext next) {
        cancel();
        // The first tick arrives after one full period, with numbers counting up from 0. Ticks are
        // delivered on the main thread, so doNext may touch views.
        disposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    if (next != null) {
                        next.doNext(number);
                    }
                });
    }

    public static void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Cleared in every case, so a later cancel does nothing.
        disposable = null;
    }
}
