/*
 * View contract tied to a presenter type, which it receives through setPresenter.
 */
package cn.priravex.bloodpressure.base;

public interface IBaseView<T extends IBasePresenter>{

    void setPresenter(T presenter);
}
