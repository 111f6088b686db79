package cn.priravex.pressure.base;

/**
 * 这个接口只可被继承，此接口用作标识
 *
 * 动作 = {@link IBasePresenter} 负责,存储 = {@link IBaseModel} 负责
 *
 */

public interface IBaseModel<T extends IBasePresenter> {
}
