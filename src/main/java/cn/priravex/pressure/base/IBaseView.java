package cn.priravex.pressure.base;

/**
 * T is the presenter type this view hands to setPresenter.
 */
public interface IBaseView<T extends IBasePresenter> {

    /**
     * 只做两件事
     * 1.绑定 以便给Presenter获取数据时候,方便显示.
     * 2.执行{@link IBasePresenter} 的init()方法,避免View与Presenter有依赖而导致Crash
     *
     * @param presenter
     */
    void setPresenter(T presenter);
}
