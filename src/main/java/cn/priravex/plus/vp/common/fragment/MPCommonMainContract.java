/*
 * Declares the view and presenter pair for the common measurement screen. The presenter has one
 * history request per measurement kind, plus getDatas, which takes the kind as a type code. The
 * view receives calendar day data, the chart axis setup and the chart series.
 */
package cn.priravex.plus.vp.common.fragment;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MPCommonMainContract {
    interface IMPCommonMainView extends BaseMvpView {
        void onCalenderDatasCallback(ArrayList<String> arrayList);
        /**
         * In the fragment, a null cornersColor skips the right-side texts and the zero display.
         */
        void initChart(List arrY, float minY, float maxY, String leftDesc, String[] lineColor,String[]cornersColor,String [] cornersText);
        /**
         * dates runs parallel to the plotted points; a chart tap uses the tapped position to read
         * its day.
         */
        void setChartDatas(List<String> dates, List<String> arrX, Map<Integer, List<Float>> lineListtemHashMap);
    }

    static abstract class IMPCommonMainPresent extends BaseMvpPresenter<IMPCommonMainView> {
        protected abstract void getFatHistoryList(Map params);
        protected abstract void getWeightHistoryList(Map params);
        protected abstract void getHeartrateHistoryList(Map params);
        protected abstract void getBPHistoryList(Map params);
        protected abstract void getBGHistoryList(Map params);
        protected abstract void getTemperatureHistoryList(Map params);
        protected abstract void getDatas(String type_code);
    }

}
