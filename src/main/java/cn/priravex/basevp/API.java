/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: each method pairs an HTTP
 * verb and path with its parameters and returns an RxJava Observable that emits the parsed
 * response. Most calls wrap their data in the server envelope HttpResult, holding a bean, a list
 * or a raw Gson JsonObject/JsonArray; miaoCloudCreateTask uses HttpResultMiaoCloud instead,
 * bindMPMachine returns a bare bean and motie returns a String. Paths that start with a slash
 * resolve against the host of the configured base URL, while methods with an absolute URL or a
 * @Url argument go wherever that URL points. Form posts send @Field/@FieldMap values form-encoded,
 * GET calls put @Query/@QueryMap values in the query string, and a few IM calls send a JsonObject
 * body. The interface holds no state; Retrofit generates the implementation, and no request goes
 * out until the returned Observable is subscribed.
 */
package cn.priravex.basevp;

import cn.garrotro.data.entity.im.ImAiStatus;
import cn.priravex.account.User;
import cn.priravex.bean.AddCardRemindBean;
import cn.priravex.bean.AreaBean;
import cn.priravex.bean.CardByPrivilegeBean;
import cn.priravex.bean.CardDetailBean;
import cn.priravex.bean.ChatIdBean;
import cn.priravex.bean.ChatListInfo;
import cn.priravex.bean.ChatListInfo2;
import cn.priravex.bean.ClassDetailBean;
import cn.priravex.bean.ClassListBean;
import cn.priravex.bean.ClockTypeBean;
import cn.priravex.bean.CoachBean;
import cn.priravex.bean.CommunityDeviceBean;
import cn.priravex.bean.DayCommont;
import cn.priravex.bean.GiftCardRecordListBean;
import cn.priravex.bean.GoBackTime;
import cn.priravex.bean.GroupChatIdBean;
import cn.priravex.bean.GroupMemberEntity;
import cn.priravex.bean.HasSuRenBean;
import cn.priravex.bean.HealthCourseBean;
import cn.priravex.bean.HealthNewsBean;
import cn.priravex.bean.HealthPlanProgressBean;
import cn.priravex.bean.HeartRateHistoryListBean;
import cn.priravex.bean.HeartRateOriginalBean;
import cn.priravex.bean.HomeMessageBean;
import cn.priravex.bean.HomeUnreadBean;
import cn.priravex.bean.IMInputToolBean;
import cn.priravex.bean.IMUserInfo;
import cn.priravex.bean.ImConversationInfo;
import cn.priravex.bean.ImConversationListInfo;
import cn.priravex.bean.ImManagerInfo;
import cn.priravex.bean.ImMsgUploadBean;
import cn.priravex.bean.ImUserRelationWithManagerBean;
import cn.priravex.bean.InitBean;
import cn.priravex.bean.InsurancePrivilegeBean;
import cn.priravex.bean.LightCommunityBean;
import cn.priravex.bean.MPMachineBean;
import cn.priravex.bean.MainBannerBean;
import cn.priravex.bean.MemberSiteListBean;
import cn.priravex.bean.MerchantCardListBean;
import cn.priravex.bean.MerchantInfoBean;
import cn.priravex.bean.MiaoCloudCreateTaskBean;
import cn.priravex.bean.MyCardBean;
import cn.priravex.bean.MyCardBean2;
import cn.priravex.bean.MyStoreInfoBean;
import cn.priravex.bean.NewReportListBean;
import cn.priravex.bean.OrderMessageDetailBean;
import cn.priravex.bean.OrderMessageListBean;
import cn.priravex.bean.OrderStateBean;
import cn.priravex.bean.PhoneConsultBean;
import cn.priravex.bean.PlanOverviewBean;
import cn.priravex.bean.PostInfoBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.PrivacyLatestBean;
import cn.priravex.bean.PrivateChatIdBean;
import cn.priravex.bean.PrivilegeDetailBean;
import cn.priravex.bean.PunchCardRecordListBean;
import cn.priravex.bean.QuerySiteBean;
import cn.priravex.bean.ReportListBean;
import cn.priravex.bean.ReportListBean2;
import cn.priravex.bean.ServiceProccessBean;
import cn.priravex.bean.ShareCardBean;
import cn.priravex.bean.SingleTrainningDataBean;
import cn.priravex.bean.SportClockInfo;
import cn.priravex.bean.StoreCardBean;
import cn.priravex.bean.StoreDetailBean;
import cn.priravex.bean.StoreInfoBean;
import cn.priravex.bean.StoreListBean;
import cn.priravex.bean.StoreReportBean;
import cn.priravex.bean.StoreReportListBean;
import cn.priravex.bean.StoreUploadDataBean;
import cn.priravex.bean.SuRenSleepData;
import cn.priravex.bean.SuRenStateBean;
import cn.priravex.bean.SubCategoryListBean;
import cn.priravex.bean.TodayRecommendBean;
import cn.priravex.bean.TodayTaskListBean;
import cn.priravex.bean.TodayWeatherBean;
import cn.priravex.bean.TrainningDataBean;
import cn.priravex.bean.TrainningListData;
import cn.priravex.bean.UnFinishSuRenSleepBean;
import cn.priravex.bean.UnreadCardRecord;
import cn.priravex.bean.UserHealthPlanBean;
import cn.priravex.bean.UserStep;
import cn.priravex.bean.UsingDeviceBean;
import cn.priravex.bean.VideoBean;
import cn.priravex.bean.WorkerInfoBean;
import cn.priravex.bean.XTPlanInfoBean;
import cn.priravex.diet.bean.analysis.PrescriptionEntity;
import cn.priravex.diet.bean.analysis.SportDataEntity;
import cn.priravex.diet.bean.analysis.StageReportDetailEntity;
import cn.priravex.diet.bean.analysis.StatusEntity;
import cn.priravex.diet.bean.analysis.UseMedicineEntity;
import cn.priravex.diet.mvp.analysis.MyPlanEntity;
import cn.priravex.net.HttpResult;
import cn.priravex.net.HttpResultMiaoCloud;
import cn.priravex.plus.bean.MPDeviceBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 所有请求的url集合
 * 请所有网络请求都在这里申明
 */
