/*
 * Presenter contract tied to a view type: bindView attaches the view and unBind releases it.
 */
package cn.priravex.bloodpressure.base;

public interface IBasePresenter<V extends IBaseView> {

    void bindView(V v);

    void unBind();
}
