/*
 * Base activity that builds its presenter and model and wires them together before the parent
 * onCreate runs. A subclass must implement MvpInteface.BaseView, or creation fails with a
 * RuntimeException.
 */
package cn.priravex.sport.mvp;

import android.app.Activity;
import android.os.Bundle;

import cn.priravex.account.UserManager;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.sport.bean.SportWayDetail;
import cn.priravex.sport.bean.SportWayItem;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.base.PresenterImpl;
import cn.priravex.sport.utils.TUtil;

import java.util.ArrayList;

public abstract class BaseMvpActivity<E extends PresenterImpl,F extends MvpInteface.BaseModel>  extends MiaoActivity
{

    public E mPresenter;
    private F mModel;

    public Activity mContext;
    protected UserManager um;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext=this;
        um = UserManager.getInstance(this);
        // TUtil.getT with index 0 supplies the presenter and index 1 the model; the casts to E and
        // F are unchecked.
        mPresenter=(E) TUtil.getT(this,0);//创建P

        mModel=(F) TUtil.getT(this,1);//创建M

        if(this instanceof MvpInteface.BaseView)//判断是否实现了 MvpInteface.BaseView
        {
            // The activity itself is passed as the view, which PresenterImpl.setVM also casts to
            // Activity.
            mPresenter.setVM(this, mModel);//实现
        }else
        {
            throw new RuntimeException(TAG+"必须实现MvpInteface.BaseView");
        }

        // super.onCreate runs last, so mPresenter and mModel are already set while the parent's
        // onCreate runs.
        super.onCreate(savedInstanceState);


    }




    /**
     * 玩法说明
     */
    public ArrayList<SportWayDetail> sportWay;
    public SportWayDetail sportWayBean;

}