public interface API {

    /**
     * 通过手机号获取验证码
     */
    @FormUrlEncoded
    @POST("/v1/user/sendloginsms")
    Observable<HttpResult<PostStatusBean>> getVerificationCode(@FieldMap Map<String, Object> map);

    /**
     * 获取注销账号验证码
     */
    @FormUrlEncoded
    @POST("/v1/user/sendloginsms")
    Observable<HttpResult<PostStatusBean>> getCancelVerificationCode(@FieldMap Map<String, Object> map);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/v1/user/login")
    Observable<HttpResult<User>> login(@FieldMap Map<String, Object> map);

    /**
     * 言图和魔贴获取OpenId和魔贴Token
     */
    @GET("/v1/motie/getToken")
    Observable<HttpResult<JsonObject>> getMoTieOpenIdAndToken();

    /**
     * 魔贴-言图接口
     */
    @FormUrlEncoded
    @POST("https://open.36change.com/auth/regist")
    Observable<String> motie(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/user/question")
    Observable<HttpResult<PostStatusBean>> uploadNewUserInfo(@FieldMap Map<String, Object> map);

    /**
     * This POST has no parameters and is not form-encoded, so Retrofit sends it with an empty
     * request body.
     */
    @POST("/v1/user/sync/morehealth")
    Observable<HttpResult<PostStatusBean>> syncMiaoAccountInfo();

    /**
     * Unlike the other relative paths, this one has no leading slash, so Retrofit resolves it
     * against the base URL's full path rather than its host root. With a base URL ending in /api/,
     * it becomes /api/v1/mp/report/bind, whereas a path such as /v1/user/login would drop the /api
     * segment. Adding or removing the slash changes the target whenever the base URL has a path.
     */
    @FormUrlEncoded
    @POST("v1/mp/report/bind")
    Observable<HttpResult<PostStatusBean>> bindBrisaVanReport(@FieldMap Map<String, Object> params);

    /**
     * Parameterless GET whose data is read straight into a list of strings, with no bean in
     * between.
     */
    @GET("/im/third/banner")
    Observable<HttpResult<List<String>>> getChatBanner();

    /**
     * 获取用户信息
     */
    @GET("/v1/user/info")
    Observable<HttpResult<User>> getSelfInfo();

    /**
     * Only the entries present in the map become form fields, so the request carries exactly the
     * keys the caller supplies and nothing else.
     */
    @FormUrlEncoded
    @POST("/v1/user/update")
    Observable<HttpResult<PostStatusBean>> changeSelfInfo(@FieldMap Map<String, Object> params);

    /**
     * 言图个性化配置主页
     */
    @GET("/v1/home/introduction")
    Observable<HttpResult<List<VideoBean>>> getVideo();

    /**
     * 用户所在地区列表
     */
    @GET("/v1/user/areaList")
    Observable<HttpResult<List<AreaBean>>> getAreaList(@Query("parent_id") int parent_id);

    /**
     * 言图解出用户初始信息
     */
    @GET("/v1/user/exists/morehealth")
    Observable<HttpResult<PostInfoBean>> hasMiaoAccount();

    /**
     * Overload of getAreaList that reads /v1/application/areaList rather than /v1/user/areaList.
     * Java chooses between the two by argument count, so getAreaList() and getAreaList(0) hit
     * different endpoints. The variant with parent_id always sends that query value, because an
     * int cannot be null.
     */
    @GET("/v1/application/areaList")
    Observable<HttpResult<List<AreaBean>>> getAreaList();

    /**
     * Bodyless POST, like syncMiaoAccountInfo; it sends no fields, and the response only reports a
     * status.
     */
    @POST("/v1/user/delSms")
    Observable<HttpResult<PostStatusBean>> getDelVerifycode();

    /**
     * GET with no parameters whose data arrives as a plain List<Integer>; this interface gives the
     * numbers no meaning, so callers interpret them as the server returns them.
     */
    @GET("/v1/user/delUserCheck")
    Observable<HttpResult<List<Integer>>> checkCancelAccount();

    /**
     * Sends the single form field code. If code is null, Retrofit omits the field from the form
     * rather than sending the text "null", so the server receives a request without it.
     */
    @FormUrlEncoded
    @POST("/v1/user/del")
    Observable<HttpResult<PostStatusBean>> cancelAccount(@Field("code") String code);

    /**
     * 设定用户头像
     */
    @FormUrlEncoded
    @POST("/v1/user/headpic")
    Observable<HttpResult<PostStatusBean>> changePortrait(@Field("headpic") String headpic);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("/v1/user/logout")
    Observable<HttpResult<PostStatusBean>> logout(@FieldMap Map<String, Object> map);

    /************************************************* 首页相关 ************************************************************/
    /**
     * 获取权限列表
     */
    @GET("/v1/card/getDefaultInterests")
    Observable<HttpResult<ArrayList<MyCardBean.InterestsBean>>> getAllPrivilege();

    /**
     * 获取权益列表
     */
    @GET("/v1/card/listByInterestType")
    Observable<HttpResult<List<CardByPrivilegeBean>>> getCardByPrivilege(@Query("interest_type") int interest_type);

    /**
     * 用户是否存在未领取的赠送卡券
     */
    @GET("/v1/card/unReadAdd")
    Observable<HttpResult<AddCardRemindBean>> addCardRemind();

    /**
     * Parameterless GET for the home banner list, parsed into MainBannerBean items.
     */
    @GET("/v1/home/activityBanner/list")
    Observable<HttpResult<List<MainBannerBean>>> getMainBannerList();

    /***************************** 超管相关  ****************************************/
    /**
     * 上报用户选择的严选门店
     **/
    @FormUrlEncoded
    @POST("/v1/user/updateAddress")
    Observable<HttpResult<PostStatusBean>> syncUserAddress(@FieldMap Map<String, Object> postData);

    /**
     * 所有门店列表
     **/
    @GET("v1/business/list")
    Observable<HttpResult<List<MerchantInfoBean>>> getMerchantList();

    /**
     * 通过商户id查看商户用户自己的卡券列表
     **/
    @GET("/v1/card/busCardList")
    Observable<HttpResult<MerchantCardListBean>> getMerchantCardList(@QueryMap Map<String, Object> params);

    /**
     * 商户推荐场馆、查询子门店列表、查上推荐的场馆
     **/
    @GET("/v1/business/info")
    Observable<HttpResult<MerchantInfoBean>> getMerchantInfo(@Query("bus_id") long bus_id);

    //展示门店信息
    @GET("/v1/site/topsite")
    Observable<HttpResult<StoreInfoBean>> getStoreInfo();

    //查询门店的卡券信息
    @GET("/v1/site/getSiteCard")
    Observable<HttpResult<List<StoreCardBean>>> getStoreCardInfo(@Query("site_id") long site_id);

    //查询门店的专家列表
    @GET("/v1/staff/expert")
    Observable<HttpResult<List<CoachBean>>> getStoreCoachInfo(@Query("site_id") long site_id);

    //获取门店可领取的卡券列表
    @GET("/v1/card/cardList")
    Observable<HttpResult<MyCardBean2>> getMyCardList(@QueryMap Map<String, Object> params);

    /**
     * site_id is a primitive long, so it is always sent, including 0; there is no way to leave it
     * off. getStoreDetail below behaves the same way, but it reads /v1/site/info and parses a
     * StoreDetailBean instead of MyStoreInfoBean.
     */
    @GET("/v1/user/site")
    Observable<HttpResult<MyStoreInfoBean>> getMyStoreInfo(@Query("site_id") long site_id);

    /**
     * Same single site_id query as getMyStoreInfo, aimed at the site-info path.
     */
    @GET("/v1/site/info")
    Observable<HttpResult<StoreDetailBean>> getStoreDetail(@Query("site_id") long site_id);

    //获取用户主门店下的卡券信息
    @GET("/v1/card/myCard")
    Observable<HttpResult<ArrayList<MyCardBean>>> getMyCard(@QueryMap Map<String, Object> params);

    /**
     * Query keys come entirely from the caller's map; the interface fixes only the path and the
     * result type PrivilegeDetailBean.
     */
    @GET("/v1/interest/user/detail")
    Observable<HttpResult<PrivilegeDetailBean>> getPrivilegeDetail(@QueryMap Map<String, Object> params);

    /**
     * Paging or filter keys, if any, travel only through the map; the whole page comes back as a
     * single HomeMessageBean rather than a list.
     */
    @GET("/v1/message/my/list")
    Observable<HttpResult<HomeMessageBean>> getMessageList(@QueryMap Map<String, Object> params);

    /**
     * Marks messages read through whatever fields the map carries. uploadMessageState below sends
     * just one message id instead.
     */
    @FormUrlEncoded
    @POST("/v1/message/allread")
    Observable<HttpResult<PostStatusBean>> msgAllRead(@FieldMap Map<String, Object> params);

    /**
     * id is an int form field, so it is sent as decimal text, for example 42 becomes id=42.
     */
    @FormUrlEncoded
    @POST("/v1/message/read")
    Observable<HttpResult<PostStatusBean>> uploadMessageState(@Field("id") int id);

    @GET("/v1/common/weather")
    @Headers("Cache-Control:2")
    Observable<HttpResult<TodayWeatherBean>> getWeather(@Query("province") String province, @Query("city") String city, @Query("district") String district);

    /**
     * Gift-card log lookup; all paging or filter parameters come from the map, and the whole
     * result is one GiftCardRecordListBean.
     */
    @GET("/v1/card/conferLog")
    Observable<HttpResult<GiftCardRecordListBean>> getGiftCardRecordList(@QueryMap Map<String, Object> params);

    //获取上推和可预约的门店
    @GET("/v1/site/experience/list")
    Observable<HttpResult<List<StoreListBean>>> getStoreList(@QueryMap Map<String, Object> params);

    /*门店list*/
    @GET("/v1/site/list")
    Observable<HttpResult<StoreListBean>> getSelectStoreList(@QueryMap Map<String, Object> params);

    //设置门店为主门店
    @FormUrlEncoded
    @POST("/v1/site/primary")
    Observable<HttpResult<PostStatusBean>> setPrimarySite(@Field("site_id") long site_id);

    /**
     * The Java parameter is named id, but the annotation decides the wire name, so the request
     * carries card_id=<id>.
     */
    @GET("/v1/card/detail")
    Observable<HttpResult<CardDetailBean>> getCardDetail(@Query("card_id") long id);

    /**
     * Uses card_id, which identifies a card. queryMyCradSupportPrivilege below uses user_card_id
     * for a card the user holds, so the two ids are not interchangeable.
     */
    @GET("/v1/card/cardSupInterest")
    Observable<HttpResult<List<MyCardBean.InterestsBean>>> queryCradSupportPrivilege(@Query("card_id") long card_id);

    /**
     * Returns the nested StoreListBean.DataBean items directly, while getSelectStoreList returns
     * the enclosing StoreListBean.
     */
    @GET("/v1/card/cardSupSite")
    Observable<HttpResult<List<StoreListBean.DataBean>>> queryCradSupportStore(@Query("card_id") long card_id);

    /**
     * Both this call and queryUnreadCrrd parse into UnreadCardRecord from different paths, so the
     * same bean carries the total coupon count here and the unread-add count there.
     */
    @GET("/v1/coupon/couponCount")
    Observable<HttpResult<UnreadCardRecord>> queryCrrdNum();

    /**
     * Parameterless GET sharing UnreadCardRecord with queryCrrdNum; which count the bean holds
     * depends on which method filled it.
     */
    @GET("/v1/coupon/unReadAddCount")
    Observable<HttpResult<UnreadCardRecord>> queryUnreadCrrd();

    /**
     * Data is left as a raw Gson JsonArray, so callers read the elements themselves; no bean
     * checks the shape.
     */
    @GET("/v1/card/sendWords")
    Observable<HttpResult<JsonArray>> queryDefaultBless();

    /**
     * Takes user_card_id rather than card_id, so it looks up a card the user holds instead of a
     * card definition.
     */
    @GET("/v1/card/userCardSupInterest")
    Observable<HttpResult<List<MyCardBean.InterestsBean>>> queryMyCradSupportPrivilege(@Query("user_card_id") long user_card_id);

    /**
     * Single site_id query returning the device list for that site; a primitive long means 0 is
     * sent as site_id=0.
     */
    @GET("/v1/site/usedInstrument")
    Observable<HttpResult<List<UsingDeviceBean>>> queryUsingDevice(@Query("site_id") long site_id);

    /**
     * Staff lookup keyed by admin_id; the long is always sent as a query value.
     */
    @GET("/v1/staff/info")
    Observable<HttpResult<WorkerInfoBean>> queryWorkerInfo(@Query("admin_id") long admin_id);

    //返回首页红点信息
    @GET("/v1/application/home")
    Observable<HttpResult<HomeUnreadBean>> getHomeUnreadNum();

    //查询用户离开时间的接口
    @GET("/v1/order/visitTime")
    Observable<HttpResult<GoBackTime>> getGoBackTime(@QueryMap Map<String, Object> params);

    //用户填写离开时间
    @FormUrlEncoded
    @POST("/v1/order/visitTime")
    Observable<HttpResult<PostStatusBean>> commitVisitTime(@FieldMap Map<String, Object> params);

    //查询用户的服务进度
    @GET("/v1/order/orderProcess")
    Observable<HttpResult<List<ServiceProccessBean>>> getServiceProccess();

    //请求消息列表
    @GET("/v1/reserve/list")
    Observable<HttpResult<List<OrderMessageListBean>>> getOrderMessageList(@QueryMap Map<String, Object> params);

    //请求消息列表的详情
    @GET("/v1/reserve/detail")
    Observable<HttpResult<OrderMessageDetailBean>> getOrderMessageDetail(@QueryMap Map<String, Object> params);

    //请求客服电话
    @GET("/v1/common/customservice/tel")
    Observable<HttpResult<JsonObject>> getServiceTel();

    //设置消息已读
    @POST("/v1/order/readAll")
    Observable<HttpResult<PostStatusBean>> orderReadAll();

    //查询用户的订单是否终态
    @GET("/v1/order/orderStatus")
    Observable<HttpResult<OrderStateBean>> queryUserOrderStatus();

    //查询用户当前的服务名称
    @GET("/v1/order/current")
    Observable<HttpResult<JsonObject>> queryCurrentPlan();

    /**
     * Form-encoded POST that returns a QuerySiteBean rather than only a status, so the caller gets
     * the chosen site back in the same response.
     */
    @FormUrlEncoded
    @POST("/v1/site/primary/nearest")
    Observable<HttpResult<QuerySiteBean>> queryNearestSite(@FieldMap Map<String, Object> parms);

    //用户签到
    @FormUrlEncoded
    @POST("/v1/site/signin")
    Observable<HttpResult<PostStatusBean>> signIn(@Field("site_id") long site_id);

    //管理师查询批复
    @GET("/v1/order/comment/section")
    Observable<HttpResult<StageReportDetailEntity>> getStageReportDetail(@Query("order_id") long order_id);

    /**
     * Result stays a raw JsonObject, so callers pick the existence flag out by key name; a renamed
     * server field breaks them silently instead of failing to parse.
     */
    @GET("/v1/order/comment/section/exists")
    Observable<HttpResult<JsonObject>> queryExistsReport(@Query("order_id") long order_id);

    /**
     * Returns StatusEntity from the diet analysis package rather than PostStatusBean, so status
     * handling written for PostStatusBean does not apply here.
     */
    @FormUrlEncoded
    @POST("/v1/order/comment/section/feedback")
    Observable<HttpResult<StatusEntity>> feedback(@FieldMap Map<String, Object> parms);

    /**
     * Like feedback, this posts a form map and yields a StatusEntity.
     */
    @FormUrlEncoded
    @POST("/v1/application/opinion")
    Observable<HttpResult<StatusEntity>> opinion(@FieldMap Map<String, Object> parms);

    //修改用户订单信息
    @FormUrlEncoded
    @POST("/v1/order/changeOrder")
    Observable<HttpResult<PostStatusBean>> changeOrder(@FieldMap Map<String, Object> parms);

    //自动激活子门店
    @FormUrlEncoded
    @POST("/v1/order/activeOrder")
    Observable<HttpResult<PostStatusBean>> activeOrder(@FieldMap Map<String, Object> parms);

    /**
     * 用户每日健康任务+
     */
    @GET("/v1/plan/task/today")
    Observable<HttpResult<List<TodayTaskListBean>>> queryTodayTaskList();

    /**
     * Form-encoded POST whose fields come entirely from the caller's map; only a status comes
     * back.
     */
    @FormUrlEncoded
    @POST("/v1/plan/free")
    Observable<HttpResult<PostStatusBean>> scanToOpen90Plan(@FieldMap Map<String, Object> params);

    //开通绿色通道
    @FormUrlEncoded
    @POST("/v1/interest/open/greenPass")
    Observable<HttpResult<PostStatusBean>> openGreenChannel(@FieldMap Map<String, Object> params);

    //通知数据上报
    @FormUrlEncoded
    @POST("/v1/application/push/report")
    Observable<HttpResult<PostStatusBean>> pushUpload(@FieldMap Map<String, Object> params);

    /**
     * Unlike most form posts, this returns a ShareCardBean payload, not just a status.
     */
    @FormUrlEncoded
    @POST("/v1/card/shareCard")
    Observable<HttpResult<ShareCardBean>> uploadShareCard(@FieldMap Map<String, Object> params);

    /**
     * Returns a PhoneConsultBean, so the response carries data beyond a status flag.
     */
    @FormUrlEncoded
    @POST("/v1/interest/open/consult")
    Observable<HttpResult<PhoneConsultBean>> openPhoneConsult(@FieldMap Map<String, Object> params);

    /**
     * Bodyless POST with no parameters; it marks added cards read for the caller as a whole.
     */
    @POST("/v1/card/randAllAdd")
    Observable<HttpResult<PostStatusBean>> setAllCardRead();

    /**
     * Bodyless POST that parallels setAllCardRead but targets the coupon path.
     */
    @POST("/v1/coupon/randAll")
    Observable<HttpResult<PostStatusBean>> setAllReceivedCardRead();

    /**
     * 获取已使用的设备列表
     */
    @GET("/v1/user/deviceList")
    Observable<HttpResult<CommunityDeviceBean>> getCommunityDeviceList();

    /**
     * 点亮社区
     */
    @POST("/v1/user/light")
    Observable<HttpResult<LightCommunityBean>> lightCommunity();

    /**
     * 获取用户近7天点赞总数
     */
    @GET("/v1/plan/usualProgress")
    Observable<HttpResult<JsonObject>> punchCardProgress(@QueryMap Map<String, Object> parms);

    /**
     * 用户打卡点赞
     */
    @FormUrlEncoded
    @POST("/v1/plan/clockIn")
    Observable<HttpResult<PostStatusBean>> punchCard(@FieldMap Map<String, Object> parms);

    /**
     * 获取用户近7天打卡列表
     */
    @GET("/v1/plan/habitsItem")
    Observable<HttpResult<JsonArray>> queryHealthPunchCardWords(@QueryMap Map<String, Object> parms);

    /**
     * Query-map GET returning a list of HealthPlanProgressBean, one entry per item the server
     * returns.
     */
    @GET("/v1/plan/healthyHabitsProgress")
    Observable<HttpResult<List<HealthPlanProgressBean>>> healthyBabitsProgress(@QueryMap Map<String, Object> parms);

    /**
     * Parameterless GET for the group chat id; queryCurrentPrivateChatId and
     * queryCurrentGroupChatId below read the private and group ids into separate bean types.
     */
    @GET("/v1/order/imGroup")
    Observable<HttpResult<ChatIdBean>> queryCurrentChatId();

    //管理师查询个人消息
    @GET("/v1/order/privateChat")
    Observable<HttpResult<PrivateChatIdBean>> queryCurrentPrivateChatId();

    //管理师查询公会消息
    @GET("/v1/order/imGroupId")
    Observable<HttpResult<GroupChatIdBean>> queryCurrentGroupChatId();

    //查询提交给用户的昨天的打卡数据
    @GET("/v1/order/comment/day")
    Observable<HttpResult<DayCommont>> queryDayCommont(@QueryMap Map<String, Object> parms);

    //用户对前一天的打卡数据（每日点评）已读
    @FormUrlEncoded
    @POST("/v1/order/comment/day/read")
    Observable<HttpResult<PostStatusBean>> dayCommentRead(@Field("id") long comment_id);

    //学员创建二人组群
    @FormUrlEncoded
    @Headers("post_type: json")
    @POST
    Observable<HttpResult<PostStatusBean>> createPrivateChat(@Url String url, @FieldMap Map<String, Object> parms);

    //查询首页弹窗信息
    @GET("/v1/home/popout")
    Observable<HttpResult<JsonObject>> queryDialog();

    //获取用户绑定言图id
    @GET("/v1/motie/getOpenId")
    Observable<HttpResult<JsonObject>> getMoTieOpenId();

    //测量心率
    @GET("/v1/hr/pro/list")
    Observable<HttpResult<List<HeartRateOriginalBean>>> getHeartRateList(@QueryMap Map<String, Object> parms);

    //上传魔贴健身数据
    @FormUrlEncoded
    @POST("/v1/motie/uploadFitnessData")
    Observable<HttpResult<StoreUploadDataBean>> uploadMotieData(@FieldMap Map<String, Object> parms);

    //查询心率历史数据
    @GET("/v1/hr/pro/history")
    Observable<HttpResult<HeartRateHistoryListBean>> getHeartRateHistoryList(@QueryMap Map<String, Object> parms);

    /**
     * @apiNote :查询用户计划
     */
    @GET("/v1/plan/userPlan")
    Observable<HttpResult<UserHealthPlanBean>> queryUserHealthPlan();

    /**
     * Bodyless POST with no parameters; only a status comes back.
     */
    @POST("/v1/order/affirm")
    Observable<HttpResult<PostStatusBean>> confirmPlan();

    /**
     * Parameterless GET returning the member's site list as MemberSiteListBean items.
     */
    @GET("/v1/user/site/list")
    Observable<HttpResult<List<MemberSiteListBean>>> getMemberSiteList();

    /* ************************** 魔栗动 ********************************/

    //获取未读报告数
    @GET("/v1/trainReport/getUnReadNum")
    Observable<HttpResult<JsonObject>> getUnreadReportNum(@QueryMap Map<String, Object> parms);

    //获取报告列表
    @GET("/v1/trainReport/reportList")
    Observable<HttpResult<ReportListBean2>> getReportList2(@QueryMap Map<String, Object> parms);

    //查询会员训练报告
    @GET("/v1/trainReport/list")
    Observable<HttpResult<StoreReportListBean>> getStoreReportList(@QueryMap Map<String, Object> parms);

    //获取超管每次点击报告详情接口
    @GET("/v1/trainReport/detail")
    Observable<HttpResult<StoreReportBean>> getStoreReportDetail(@QueryMap Map<String, Object> parms);

    //设置已读接口
    @FormUrlEncoded
    @POST("/v1/trainReport/setRead")
    Observable<HttpResult<PostStatusBean>> setStoreReportListAllRead(@Field("profile_id") long profile_id);

    //获取运动列表接口
    @GET("/v1/trainData/historyTrainList")
    Observable<HttpResult<TrainningListData>> getTrainningList(@QueryMap Map<String, Object> parms);

    //服务质量评价
    @FormUrlEncoded
    @POST("/v1/trainReport/comment")
    Observable<HttpResult<PostStatusBean>> submitReportComment(@FieldMap Map<String, Object> parms);

    /**
     * Query-map GET for training data, parsed into TrainningDataBean; getSingleTrainningData below
     * takes a single id instead.
     */
    @GET("/v1/trainData/trainData")
    Observable<HttpResult<TrainningDataBean>> getTrainningData(@QueryMap Map<String, Object> parms);

    //获取单个运动的详情评价
    @GET("/v1/trainData/trainDataDetail")
    Observable<HttpResult<SingleTrainningDataBean>> getSingleTrainningData(@Query("id") long id);

    //预约门店
    @FormUrlEncoded
    @POST("/v1/reserve/add/reserve")
    Observable<HttpResult<PostStatusBean>> subscribeStore(@FieldMap Map<String, Object> parms);

    /**
     * Parameterless GET that parses the startup payload into InitBean.
     */
    @GET("/v1/application/init")
    Observable<HttpResult<InitBean>> init();

    /**
     * The post_type: json header is attached even though this is a GET with query parameters and
     * no body; the header is sent unchanged either way.
     */
    @GET("/im/third/user/getUserInfo")
    @Headers("post_type: json")
    Observable<HttpResult<IMUserInfo>> getIMUserInfo(@QueryMap Map<String, Object> parms);

    /**
     * Same path as getImListGroup, but the response is parsed into ImConversationInfo. The request
     * is identical, and the method the caller picks decides which bean the JSON is read into.
     */
    @FormUrlEncoded
    @Headers("post_type: json")
    @POST("/im/third/campGroup/getCampGroupRelationList")
    Observable<HttpResult<ImConversationInfo>> getIMConversationInfo(@FieldMap Map<String, Object> parms);

    /**
     * Form-encoded POST carrying the post_type: json header; the response is a list of
     * ImManagerInfo.
     */
    @FormUrlEncoded
    @Headers("post_type: json")
    @POST("/im/third/campGroup/getCampGroupMemberDetail")
    Observable<HttpResult<List<ImManagerInfo>>> getImGroupManagerList(@FieldMap Map<String, Object> parms);

    /**
     * Reads the user's health-manager relation into ChatListInfo, using the same header and form
     * map as the other IM posts.
     */
    @FormUrlEncoded
    @Headers("post_type: json")
    @POST("/im/third/healthMgr/getUserHealthMgrRelation")
    Observable<HttpResult<ChatListInfo>> getImListSingle(@FieldMap Map<String, Object> parms);

    /**
     * Same path and header as getIMConversationInfo; only the result type ChatListInfo2 differs.
     */
    @FormUrlEncoded
    @Headers("post_type: json")
    @POST("/im/third/campGroup/getCampGroupRelationList")
    Observable<HttpResult<ChatListInfo2>> getImListGroup(@FieldMap Map<String, Object> parms);

    /**
     * Returns a list of ImConversationListInfo items, one per conversation the server lists.
     */
    @FormUrlEncoded
    @Headers("post_type: json")
    @POST("/im/third/user/getUserChatRelation")
    Observable<HttpResult<List<ImConversationListInfo>>> getImChatRelation(@FieldMap Map<String, Object> parms);

    /**
     * No path in the annotation: the caller's pageName is the whole target. A relative value
     * resolves against the base URL, and an absolute one replaces it.
     */
    @FormUrlEncoded
    @Headers("post_type: json")
    @POST
    Observable<HttpResult<ImUserRelationWithManagerBean>> getUserRelationWithManager(
            @Url String pageName, @FieldMap Map<String, Object> parms);

    /**
     * The Java parameter is workerId, but it is sent as middleId.
     */
    @GET("/im/third/healthMgr/getHealthManager")
    Observable<HttpResult<ImManagerInfo>> getImManagerInfo(@Query("middleId") long workerId);

    /**
     * Sends the JsonObject itself as the request body through the configured converter, with no
     * form encoding. The next three IM calls work the same way and, unlike the form-based IM
     * posts, set no post_type header.
     */
    @POST("/im/third/chooseQA")
    Observable<HttpResult<PostStatusBean>> imChooseQA(@Body JsonObject postJson);

    /**
     * JsonObject body sent as-is to the QA-useless endpoint; the result is only a status.
     */
    @POST("/im/third/clickQAUseless")
    Observable<HttpResult<PostStatusBean>> imqaUseless(@Body JsonObject postJson);

    /**
     * JsonObject body for the AI status change; the response carries only a status.
     */
    @POST("/im/third/aiStatusChange")
    Observable<HttpResult<PostStatusBean>> imAiStatusChange(@Body JsonObject postJson);

    /**
     * Reads the current AI status into ImAiStatus, a type from another package, using a JsonObject
     * body like the three calls above.
     */
    @POST("/im/third/aiStatus")
    Observable<HttpResult<ImAiStatus>> imAiStatus(@Body JsonObject postJson);

    /**
     * The annotation holds an absolute URL, so Retrofit ignores the base URL and always calls that
     * fixed host, whatever the client is configured with.
     */
    @FormUrlEncoded
    @Headers("post_type: json")
    @POST("https://im-test.health.example/im/healthMgr/getAppToolsByAppId")
    Observable<HttpResult<List<IMInputToolBean>>> getInputActiveTools(@FieldMap Map<String, Object> parms);

    /**
     * The target comes entirely from url, and the form map and post_type header are sent as with
     * the other IM posts.
     */
    @FormUrlEncoded
    @Headers("post_type: json")
    @POST
    Observable<HttpResult<ImMsgUploadBean>> uplaodRemindData(@Url String url, @FieldMap Map<String, Object> parms);//上报用户选择限制提醒内容

    /**
     * The response is parsed straight into MPMachineBean with no HttpResult envelope, so envelope
     * code and message handling does not apply; the bean's own fields carry the outcome.
     */
    @FormUrlEncoded
    @Headers("post_type: json")
    @POST
    Observable<MPMachineBean> bindMPMachine(@Url String url, @FieldMap Map<String, Object> params);

    //魔贴运动接口
    @GET("/v1/scheme/sport/data/list")
    Observable<HttpResult<SportDataEntity>> getSportList(@QueryMap Map<String, Object> params);

    //魔贴数据上传
    @FormUrlEncoded
    @POST("/v1/scheme/sport/data/upload")
    Observable<HttpResult<PostStatusBean>> uploadSportdata(@FieldMap Map<String, Object> params);

    //管理师打卡（B端）
    @FormUrlEncoded
    @POST("/v1/scheme/clockIn")
    Observable<HttpResult<PostStatusBean>> xtClockIn(@FieldMap Map<String, Object> params);

    //查询神灯日图、打卡
    @GET("/v1/scheme/sport/data/oneDay")
    Observable<HttpResult<List<SportClockInfo>>> queryOneDaySportList(@QueryMap Map<String, Object> params);

    //神灯日程/日图查询
    @GET("/v1/scheme/listOneDay")
    Observable<HttpResult<XTPlanInfoBean>> querySomeDayPlanInfo(@QueryMap Map<String, Object> params);

    //查询今天的记录
    @GET("/v1/scheme/today")
    Observable<HttpResult<XTPlanInfoBean>> queryTodayPlanInfo();

    //查询待确认的记录，用于确认计划用
    @GET("/v1/scheme/unconfirmed")
    Observable<HttpResult<XTPlanInfoBean>> queryUnconfirmedPlanInfo(@QueryMap Map<String, Object> params);

    /**
     * Same path and verb as uploadDiet below. Both methods send an identical form-encoded request
     * and differ only in their Java names.
     */
    @FormUrlEncoded
    @POST("/v1/scheme/nutrition/clockin")
    Observable<HttpResult<PostStatusBean>> uploadNutritionInfo(@FieldMap Map<String, Object> params);

    /**
     * Second name for the nutrition clock-in request; its behaviour matches uploadNutritionInfo
     * exactly.
     */
    @FormUrlEncoded
    @POST("/v1/scheme/nutrition/clockin")
    Observable<HttpResult<PostStatusBean>> uploadDiet(@FieldMap Map<String, Object> params);

    /**
     * Query-map GET returning the nutrition clock-in records as one PunchCardRecordListBean.
     */
    @GET("/v1/scheme/nutrition/list")
    Observable<HttpResult<PunchCardRecordListBean>> punchCardRecordList(@QueryMap Map<String, Object> params);

    //查询用药日程列表
    @GET("/v1/scheme/medicatial/list")
    Observable<HttpResult<UseMedicineEntity>> getUseMedicineList(@QueryMap Map<String, Object> params);

    //查询用药钟
    @GET("/v1/scheme/clock/items")
    Observable<HttpResult<List<ClockTypeBean>>> queryHealthPunchCardWordsV2(@QueryMap Map<String, Object> params);

    //用药打卡
    @FormUrlEncoded
    @POST("/v1/scheme/medicatial/clock")
    Observable<HttpResult<PostStatusBean>> medicineClock(@FieldMap Map<String, Object> params);

    //删除打卡闹钟提醒
    @FormUrlEncoded
    @POST("/v1/scheme/delMedicationClock")
    Observable<HttpResult<PostStatusBean>> deleteMedicineRemind(@FieldMap Map<String, Object> params);

    //规范用药提醒回传后台
    @FormUrlEncoded
    @POST("/v1/scheme/addMedicationClock")
    Observable<HttpResult<PostStatusBean>> addOrEditMedicineClock(@FieldMap Map<String, Object> params);

    //用户处方记录
    @GET("/v1/scheme/user/prescription")
    Observable<HttpResult<PrescriptionEntity>> queryPrescription(@QueryMap Map<String, Object> params);

    //查询步数数据（根据日期和类型查询）
    @GET("/v1/scheme/steps/data")
    Observable<HttpResult<UserStep>> queryUserStep(@QueryMap Map<String, Object> params);

    //查询是否绑定手环设备
    @GET("/v2/sleep/device/pro")
    Observable<HttpResult<MPDeviceBean>> isBindSuRenSleep();

    //查询是否开始过速刃睡眠
    @GET("/v2/sleep/record/unfinish")
    Observable<HttpResult<UnFinishSuRenSleepBean>> getUnFinishSuRenSleepInfo();

    //开始速刃睡眠 结束速刃睡眠
    @FormUrlEncoded
    @POST("/v2/sleep/pro/startorend")
    Observable<HttpResult<SuRenStateBean>> suRenStartOrEnd(@FieldMap Map<String, Object> params);

    //查询是否存在睡眠记录
    @GET("/v2/sleep/have/dates")
    Observable<HttpResult<List<HasSuRenBean>>> getHasSuRenSleepData(@QueryMap Map<String, Object> params);

    //-------------------------------------------/健康资讯-----------------------------------------------
    //查询分类列表
    @GET("/v1/content/category/list")
    Observable<HttpResult<SubCategoryListBean>> getHealthType(@QueryMap Map<String, Object> params);

    //查询资讯列表
    @GET("/v1/content/information/list")
    Observable<HttpResult<HealthNewsBean>> getHealthNewsList(@QueryMap Map<String, Object> params);

    //查询直播/视频课程列表
    @GET("/v1/content/course/list")
    Observable<HttpResult<HealthCourseBean>> getHealthCourseVideoList(@QueryMap Map<String, Object> params);

    /**
     * 查询睡眠详情数据
     */
    @GET("/v2/sleep/pro/day")
    Observable<HttpResult<List<SuRenSleepData>>> getSuRenSleepDetail(@QueryMap Map<String, Object> params);

    /**
     * Adds two fixed headers, post_type: form and appid, along with a caller-supplied URL. The
     * response uses the HttpResultMiaoCloud envelope, so code that unwraps HttpResult cannot be
     * reused on it.
     */
    @FormUrlEncoded
    @Headers({"post_type: form", "appid: YOUR_APP_ID"})
    @POST
    Observable<HttpResultMiaoCloud<MiaoCloudCreateTaskBean>> miaoCloudCreateTask(@Url String pageName, @FieldMap Map<String, Object> parms);

    /**
     * 查询用户是否已更新细则
     */
    @GET("/v1/application/privacy/latest")
    Observable<HttpResult<PrivacyLatestBean>> getPrivacyLatest(@Query("profile_id") long profileId, @Query("id") long id);


    /**
     * 获取魔能测报告列表
     */
    @GET("/v1/health/archives/list")
    Observable<HttpResult<List<ReportListBean>>> getReportList(@QueryMap Map<String, Object> params);

    /**
     * 查询魔能测报告是否存在
     */
    @GET("/v1/examination/report/list")
    Observable<HttpResult<List<NewReportListBean>>> getNewReportList();

    /**
     * 查询我的计划（健康管理）
     */
    @GET("/v1/scheme/list")
    Observable<HttpResult<MyPlanEntity>> getMyPlanList(@QueryMap Map<String, Object> params);

    /**
     * 查询我的计划（数量）
     */
    @GET("/v1/home/plan/info")
    Observable<HttpResult<PlanOverviewBean>> getMemberPlanOverview();

    /**
     * Absolute URL again, so the base URL plays no part. The three fields are form-encoded as
     * text: a boolean becomes "true" or "false", and limitNum 20 becomes limitNum=20. This IM post
     * sets no post_type header.
     */
    @FormUrlEncoded
    @POST("https://im-test.health.example/im/campGroup/getCampGroupMemberList")//公会成员列表
    Observable<HttpResult<List<GroupMemberEntity>>> getGroupNumbers(@Field("campGroupId") long campGroupId, @Field("allDataFlag") boolean allDataFlag, @Field("limitNum") int limitNum);

    //为你推荐
    @GET("/v1/home/recommend")
    Observable<HttpResult<TodayRecommendBean>> getTodayRecommendInfo();

    /**
     * Parameterless GET whose data stays a raw JsonObject, so callers read the report fields by
     * key name.
     */
    @GET("/v1/h/report/url")
    Observable<HttpResult<JsonObject>> getHReport();

    /**********************************************服务信息Server*******************************************************/
    String SECRET_LEVEL = "secret_level";

    /******************************************************福利卡Card************************************************/
    // 我的福利卡相关接口
    @GET("/v1/card/cardCount")
    Observable<HttpResult<JsonObject>> getUserCardCount();

    /**
     * Query-map GET returning a list of InsurancePrivilegeBean, one per order the server returns.
     */
    @GET("/v1/order/list")
    Observable<HttpResult<List<InsurancePrivilegeBean>>> selectUserOrderList(@QueryMap Map<String, Object> params);

    /**************************** 团体课程 Course **********************************************************************/
    @GET("/v2/course/list")
    Observable<HttpResult<List<ClassListBean>>> getClassList(@QueryMap Map<String, Object> params);

    /**
     * v1 course detail; getClassDetailInfoV2 below takes the same course_id and parses into the
     * same ClassDetailBean from the v2 path.
     */
    @GET("/v1/course/info")
    Observable<HttpResult<ClassDetailBean>> getClassDetailInfo(@Query("course_id") long course_id);


    /**
     * v2 detail lookup; callers choose the version by method name, and both versions fill one bean
     * type.
     */
    @GET("/v2/course/info")
    Observable<HttpResult<ClassDetailBean>> getClassDetailInfoV2(@Query("course_id") long course_id);

    /**
     * Reserving uses GET, with course_id in the query string. Every subscription to the returned
     * Observable sends the request again.
     */
    @GET("/v2/course/reserve")
    Observable<HttpResult<PostStatusBean>> orderClass(@Query("course_id") long course_id);

    /**
     * Cancelling mirrors orderClass: a GET on the v2 course path that carries only course_id.
     */
    @GET("/v2/course/cancelReserve")
    Observable<HttpResult<PostStatusBean>> cancelOrderClass(@Query("course_id") long course_id);

}
