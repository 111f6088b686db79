/*
 * Sends sport and health requests through NetRequestManager and turns their JSON replies into
 * beans for caller listeners. Request methods either pass this object and the listener to the
 * manager, or build a NetPostParameter whose tag matches a reply case and whose response listener
 * is this object, with the caller's listener passed alongside. Replies arrive through the
 * OnHttpResponseListener callbacks: onHttpResponseSuccess unwraps the body, checks for status 200
 * and dispatches on APIId to parse the data and call the matching listener type. Non-200 statuses
 * and any exception thrown while parsing go to onHttpResponseFail, which uses the same APIId
 * switch to call that listener's onError.
 */
package cn.garrotro.brisavan.sport.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.garrotro.brisavan.sport.account.UserManager;
import cn.garrotro.brisavan.sport.bean.BloodGlucoseInputInfo;
import cn.garrotro.brisavan.sport.bean.BloodPressInputInfo;
import cn.garrotro.brisavan.sport.bean.HeartInputInfo;
import cn.garrotro.brisavan.sport.bean.HomeAllDataInfo;
import cn.garrotro.brisavan.sport.bean.HomeBloodGlucose;
import cn.garrotro.brisavan.sport.bean.HomeBloodOxygenInfo;
import cn.garrotro.brisavan.sport.bean.HomeBloodPressInfo;
import cn.garrotro.brisavan.sport.bean.HomeHeartInfo;
import cn.garrotro.brisavan.sport.bean.HomePointInfo;
import cn.garrotro.brisavan.sport.bean.HomeSleepInfo;
import cn.garrotro.brisavan.sport.bean.HomeSportInfo;
import cn.garrotro.brisavan.sport.bean.HomeTemperatureInfo;
import cn.garrotro.brisavan.sport.bean.HomeWeightInfo;
import cn.garrotro.brisavan.sport.bean.SleepInputInfo;
import cn.garrotro.brisavan.sport.bean.SleepTimeInfo;
import cn.garrotro.brisavan.sport.bean.SportCurrentBean;
import cn.garrotro.brisavan.sport.bean.SportInputInfo;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.bean.SportWayItem;
import cn.garrotro.brisavan.sport.bean.TemperatureInputInfo;
import cn.garrotro.brisavan.sport.bean.UrlLinkBean;
import cn.garrotro.brisavan.sport.bean.WeightInputInfo;
import cn.garrotro.brisavan.sport.utils.SportUtils;
import cn.jalvovio.core.lib.model.NetPostParameter;
import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisavan.util.utils.StandardizationLog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both the caller-facing MiaoSport and OnHttpResponseListener, so it can be the reply
 * target of its own requests; it keeps no per-request state, and each reply identifies its caller
 * only through the mDataListener object handed back with it.
 */
public class MiaoSportImpl implements MiaoSport, OnHttpResponseListener {

	/**
	 * Uses the runtime class name, so a subclass would log under its own name; only the exception
	 * path in onHttpResponseSuccess writes with it.
	 */
	protected final String TAG = getClass().getName();

	private static MiaoSportImpl instance = null;

	private MiaoSportImpl() {
	}

