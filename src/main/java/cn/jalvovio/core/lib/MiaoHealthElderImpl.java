/*
 * Sends elder-device requests and turns their JSON replies into callbacks on listeners supplied by
 * the caller. Each request method fills a `NetPostParameter` with device identifiers, a numeric
 * tag, a URL, this object as the HTTP listener and the caller's listener as payload, then hands it
 * to `NetRequestManager`. When a reply arrives, `onHttpResponseSuccess` unwraps the nested JSON.
 * On status 200 it switches on `APIId` to build model beans and call the listener with a result
 * code. Other statuses and any parse error go to `onHttpResponseFail`, which maps the same tags to
 * error codes. One instance is shared through a lazy holder class.
 */
package cn.jalvovio.core.lib;

import android.content.Context;

import cn.jalvovio.core.lib.model.ElderAlertBeanImpl;
import cn.jalvovio.core.lib.model.ElderAlertsListBeanImpl;
import cn.jalvovio.core.lib.model.ElderContactBeanImpl;
import cn.jalvovio.core.lib.model.ElderContactsListBeanImpl;
import cn.jalvovio.core.lib.model.ElderDailyPaperImpl;
import cn.jalvovio.core.lib.model.ElderFamilyImpl;
import cn.jalvovio.core.lib.model.ElderFamilyListImpl;
import cn.jalvovio.core.lib.model.ElderPositionBeanImpl;
import cn.jalvovio.core.lib.model.ElderPositionsListBeanImpl;
import cn.jalvovio.core.lib.model.ElderWearInfoImpl;
import cn.jalvovio.core.lib.model.ElderWearInfoListImpl;
import cn.jalvovio.core.lib.model.NetPostParameter;
import cn.jalvovio.core.lib.net.NetRequestManager;
import cn.jalvovio.core.lib.net.Urls;
import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;
import cn.jalvovio.lib.MiaoHealthElder;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoElderDataLinstener;
import cn.jalvovio.lib.listeners.MiaoElderLinstener;
import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.jalvovio.lib.model.ElderAlertBean;
import cn.jalvovio.lib.model.ElderContactBean;
import cn.jalvovio.lib.model.ElderPositionBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves both as the public elder API and as the HTTP callback sink. The callback switches also
 * handle tags other than the four that the request methods here set, such as 10023 and 10029.
 */
public class MiaoHealthElderImpl implements MiaoHealthElder, OnHttpResponseListener {
    /**
     * Null until the first `getInstance` call copies the holder's instance into it.
     */
    private static MiaoHealthElderImpl miaoHealthElderManager;

    private Context context;

    /**
     * Returns the holder's single instance. The context is recorded only on the first call;
     * contexts passed later are ignored. Concurrent first calls still get the same object, because
     * the holder's static initializer runs once.
     */
    protected static MiaoHealthElderImpl getInstance(Context context) {
        if (null == miaoHealthElderManager) {
            miaoHealthElderManager = MiaoHealthElderHolder.instance;
            miaoHealthElderManager.context = context;
        }

        return miaoHealthElderManager;
    }

    protected MiaoHealthElderImpl() {

    }

    @Override
    public void addEdlerContact(String device_sn, String device_no, String name, String mobile, MiaoElderLinstener miaoElderLnstener) {
        // Sends the new contact's name and phone under tag 10031 through the upload path. The
        // reply reaches the listener as `onStatus(10006, status)` or `onError(10006, stateCode,
        // msg)`.
        NetPostParameter netPostParameter = new NetPostParameter();

        netPostParameter.setDevice_no(device_no);
        netPostParameter.setDevice_sn(device_sn);
        netPostParameter.setTag(10031);
        netPostParameter.setUrl(Urls.ADD_ELDER_CONTACT);
        netPostParameter.setOnHttpResponseListener(this);
        netPostParameter.setDataListener(miaoElderLnstener);

        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", mobile);
        netPostParameter.setParams(params);
        // The upload path is used here; the three query methods below use `requestElderDate`
        // instead.
        NetRequestManager.getInstance().uploadElderDate(netPostParameter);
    }

