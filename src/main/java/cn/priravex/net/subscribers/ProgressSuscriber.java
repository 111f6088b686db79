/*
 * An RxJava observer that shows an optional ProgressDialog from subscription until the first item,
 * completion or error arrives. It stores the single upstream subscription in an atomic reference,
 * which dispose and isDisposed read and write. When the dialog is cancelable, cancelling it
 * disposes that subscription. Only errors of type ExceptionHandle.ResponeThrowable are forwarded:
 * first to the global RxErrorHandlerProxy, then to onErro, which shows a toast except for two
 * codes.
 */
package cn.priravex.net.subscribers;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Window;

import cn.priravex.baseview.MToast;
import cn.priravex.net.RxErrorHandlerProxy;
import cn.priravex.net.exception.ExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public class ProgressSuscriber<T> implements Observer<T>, Disposable {
    private ProgressDialog pd;
    private boolean showPorgress = true;
    private boolean canCancle = false;
    private Disposable mDisposable;

    public ProgressSuscriber() {

    }
    public ProgressSuscriber(ProgressDialog ProgressDialog) {
       this(ProgressDialog,false);
    }
    /**
     * initProgressDialog reads the pd field, so the dialog must be assigned before it is called.
     */
    public ProgressSuscriber(ProgressDialog ProgressDialog, boolean b) {
        this.pd = ProgressDialog;
        this.canCancle = b;
        initProgressDialog(b);
    }
    /**
     * Starts as null, is set once in onSubscribe, and is swapped for the DISPOSED marker by
     * dispose.
     */
    final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();
    @Override
    public void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public boolean isDisposed() {
        // Before onSubscribe the reference is still null, so this reports false until dispose has
        // run.
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    //初始化进度条
    private void initProgressDialog(boolean canCancel) {
        if (pd != null) {
            pd.setCancelable(canCancel);
            // The cancel listener is registered only for cancelable dialogs, so cancelling the
            // dialog is what disposes the request.
            if (canCancel) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelProgress();
                    }
                });
            }
        }
    }

    //显示进度条
    private void showProgressDialog() {
        if (pd==null)return;
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    //隐藏进度条
    private void dismissProgressDialog() {
        if (pd != null && pd.isShowing()) {
            Window Window=pd.getWindow();
            // The dialog is dismissed only while it still reports a window.
            if (Window!=null){
                pd.dismiss();
            }
        }
    }

    /**
     * 取消ProgressDialog的时候，取消对observable的订阅，同时也取消了http请求
     */
    protected void onCancelProgress() {
        // The guard makes repeated cancels a no-op once the marker is in place.
        if (!isDisposed()) {
            dispose();
        }
    }


    @Override
    public void onError(Throwable e) {

        e.printStackTrace();

        dismissProgressDialog();

        if (e instanceof ExceptionHandle.ResponeThrowable) {
            ExceptionHandle.ResponeThrowable throwable = (ExceptionHandle.ResponeThrowable) e;

            //全局错误事件
            throwable.getThrowable();
            RxErrorHandlerProxy.getInstance().onErro(throwable.getThrowable(), throwable.getCode(), throwable.getMessage());
            // Called after the global handler, so subclasses can override onErro to change or add
            // to the per-call reaction.
            onErro(throwable.getCode(), throwable.getMessage());
            return;
        }
    }

    @Override
    public void onSubscribe(Disposable s) {
        // setOnce returns false for a second subscription, and then onStart and the dialog are
        // skipped.
        if (EndConsumerHelper.setOnce(this.upstream, s, getClass())) {
            onStart();
            showProgressDialog();
        }
    }




    protected void onStart() {

    }

    @Override
    public void onNext(T t) {
        // The first item hides the dialog. An override that skips super leaves it showing until
        // completion or error.
        dismissProgressDialog();
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
        onCompleted();
    }

    public void onCompleted() {

    }

    //这两个错误码不弹提示
    protected void onErro(int code, String msg) {
        // Codes 10004 and 70001 produce no toast. Any other code, for example 500, shows msg.
        switch (code) {
            case 10004:
            case 70001:
                break;
            default:
                MToast.showToast( msg);
                break;
        }
    }
}
