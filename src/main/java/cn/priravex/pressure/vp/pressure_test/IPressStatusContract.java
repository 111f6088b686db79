/*
 * Pairs a presenter that fetches grade descriptions with a view that receives either the list
 * through grade or an error text through onErro.
 */
package cn.priravex.pressure.vp.pressure_test;

import cn.priravex.pressure.base.IBasePresenter;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.GradeIntro;

import java.util.List;

public interface IPressStatusContract {

    interface IPressStatusPresenter extends IBasePresenter{

        void getGrade();

    }

    interface IPressStatusView extends IBaseView<IPressStatusPresenter>{

        void grade(List<GradeIntro> gradeIntroList);

        void onErro(String msg);
    }
}