    @Override
    public void getElderPosition(String device_sn, String device_no, MiaoElderDataLinstener miaoElderDataLinstener) {
        // The device identifiers travel only in the parameter fields, and the param map stays
        // empty. On success the listener gets `onElderDataResponse(10009, ElderPositionBeanImpl)`;
        // on failure it gets code 10009.
        NetPostParameter netPostParameter = new NetPostParameter();

        netPostParameter.setDevice_no(device_no);
        netPostParameter.setDevice_sn(device_sn);
        netPostParameter.setDevice_sn(device_sn);
        netPostParameter.setTag(10035);
        netPostParameter.setUrl(Urls.GET_ELDER_POSITION);
        netPostParameter.setOnHttpResponseListener(this);
        netPostParameter.setDataListener(miaoElderDataLinstener);

        HashMap<String, Object> params = new HashMap<>();
        netPostParameter.setParams(params);
        NetRequestManager.getInstance().requestElderDate(netPostParameter);
    }

    @Override
    public void getElderPositionList(String device_sn, String device_no, MiaoElderDataLinstener miaoElderDataLinstener) {
        // Same request shape as `getElderPosition` but a different URL. Success delivers an
        // `ElderPositionsListBeanImpl` with code 10010.
        NetPostParameter netPostParameter = new NetPostParameter();

        netPostParameter.setDevice_no(device_no);
        netPostParameter.setDevice_sn(device_sn);
        netPostParameter.setDevice_sn(device_sn);
        // Tag 10036 selects the position-history branch in both the success and the failure
        // callback.
        netPostParameter.setTag(10036);
        netPostParameter.setUrl(Urls.GET_ELDER_POSITION_LIST);
        netPostParameter.setOnHttpResponseListener(this);
        netPostParameter.setDataListener(miaoElderDataLinstener);

        HashMap<String, Object> params = new HashMap<>();
        netPostParameter.setParams(params);
        NetRequestManager.getInstance().requestElderDate(netPostParameter);
    }

    @Override
    public void getElderAlert(String device_sn, String device_no, MiaoElderDataLinstener miaoElderDataLinstener) {
        // Alert-record query; tag 10037 maps to code 10011 on both the success and the failure
        // path.
        NetPostParameter netPostParameter = new NetPostParameter();

        netPostParameter.setDevice_no(device_no);
        netPostParameter.setDevice_sn(device_sn);
        netPostParameter.setTag(10037);
        netPostParameter.setUrl(Urls.GET_ELDER_ALERT);
        netPostParameter.setOnHttpResponseListener(this);
        netPostParameter.setDataListener(miaoElderDataLinstener);

        HashMap<String, Object> params = new HashMap<>();
        netPostParameter.setParams(params);
        NetRequestManager.getInstance().requestElderDate(netPostParameter);
    }

