/*
 * Gives the rest of the app one shared object through which it starts every server request. Each
 * public method takes the request inputs and a ProgressSuscriber typed to the expected response.
 * It asks the API object for the matching request and passes both to ReClient, returning the
 * Disposable that ReClient gives back. The API object is built once in the private constructor and
 * stored in a field that every method reads, so callers first obtain the instance through
 * getModel. Most methods use ReClient.call; bindMPMachine and motie use ReClient.callOthers, and
 * miaoCloudCreateTask uses ReClient.callMiaoCloud.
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
import cn.priravex.net.ReClient;
import cn.priravex.net.ServerFactory;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPDeviceBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//所有网络接口的本地model类
public class NetModel {

    /**
     * Request source shared by every method in this class. It is assigned once in the constructor
     * and not reassigned anywhere here, so all calls through one NetModel go through the same API
     * object.
     */
    private API api;
    /**
     * The single instance handed out by getModel. It stays null until the first getModel call
     * creates it.
     */
    private static NetModel model;

    /**
     * Private, so code outside this class can only get an instance through getModel. The API
     * object is created here from the API interface class, once per NetModel, rather than once per
     * request.
     */
    private NetModel() {
        // Every method below dereferences this field, so it must be set before any request method
        // runs; constructing it here guarantees that for any instance getModel returns.
        this.api = ServerFactory.createService(API.class);
    }

    /**
     * On the first call model is null, so a NetModel is constructed and stored. Every later call
     * skips construction and returns that same stored object, so all callers share one api field.
     */
    public static NetModel getModel() {
        if (model == null) model = new NetModel();
        return model;
    }

    //获取天气接口
    public Disposable getWeatherInfo(String province, String city, String district, ProgressSuscriber<TodayWeatherBean> progressSuscriber) {
        // The three location strings are forwarded positionally as province, city, district;
        // passing them in another order hands the API method different values in each slot, since
        // this class does no checking or renaming.
        return ReClient.call(api.getWeather(province, city, district), progressSuscriber);
    }

    /**
     * Takes no request inputs; the only argument is the subscriber that receives the InitBean
     * result.
     */
    public Disposable init(ProgressSuscriber<InitBean> progressSuscriber) {
        return ReClient.call(api.init(), progressSuscriber);
    }

    /**
     * The params map goes to the API method exactly as given. This class adds, removes or renames
     * no keys, so the caller must supply every field the request needs, and the same holds for the
     * other map-taking methods below.
     */
    public Disposable pushUpload(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber){
        return ReClient.call(api.pushUpload(params), progressSuscriber);
    }

    /**
     * The subscriber is typed to a whole List of VideoBean, so the result arrives as one list
     * rather than item by item.
     */
    public Disposable getVideo(ProgressSuscriber<List<VideoBean>> progressSuscriber){
        return ReClient.call(api.getVideo(), progressSuscriber);
    }

    /**
     * Routes to api.queryUnreadCrrd and delivers an UnreadCardRecord result.
     */
    public Disposable queryUnreadCrrd(ProgressSuscriber<UnreadCardRecord> progressSuscriber){
        return ReClient.call(api.queryUnreadCrrd(), progressSuscriber);
    }

    /**
     * Produces the same UnreadCardRecord result type as queryUnreadCrrd but calls api.queryCrrdNum
     * instead, so the two methods reach different API methods despite sharing a response type; the
     * method name here matches the bean class name, not the API method it uses.
     */
    public Disposable UnreadCardRecord(ProgressSuscriber<UnreadCardRecord> progressSuscriber){
        return ReClient.call(api.queryCrrdNum(), progressSuscriber);
    }

    public Disposable getGiftCardRecordList(Map<String, Object> params, ProgressSuscriber<GiftCardRecordListBean> progressSuscriber){
        return ReClient.call(api.getGiftCardRecordList(params), progressSuscriber);
    }

    /**
     * middleId is a long and is passed straight through; no range or zero check is done here.
     */
    public Disposable getImManagerInfo(long middleId, ProgressSuscriber<ImManagerInfo> progressSuscriber){
        return ReClient.call(api.getImManagerInfo(middleId), progressSuscriber);
    }

    /**
     * Both the caller's url string and the params map are handed to the API method together; this
     * class does not build, validate or alter the url.
     */
    public Disposable uplaodRemindData(String url, Map<String, Object> params, ProgressSuscriber<ImMsgUploadBean> progressSuscriber){
        return ReClient.call(api.uplaodRemindData(url, params), progressSuscriber);
    }

    /**
     * campGroupId, allDataFlag and limitNum are forwarded in that order with no defaults filled
     * in, so a caller wanting all members must set allDataFlag itself; limitNum is an int passed
     * as given.
     */
    public Disposable getGroupNumbers(long campGroupId, boolean allDataFlag, int limitNum, ProgressSuscriber<List<GroupMemberEntity>> progressSuscriber){
        return ReClient.call(api.getGroupNumbers(campGroupId, allDataFlag, limitNum), progressSuscriber);
    }

    /**
     * Takes no inputs and reports the outcome as a PostStatusBean; compare setAllCardRead further
     * down, which calls a different API method.
     */
    public Disposable setAllReceivedCardRead(ProgressSuscriber<PostStatusBean> progressSuscriber){
        return ReClient.call(api.setAllReceivedCardRead(), progressSuscriber);
    }

    /**
     * Looks up privileges for card_id and returns them as MyCardBean.InterestsBean items.
     */
    public Disposable queryCradSupportPrivilege(long card_id, ProgressSuscriber<List<MyCardBean.InterestsBean>> progressSuscriber){
        return ReClient.call(api.queryCradSupportPrivilege(card_id), progressSuscriber);
    }

    /**
     * Same argument and result types as queryCradSupportPrivilege, but calls
     * api.queryMyCradSupportPrivilege, so choosing between the two changes which API method serves
     * the request.
     */
    public Disposable queryMyCradSupportPrivilege(long card_id, ProgressSuscriber<List<MyCardBean.InterestsBean>> progressSuscriber){
        return ReClient.call(api.queryMyCradSupportPrivilege(card_id), progressSuscriber);
    }

    /**
     * Result items are StoreListBean.DataBean, the nested type, not StoreListBean itself.
     */
    public Disposable queryCradSupportStore(long card_id, ProgressSuscriber<List<StoreListBean.DataBean>> progressSuscriber){
        return ReClient.call(api.queryCradSupportStore(card_id), progressSuscriber);
    }

    /**
     * The response is delivered as a raw Gson JsonArray, so the subscriber must read its elements
     * itself; no bean mapping happens here.
     */
    public Disposable queryDefaultBless(ProgressSuscriber<JsonArray> progressSuscriber){
        return ReClient.call(api.queryDefaultBless(), progressSuscriber);
    }

    /**
     * Unlike most upload methods, which report a PostStatusBean, this one expects a ShareCardBean
     * back.
     */
    public Disposable uploadShareCard(Map<String, Object> params, ProgressSuscriber<ShareCardBean> progressSuscriber){
        return ReClient.call(api.uploadShareCard(params), progressSuscriber);
    }

    public Disposable getHomeUnreadNum(ProgressSuscriber<HomeUnreadBean> progressSuscriber){
        return ReClient.call(api.getHomeUnreadNum(), progressSuscriber);
    }

    /**
     * Params are forwarded unchanged; paging or filter keys, if any, come entirely from the
     * caller.
     */
    public Disposable getMessageList(Map<String, Object> params, ProgressSuscriber<HomeMessageBean> progressSuscriber){
        return ReClient.call(api.getMessageList(params), progressSuscriber);
    }

    public Disposable bindBrisaVanReport(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber){
        return ReClient.call(api.bindBrisaVanReport(params), progressSuscriber);
    }

    /**
     * Takes no inputs and returns the result as an MPDeviceBean from the plus.bean package rather
     * than a type from the main bean package.
     */
    public Disposable isBindSuRenSleep(ProgressSuscriber<MPDeviceBean> progressSuscriber){
        return ReClient.call(api.isBindSuRenSleep(), progressSuscriber);
    }

    /**
     * Returns a list of SuRenSleepData built from the given params.
     */
    public Disposable getSuRenSleepDetail(Map<String, Object> params, ProgressSuscriber<List<SuRenSleepData>> progressSuscriber){
        return ReClient.call(api.getSuRenSleepDetail(params), progressSuscriber);
    }

    /**
     * Takes no inputs; the UnFinishSuRenSleepBean result is read by the subscriber.
     */
    public Disposable getUnFinishSuRenSleepInfo(ProgressSuscriber<UnFinishSuRenSleepBean> progressSuscriber){
        return ReClient.call(api.getUnFinishSuRenSleepInfo(), progressSuscriber);
    }

    /**
     * Result is a list of HasSuRenBean; an empty list or failure handling is left to the
     * subscriber and ReClient.
     */
    public Disposable getHasSuRenSleepData(Map<String, Object> params, ProgressSuscriber<List<HasSuRenBean>> progressSuscriber){
        return ReClient.call(api.getHasSuRenSleepData(params), progressSuscriber);
    }

    /**
     * A single method serves both directions; the params map decides which, since this method
     * contains no branching of its own.
     */
    public Disposable suRenStartOrEnd(Map<String, Object> params, ProgressSuscriber<SuRenStateBean> progressSuscriber){
        return ReClient.call(api.suRenStartOrEnd(params), progressSuscriber);
    }

    /**
     * Returns a list of HeartRateOriginalBean items, while getHeartRateHistoryList below returns a
     * single HeartRateHistoryListBean.
     */
    public Disposable getHeartRateList(Map<String, Object> params, ProgressSuscriber<List<HeartRateOriginalBean>> progressSuscriber){
        return ReClient.call(api.getHeartRateList(params), progressSuscriber);
    }

    public Disposable getHeartRateHistoryList(Map<String, Object> params, ProgressSuscriber<HeartRateHistoryListBean> progressSuscriber){
        return ReClient.call(api.getHeartRateHistoryList(params), progressSuscriber);
    }

    /**
     * id is an int here, while most other identifiers in this class are long.
     */
    public Disposable uploadMessageState(int id, ProgressSuscriber<PostStatusBean> progressSuscriber){
        return ReClient.call(api.uploadMessageState(id), progressSuscriber);
    }

    public Disposable uploadNewUserInfo(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber){
        return ReClient.call(api.uploadNewUserInfo(params), progressSuscriber);
    }

    /**
     * Delivers a User, the same result type that login produces.
     */
    public Disposable getSelfInfo(ProgressSuscriber<User> progressSuscriber){
        return ReClient.call(api.getSelfInfo(), progressSuscriber);
    }

    public Disposable changeSelfInfo(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber){
        return ReClient.call(api.changeSelfInfo(params), progressSuscriber);
    }

    /**
     * headpic is the only request input and is passed as a plain string.
     */
    public Disposable changePortrait(String headpic, ProgressSuscriber<PostStatusBean> progressSuscriber){
        return ReClient.call(api.changePortrait(headpic), progressSuscriber);
    }

    public Disposable getStoreInfo(ProgressSuscriber<StoreInfoBean> progressSuscriber){
        return ReClient.call(api.getStoreInfo(), progressSuscriber);
    }

    /**
     * The result is a list of Integer values, handed to the subscriber without interpretation
     * here.
     */
    public Disposable checkCancelAccount(ProgressSuscriber<List<Integer>> progressSuscriber){
        return ReClient.call(api.checkCancelAccount(), progressSuscriber);
    }

    /**
     * Takes no inputs; the outcome is a PostStatusBean.
     */
    public Disposable getDelVerifycode(ProgressSuscriber<PostStatusBean> progressSuscriber){
        return ReClient.call(api.getDelVerifycode(), progressSuscriber);
    }

    /**
     * code is forwarded as the only request input; no format or empty-string check happens in this
     * class.
     */
    public Disposable cancelAccount(String code, ProgressSuscriber<PostStatusBean> progressSuscriber){
        return ReClient.call(api.cancelAccount(code), progressSuscriber);
    }

    /**
     * site_id is a long passed straight to the API method.
     */
    public Disposable getMyStoreInfo(long site_id, ProgressSuscriber<MyStoreInfoBean> progressSuscriber) {
        return ReClient.call(api.getMyStoreInfo(site_id), progressSuscriber);
    }

    public Disposable getMemberPlanOverview(ProgressSuscriber<PlanOverviewBean> progressSuscriber) {
        return ReClient.call(api.getMemberPlanOverview(), progressSuscriber);
    }

    /**
     * Declared with HashMap rather than Map, so a caller holding only a Map must copy it into a
     * HashMap first; the same applies to every other HashMap-typed method below.
     */
    public Disposable getStoreList(HashMap<String, Object> params, ProgressSuscriber<List<StoreListBean>> progressSuscriber) {
        return ReClient.call(api.getStoreList(params), progressSuscriber);
    }

    /**
     * Returns a single QuerySiteBean, not a list.
     */
    public Disposable queryNearestSite(HashMap<String, Object> params, ProgressSuscriber<QuerySiteBean> progressSuscriber) {
        return ReClient.call(api.queryNearestSite(params), progressSuscriber);
    }

    public Disposable scanToOpen90Plan(HashMap<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.scanToOpen90Plan(params), progressSuscriber);
    }

    public Disposable syncUserAddress(HashMap<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.syncUserAddress(params), progressSuscriber);
    }

    /**
     * Result type is StoreUploadDataBean rather than the PostStatusBean most uploads use.
     */
    public Disposable uploadMotieData(HashMap<String, Object> params, ProgressSuscriber<StoreUploadDataBean> progressSuscriber) {
        return ReClient.call(api.uploadMotieData(params), progressSuscriber);
    }

    /**
     * The answer comes back as a raw JsonObject for the subscriber to read.
     */
    public Disposable getMoTieOpenId(ProgressSuscriber<JsonObject> progressSuscriber) {
        return ReClient.call(api.getMoTieOpenId(), progressSuscriber);
    }
    /**
     * Same JsonObject result type as getMoTieOpenId, but served by a different API method; neither
     * takes inputs.
     */
    public Disposable getMoTieOpenIdAndToken(ProgressSuscriber<JsonObject> progressSuscriber) {
        return ReClient.call(api.getMoTieOpenIdAndToken(), progressSuscriber);
    }

    /**
     * Accepts any Map, unlike getOrderMessageDetail below, which requires a HashMap.
     */
    public Disposable getOrderMessageList(Map<String, Object> params, ProgressSuscriber<List<OrderMessageListBean>> progressSuscriber) {
        return ReClient.call(api.getOrderMessageList(params), progressSuscriber);
    }

    public Disposable getOrderMessageDetail(HashMap<String, Object> params, ProgressSuscriber<OrderMessageDetailBean> progressSuscriber) {
        return ReClient.call(api.getOrderMessageDetail(params), progressSuscriber);
    }

    /**
     * Returns a list of ReportListBean; getReportList2 further down returns a single
     * ReportListBean2.
     */
    public Disposable getReportList(HashMap<String, Object> params, ProgressSuscriber<List<ReportListBean>> progressSuscriber) {
        return ReClient.call(api.getReportList(params), progressSuscriber);
    }

    /**
     * Takes no inputs, unlike getReportList, which needs a params map.
     */
    public Disposable getNewReportList(ProgressSuscriber<List<NewReportListBean>> progressSuscriber) {
        return ReClient.call(api.getNewReportList(), progressSuscriber);
    }

    /**
     * Returns one StoreListBean object, whereas getStoreList returns a List of StoreListBean, so
     * the subscriber types of the two are not interchangeable.
     */
    public Disposable getSelectStoreList(HashMap<String, Object> params, ProgressSuscriber<StoreListBean> progressSuscriber) {
        return ReClient.call(api.getSelectStoreList(params), progressSuscriber);
    }

    /**
     * site_id is passed straight through; the same id type is used by getStoreCardInfo and
     * queryUsingDevice.
     */
    public Disposable getStoreDetail(long site_id, ProgressSuscriber<StoreDetailBean> progressSuscriber) {
        return ReClient.call(api.getStoreDetail(site_id), progressSuscriber);
    }

    /**
     * Result is a list of StoreCardBean for the given site_id.
     */
    public Disposable getStoreCardInfo(long site_id, ProgressSuscriber<List<StoreCardBean>> progressSuscriber) {
        return ReClient.call(api.getStoreCardInfo(site_id), progressSuscriber);
    }

    public Disposable subscribeStore(HashMap<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.subscribeStore(params), progressSuscriber);
    }

    /**
     * A new empty HashMap is built on every call, so no keys are sent and nothing is shared
     * between calls.
     */
    public Disposable msgAllRead(ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.msgAllRead(new HashMap<String, Object>()), progressSuscriber);
    }

    /**
     * The id is passed as a long; the outcome is a PostStatusBean.
     */
    public Disposable setStoreReportListAllRead(long id, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.setStoreReportListAllRead(id), progressSuscriber);
    }

    /**
     * Sends a fresh empty map each time and delivers the reply as a raw JsonObject.
     */
    public Disposable getUnreadReportNum(ProgressSuscriber<JsonObject> progressSuscriber) {
        return ReClient.call(api.getUnreadReportNum(new HashMap<String, Object>()), progressSuscriber);
    }

    /**
     * The subscriber must be typed to ArrayList, not just List, because that is the declared
     * result type; an empty map is sent on each call.
     */
    public Disposable getMyCard(ProgressSuscriber<ArrayList<MyCardBean>> progressSuscriber) {
        return ReClient.call(api.getMyCard(new HashMap<String, Object>()), progressSuscriber);
    }

    /**
     * Also typed to ArrayList; takes no inputs.
     */
    public Disposable getAllPrivilege(ProgressSuscriber<ArrayList<MyCardBean.InterestsBean>> progressSuscriber) {
        return ReClient.call(api.getAllPrivilege(), progressSuscriber);
    }

    public Disposable getStoreReportList(HashMap<String, Object> params, ProgressSuscriber<StoreReportListBean> progressSuscriber) {
        return ReClient.call(api.getStoreReportList(params), progressSuscriber);
    }

    /**
     * Returns a single StoreReportBean, while getStoreReportList above returns a
     * StoreReportListBean.
     */
    public Disposable getStoreReportDetail(HashMap<String, Object> params, ProgressSuscriber<StoreReportBean> progressSuscriber) {
        return ReClient.call(api.getStoreReportDetail(params), progressSuscriber);
    }

    public Disposable getTrainningData(HashMap<String, Object> params, ProgressSuscriber<TrainningDataBean> progressSuscriber) {
        return ReClient.call(api.getTrainningData(params), progressSuscriber);
    }

    /**
     * Returns TrainningListData; getTrainningData above returns a TrainningDataBean.
     */
    public Disposable getTrainningList(HashMap<String, Object> params, ProgressSuscriber<TrainningListData> progressSuscriber) {
        return ReClient.call(api.getTrainningList(params), progressSuscriber);
    }

    /**
     * Looks up a single record by its long id.
     */
    public Disposable getSingleTrainningData(long id, ProgressSuscriber<SingleTrainningDataBean> progressSuscriber) {
        return ReClient.call(api.getSingleTrainningData(id), progressSuscriber);
    }

    /**
     * Returns a list of CoachBean for the given id.
     */
    public Disposable getStoreCoachInfo(long id, ProgressSuscriber<List<CoachBean>> progressSuscriber) {
        return ReClient.call(api.getStoreCoachInfo(id), progressSuscriber);
    }

    public Disposable submitReportComment(HashMap<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.submitReportComment(params), progressSuscriber);
    }

    /**
     * Result is a PhoneConsultBean; openGreenChannel below takes the same input type but reports a
     * PostStatusBean.
     */
    public Disposable openPhoneConsult(HashMap<String, Object> params, ProgressSuscriber<PhoneConsultBean> progressSuscriber) {
        return ReClient.call(api.openPhoneConsult(params), progressSuscriber);
    }

    public Disposable openGreenChannel(HashMap<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.openGreenChannel(params), progressSuscriber);
    }

    /**
     * Unlike the map-taking methods, this one builds the map itself from three strings, so the
     * caller does not need to know the key names.
     */
    public Disposable getVerificationCode(final String phone, final String timestamp, final String sign, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        // The double-brace form creates an anonymous HashMap subclass whose initializer block puts
        // the three keys. The parameters are declared final so that block can capture them. A null
        // argument is stored as a null value under its key, since HashMap allows null values.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("phone", phone);
            put("timestamp", timestamp);
            put("sign", sign);
        }};
        // The assembled map holds exactly the three keys phone, timestamp and sign, each set to
        // the argument of the same name.
        return ReClient.call(api.getVerificationCode(params), progressSuscriber);
    }

    /**
     * Unlike getVerificationCode, the caller builds this map, so its keys come entirely from the
     * caller.
     */
    public Disposable getCancelVerificationCode(HashMap<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.getCancelVerificationCode(params), progressSuscriber);
    }

    /**
     * Delivers the signed-in User; the params map is forwarded untouched.
     */
    public Disposable login(HashMap<String, Object> params, ProgressSuscriber<User> progressSuscriber) {
        return ReClient.call(api.login(params), progressSuscriber);
    }

    /**
     * Overload that passes parent_id as an int to the API method.
     */
    public Disposable getAreaList(int parent_id, ProgressSuscriber<List<AreaBean>> progressSuscriber) {
        return ReClient.call(api.getAreaList(parent_id), progressSuscriber);
    }

    /**
     * Overload with no parent id; it calls the parameterless api.getAreaList instead of the int
     * version.
     */
    public Disposable getAreaList(ProgressSuscriber<List<AreaBean>> progressSuscriber) {
        return ReClient.call(api.getAreaList(), progressSuscriber);
    }

    /**
     * Result is a PostInfoBean; no inputs.
     */
    public Disposable hasMiaoAccount(ProgressSuscriber<PostInfoBean> progressSuscriber) {
        return ReClient.call(api.hasMiaoAccount(), progressSuscriber);
    }

    public Disposable syncMiaoAccountInfo(ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.syncMiaoAccountInfo(), progressSuscriber);
    }

    /**
     * Builds a new empty HashMap per call, like msgAllRead.
     */
    public Disposable logout(ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.logout(new HashMap<String, Object>()), progressSuscriber);
    }

    /**
     * The only input is the long site_id.
     */
    public Disposable signIn(long site_id, ProgressSuscriber<PostStatusBean> progressSuscriber){
        return ReClient.call(api.signIn(site_id), progressSuscriber);
    }

    public Disposable bindMPMachine(String url, HashMap<String, Object> params, ProgressSuscriber<MPMachineBean> progressSuscriber){
        // Goes through ReClient.callOthers instead of ReClient.call. Switching it to call would
        // change which ReClient path handles the request. The url and params are forwarded
        // unchanged.
        return ReClient.callOthers(api.bindMPMachine(url, params), progressSuscriber);
    }

    //末贴接口
    public Disposable motie(Map map,ProgressSuscriber<String> progressSuscriber){
        // Takes a raw Map with no type parameters and forwards it as is; the result arrives as a
        // String, and this is the other method routed through ReClient.callOthers.
        return ReClient.callOthers(api.motie(map), progressSuscriber);
    }

    public Disposable getMerchantList(ProgressSuscriber<List<MerchantInfoBean>> progressSuscriber) {
        return ReClient.call(api.getMerchantList(), progressSuscriber);
    }

    /**
     * bus_id is a long; the result is a single MerchantInfoBean, the same type that
     * getMerchantList returns in a list.
     */
    public Disposable getMerchantInfo(long bus_id, ProgressSuscriber<MerchantInfoBean> progressSuscriber) {
        return ReClient.call(api.getMerchantInfo(bus_id), progressSuscriber);
    }

    /**
     * primary_site is forwarded as a long; the outcome is reported as a PostStatusBean.
     */
    public Disposable setPrimarySite(long primary_site, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.setPrimarySite(primary_site), progressSuscriber);
    }

    public Disposable getTodayRecommendInfo(ProgressSuscriber<TodayRecommendBean> progressSuscriber) {
        return ReClient.call(api.getTodayRecommendInfo(), progressSuscriber);
    }

    /**
     * Count data comes back as a raw JsonObject.
     */
    public Disposable getUserCardCount(ProgressSuscriber<JsonObject> progressSuscriber) {
        return ReClient.call(api.getUserCardCount(), progressSuscriber);
    }

    /**
     * Calls api.setAllCardRead, a different API method from setAllReceivedCardRead above, though
     * both take no inputs and report a PostStatusBean.
     */
    public Disposable setAllCardRead(ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.setAllCardRead(), progressSuscriber);
    }

    public Disposable lightCommunity(ProgressSuscriber<LightCommunityBean> progressSuscriber) {
        return ReClient.call(api.lightCommunity(), progressSuscriber);
    }

    public Disposable getCommunityDeviceList(ProgressSuscriber<CommunityDeviceBean> progressSuscriber) {
        return ReClient.call(api.getCommunityDeviceList(), progressSuscriber);
    }

    public Disposable addCardRemind(ProgressSuscriber<AddCardRemindBean> progressSuscriber) {
        return ReClient.call(api.addCardRemind(), progressSuscriber);
    }

    /**
     * Returns MyCardBean2, not the ArrayList of MyCardBean that getMyCard returns.
     */
    public Disposable getMyCardList(HashMap<String, Object> params, ProgressSuscriber<MyCardBean2> progressSuscriber) {
        return ReClient.call(api.getMyCardList(params), progressSuscriber);
    }

    public Disposable getClassList(HashMap<String, Object> params, ProgressSuscriber<List<ClassListBean>> progressSuscriber) {
        return ReClient.call(api.getClassList(params), progressSuscriber);
    }

    /**
     * Returns ReportListBean2 rather than the list of ReportListBean from getReportList.
     */
    public Disposable getReportList2(HashMap<String, Object> params, ProgressSuscriber<ReportListBean2> progressSuscriber) {
        return ReClient.call(api.getReportList2(params), progressSuscriber);
    }

    public Disposable getPrivilegeDetail(HashMap<String, Object> params, ProgressSuscriber<PrivilegeDetailBean> progressSuscriber) {
        return ReClient.call(api.getPrivilegeDetail(params), progressSuscriber);
    }

    /**
     * Takes no inputs and returns a list of MemberSiteListBean.
     */
    public Disposable getMemberSiteList(ProgressSuscriber<List<MemberSiteListBean>> progressSuscriber) {
        return ReClient.call(api.getMemberSiteList(), progressSuscriber);
    }

    /**
     * The service telephone data arrives as a raw JsonObject.
     */
    public Disposable getServiceTel(ProgressSuscriber<JsonObject> progressSuscriber) {
        return ReClient.call(api.getServiceTel(), progressSuscriber);
    }

    public Disposable getServiceProccess(ProgressSuscriber<List<ServiceProccessBean>> progressSuscriber) {
        return ReClient.call(api.getServiceProccess(), progressSuscriber);
    }

    public Disposable getClassDetailInfo(long course_id, ProgressSuscriber<ClassDetailBean> progressSuscriber) {
        // The public name has no version suffix, but the request goes to api.getClassDetailInfoV2.
        return ReClient.call(api.getClassDetailInfoV2(course_id), progressSuscriber);
    }

    /**
     * interest_type is an int passed straight through; the result lists CardByPrivilegeBean items.
     */
    public Disposable getCardByPrivilege(int interest_type, ProgressSuscriber<List<CardByPrivilegeBean>> progressSuscriber) {
        return ReClient.call(api.getCardByPrivilege(interest_type), progressSuscriber);
    }

    public Disposable getMerchantCardList(Map<String, Object> params, ProgressSuscriber<MerchantCardListBean> progressSuscriber) {
        return ReClient.call(api.getMerchantCardList(params), progressSuscriber);
    }

    /**
     * card_id is forwarded as a long; the result is one CardDetailBean.
     */
    public Disposable getCardDetail(long card_id, ProgressSuscriber<CardDetailBean> progressSuscriber) {
        return ReClient.call(api.getCardDetail(card_id), progressSuscriber);
    }

    public Disposable queryUsingDevice(long site_id, ProgressSuscriber<List<UsingDeviceBean>> progressSuscriber) {
        return ReClient.call(api.queryUsingDevice(site_id), progressSuscriber);
    }

    /**
     * admin_id is a long; the result is a WorkerInfoBean.
     */
    public Disposable queryWorkerInfo(long admin_id, ProgressSuscriber<WorkerInfoBean> progressSuscriber) {
        return ReClient.call(api.queryWorkerInfo(admin_id), progressSuscriber);
    }

    /**
     * orderClass and cancelOrderClass take the same long course_id and the same PostStatusBean
     * result type but call different API methods.
     */
    public Disposable orderClass(long course_id, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.orderClass(course_id), progressSuscriber);
    }

    public Disposable cancelOrderClass(long course_id, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.cancelOrderClass(course_id), progressSuscriber);
    }

    public Disposable miaoCloudCreateTask(String url, Map<String, Object> params, ProgressSuscriber<MiaoCloudCreateTaskBean> progressSuscriber) {
        // The only method routed through ReClient.callMiaoCloud. The url and params are passed to
        // the API method and the result is a MiaoCloudCreateTaskBean.
        return ReClient.callMiaoCloud(api.miaoCloudCreateTask(url, params), progressSuscriber);
    }

    public Disposable getIMUserInfo(Map<String, Object> params, ProgressSuscriber<IMUserInfo> progressSuscriber) {
        return ReClient.call(api.getIMUserInfo(params), progressSuscriber);
    }

    /**
     * Returns a list of ImManagerInfo, while getImManagerInfo above returns a single one looked up
     * by middleId.
     */
    public Disposable getImGroupManagerList(Map<String, Object> params, ProgressSuscriber<List<ImManagerInfo>> progressSuscriber) {
        return ReClient.call(api.getImGroupManagerList(params), progressSuscriber);
    }

    /**
     * getImListSingle and getImListGroup take the same kind of params but return ChatListInfo and
     * ChatListInfo2 respectively.
     */
    public Disposable getImListSingle(Map<String, Object> params, ProgressSuscriber<ChatListInfo> progressSuscriber) {
        return ReClient.call(api.getImListSingle(params), progressSuscriber);
    }

    public Disposable getImListGroup(Map<String, Object> params, ProgressSuscriber<ChatListInfo2> progressSuscriber) {
        return ReClient.call(api.getImListGroup(params), progressSuscriber);
    }

    public Disposable getImChatRelation(Map<String, Object> params, ProgressSuscriber<List<ImConversationListInfo>> progressSuscriber) {
        return ReClient.call(api.getImChatRelation(params), progressSuscriber);
    }

    public Disposable getUserRelationWithManager(String url, Map<String, Object> params, ProgressSuscriber<ImUserRelationWithManagerBean> progressSuscriber) {
        // Takes a caller url like uplaodRemindData but still goes through ReClient.call, not
        // callOthers.
        return ReClient.call(api.getUserRelationWithManager(url, params), progressSuscriber);
    }

    public Disposable createPrivateChat(String url, Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        // Also url plus params through ReClient.call; the outcome is a PostStatusBean.
        return ReClient.call(api.createPrivateChat(url, params), progressSuscriber);
    }

    public Disposable getIMInputTool(Map<String, Object> params, ProgressSuscriber<List<IMInputToolBean>> progressSuscriber) {
        // The public name differs from the API method it uses, api.getInputActiveTools.
        return ReClient.call(api.getInputActiveTools(params), progressSuscriber);
    }

    /**
     * The three current-chat queries take no inputs and differ only in API method and result type:
     * GroupChatIdBean, PrivateChatIdBean and ChatIdBean.
     */
    public Disposable queryCurrentGroupChatId(ProgressSuscriber<GroupChatIdBean> progressSuscriber) {
        return ReClient.call(api.queryCurrentGroupChatId(), progressSuscriber);
    }

    public Disposable queryCurrentPrivateChatId(ProgressSuscriber<PrivateChatIdBean> progressSuscriber) {
        return ReClient.call(api.queryCurrentPrivateChatId(), progressSuscriber);
    }

    public Disposable queryCurrentChatId(ProgressSuscriber<ChatIdBean> progressSuscriber) {
        return ReClient.call(api.queryCurrentChatId(), progressSuscriber);
    }

    public Disposable imqaUseless(JsonObject params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        // Takes a Gson JsonObject instead of a Map, so the caller builds the request body as JSON;
        // the same holds for the next three methods.
        return ReClient.call(api.imqaUseless(params), progressSuscriber);
    }

    public Disposable imChooseQA(JsonObject params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.imChooseQA(params), progressSuscriber);
    }

    public Disposable imAiStatusChange(JsonObject params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.imAiStatusChange(params), progressSuscriber);
    }

    public Disposable imAiStatus(JsonObject params, ProgressSuscriber<ImAiStatus> progressSuscriber) {
        // Result type ImAiStatus comes from a separate entity package.
        return ReClient.call(api.imAiStatus(params), progressSuscriber);
    }

    public Disposable queryExistsReport(long id, ProgressSuscriber<JsonObject> progressSuscriber) {
        // The long id is passed as is and the answer comes back as a raw JsonObject.
        return ReClient.call(api.queryExistsReport(id), progressSuscriber);
    }

    public Disposable queryUserOrderStatus(ProgressSuscriber<OrderStateBean> progressSuscriber) {
        return ReClient.call(api.queryUserOrderStatus(), progressSuscriber);
    }

    /**
     * Returns a list of InsurancePrivilegeBean built from the given params.
     */
    public Disposable selectUserOrderList(Map<String, Object> params, ProgressSuscriber<List<InsurancePrivilegeBean>> progressSuscriber) {
        return ReClient.call(api.selectUserOrderList(params), progressSuscriber);
    }

    public Disposable queryDialog(ProgressSuscriber<JsonObject> progressSuscriber) {
        return ReClient.call(api.queryDialog(), progressSuscriber);
    }

    public Disposable punchCard(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.punchCard(params), progressSuscriber);
    }

    public Disposable uploadNutritionInfo(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.uploadNutritionInfo(params), progressSuscriber);
    }

    public Disposable orderReadAll(ProgressSuscriber<PostStatusBean> progressSuscriber) {
        // Takes no inputs; the outcome is a PostStatusBean, like confirmPlan below.
        return ReClient.call(api.orderReadAll(), progressSuscriber);
    }

    public Disposable confirmPlan(ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.confirmPlan(), progressSuscriber);
    }

    public Disposable activeOrder(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.activeOrder(params), progressSuscriber);
    }

    public Disposable commitVisitTime(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.commitVisitTime(params), progressSuscriber);
    }

    public Disposable changeOrder(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.changeOrder(params), progressSuscriber);
    }

    public Disposable dayCommentRead(long id, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        // id is a long here, unlike uploadMessageState, which takes an int.
        return ReClient.call(api.dayCommentRead(id), progressSuscriber);
    }

    public Disposable getGoBackTime(Map<String, Object> params, ProgressSuscriber<GoBackTime> progressSuscriber) {
        return ReClient.call(api.getGoBackTime(params), progressSuscriber);
    }

    public Disposable healthyBabitsProgress(Map<String, Object> params, ProgressSuscriber<List<HealthPlanProgressBean>> progressSuscriber) {
        // Returns a list of HealthPlanProgressBean items for the given params.
        return ReClient.call(api.healthyBabitsProgress(params), progressSuscriber);
    }

    public Disposable getChatBanner(ProgressSuscriber<List<String>> progressSuscriber) {
        // The banner data is a plain list of strings.
        return ReClient.call(api.getChatBanner(), progressSuscriber);
    }

    public Disposable getHReport(ProgressSuscriber<JsonObject> progressSuscriber) {
        return ReClient.call(api.getHReport(), progressSuscriber);
    }

    public Disposable punchCardRecordList(Map<String, Object> params, ProgressSuscriber<PunchCardRecordListBean> progressSuscriber) {
        return ReClient.call(api.punchCardRecordList(params), progressSuscriber);
    }

    public Disposable punchCardProgress(Map<String, Object> params, ProgressSuscriber<JsonObject> progressSuscriber) {
        return ReClient.call(api.punchCardProgress(params), progressSuscriber);
    }

    public Disposable queryHealthPunchCardWords(Map<String, Object> params, ProgressSuscriber<JsonArray> progressSuscriber) {
        // The first version returns a raw JsonArray, while queryHealthPunchCardWordsV2 below
        // returns typed ClockTypeBean items from the same kind of params.
        return ReClient.call(api.queryHealthPunchCardWords(params), progressSuscriber);
    }

    public Disposable queryHealthPunchCardWordsV2(Map<String, Object> params, ProgressSuscriber<List<ClockTypeBean>> progressSuscriber) {
        return ReClient.call(api.queryHealthPunchCardWordsV2(params), progressSuscriber);
    }

    public Disposable queryUserHealthPlan(ProgressSuscriber<UserHealthPlanBean> progressSuscriber) {
        return ReClient.call(api.queryUserHealthPlan(), progressSuscriber);
    }

    public Disposable queryTodayTaskList(ProgressSuscriber<List<TodayTaskListBean>> progressSuscriber) {
        return ReClient.call(api.queryTodayTaskList(), progressSuscriber);
    }

    public Disposable queryTodayPlanInfo(ProgressSuscriber<XTPlanInfoBean> progressSuscriber) {
        // queryTodayPlanInfo, querySomeDayPlanInfo and queryUnconfirmedPlanInfo all deliver
        // XTPlanInfoBean; only the first takes no params.
        return ReClient.call(api.queryTodayPlanInfo(), progressSuscriber);
    }

    public Disposable queryOneDaySportList(Map<String, Object> params, ProgressSuscriber<List<SportClockInfo>> progressSuscriber) {
        return ReClient.call(api.queryOneDaySportList(params), progressSuscriber);
    }

    public Disposable querySomeDayPlanInfo(Map<String, Object> params, ProgressSuscriber<XTPlanInfoBean> progressSuscriber) {
        return ReClient.call(api.querySomeDayPlanInfo(params), progressSuscriber);
    }

    public Disposable queryUnconfirmedPlanInfo(Map<String, Object> params, ProgressSuscriber<XTPlanInfoBean> progressSuscriber) {
        return ReClient.call(api.queryUnconfirmedPlanInfo(params), progressSuscriber);
    }

    public Disposable addOrEditMedicineClock(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        // Adding and editing share this one method; which happens depends only on the params, as
        // there is no branching here.
        return ReClient.call(api.addOrEditMedicineClock(params), progressSuscriber);
    }

    public Disposable deleteMedicineRemind(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.deleteMedicineRemind(params), progressSuscriber);
    }

    public Disposable xtClockIn(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.xtClockIn(params), progressSuscriber);
    }

    public Disposable uploadDiet(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.uploadDiet(params), progressSuscriber);
    }

    public Disposable queryUserStep(Map<String, Object> params, ProgressSuscriber<UserStep> progressSuscriber) {
        // Returns a UserStep for the given params.
        return ReClient.call(api.queryUserStep(params), progressSuscriber);
    }

    public Disposable queryCurrentPlan(ProgressSuscriber<JsonObject> progressSuscriber) {
        return ReClient.call(api.queryCurrentPlan(), progressSuscriber);
    }

    public Disposable queryDayCommont(Map<String, Object> params, ProgressSuscriber<DayCommont> progressSuscriber) {
        // Result type is DayCommont, used as named.
        return ReClient.call(api.queryDayCommont(params), progressSuscriber);
    }

    public Disposable medicineClock(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.medicineClock(params), progressSuscriber);
    }

    public Disposable uploadSportdata(Map<String, Object> params, ProgressSuscriber<PostStatusBean> progressSuscriber) {
        return ReClient.call(api.uploadSportdata(params), progressSuscriber);
    }

    public Disposable getIMConversationInfo(Map<String, Object> params, ProgressSuscriber<ImConversationInfo> progressSuscriber) {
        return ReClient.call(api.getIMConversationInfo(params), progressSuscriber);
    }

    //查询处方
    public Disposable queryPrescription(HashMap<String, Object> map, ProgressSuscriber<PrescriptionEntity> progressSuscriber) {
        // Requires a HashMap, unlike the neighbouring methods that accept any Map.
        return ReClient.call(api.queryPrescription(map), progressSuscriber);
    }

    //获取运动列表
    public Disposable querySportList(Map<String, Object> map,ProgressSuscriber<SportDataEntity> progressSuscriber) {
        // Forwards to api.getSportList, whose name differs from this method's.
        return ReClient.call(api.getSportList(map), progressSuscriber);
    }

    //意见反馈
    public Disposable opinion(Map<String, Object> map,ProgressSuscriber<StatusEntity> progressSuscriber) {
        // opinion and feedback below both take a map and report a StatusEntity, but they call
        // different API methods.
        return ReClient.call(api.opinion(map), progressSuscriber);
    }

    //获取用药提醒列表
    public Disposable getUseMedicineList(Map<String, Object> map,ProgressSuscriber<UseMedicineEntity> progressSuscriber) {
        return ReClient.call(api.getUseMedicineList(map), progressSuscriber);
    }
    //获取我的计划列表
    public Disposable getMyPlanList(Map<String, Object> map,ProgressSuscriber<MyPlanEntity> progressSuscriber) {
        // Result is a MyPlanEntity from the analysis package.
        return ReClient.call(api.getMyPlanList(map), progressSuscriber);
    }
    //获取阶段报告详情
    public Disposable getStageReportDetail(long orderId,ProgressSuscriber<StageReportDetailEntity> progressSuscriber) {
        // orderId is a long passed straight through.
        return ReClient.call(api.getStageReportDetail(orderId), progressSuscriber);
    }
    //意见反馈
    public Disposable feedback(Map<String,Object> map,ProgressSuscriber<StatusEntity> progressSuscriber) {
        return ReClient.call(api.feedback(map), progressSuscriber);
    }

    //获取健康头条分类列表
    public Disposable getHealthType(Map<String,Object> map,ProgressSuscriber<SubCategoryListBean> progressSuscriber){
        // getHealthType, getHealthCourseVideoList and getHealthNewsList each forward a map and
        // return their own bean type.
        return ReClient.call(api.getHealthType(map),progressSuscriber);
    }

    //获取健康课程视频列表
    public Disposable getHealthCourseVideoList(Map<String,Object> map,ProgressSuscriber<HealthCourseBean> progressSuscriber){
        return ReClient.call(api.getHealthCourseVideoList(map),progressSuscriber);
    }

    //获取健康资讯列表
    public Disposable getHealthNewsList(Map<String,Object> map,ProgressSuscriber<HealthNewsBean> progressSuscriber){
        return ReClient.call(api.getHealthNewsList(map),progressSuscriber);
    }

    //首页banner数据
    public Disposable getMainBannerList(ProgressSuscriber<List<MainBannerBean>> progressSuscriber){
        // Takes no inputs and returns a list of MainBannerBean items.
        return ReClient.call(api.getMainBannerList(),progressSuscriber);
    }

    //获取最新隐私信息
    public Disposable privacyLatest(long profile_id, long id, ProgressSuscriber<PrivacyLatestBean> progressSuscriber){
        // Forwards to api.getPrivacyLatest with profile_id first and id second; both are long, so
        // swapping them at the call site would still compile but send the values in the wrong
        // positions.
        return ReClient.call(api.getPrivacyLatest(profile_id, id), progressSuscriber);
    }

}
