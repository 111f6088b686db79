package cn.priravex.baseactivity.mvp;

/**
 * MVP中Presenter基类：持有View，界面销毁时解除
 */
public abstract class BaseMvpPresenter<V extends BaseMvpView> {

    protected V mvpView;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        this.mvpView = null;
    }

    /** Whether a view is attached (between attachView and detachView). */
    public boolean isAttachView() {
        return mvpView != null;
    }
}