    /**
     * The reply is double-wrapped: `httpResponse` must be a `JSONObject` whose "response" field is
     * a JSON string holding status, msg and data. Example:
     * {"response":"{\"status\":200,\"data\":{\"status\":1}}"} with `APIId` 10031 parses the inner
     * string, finds 200, reads data.status 1 and calls `onStatus(10006, 1)`.
     */
    @Override
    public void onHttpResponseSuccess(int APIId, int mark, Object httpResponse, Object mDataListener) {
        try {

            JSONObject mJSONObject = (JSONObject) httpResponse;
            String response = mJSONObject.getString("response");
            // From here `mJSONObject` is the inner object; several cases reassign it again to its
            // data object.
            mJSONObject = new JSONObject(response);
            int status = mJSONObject.getInt("status");

            // Only status 200 reaches the switch. Any other value is forwarded to the failure
            // callback together with the server's msg.
            if (status == 200) {
                Gson gson = new Gson();

                // `APIId` values match the tags this class sets on its requests. Unknown ids fall
                // to the default case, and no listener is called.
                switch (APIId) {

                    // Status-only cases read data.status with `optInt`, so a missing key yields 0
                    // and the listener still gets `onStatus`.
                    case 10023: {
                        MiaoElderLinstener elderLinstener = (MiaoElderLinstener) mDataListener;
                        if (null!=elderLinstener) {
                            mJSONObject = mJSONObject.getJSONObject("data");
                            int addStutes = mJSONObject.optInt("status");
                            elderLinstener.onStatus(10001,addStutes);
                        }
                        break;
                    }

                    case 10024: {//获取亲友列表
                        MiaoElderDataLinstener elderDataLinstener = (MiaoElderDataLinstener) mDataListener;
                        if ( null!= elderDataLinstener) {
                            JSONArray mJSONArray = mJSONObject.getJSONArray("data");
                            // For a List type token Gson builds an `ArrayList`, which is why the
                            // result can be assigned to an `ArrayList` variable.
                            ArrayList<ElderFamilyImpl> elderFamily = gson.fromJson(mJSONArray.toString(), new TypeToken<List<ElderFamilyImpl>>() {
                            }.getType());
                            ElderFamilyListImpl elderFamilyListBean = new ElderFamilyListImpl();
                            elderFamilyListBean.setData(elderFamily);
                            elderDataLinstener.onElderDataResponse(10004, elderFamilyListBean);
                        }
                        break;
                    }
                    case 10025: {
                        MiaoElderLinstener elderLinstener2 = (MiaoElderLinstener) mDataListener;
                        if (null!=elderLinstener2) {
                            mJSONObject = mJSONObject.getJSONObject("data");
                            int addStutes = mJSONObject.optInt("status");
                            elderLinstener2.onStatus(10002,addStutes);
                        }
                        break;
                    }
                    case 10026: {
                        MiaoElderLinstener elderLinstener7 = (MiaoElderLinstener) mDataListener;
                        if (null!=elderLinstener7) {
                            mJSONObject = mJSONObject.getJSONObject("data");
                            // Unlike its sibling cases, this one uses `getInt`. A missing or
                            // non-numeric data.status throws, and the catch then reports code
                            // 10003 with stateCode 2.
                            int addStutes = mJSONObject.getInt("status");
                            elderLinstener7.onStatus(10003,addStutes);
                        }
                        break;
                    }

                    case 10027: {//获取老人日报
                        MiaoElderDataLinstener elderDataLinstener2 = (MiaoElderDataLinstener) mDataListener;
                        if (null!=elderDataLinstener2) {
                            JSONObject mJSONObject2 = mJSONObject.getJSONObject("data");
                            // data must be a JSON object here; if it is an array, `getJSONObject`
                            // throws and the reply ends in the failure path.
                            ElderDailyPaperImpl elderDailyPaper = gson.fromJson(mJSONObject2.toString(),ElderDailyPaperImpl.class);
                            elderDataLinstener2.onElderDataResponse(10005,elderDailyPaper);
                        }
                        break;
                    }
                    case 10028: {//获取可穿戴设备数据
                        MiaoElderDataLinstener elderDataLinstener3 = (MiaoElderDataLinstener) mDataListener;
                        if (null!=elderDataLinstener3) {
                            JSONArray mJSONArray = mJSONObject.getJSONArray("data");
                            ArrayList<ElderWearInfoImpl> elderWearInfos = gson.fromJson(mJSONArray.toString(), new TypeToken<List<ElderWearInfoImpl>>() {
                            }.getType());
                            ElderWearInfoListImpl elderWearInfoList = new ElderWearInfoListImpl();
                            elderWearInfoList.setData(elderWearInfos);

                            elderDataLinstener3.onElderDataResponse(10006,elderWearInfoList);
                        }
                        break;
                    }
                    case 10029: {//绑定设备
                        MiaoBindListener miaoBindListener = (MiaoBindListener) mDataListener;
                        if (null != miaoBindListener) {
                            JSONObject mJSONObject3 = mJSONObject.getJSONObject("data");
                            if (mJSONObject3.has("status")) {
                                // The string value of data.status is what reaches
                                // `onBindDeviceSuccess` as the device number.
                                String device_no = mJSONObject3.getString("status");
                                if (null != miaoBindListener) {
                                    miaoBindListener.onBindDeviceSuccess(device_no);
                                }
                            } else {
                                // With no status key, the error code passed is the outer status,
                                // which is always 200 on this branch, along with a fixed message.
                                if (null != miaoBindListener) {
                                    miaoBindListener.onError(status, "绑定失败");
                                }
                            }
                        }
                        break;
                    }
                    case 10030: {//解绑设备
                        MiaoUnBindListener miaoUnBindListener = (MiaoUnBindListener) mDataListener;
                        if (null != miaoUnBindListener) {
                            JSONObject mJSONObject3 = mJSONObject.getJSONObject("data");
                            // `getInt` throws when status is missing, so the unbind listener then
                            // gets `onError` with stateCode 2 from the catch.
                            int unbindStatus = mJSONObject3.getInt("status");
                            if (null != miaoUnBindListener) {
                                miaoUnBindListener.onUnBindResponse(unbindStatus);
                            }
                        }
                        break;
                    }

                    case 10031: {//添加联系人
                        MiaoElderLinstener elderLinstener4 = (MiaoElderLinstener) mDataListener;
                        if (null!=elderLinstener4) {
                            mJSONObject = mJSONObject.getJSONObject("data");
                            int addStutes = mJSONObject.optInt("status");
                            // Code 10006 is also the wearable-data success code in case 10028; the
                            // two go to different listener types.
                            elderLinstener4.onStatus(10006,addStutes);
                        }
                        break;
                    }

                    case 10032: {//获取所有联系人
                        MiaoElderDataLinstener elderDataLinstener4 = (MiaoElderDataLinstener) mDataListener;
                        if ( null!= elderDataLinstener4) {
                            JSONArray mJSONArray = mJSONObject.getJSONArray("data");
                            ElderContactsListBeanImpl elderContactsListBean = new ElderContactsListBeanImpl();
                            // Elements are created as `ElderContactBeanImpl` and held in a list
                            // declared with the `ElderContactBean` interface.
                            ArrayList<ElderContactBean> elderContactsList = gson.fromJson(mJSONArray.toString(), new TypeToken<List<ElderContactBeanImpl>>() {
                            }.getType());
                            elderContactsListBean.setElderContactsBeen(elderContactsList);
                            elderDataLinstener4.onElderDataResponse(10007, elderContactsListBean);
                        }
                        break;
                    }

                    case 10033: {
                        MiaoElderLinstener elderLinstener3 = (MiaoElderLinstener) mDataListener;
                        if (null!=elderLinstener3) {
                            mJSONObject = mJSONObject.getJSONObject("data");
                            int addStutes = mJSONObject.optInt("status");
                            elderLinstener3.onStatus(10008,addStutes);
                        }
                        break;
                    }

                    case 10035: {//查询老人位置点
                        MiaoElderDataLinstener mElderDataLinstener = (MiaoElderDataLinstener) mDataListener;
                        if (null!=mElderDataLinstener) {
                            JSONObject mJSONObject2 = mJSONObject.getJSONObject("data");
                            // A single object, not a list, is deserialized; an array under data
                            // throws and ends in the failure path with code 10009.
                            ElderPositionBeanImpl elderPositions = gson.fromJson(mJSONObject2.toString(),ElderPositionBeanImpl.class);
                            mElderDataLinstener.onElderDataResponse(10009,elderPositions);
                        }
                        break;
                    }

                    case 10036: {//查询老人位置历史点
                        MiaoElderDataLinstener mElderDataLinstener1 = (MiaoElderDataLinstener) mDataListener;
                        if (null != mElderDataLinstener1) {
                            // The records sit two levels down, at data.data, while the paging
                            // counters below are read from the outer object.
                            JSONObject data = mJSONObject.getJSONObject("data");
                            JSONArray mJSONArray = data.getJSONArray("data");

                            ElderPositionsListBeanImpl elderPositionsListBean = new ElderPositionsListBeanImpl();
                            // `optInt` gives 0 for any counter missing from the outer object, so
                            // all four are 0 when the server places them inside data.
                            elderPositionsListBean.setTotal(mJSONObject.optInt("total"));
                            elderPositionsListBean.setPage_no(mJSONObject.optInt("page_no"));
                            elderPositionsListBean.setPage_size(mJSONObject.optInt("page_size"));
                            elderPositionsListBean.setTotal_page(mJSONObject.optInt("total_page"));

                            ArrayList<ElderPositionBean> elderPositionsList = gson.fromJson(mJSONArray.toString(), new TypeToken<List<ElderPositionBeanImpl>>() {
                            }.getType());
                            elderPositionsListBean.setElderPositionBeanArrayList(elderPositionsList);
                            mElderDataLinstener1.onElderDataResponse(10010, elderPositionsListBean);
                        }
                        break;
                    }
                    case 10037: {//查询报警记录
                        MiaoElderDataLinstener mElderDataLinstener2 = (MiaoElderDataLinstener) mDataListener;
                        if (null!=mElderDataLinstener2) {
                            JSONObject data = mJSONObject.getJSONObject("data");
                            // Same layout as case 10036: the records come from data.data and the
                            // four counters from the outer object.
                            JSONArray mJSONArray = data.getJSONArray("data");

                            ElderAlertsListBeanImpl elderAlertsListBean = new ElderAlertsListBeanImpl();
                            elderAlertsListBean.setTotal(mJSONObject.optInt("total"));
                            elderAlertsListBean.setPage_no(mJSONObject.optInt("page_no"));
                            elderAlertsListBean.setPage_size(mJSONObject.optInt("page_size"));
                            elderAlertsListBean.setTotal_page(mJSONObject.optInt("total_page"));

                            ArrayList<ElderAlertBean> elderAlertBeanArrayList = gson.fromJson(mJSONArray.toString(), new TypeToken<List<ElderAlertBeanImpl>>() {
                            }.getType());
                            elderAlertsListBean.setElderAlertBeanArrayList(elderAlertBeanArrayList);
                            mElderDataLinstener2.onElderDataResponse(10011,elderAlertsListBean);
                        }
                        break;
                    }
                    // Cases 10038 and 10034 report codes 10012 and 10013; the order of cases in
                    // the switch does not matter.
                    case 10038: {
                        MiaoElderLinstener elderLinstener5 = (MiaoElderLinstener) mDataListener;
                        if (null!=elderLinstener5) {
                            mJSONObject = mJSONObject.getJSONObject("data");
                            int addStutes = mJSONObject.optInt("status");
                            elderLinstener5.onStatus(10012,addStutes);
                        }
                        break;
                    }
                    case 10034: {
                        MiaoElderLinstener elderLinstener6 = (MiaoElderLinstener) mDataListener;
                        if (null!=elderLinstener6) {
                            mJSONObject = mJSONObject.getJSONObject("data");
                            int addStutes = mJSONObject.optInt("status");
                            elderLinstener6.onStatus(10013,addStutes);
                        }
                        break;
                    }

                    default:
                        break;
                }
            } else {
                // msg is required here. If it is absent, `getString` throws and the catch reports
                // stateCode 2 instead of the server's status.
                String msg = mJSONObject.getString("msg");
                onHttpResponseFail(APIId, mark, status, msg, mDataListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            onHttpResponseFail(APIId, mark, 2, "http:" + new Throwable().getStackTrace()[0].getLineNumber() + ":" + e.toString(), mDataListener);
        }
    }

    @Override
    public void onHttpResponseReTry(int APIId, int mark, int curruntCount, int maxCount) {

    }

    /**
     * Called by the HTTP layer and by the success handler above; from the latter, stateCode is the
     * server status or 2 for a local parse error.
     */
    @Override
    public void onHttpResponseFail(int APIId, int mark, int stateCode, String msg, Object mDataListener) {
        // Error codes are chosen per tag, the same way as in the success switch. Tag 10024 has no
        // case here, so its listener gets no error callback.
        switch (APIId) {
            // Status-type listeners and data listeners get `onError(code, stateCode, msg)` with a
            // per-tag code. The bind and unbind listeners in cases 10029 and 10030 get only
            // `(stateCode, msg)`.
            case 10023: {
                MiaoElderLinstener elderLinstener = (MiaoElderLinstener) mDataListener;
                if (null!=elderLinstener) {
                    elderLinstener.onError(10001,stateCode,msg);
                }
                break;
            }

            case 10025: {
                MiaoElderLinstener elderLinstener2 = (MiaoElderLinstener) mDataListener;
                if (null!=elderLinstener2) {
                    elderLinstener2.onError(10002,stateCode,msg);
                }
                break;
            }
            case 10026: {
                MiaoElderLinstener elderLinstener3 = (MiaoElderLinstener) mDataListener;
                if (null!=elderLinstener3) {
                    elderLinstener3.onError(10003,stateCode,msg);
                }
                break;
            }
            // 10028 fails with code 10006, the same code case 10031 uses below; the listener type
            // tells them apart.
            case 10028: {
                MiaoElderDataLinstener elderDataLinstener = (MiaoElderDataLinstener) mDataListener;
                if (null!=elderDataLinstener) {
                    elderDataLinstener.onError(10006,stateCode, msg);
                }
                break;
            }

            case 10029: {//绑定设备
                MiaoBindListener bindListener = (MiaoBindListener) mDataListener;
                if (null!=bindListener) {
                    bindListener.onError(stateCode,msg);
                }
                break;
            }
            case 10030: {//解绑设备
                MiaoUnBindListener miaoUnBindListener = (MiaoUnBindListener) mDataListener;
                if (null!=miaoUnBindListener) {
                    miaoUnBindListener.onError(stateCode,msg);
                }
                break;
            }

            case 10027: {
                MiaoElderDataLinstener elderDataLinstener1 = (MiaoElderDataLinstener) mDataListener;
                if (null!=elderDataLinstener1) {
                    elderDataLinstener1.onError(10005,stateCode, msg);
                }
                break;
            }
            case 10031: {//添加联系人
                MiaoElderLinstener elderLinstener1 = (MiaoElderLinstener) mDataListener;
                if (null!=elderLinstener1) {
                    elderLinstener1.onError(10006,stateCode,msg);
                }
                break;
            }
            case 10032: {
                MiaoElderDataLinstener elderDataLinstener2 = (MiaoElderDataLinstener) mDataListener;
                if (null!=elderDataLinstener2) {
                    elderDataLinstener2.onError(10007,stateCode, msg);
                }
                break;
            }
            case 10033: {
                MiaoElderLinstener elderLinstener4 = (MiaoElderLinstener) mDataListener;
                if (null!=elderLinstener4) {
                    elderLinstener4.onError(10008,stateCode,msg);
                }
                break;
            }
            case 10035: {//查询老人位置点
                MiaoElderDataLinstener elderDataLinstener3 = (MiaoElderDataLinstener) mDataListener;
                if (null!=elderDataLinstener3) {
                    elderDataLinstener3.onError(10009,stateCode,msg);
                }
                break;
            }
            case 10036: {//查询老人位置历史点
                MiaoElderDataLinstener elderDataLinstener4 = (MiaoElderDataLinstener) mDataListener;
                if (null!=elderDataLinstener4) {
                    elderDataLinstener4.onError(10010,stateCode,msg);
                }
                break;
            }
            case 10037: {//查询老人报警事件
                MiaoElderDataLinstener elderDataLinstener5 = (MiaoElderDataLinstener) mDataListener;
                if (null!=elderDataLinstener5) {
                    elderDataLinstener5.onError(10011,stateCode,msg);
                }
                break;
            }
            case 10034: {
                MiaoElderLinstener elderLinstener6 = (MiaoElderLinstener) mDataListener;
                if (null!=elderLinstener6) {
                    elderLinstener6.onError(10013,stateCode,msg);
                }
                break;
            }
            case 10038: {
                MiaoElderLinstener elderLinstener5 = (MiaoElderLinstener) mDataListener;
                if (null!=elderLinstener5) {
                    elderLinstener5.onError(10012,stateCode,msg);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The instance is created when this nested class is first accessed, which happens on the first
     * `getInstance` call, and the JVM runs that initializer exactly once.
     */
    private static class MiaoHealthElderHolder {
        private static MiaoHealthElderImpl instance = new MiaoHealthElderImpl();
    }
}
