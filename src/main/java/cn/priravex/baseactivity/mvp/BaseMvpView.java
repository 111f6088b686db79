/*
 * Declares the view side of an MVP pair: presenter creation, view setup and a loading indicator.
 */
package cn.priravex.baseactivity.mvp;

public interface BaseMvpView<P extends BaseMvpPresenter>{
    void createPresenter();

    void initView();

    void showLoding(String msg);

    void hideLoding();
}