	/**
	 * Lazily creates the single shared instance: the outer null check skips locking once it
	 * exists, and the inner check under the class lock stops two threads that both saw null from
	 * each creating one.
	 */
	public static MiaoSportImpl getInstance() {
		if (instance == null) {
			synchronized (MiaoSportImpl.class) {
				if (instance == null) {
					instance = new MiaoSportImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void uploadFile(MiaoSportUploadListener listener, String uploadPath, File uploadFile) {
		// This object is passed as the reply handler, and the caller's listener goes along with
		// the request so the reply can be routed back to it.
		NetRequestManager.getInstance().uploadFile(this, listener, uploadPath, uploadFile);
	}

	@Override
	public void getSportWay(Context context, MiaoSportWayListener listener) {
		NetRequestManager.getInstance().getSportWay(context, this, listener);
	}

	@Override
	public void sportDataSave(Context context, String device_sn, String device_no, HashMap<String, Object> map, MiaoSportSaveListener listener) {
		// Writes device_sn and device_no into the caller's own map, so the map must be non-null
		// and is changed for the caller too; an empty or null value leaves that key out rather
		// than sending an empty field.
		if (!TextUtils.isEmpty(device_sn)) {
			map.put("device_sn", device_sn);
		}
		if (!TextUtils.isEmpty(device_no)) {
			map.put("device_no", device_no);
		}
		NetPostParameter netPostParameter = new NetPostParameter();
		netPostParameter.setParams(map);
		// Uses the same tag and URL as sportInputDataSave, so replies to both methods are handled
		// by the 10003 case, which reads data.status.
		netPostParameter.setTag(10003);
		netPostParameter.setOnHttpResponseListener(this);
		netPostParameter.setUrl(Urls.SAVE_SPORT_DATA);
		NetRequestManager.getInstance().saveSportData(context, netPostParameter, listener);
	}

	@Override
	public void sportInputDataSave(Context context, HashMap<String, Object> map, MiaoSportSaveListener listener) {
		NetPostParameter netPostParameter = new NetPostParameter();
		netPostParameter.setParams(map);
		netPostParameter.setTag(10003);
		netPostParameter.setOnHttpResponseListener(this);
		netPostParameter.setUrl(Urls.SAVE_SPORT_DATA);
		NetRequestManager.getInstance().saveSportData(context, netPostParameter, listener);
	}

	@Override
	public void setFavourites(Context context, HashMap<String, Object> map, MiaoSportSaveListener listener) {
		NetPostParameter netPostParameter = new NetPostParameter();
		netPostParameter.setParams(map);
		// The 100007 reply case ignores the returned data and always reports the string "{}" to
		// the listener, so callers only learn success or failure.
		netPostParameter.setTag(100007);
		netPostParameter.setOnHttpResponseListener(this);
		netPostParameter.setUrl(Urls.SET_FAVOURITES_TYPE);
		NetRequestManager.getInstance().setFavourites(context, netPostParameter, listener);
	}

	@Override
	public void getUrlLinks(Context context, MiaoUrlLinksListener listener) {
		NetRequestManager.getInstance().getUrlLinks(context, this, listener);
	}

	@Override
	public void getDataSource(Context context, MiaoDataSourceListener listener) {
		NetRequestManager.getInstance().getDataSource(context, this, listener);
	}

	@Override
	public void getCurrentSport(Context context, MiaoCurrentDataListener listener) {
		// Passes the listener before this, the reverse of the argument order used by getSportWay
		// and getDataSource.
		NetRequestManager.getInstance().getCurrentSport(context, listener, this);
	}

	@Override
	public void getAllData(Context context, MiaoHomeAllDataListener listener) {
		NetRequestManager.getInstance().getAllData(context, listener, this);
	}

	//运动数据更新
	@Override
	public void uploadSportData(Context context, SportInputInfo info, MiaoSportSaveListener listener) {
		// With a null info the map stays empty, but the request is still built and sent.
		HashMap<String, Object> map = new HashMap<>();
		if (info != null) {
			map.put("type_no", info.getType_no());
			map.put("date_time", info.getDate_time());
			map.put("sport_times", info.getSport_times());
			UserManager userManager = UserManager.getInstance(context);
			// Calories come from SportUtils.getKcal using the sport type's mei_degreasing factor,
			// the weight stored by UserManager, and sport_times divided by 60.
			double calories = SportUtils.getKcal(info.getMei_degreasing(), userManager.getWeight(), info.getSport_times() / 60);
			// Rounds half up to two places before sending; for example 12.3467 becomes 12.35.
			// BigDecimal is built from the double, so a value near a .xx5 boundary rounds by its
			// exact binary value.
			double kcalVal = (new BigDecimal(calories).setScale(2, BigDecimal.ROUND_HALF_UP)).doubleValue();
			map.put("calories", kcalVal);
		}
		// Tag 100009 routes the reply to the shared upload case, which reports data.status as a
		// string.
		NetPostParameter netPostParameter = getUploadDataParamter(map, 100009, Urls.STANDARD_SPORT_DATA_UPLOAD);
		NetRequestManager.getInstance().uploadDataStandard(context, netPostParameter, listener);
	}

	//血压数据更新
	@Override
	public void uploadBloodPressData(Context context, BloodPressInputInfo info, MiaoSportSaveListener listener) {
		HashMap<String, Object> map = new HashMap<>();
		if (info != null) {
			// The two pressures and the measure time are sent as separate fields, while the home
			// summary returns them as one "high/low" string that the 100008 case splits.
			map.put("high_press", info.getHigh_press());
			map.put("low_press", info.getLow_press());
			map.put("measure_time", info.getMeasure_time());
		}
		NetPostParameter netPostParameter = getUploadDataParamter(map, 100010, Urls.STANDARD_BLOODPRESS_DATA_UPLOAD);
		NetRequestManager.getInstance().uploadDataStandard(context, netPostParameter, listener);
	}

	//睡眠数据更新
	@Override
	public void uploadSleepData(Context context, SleepInputInfo info, MiaoSportSaveListener listener) {
		HashMap<String, Object> map = new HashMap<>();
		if (info != null) {
			map.put("start_at", info.getStart_at());
			map.put("end_at", info.getEnd_at());
		}
		NetPostParameter netPostParameter = getUploadDataParamter(map, 100011, Urls.STANDARD_SLEEP_DATA_UPLOAD);
		NetRequestManager.getInstance().uploadDataStandard(context, netPostParameter, listener);
	}

	//血糖数据更新
	@Override
	public void uploadBloodGlucoseData(Context context, BloodGlucoseInputInfo info, MiaoSportSaveListener listener) {
		HashMap<String, Object> map = new HashMap<>();
		if (info != null) {
			map.put("glucose_value", info.getGlucose_value());
			map.put("measure_time", info.getMeasure_time());
			map.put("part_of_day", info.getPart_of_day());
			map.put("medicine", info.getMedicine());
		}
		NetPostParameter netPostParameter = getUploadDataParamter(map, 100012, Urls.STANDARD_BLOODGLUCOSE_DATA_UPLOAD);
		NetRequestManager.getInstance().uploadDataStandard(context, netPostParameter, listener);
	}

	//体重数据更新
	@Override
	public void uploadWeightData(Context context, WeightInputInfo info, MiaoSportSaveListener listener) {
		HashMap<String, Object> map = new HashMap<>();
		if (info != null) {
			map.put("weight", info.getWeight());
			// Height and fat ratio are optional: zero or a negative value means not given, and the
			// key is then left out instead of being sent.
			if (info.getHeight() > 0) {
				map.put("height", info.getHeight());
			}
			if (info.getFat_ratio() > 0) {
				map.put("fat_ratio", info.getFat_ratio());
			}
			map.put("measure_time", info.getMeasure_time());
		}
		NetPostParameter netPostParameter = getUploadDataParamter(map, 100013, Urls.STANDARD_WEIGHT_DATA_UPLOAD);
		NetRequestManager.getInstance().uploadDataStandard(context, netPostParameter, listener);
	}

	//心率数据更新
	@Override
	public void uploadHeartData(Context context, HeartInputInfo info, MiaoSportSaveListener listener) {
		HashMap<String, Object> map = new HashMap<>();
		if (info != null) {
			map.put("heart", info.getHeart());
			map.put("measure_time", info.getMeasure_time());
		}
		NetPostParameter netPostParameter = getUploadDataParamter(map, 100014, Urls.STANDARD_HEART_DATA_UPLOAD);
		NetRequestManager.getInstance().uploadDataStandard(context, netPostParameter, listener);
	}

	//体温数据更新
	@Override
	public void uploadTemperatureData(Context context, TemperatureInputInfo info, MiaoSportSaveListener listener) {
		HashMap<String, Object> map = new HashMap<>();
		if (info != null) {
			map.put("temperature", info.getTemperature());
			map.put("measure_time", info.getMeasure_time());
		}
		NetPostParameter netPostParameter = getUploadDataParamter(map, 100015, Urls.STANDARD_TEMPERATURE_DATA_UPLOAD);
		NetRequestManager.getInstance().uploadDataStandard(context, netPostParameter, listener);
	}

	/**
	 * 获取数据上传参数
	 */
	private NetPostParameter getUploadDataParamter(HashMap<String, Object> map, int apiUrl, String url) {
		// Shared builder for the standard uploads; each caller supplies a tag in the 100009 to
		// 100015 range, and all of those tags are handled together by one case in both reply
		// handlers.
		NetPostParameter netPostParameter = new NetPostParameter();
		netPostParameter.setParams(map);
		netPostParameter.setTag(apiUrl);
		netPostParameter.setOnHttpResponseListener(this);
		netPostParameter.setUrl(url);
		return netPostParameter;
	}

	@Override
	public void onHttpResponseSuccess(int APIId, int mark, Object response, Object mDataListener) {

		try {
			// The reply is expected to be a JSONObject holding the real body as a JSON string
			// under "response", so it is parsed twice; a different type or a missing key throws
			// and ends in the catch below.
			StandardizationLog.d("onHttpResponseSuccess ===== " + response.toString());
			JSONObject jsonObjectTemp = (JSONObject) response;
			String strOriginal = jsonObjectTemp.getString("response");
			JSONObject jsonObject = new JSONObject(strOriginal);
			Gson gson = new Gson();
			// getInt throws when status is absent, which is reported as state code 2 by the catch.
			int status = jsonObject.getInt("status");
			// Only 200 counts as success; any APIId without a case here is ignored and no listener
			// is called.
			if (status == 200) {
				switch (APIId) {
					case 10001:
						// optJSONArray returns null when data is missing or not an array;
						// array.length() then throws and the catch reports the failure with code
						// 2.
						JSONArray array = jsonObject.optJSONArray("data");
						SportWayItem sportWayItem = new SportWayItem();
						ArrayList<SportWayDetail> list = new ArrayList<>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.optJSONObject(i);
							SportWayDetail sportWayDetail = new SportWayDetail();
							// Each server field is copied by its own key, and missing keys fall
							// back to the opt defaults: 0, an empty string, NaN for mei_degreasing
							// and false for favourites.
							sportWayDetail.setType_no(item.optInt("type_no"));
							sportWayDetail.setName(item.optString("type_name"));
							sportWayDetail.setIs_gps(item.optInt("gps"));
							sportWayDetail.setMei_degreasing(item.optDouble("mei_degreasing"));
							sportWayDetail.setIcon(item.optString("icon_url"));
							sportWayDetail.setFavourites(item.optBoolean("favourites"));
							list.add(sportWayDetail);
						}
						sportWayItem.setItems(list);
						MiaoSportWayListener miaoSportWayListener = (MiaoSportWayListener) mDataListener;
						if (miaoSportWayListener != null) {
							miaoSportWayListener.onDataResponse(sportWayItem);
						}
						break;
					case 10002:
						// getJSONObject requires data to be an object; the uploaded file's URL is
						// read from its url field, giving an empty string if that is absent.
						JSONObject dataJson = jsonObject.getJSONObject("data");
						String url = dataJson.optString("url");
						MiaoSportUploadListener miaoSportUploadListener = (MiaoSportUploadListener) mDataListener;
						if (miaoSportUploadListener != null) {
							miaoSportUploadListener.onUploadResponse(url);
						}
						break;
					case 10003:
						JSONObject serviceUploadJson = jsonObject.getJSONObject("data");
						StandardizationLog.d("onHttpResponseSuccess serviceData===== " + serviceUploadJson);
						// The result passed to the save listener is the inner data.status string,
						// not the outer numeric status already checked as 200.
						String result = serviceUploadJson.optString("status");
						MiaoSportSaveListener miaoSportSaveListener = (MiaoSportSaveListener) mDataListener;
						if (miaoSportSaveListener != null) {
							miaoSportSaveListener.onSportSavedResponse(result);
						}
						break;
					case 10004:
						JSONObject dataSourceJson = jsonObject.optJSONObject("data");
						MiaoDataSourceListener miaoDataSourceListener = (MiaoDataSourceListener) mDataListener;
						if (miaoDataSourceListener != null) {
							// A missing data object is replaced by an empty one, so the listener
							// still gets a call with empty strings and zeros instead of an error.
							if (dataSourceJson == null) {
								dataSourceJson = new JSONObject();
							}
							String device_sn = dataSourceJson.optString("device_sn");
							String device_no = dataSourceJson.optString("device_no");
							String device_name = dataSourceJson.optString("device_name");
							// The server's connect_type number is converted by
							// SportUtils.getDevcieId and passed as link_type, while the server's
							// link_type field is passed as device_mode.
							String link_type = SportUtils.getDevcieId(dataSourceJson.optInt("connect_type"));
							int device_mode = dataSourceJson.optInt("link_type");
							miaoDataSourceListener.onDataResponse(device_sn, device_no, device_name, link_type, device_mode);
						}
						break;
					case 10005:
						if (mDataListener != null) {
							MiaoUrlLinksListener miaoUrlLinksListener = (MiaoUrlLinksListener) mDataListener;
							JSONArray arrayLinks = jsonObject.optJSONArray("data");
							// The TypeToken keeps the generic element type so Gson builds
							// UrlLinkBean items; a missing data array makes arrayLinks.toString()
							// throw, which ends in the failure path.
							ArrayList<UrlLinkBean> urlLinkBeans = gson.fromJson(arrayLinks.toString(), new TypeToken<List<UrlLinkBean>>() {
							}.getType());
							if (miaoUrlLinksListener != null) {
								miaoUrlLinksListener.onDataResponse(urlLinkBeans);
							}
						}
						break;
					case 100006:
						if (mDataListener != null) {
							MiaoCurrentDataListener miaoCurrentDataListener = (MiaoCurrentDataListener) mDataListener;
							JSONObject dataJSON = jsonObject.getJSONObject("data");
							// Gson maps the data object onto SportCurrentBean by field name; keys
							// the bean lacks are skipped.
							SportCurrentBean bean = gson.fromJson(dataJSON.toString(), SportCurrentBean.class);
							if (miaoCurrentDataListener != null) {
								miaoCurrentDataListener.onDataResponse(bean);
							}
						}
						break;
					case 100007:
						if (mDataListener != null) {
							MiaoSportSaveListener miaoCurrentDataListener = (MiaoSportSaveListener) mDataListener;
							if (miaoCurrentDataListener != null) {
								// Concatenating an empty JSONObject with "" yields the string
								// "{}".
								miaoCurrentDataListener.onSportSavedResponse("" + new JSONObject());
							}
						}
						break;
					case 100008:
						if (mDataListener != null) {
							MiaoHomeAllDataListener miaoHomeAllDataListener = (MiaoHomeAllDataListener) mDataListener;
							JSONObject dataJSON = jsonObject.getJSONObject("data");
							JSONArray arrayData = dataJSON.optJSONArray("datas");
							HomeAllDataInfo homeAllDataInfo = new HomeAllDataInfo();
							// datas must be present, or length() throws; an empty array still
							// yields a call with a HomeAllDataInfo that has no sections set.
							if (arrayData.length() > 0) {
								for (int i = 0; i < arrayData.length(); i++) {
									JSONObject objectInfo = arrayData.optJSONObject(i);
									if (objectInfo != null) {
										// Each entry fills one section chosen by functionType; a
										// later entry with the same type replaces the earlier one,
										// and types with no branch here, such as 6, are skipped.
										int functionType = objectInfo.optInt("functionType");
										if (functionType == 1) {//运动
											HomeSportInfo homeSportInfo = new HomeSportInfo();
											homeSportInfo.setCalories(objectInfo.optDouble("calories"));
											homeSportInfo.setDistance(objectInfo.optDouble("distance"));
											homeSportInfo.setSportMinutes(objectInfo.optInt("sportMinutes"));
											homeSportInfo.setSteps(objectInfo.optInt("steps"));
											homeSportInfo.setTarget(objectInfo.optInt("target"));
											homeAllDataInfo.setHomeSportInfo(homeSportInfo);
										} else if (functionType == 2) {//睡眠
											HomeSleepInfo sleepInfo = new HomeSleepInfo();
											long duration = objectInfo.optLong("duration");
											sleepInfo.setDuration(duration);
											JSONArray arraySleep = objectInfo.optJSONArray("periods");
											// Periods are set only when at least one is present,
											// so with no periods the bean keeps its own default.
											if (arraySleep != null && arraySleep.length() > 0) {
												ArrayList<SleepTimeInfo> periods = new ArrayList<>();
												SleepTimeInfo sleepTimeInfo;
												for (int j = 0; j < arraySleep.length(); j++) {
													JSONObject sleepObject = arraySleep.optJSONObject(j);
													if (sleepObject != null) {
														sleepTimeInfo = new SleepTimeInfo();
														sleepTimeInfo.setStart(sleepObject.optLong("start"));
														sleepTimeInfo.setEnd(sleepObject.optLong("end"));
														periods.add(sleepTimeInfo);
													}
												}
												sleepInfo.setPeriods(periods);
											}
											homeAllDataInfo.setHomeSleepInfo(sleepInfo);
										} else if (functionType == 3) {//血压
											HomeBloodPressInfo homeBloodPressInfo = new HomeBloodPressInfo();
											String value = objectInfo.optString("value");
											if (!TextUtils.isEmpty(value)) {
												// For a value such as "120/80" the split gives high
												// 120 and low 80; a value with no slash sets the
												// high pressure, then throws on values[1], so low
												// pressure and timestamp stay unset.
												String[] values = value.split("/");
												try {
													homeBloodPressInfo.setHigh_press(Integer.valueOf(values[0]));
													homeBloodPressInfo.setLow_press(Integer.valueOf(values[1]));
													homeBloodPressInfo.setTimestamp(objectInfo.optLong("timestamp"));
												} catch (Exception e) {
													e.printStackTrace();
												}
												// The blood pressure section is stored even after a
												// parse error, but is skipped entirely when value is
												// empty.
												homeAllDataInfo.setHomeBloodPressInfo(homeBloodPressInfo);
											}
										} else if (functionType == 4) {//血糖
											HomeBloodGlucose homeBloodGlucose = new HomeBloodGlucose();
											homeBloodGlucose.setGlucoseValue(objectInfo.optDouble("value"));
											homeBloodGlucose.setTimestamp(objectInfo.optLong("timestamp"));
											homeAllDataInfo.setHomeBloodGlucose(homeBloodGlucose);
										} else if (functionType == 5) {//体温
											HomeTemperatureInfo homeTemperatureInfo = new HomeTemperatureInfo();
											homeTemperatureInfo.setTemperatureValue(objectInfo.optDouble("value"));
											homeTemperatureInfo.setTimestamp(objectInfo.optLong("timestamp"));
											homeAllDataInfo.setHomeTemperatureInfo(homeTemperatureInfo);
										} else if (functionType == 7) {//体重
											HomeWeightInfo homeWeightInfo = new HomeWeightInfo();
											homeWeightInfo.setWeight(objectInfo.optDouble("weight"));
											homeWeightInfo.setBmi(objectInfo.optDouble("bmi"));
											homeWeightInfo.setFatRatio(objectInfo.optDouble("fatRatio"));
											homeWeightInfo.setMuscle(objectInfo.optDouble("muscle"));
											homeWeightInfo.setBoneMass(objectInfo.optDouble("boneMass"));
											homeWeightInfo.setMoisture(objectInfo.optDouble("moisture"));
											homeWeightInfo.setMetabolism(objectInfo.optDouble("metabolism"));
											homeWeightInfo.setTimestamp(objectInfo.optLong("timestamp"));
											JSONArray arrayPoints = objectInfo.optJSONArray("points");
											// Each point pairs a date string from key with a
											// weight from value.
											if (arrayPoints != null && arrayPoints.length() > 0) {
												ArrayList<HomePointInfo> points = new ArrayList<>();
												HomePointInfo homePointInfo;
												for (int j = 0; j < arrayPoints.length(); j++) {
													// Unlike the sleep loop, getJSONObject throws when
													// an element is not an object, which fails the whole
													// reply through the outer catch.
													JSONObject arrayPointsJSONObject = arrayPoints.getJSONObject(j);
													if (arrayPointsJSONObject != null) {
														homePointInfo = new HomePointInfo();
														homePointInfo.setDate(arrayPointsJSONObject.optString("key"));
														homePointInfo.setWeight(arrayPointsJSONObject.optDouble("value"));
														points.add(homePointInfo);
													}
												}
												homeWeightInfo.setPoints(points);
											}
											homeAllDataInfo.setHomeWeightInfo(homeWeightInfo);
										} else if (functionType == 8) {//心率
											HomeHeartInfo homeHeartInfo = new HomeHeartInfo();
											homeHeartInfo.setHeartValue(objectInfo.optInt("value"));
											homeHeartInfo.setTimestamp(objectInfo.optLong("timestamp"));
											homeAllDataInfo.setHomeHeartInfo(homeHeartInfo);
										} else if (functionType == 9) {//血氧
											HomeBloodOxygenInfo homeBloodOxygenInfo = new HomeBloodOxygenInfo();
											homeBloodOxygenInfo.setBloodOxygenValue(objectInfo.optInt("value"));
											homeBloodOxygenInfo.setTimestamp(objectInfo.optLong("timestamp"));
											homeAllDataInfo.setHomeBloodOxygenInfo(homeBloodOxygenInfo);
										}
									}
								}
							}
							// The listener is called once, after every entry has been read, with
							// all the sections collected so far.
							if (miaoHomeAllDataListener != null) {
								miaoHomeAllDataListener.onDataResponse(homeAllDataInfo);
							}
						}
						break;
					//数据更新中的APIID
					case 100009:
					case 100010:
					case 100011:
					case 100012:
					case 100013:
					case 100014:
					case 100015:
						// All seven standard uploads share this case: data must be an object, and
						// its status string is reported through onSportSavedResponse.
						if (mDataListener != null) {
							MiaoSportSaveListener miaoCurrentDataListener = (MiaoSportSaveListener) mDataListener;
							JSONObject serviceDataJson = jsonObject.getJSONObject("data");
							String uploadResult = serviceDataJson.optString("status");
							if (miaoCurrentDataListener != null) {
								miaoCurrentDataListener.onSportSavedResponse(uploadResult);
							}
						}
						break;
				}
			} else {
				// The server's own status code and msg are forwarded as the failure; a missing msg
				// throws instead and is reported as code 2 by the catch.
				String msg = jsonObject.getString("msg");
				onHttpResponseFail(APIId, mark, status, msg, mDataListener);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			// Parse errors, missing keys and wrong listener casts all end here with state code 2
			// and a message that starts with "http:", followed by the position where the new
			// Throwable is created and the exception text.
			onHttpResponseFail(APIId, mark, 2, "http:" + new Throwable().getStackTrace()[0].getLineNumber() + ":" + e.toString(), mDataListener);
		}
	}

	@Override
	public void onHttpResponseFail(int APIId, int mark, int stateCode, String msg, Object mDataListener) {
		// Casts mDataListener to the listener type its request used; the grouping of codes matches
		// the success handler, and an unlisted APIId is dropped without calling anyone.
		switch (APIId) {
			case 10001:
				MiaoSportWayListener miaoSportWayListener = (MiaoSportWayListener) mDataListener;
				if (miaoSportWayListener != null) {
					miaoSportWayListener.onError(stateCode, msg);
				}
				break;
			case 10002:
				MiaoSportUploadListener miaoSportUploadListener = (MiaoSportUploadListener) mDataListener;
				if (miaoSportUploadListener != null) {
					miaoSportUploadListener.onError(stateCode, msg);
				}
				break;
			case 10003:
				MiaoSportSaveListener miaoSportSaveListener = (MiaoSportSaveListener) mDataListener;
				if (miaoSportSaveListener != null) {
					miaoSportSaveListener.onError(stateCode, msg);
				}
				break;
			case 10004:
				MiaoDataSourceListener miaoDataSourceListener = (MiaoDataSourceListener) mDataListener;
				if (miaoDataSourceListener != null) {
					miaoDataSourceListener.onError(stateCode, msg);
				}
				break;
			case 10005:
				MiaoUrlLinksListener miaoUrlLinksListener = (MiaoUrlLinksListener) mDataListener;
				if (miaoUrlLinksListener != null) {
					miaoUrlLinksListener.onError(stateCode, msg);
				}
				break;
			case 100006:
				MiaoCurrentDataListener miaoCurrentDataListener = (MiaoCurrentDataListener) mDataListener;
				if (miaoCurrentDataListener != null) {
					miaoCurrentDataListener.onError(stateCode, msg);
				}
				break;
			case 100007:
				MiaoSportSaveListener miaoFavouritesListener = (MiaoSportSaveListener) mDataListener;
				if (miaoFavouritesListener != null) {
					miaoFavouritesListener.onError(stateCode, msg);
				}
				break;
			case 100008:
				MiaoHomeAllDataListener miaoHomeAllDataListener = (MiaoHomeAllDataListener) mDataListener;
				if (miaoHomeAllDataListener != null) {
					miaoHomeAllDataListener.onError(stateCode, msg);
				}
				break;
			case 100009:
			case 100010:
			case 100011:
			case 100012:
			case 100013:
			case 100014:
			case 100015:
				// The same MiaoSportSaveListener type serves every standard upload, so a single
				// error path covers all seven tags.
				MiaoSportSaveListener miaoStandardDataUploadListener = (MiaoSportSaveListener) mDataListener;
				if (miaoStandardDataUploadListener != null) {
					miaoStandardDataUploadListener.onError(stateCode, msg);
				}
				break;
		}
	}

	/**
	 * Retry notifications are not acted on, so no listener is told about them.
	 */
	@Override
	public void onHttpResponseReTry(int APIId, int page, int curruntCount, int maxCount) {

	}
}
