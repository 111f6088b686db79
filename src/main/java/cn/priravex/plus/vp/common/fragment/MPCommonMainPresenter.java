/*
 * Presenter that loads six months of history for one of six measurement types, sets up the view's
 * chart for that type, and turns the response into chart series. getDatas picks the type by its
 * code, calls initChart with a fixed label array and range, then starts the matching request
 * through MPModel. Each request's subscriber builds parallel lists of values, full date strings
 * and shortened x labels, and passes them to setChartDatas and onCalenderDatasCallback. Each
 * returned Disposable is kept in one shared list so that detachView can cancel requests still
 * running when the view goes away.
 */
package cn.priravex.plus.vp.common.fragment;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPBGHistoryBean;
import cn.priravex.plus.bean.MPBpHistoryBean;
import cn.priravex.plus.bean.MPFatHistoryBean;
import cn.priravex.plus.bean.MPFatHistoryListBean;
import cn.priravex.plus.bean.MPHearteateHistoryBean;
import cn.priravex.plus.bean.MPHearteateHistoryListBean;
import cn.priravex.plus.bean.MPTemperatureHistoryBean;
import cn.priravex.plus.bean.MPTemperatureHistoryListBean;
import cn.priravex.plus.bean.MPWeightHistoryBean;
import cn.priravex.plus.bean.MPWeightHistoryListBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPCommonMainPresenter extends MPCommonMainContract.IMPCommonMainPresent {

    /**
     * Holds one entry per request started by this presenter and is emptied in detachView. The
     * constructor always sets it, so the null checks before add only matter if that changes.
     */
    private ArrayList<Disposable> disposables;

    /**
     * Label arrays for initChart. In getDatas, the first and last entries of each array match the
     * float range passed with it, e.g. "0" and "300" for the two-series array paired with 0f and
     * 300f.
     */
    private String[] bpChartYData = {"0","60","120","180","240","300"};
    private String[] bgChartYData = {"0.0","3.9","6.1","7.8","11.1","25.0"};
    private String[] heartrateChartYData = {"50","70","90","110","130"};
    private String[] weightChartYData = {"30","50","70","90","110"};
    private String[] fatChartYData = {"18","21","24","27","30"};
    private String[]temperatureChartYData = {"35","36","37","38","39"};

    /**
     * The two-entry array is passed twice for the two-series types, once per series. The one-entry
     * array is used for single-series charts, which pass null for the other two arguments.
     */
    private String[]colors = {"#68bd49","#c3e5a1"};
    private String[]color = {"#68bd49"};

    public MPCommonMainPresenter() {
        this.disposables = new ArrayList<>();
    }

    /**
     * 请求数据
     */
    @Override
    protected void getDatas(String type_code) {

        // An unknown or null type_code matches no branch, so no chart is set up and no request is
        // made. equals is called on the literal, so a null code does not throw.
        if ("bp".equals(type_code)){
            mvpView.initChart(Arrays.asList(bpChartYData),0f,300f, "\u8840\u538b\u503c",colors,colors,new String[]{"\u9ad8\u538b","\u4f4e\u538b"} );
            // Each branch builds the same parameters: period "MONTH" with period_num 6. The
            // double-brace initializer creates an anonymous HashMap subclass that holds a
            // reference to this presenter.
            final HashMap<String,Object> params = new HashMap<String,Object>(){
                {
                    put("period", "MONTH");
                    put("period_num", 6);
                }
            };
            // initChart runs before the request is sent, so the chart is configured before any
            // onNext can deliver data to it.
            getBPHistoryList(params);
        }else if("bg".equals(type_code)){
            mvpView.initChart(Arrays.asList(bgChartYData),0.0f,25f, "\u8840\u7cd6\u503c",colors,colors,new String[]{"\u9910\u540e\u8840\u7cd6","\u7a7a\u8179\u8840\u7cd6"} );
            final HashMap<String,Object> params = new HashMap<String,Object>(){
                {
                    put("period", "MONTH");
                    put("period_num", 6);
                }
            };
            getBGHistoryList(params);
        }else if("heart".equals(type_code)){
            // The single-series types pass a one-entry color array and null for the remaining
            // arguments.
            mvpView.initChart(Arrays.asList(heartrateChartYData),50f,130f,"\u9759\u606f\u5fc3\u7387\u503c",color,null,null);
            final HashMap<String,Object> params = new HashMap<String,Object>(){
                {
                    put("period", "MONTH");
                    put("period_num", 6);
                }
            };
            getHeartrateHistoryList(params);

        }else if("weight".equals(type_code)){
            mvpView.initChart(Arrays.asList(weightChartYData),30f,110f,"\u4f53\u91cd/kg",color,null,null);
            final HashMap<String,Object> params = new HashMap<String,Object>(){
                {
                    put("period", "MONTH");
                    put("period_num", 6);
                }
            };
            getWeightHistoryList(params);

        }else if("fat".equals(type_code)){
            mvpView.initChart(Arrays.asList(fatChartYData),18f,30f,"\u4f53\u8102\u767e\u5206\u6bd4",color,null,null);
            final HashMap<String,Object> params = new HashMap<String,Object>(){
                {
                    put("period", "MONTH");
                    put("period_num", 6);
                }
            };
            getFatHistoryList(params);
        }else if("temperature".equals(type_code)){
            mvpView.initChart(Arrays.asList(temperatureChartYData),35f,39f,"\u4f53\u6e29",color,null,null);
            final HashMap<String,Object> params = new HashMap<String,Object>(){
                {
                    put("period", "MONTH");
                    put("period_num", 6);
                }
            };
            getTemperatureHistoryList(params);
        }

    }

    /**
     * 获取血压历史数据
     */
    @Override
    public void getBPHistoryList(Map map) {
        // The Disposable returned by MPModel is stored after subscribing, so detachView can
        // dispose of it if the response has not arrived yet.
        Disposable historyListDis = MPModel.getInstance().getBPHistoryList(map, new ProgressSuscriber<List<MPBpHistoryBean>>(){
            @Override
            public void onNext(List<MPBpHistoryBean> historyBeans) {
                // super.onNext runs first, so the base subscriber's own handling happens even when
                // the view is already gone.
                super.onNext(historyBeans);
                // If the view was detached while the request was in flight, the data is dropped
                // and nothing is drawn.
                if (null == mvpView) return;

                // Series are keyed by index. Key 0 holds the first value of each bean and key 1
                // the second, in response order, so both series line up with the date lists by
                // position.
                HashMap<Integer,List<Float>> lines = new HashMap<>();
                ArrayList<Float> line1 = new ArrayList<Float>();
                ArrayList<Float> line2 = new ArrayList<Float>();
                ArrayList<String> dates = new ArrayList<String>();
                ArrayList<String> xData = new ArrayList<String>();
                // Holds the same date strings as dates, but as a separate list, so the chart and
                // the calendar callback do not share one list.
                ArrayList<String> calendercDatas = new ArrayList<>();

                for (MPBpHistoryBean bean : historyBeans){
                    line1.add(Float.valueOf(bean.getHigh_avg()));
                    line2.add(Float.valueOf(bean.getLow_avg()));
                    String temp = bean.getDate_time();
                    dates.add(temp);
                    calendercDatas.add(temp);
                    // Drops the first five characters of each date to make the x label, e.g.
                    // "yyyy-MM-dd" becomes "MM-dd". A date string shorter than five characters
                    // would throw StringIndexOutOfBoundsException here.
                    xData.add(temp.substring(5,temp.length()));
                }

                lines.put(0,line1);
                lines.put(1,line2);
                // Chart data is set before the calendar callback, and both receive lists with one
                // entry per bean.
                mvpView.setChartDatas(dates,xData,lines);
                mvpView.onCalenderDatasCallback(calendercDatas);
            }

            @Override
            protected void onErro(int code, String msg) {
                // Only delegates to the base subscriber; this presenter adds no error handling of
                // its own.
                super.onErro(code, msg);
            }
        });
        if (null!=disposables) disposables.add(historyListDis);
    }

    /**
     * 获取血糖历史数据
     */
    @Override
    public void getBGHistoryList(Map map) {
        Disposable bgHistoryListDis = MPModel.getInstance().getBGHistoryList(map, new ProgressSuscriber<List<MPBGHistoryBean>>(){
            @Override
            public void onNext(List<MPBGHistoryBean> historyBeans) {
                super.onNext(historyBeans);
                if (null == mvpView) return;
                HashMap<Integer,List<Float>> lines = new HashMap<>();
                ArrayList<Float> line1 = new ArrayList<Float>();
                ArrayList<Float> line2 = new ArrayList<Float>();
                ArrayList<String> dates = new ArrayList<String>();
                ArrayList<String> xData = new ArrayList<String>();
                ArrayList<String> calendercDatas = new ArrayList<>();

                for (MPBGHistoryBean bean : historyBeans){
                    // Same shape as the blood pressure handler: the first getter fills series 0
                    // and the second fills series 1, matching the order of the two legend names
                    // passed to initChart.
                    line1.add(Float.valueOf(bean.getAfter_avg()));
                    line2.add(Float.valueOf(bean.getBefore_avg()));
                    String temp = bean.getDate_time();
                    dates.add(temp);
                    calendercDatas.add(temp);
                    xData.add(temp.substring(5,temp.length()));
                }
                lines.put(0,line1);
                lines.put(1,line2);

                mvpView.setChartDatas(dates,xData,lines);
                mvpView.onCalenderDatasCallback(calendercDatas);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
            }
        });
        if (null!=disposables) disposables.add(bgHistoryListDis);

    }

    /**
     * 获取心率历史数据
     */
    @Override
    protected void getHeartrateHistoryList(Map map) {
        // Unlike the two methods above, this response is a wrapper object whose getList supplies
        // the beans.
        Disposable heartrateHistoryListDis = MPModel.getInstance().getHeartrateHistoryList(map, new ProgressSuscriber<MPHearteateHistoryListBean>(){
            @Override
            public void onNext(MPHearteateHistoryListBean mpHearteateHistoryBeans) {
                super.onNext(mpHearteateHistoryBeans);
                // Returns without touching the view when the view is detached, the wrapper is
                // null, or its list is null. An empty list still goes through and sends empty
                // series and date lists to the view.
                if (null == mvpView || mpHearteateHistoryBeans==null || mpHearteateHistoryBeans.getList() ==null) return;

                HashMap<Integer,List<Float>> lines = new HashMap<>();
                ArrayList<Float> line = new ArrayList<Float>();
                ArrayList<String> dates = new ArrayList<String>();
                ArrayList<String> xData = new ArrayList<String>();
                ArrayList<String> calendercDatas = new ArrayList<>();

                for (MPHearteateHistoryBean bean : mpHearteateHistoryBeans.getList()){
                    // Only one series is built, stored under key 0, matching the one-color setup
                    // from getDatas.
                    line.add(Float.valueOf(bean.getHeart_rate()));
                    String temp = bean.getDate_time();
                    dates.add(temp);
                    calendercDatas.add(temp);
                    xData.add(temp.substring(5,temp.length()));
                }

                lines.put(0,line);
                mvpView.setChartDatas(dates,xData,lines);
                mvpView.onCalenderDatasCallback(calendercDatas);
            }

            @Override
            public void onError(Throwable e) {
                // Only delegates to the base subscriber's onError.
                super.onError(e);
            }
        });
        if (null!=disposables) disposables.add(heartrateHistoryListDis);

    }

    /**
     * 获取体重历史数据
     */
    @Override
    protected void getWeightHistoryList(Map map) {
        Disposable weightHistoryListDis = MPModel.getInstance().getWeightHistoryList(map, new ProgressSuscriber<MPWeightHistoryListBean>(){
            @Override
            public void onNext(MPWeightHistoryListBean mpWeightHistoryBeans) {
                super.onNext(mpWeightHistoryBeans);
                // Same guards as the heart rate handler: a detached view, a null wrapper or a null
                // list ends the callback early.
                if (null == mvpView || mpWeightHistoryBeans==null || mpWeightHistoryBeans.getList() ==null) return;

                HashMap<Integer,List<Float>> lines = new HashMap<>();
                ArrayList<Float> line = new ArrayList<Float>();
                ArrayList<String> dates = new ArrayList<String>();
                ArrayList<String> xData = new ArrayList<String>();
                ArrayList<String> calendercDatas = new ArrayList<>();

                for (MPWeightHistoryBean bean : mpWeightHistoryBeans.getList()){
                    // The weight getter is cast to float for the series, while the other
                    // single-series handlers read their own fields.
                    line.add((float) bean.getWeight());
                    String temp = bean.getDate_time();
                    dates.add(temp);
                    calendercDatas.add(temp);
                    xData.add(temp.substring(5,temp.length()));
                }

                lines.put(0,line);
                mvpView.setChartDatas(dates,xData,lines);
                mvpView.onCalenderDatasCallback(calendercDatas);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        if (null!=disposables) disposables.add(weightHistoryListDis);

    }

    /**
     * 获取体脂历史数据
     */
    @Override
    protected void getFatHistoryList(Map map) {
        // Same flow as the weight request, but the dates are read from a measurement date field
        // instead of date_time.
        Disposable fatHistoryListDis = MPModel.getInstance().getFatHistoryList(map, new ProgressSuscriber<MPFatHistoryListBean>(){
            @Override
            public void onNext(MPFatHistoryListBean mpFatHistoryBeans) {
                super.onNext(mpFatHistoryBeans);
                if (null == mvpView || mpFatHistoryBeans==null || mpFatHistoryBeans.getList() ==null) return;

                HashMap<Integer,List<Float>> lines = new HashMap<>();
                ArrayList<Float> line = new ArrayList<Float>();
                ArrayList<String> dates = new ArrayList<String>();
                ArrayList<String> xData = new ArrayList<String>();
                ArrayList<String> calendercDatas = new ArrayList<>();

                for (MPFatHistoryBean bean : mpFatHistoryBeans.getList()){
                    line.add((float) bean.getFat_ratio());
                    // The fat beans take their date from getMeasure_date, so the x label is cut
                    // from that string.
                    String temp = bean.getMeasure_date();
                    dates.add(temp);
                    calendercDatas.add(temp);
                    xData.add(temp.substring(5,temp.length()));
                }

                lines.put(0,line);
                mvpView.setChartDatas(dates,xData,lines);
                mvpView.onCalenderDatasCallback(calendercDatas);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        if (null!=disposables) disposables.add(fatHistoryListDis);

    }

    /**
     * 获取体温历史数据
     */
    @Override
    protected void getTemperatureHistoryList(Map map) {
        // The temperature series plots each bean's max value, with its date taken from getDate.
        Disposable temperatureHistoryListDis = MPModel.getInstance().getTemperatureHistoryList(map, new ProgressSuscriber<MPTemperatureHistoryListBean>(){
            @Override
            public void onNext(MPTemperatureHistoryListBean mpTemperatureHistoryBeans) {
                super.onNext(mpTemperatureHistoryBeans);
                if (null == mvpView || mpTemperatureHistoryBeans==null || mpTemperatureHistoryBeans.getList() ==null) return;

                HashMap<Integer,List<Float>> lines = new HashMap<>();
                ArrayList<Float> line = new ArrayList<Float>();
                ArrayList<String> dates = new ArrayList<String>();
                ArrayList<String> xData = new ArrayList<String>();
                ArrayList<String> calendercDatas = new ArrayList<>();

                for (MPTemperatureHistoryBean bean : mpTemperatureHistoryBeans.getList()){
                    // Only the max value is plotted, as a single series under key 0.
                    line.add((float) bean.getMax_value());
                    String temp = bean.getDate();
                    dates.add(temp);
                    calendercDatas.add(temp);
                    xData.add(temp.substring(5,temp.length()));
                }

                lines.put(0,line);
                mvpView.setChartDatas(dates,xData,lines);
                mvpView.onCalenderDatasCallback(calendercDatas);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        if (null!=disposables) disposables.add(temperatureHistoryListDis);

    }


    @Override
    public void detachView() {
        // The base class detach runs first, so mvpView is already handled by the parent before the
        // pending requests are cancelled.
        super.detachView();
        if (disposables != null){
            // always take the first element; remove() shifts the rest down
            for (int i=0;i<disposables.size();){
                Disposable disposable = disposables.get(i);
                // Entries that already finished or were disposed are skipped for disposal but
                // still removed.
                if (disposable != null && !disposable.isDisposed()){
                    disposable.dispose();
                }
                // Each entry is removed whether or not it was disposed, so the list ends empty and
                // any later requests start from an empty list.
                disposables.remove(i);
            }
        }
    }
}
