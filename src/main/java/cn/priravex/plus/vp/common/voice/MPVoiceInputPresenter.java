/*
 * Sends one user-entered measurement to the server as a record of the kind named by the type_code
 * given at construction ("sport", "sleep", "weight", "fat", "heart" or "temperature"). The same
 * code also picks the formatted example text. Each request builds a parameter map, sends it
 * through the MPModel singleton and passes the result to the attached view. On failure most
 * requests pass null, while uploads pass a StatusBean built from the error. Sport uploads and
 * validation read the item id and calorie factor stored by setSportItemsData. detachView disposes
 * whichever subscriptions are still held.
 */
package cn.priravex.plus.vp.common.voice;

import android.text.Html;
import android.text.TextUtils;

import cn.priravex.baseview.MToast;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.bean.MPSportItemsBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.model.MPModel;
import cn.priravex.utils.CommonTimeUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPVoiceInputPresenter extends MPVoiceInputContract.IMPVoiceInputPresenter {
    /**
     * Any value outside the six handled codes gives an empty sample, and uploadData then sends no
     * request.
     */
    private String type_code;
    private int sportItemID;
    /**
     * Multiplied by the raw data value to give the calories sent with a sport upload.
     */
    private float sprotMeiDegreasing;
    /**
     * Holds the subscription from weight, fat, heart and temperature uploads only; sport and sleep
     * uploads store nothing here.
     */
    private Disposable disposable;
    private Disposable sportItemsListDis;
    private Disposable judgeDataDuplicationDis;
    private Disposable checkSportManualValidateDis;
    /**
     * The subscriber of the latest upload. It is replaced on every call, and detachView disposes
     * it.
     */
    private ProgressSuscriber progressSuscriber;

    public MPVoiceInputPresenter(String type_code) {
        this.type_code = type_code;
    }

    @Override
    public void setSportItemsData(int sportItemID , float sprotMeiDegreasing) {
        this.sportItemID = sportItemID;
        this.sprotMeiDegreasing = sprotMeiDegreasing;
    }

    @Override
    public CharSequence getSampleString() {
        String sample = "";
        if ("sport".equals(type_code)){ //运动
            sample = "今天早上<font color='#68bd49'><big><big>10点30分</big></big></font>跑了<font color='#68bd49'><big><big>30分钟</big></big></font>";
        }else if ("sleep".equals(type_code)){  //睡觉
            sample = "我昨天睡了<font color='#68bd49'><big><big>9小时20分钟</big></big></font>";
        }else if ("weight".equals(type_code)){    //体重
            sample = "今天体重<font color='#68bd49'><big><big>56公斤</big></big></font>";
        }else if ("fat".equals(type_code)){    //脂肪
            sample = "今天测的体脂率是<font color='#68bd49'><big><big>25%</big></big></font>";
        }else if ("heart".equals(type_code)){    //心率
            sample = "今天早上<font color='#68bd49'><big><big>10点30分</big></big></font>测得静息心率是<font color='#68bd49'><big><big>76</big></big></font>";
        }else if ("temperature".equals(type_code)){ //体温
            sample = "今天早上<font color='#68bd49'><big><big>10点30分</big></big></font>体温是<font color='#68bd49'><big><big>36度5</big></big></font>";
        }
        // The font and doubled big tags render the numbers larger and in green; an unknown code
        // renders as empty text.
        return Html.fromHtml(sample);
    }

    @Override
    public void uploadData(double data, String date) {
        // Option 2 becomes is_have_device for sport and sex for fat, since only 3 suppresses the
        // sex field.
        uploadData(data,date,2);
    }

    @Override
    public void uploadData(double data, String date, int option) {

        // Disposing the previous subscriber first means an older upload can no longer deliver
        // onUploadDataCallback, so at most one upload reports back.
        if (progressSuscriber != null && !progressSuscriber.isDisposed()) {
            progressSuscriber.dispose();
            progressSuscriber = null;
        }
        progressSuscriber = new ProgressSuscriber<StatusBean>(){
            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                if (mvpView != null) {
                    StatusBean statusBean =new StatusBean();
                    statusBean.setStatus(code);
                    statusBean.setMsg(msg);
                    mvpView.onUploadDataCallback(statusBean);
                }
            }

            @Override
            public void onNext(StatusBean bean) {
                super.onNext(bean);
                if (mvpView != null) {
                    mvpView.onUploadDataCallback(bean);
                }
            }
        };

        HashMap<String, Object> hashMap = new HashMap<>();
        // Every branch except sleep sends this map, so these device markers and measure_time apply
        // to all of them.
        hashMap.put("device_sn", -3);
        hashMap.put("device_no", -3);
        if(!TextUtils.isEmpty(date)){
            String format="yyyy-MM-dd HH:mm";
            // A 10-character value is parsed as a date only, and anything else as a date with
            // hours and minutes. When date is empty, measure_time is left out.
            if(date.length()==10){
                format="yyyy-MM-dd";
            }
            hashMap.put("measure_time",CommonTimeUtil.myString2Long(date,format,true));
        }
        if ("sport".equals(type_code)){ //运动
            hashMap.put("type", 4);
            hashMap.put("is_have_device", option);
            if(sportItemID==0) {
                // sportItemID is read only after this returns, so a view that calls
                // setSportItemsData inside getSportItemId supplies the id for this same request.
                mvpView.getSportItemId();
            }
            hashMap.put("item_id",sportItemID);
            // data is scaled by 60, so 1.5 gives sport_times 90, while calories use the unscaled
            // value, 1.5 times the factor.
            hashMap.put("sport_times", (int)(data*60));
            hashMap.put("calories", sprotMeiDegreasing*data);

            MPModel.getInstance().sportUpload(hashMap, progressSuscriber);

        }else if ("sleep".equals(type_code)){ //睡觉
            JSONArray dataJsonArray = new JSONArray();
            JSONObject sleepJsonObject = new JSONObject();
            try {
                // Only the first ten characters of date are kept, so a sleep upload needs a
                // non-null date at least that long. Duration uses the same times-60 scaling as
                // sport.
                sleepJsonObject.put("date_time",date.substring(0,10));
                sleepJsonObject.put("duration",""+(int)(data*60));
                sleepJsonObject.put("device_sn","-3");
                sleepJsonObject.put("device_no","-3");
                dataJsonArray.put(sleepJsonObject);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            // Sleep sends only this one-entry JSON array string under "data"; the shared map, with
            // its measure_time, is not used.
            HashMap<String, Object> map = new HashMap<String, Object>(){{
                put("data",dataJsonArray.toString());
            }};
            MPModel.getInstance().sleepBatchUpload(map, progressSuscriber);


        }else if ("weight".equals(type_code)){    //体重
            hashMap.put("weight",data);
            disposable = MPModel.getInstance().weightUpload(hashMap, progressSuscriber);
        }else if ("fat".equals(type_code)){    //脂肪
            // Option 3 leaves sex out of the request; any other option value is sent as the sex.
            if(option!=3){//非选择，则传用户的性别
                hashMap.put("sex", option);
            }
            hashMap.put("fat_ratio",data);
            disposable = MPModel.getInstance().fatUpload(hashMap, progressSuscriber);
        }else if ("heart".equals(type_code)){    //心率
            // The rate is truncated toward zero, so 76.9 is sent as 76, and it goes through the bp
            // upload call tagged with module "heart".
            hashMap.put("heart_rate", (int) data);
            hashMap.put("module", "heart");
            disposable = MPModel.getInstance().bpUpload(hashMap, progressSuscriber);
        }else if ("temperature".equals(type_code)){ //体温
            hashMap.put("temperature",data);
            disposable = MPModel.getInstance().tempperatureUpload(hashMap, progressSuscriber);
        }
    }

    /**
     * 运动项目列表
     */
    @Override
    public void getSportItems() {
        // On error the view receives null instead of a list, so it must handle a null bean.
        sportItemsListDis = MPModel.getInstance().getSportItemsList(new ProgressSuscriber<MPSportItemsBean>(){
            @Override
            public void onNext(MPSportItemsBean bean) {
                super.onNext(bean);
                if (mvpView != null) {
                    mvpView.onSportItemsCallback(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onSportItemsCallback(null);
                }
            }
        });
    }

    @Override
    public void sleepJudgeDataDuplication(Map map) {
        // The caller's map is passed on unchanged. The view gets the returned StatusBean, or null
        // on error.
        judgeDataDuplicationDis = MPModel.getInstance().judgeDataDuplication(map, new ProgressSuscriber<StatusBean>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onSleepJudgeDataCallback(null);
                }
            }

            @Override
            public void onNext(StatusBean bean) {
                super.onNext(bean);
                if (mvpView != null) {
                    mvpView.onSleepJudgeDataCallback(bean);
                }
            }
        });
    }
    /**
     * Sends the same item id and times-60 duration as a sport upload, but with item_id as a string
     * and measure_time taken from beginTime instead of a parsed date.
     */
    public void checkSportManualValidate(double  d,long beginTime) {
        HashMap<String,Object> paramsMap=new HashMap<>();
        if(sportItemID==0){
            mvpView.getSportItemId();
        }
        paramsMap.put("item_id",""+sportItemID);
        paramsMap.put("sport_times", (int)(d*60));
        paramsMap.put("measure_time", beginTime);
        checkSportManualValidateDis = MPModel.getInstance().checkSportManualValidate(paramsMap, new ProgressSuscriber<StatusBean>() {
            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // Only server codes from 40587 to 40590 inclusive show their message as a toast,
                // but every error still reports null to the view.
                if(code>=40587&&code<=40590){
                    MToast.showToast(msg);
                }
                if (mvpView != null) {
                    mvpView.onCheckSportManualValidateCallback(null);
                }
            }
            @Override
            public void onNext(StatusBean bean) {
                super.onNext(bean);
               if(mvpView!=null){
                   mvpView.onCheckSportManualValidateCallback(bean);
               }
            }
        });

    }

    @Override
    protected void getMyDeyiceData() {
        // The returned subscription is not stored, so detachView does not dispose this request;
        // the view gets the list, or null on error.
        MPModel.getInstance().getMyDeviceList(1, new ProgressSuscriber<ArrayList<MPMyDeviceListBean>>(){
            @Override
            public void onNext(ArrayList<MPMyDeviceListBean> bean) {
                super.onNext(bean);
                if (mvpView != null) {
                    mvpView.onMyDeviceDataCallback(bean);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onMyDeviceDataCallback(null);
                }
            }
        });
    }

    @Override
    public void detachView() {
        // Each held subscription is disposed only if it is still active and is then cleared, so
        // calling detachView again does nothing further.
        super.detachView();
        if (sportItemsListDis != null && !sportItemsListDis.isDisposed()) {
            sportItemsListDis.dispose();
            sportItemsListDis = null;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        if (judgeDataDuplicationDis != null && !judgeDataDuplicationDis.isDisposed()) {
            judgeDataDuplicationDis.dispose();
            judgeDataDuplicationDis = null;
        }
        if (checkSportManualValidateDis != null && !checkSportManualValidateDis.isDisposed()) {
            checkSportManualValidateDis.dispose();
            checkSportManualValidateDis = null;
        }
        if (progressSuscriber != null && !progressSuscriber.isDisposed()) {
            progressSuscriber.dispose();
            progressSuscriber = null;
        }
    }
}
