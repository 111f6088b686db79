package cn.priravex.net;

import cn.priravex.net.exception.ApiException;
import cn.priravex.net.exception.ErroResumeFunc;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a Retrofit Observable: request on the io scheduler, answer on the main thread, the
 * envelope unwrapped (a failed status becomes an ApiException), every error turned into an
 * ExceptionHandle.ResponeThrowable for the subscriber. Returns the subscriber, which is also the
 * Disposable that cancels the request.
 */
public class ReClient {

    public static <T> Disposable call(Observable<HttpResult<T>> observable, ProgressSuscriber<T> subscriber) {
        return subscribe(observable.flatMap(new Function<HttpResult<T>, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(HttpResult<T> result) {
                return unwrap(result.isSuccess(), result.getStatus(), result.getMsg(), result.getData());
            }
        }), subscriber);
    }

    /**
     * Two requests at once; the subscriber gets each payload as it arrives.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <A, B> Disposable call(Observable<HttpResult<A>> first, Observable<HttpResult<B>> second, ProgressSuscriber subscriber) {
        Function<HttpResult<?>, ObservableSource<Object>> unwrap = new Function<HttpResult<?>, ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> apply(HttpResult<?> result) {
                return unwrap(result.isSuccess(), result.getStatus(), result.getMsg(), (Object) result.getData());
            }
        };
        Observable<Object> merged = Observable.merge(((Observable) first).flatMap(unwrap), ((Observable) second).flatMap(unwrap));
        return subscribe(merged, subscriber);
    }

    /**
     * For answers that have no envelope (other hosts): passed on as they come.
     */
    public static <T> Disposable callOthers(Observable<T> observable, ProgressSuscriber<T> subscriber) {
        return subscribe(observable, subscriber);
    }

    public static <T> Disposable callMiaoCloud(Observable<HttpResultMiaoCloud<T>> observable, ProgressSuscriber<T> subscriber) {
        return subscribe(observable.flatMap(new Function<HttpResultMiaoCloud<T>, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(HttpResultMiaoCloud<T> result) {
                return unwrap(result.isSuccess(), result.getCode(), result.getMsg(), result.getData());
            }
        }), subscriber);
    }

    private static <T> ObservableSource<T> unwrap(boolean success, int status, String msg, T data) {
        if (!success) {
            return Observable.error(new ApiException(status, msg));
        }
        // an answer without payload completes without an item
        return data == null ? Observable.<T>empty() : Observable.just(data);
    }

    private static <T> Disposable subscribe(Observable<T> observable, ProgressSuscriber<T> subscriber) {
        observable.onErrorResumeNext(new ErroResumeFunc<T>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        return subscriber;
    }
}
