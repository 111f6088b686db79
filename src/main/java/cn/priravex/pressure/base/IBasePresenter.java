package cn.priravex.pressure.base;

/**
 * 所有的Presenter都必须实现的一个接口
 *
 */
public interface IBasePresenter<V extends IBaseView> {
    /**
     * 当与View相关联的时候
     *
     * @param view
     */
    void bindView(V view);

    /**
     * 初始化组件
     */
    void init();

    /**
     * 取消关联
     */
    void unBind();
}
