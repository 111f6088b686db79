/*
 * Fetches the pressure state through the model and routes it to the view by status: 1 shows the
 * score wave, 2 and 3 show the test prompt, and 3 marks a test more than seven days old. A
 * successful result is cached before routing. On error the cached copy is used instead, and a
 * status-1 cache is re-checked against today's date. Each subscription is kept in a list until
 * unBind disposes it.
 */
package cn.priravex.pressure.vp.home;

import android.content.Context;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.PressStateBean;
import cn.priravex.pressure.model.PressureModel;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PressHomePresenter implements IPressHomeContract.IPressHomePresenter {

    private IPressHomeContract.IPresenterHomeView view;
    private PressureModel model;
    private List<Disposable> disposables;

    /**
     * Registers itself on the view at once, so the view's presenter reference is set by the time
     * this constructor returns.
     */
    public PressHomePresenter( IPressHomeContract.IPresenterHomeView view) {
        this.view = view;
        view.setPresenter(this);
        model = PressureModel.getIns();
        disposables = new ArrayList<>();
    }

    @Override
    public void init() {
    }

    @Override
    public void unBind() {
        // Disposes every subscription not already disposed; the list is not cleared, so a second
        // call only skips the disposed entries.
        for (int i = 0; i < disposables.size(); i++) {
            Disposable disposable = disposables.get(i);
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public void bindView(IBaseView view) {
    }

    @Override
    public boolean hasTested() {
        return false;
    }

    @Override
    public boolean IsPass() {
        return false;
    }

    @Override
    public void getPressState(final Context app) {
        // Called on every activity resume, so several subscriptions can collect in the list before
        // unBind runs.
        Disposable disposable = model.pressState(new ProgressSuscriber<PressStateBean>() {
            @Override
            protected void onErro(int type, String str) {
                super.onErro(type, str);
                PressStateBean pressStateBean = model.pressStateFromCache(app);
                // With nothing cached, the prompt is shown with a null bean and the not-overdue
                // flag.
                if (pressStateBean==null){
                    view.showTest(false,pressStateBean);
                }else{
                    int status = pressStateBean.getStatus();
                    if (status==1){
                        //网络错误的情况下，缓存有数据，根据上次测试时间判断一下是不是需要再次测试
                        String last_test_date = pressStateBean.getLast_test_date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date date = sdf.parse(last_test_date);
                            Date nowDate = new Date();
                            // Days from the last test to today; e.g. a last test on day 60 of the
                            // year checked on day 67 gives 7, which takes the retest branch.
                            int i = differentDays(date, nowDate);
                            if(i>=7){
                                //需要重新测试
                                view.showTest(true,pressStateBean);
                            }else{
                                //显示波浪
                                view.showPressView(pressStateBean.getScore(),pressStateBean);
                            }
                        } catch (ParseException e) {
                            // An unparsable date is only logged, and the view gets no call for
                            // this result.
                            e.printStackTrace();
                        }
                    }else if (status==2){
                        view.showTest(false,pressStateBean);
                    }else if (status==3){
                        //超过七天
                        view.showTest(true,pressStateBean);
                    }
                }
            }

            @Override
            public void onNext(PressStateBean pressStateBean) {
                super.onNext(pressStateBean);
                // Caching before routing means a later network failure falls back to this newest
                // state.
                model.savePressStateCache(app,pressStateBean);
                int status = pressStateBean.getStatus();
                // Any status other than 1, 2 or 3 leaves the view unchanged.
                if (status==1){
                    view.showPressView(pressStateBean.getScore(),pressStateBean);
                }else if (status==2){
                    view.showTest(false,pressStateBean);
                }else if (status==3){
                    //超过七天
                    view.showTest(true,pressStateBean);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.onComplete(false,"");
            }
        });
        disposables.add(disposable);
    }
    //计算两个日期相差的天数，date1晚于date2时为负数
    public int differentDays(Date date1,Date date2)
    {
        // Only the year and the day of the year are compared, so the time of day is ignored.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1= cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if(year1 != year2)   //不同年
        {
            int timeDistance = 0 ;
            for(int i = year1 ; i < year2 ; i ++)
            {
                // Gregorian leap rule: && binds tighter than ||, so this reads (divisible by 4 and
                // not by 100) or divisible by 400.
                if(i%4==0 && i%100!=0 || i%400==0)    //闰年
                {
                    timeDistance += 366;
                }
                else    //不是闰年
                {
                    timeDistance += 365;
                }
            }
            // Adds the length of each whole year from year1 up to year2, then the day-of-year
            // difference; e.g. day 364 of a 365-day year to day 2 of the next gives 365 + (2 -
            // 364) = 3.
            return timeDistance + (day2-day1) ;
        }
        else    //同一年
        {
            System.out.println("判断day2 - day1 : " + (day2-day1));
            return day2-day1;
        }
    }
}
