/*
 * Declares the Retrofit endpoints for the pressure module, each returning an RxJava Observable
 * that emits when subscribed. Most calls wrap their payload in HttpResult, but prestTestContent
 * takes a complete address through @Url and emits the raw body as a String, leaving parsing to the
 * caller. The POST methods that use @Field carry @FormUrlEncoded, which Retrofit requires for form
 * fields.
 */
package cn.priravex.pressure.model;

import cn.priravex.net.HttpResult;
import cn.priravex.pressure.bean.AnswerStatus;
import cn.priravex.pressure.bean.BreathBean;
import cn.priravex.pressure.bean.GradeIntro;
import cn.priravex.pressure.bean.MusicListBean;
import cn.priravex.pressure.bean.PressStateBean;
import cn.priravex.pressure.bean.TestListBean;
import cn.priravex.pressure.bean.UserAssementID;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths begin with a slash, so Retrofit resolves them from the host root of the base URL and drops
 * any path the base URL carries.
 */
public interface Api {
    /**
     * 压力等级描述
     * @return
     */
    @GET("/v1/pressure/grade")
    Observable<HttpResult<List<GradeIntro>>> gradeIntro();

    /**
     * 获取量表内容
     *
     * @return
     */
    @GET
    Observable<String> prestTestContent(@Url String url);




    /**
     * 获取量表列表
     * @param type 类型
     * @param pageNo 页码
     * @param pageSize 页面大小
     * @return
     */
    @GET("/v1/assessment/list")
    Observable<HttpResult<TestListBean>> pressTestList(@Query("type") String type, @Query("page_no") String pageNo, @Query("page_size") String pageSize);

    /**
     * 开始量表测评,获取用户测评id
     *
     * @param questionID
     * @param questionName
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/assessment/start")
    Observable<HttpResult<UserAssementID>> userAssessmentId(@Field("assessment_id") String questionID, @Field("assessment_name") String questionName);

    /**
     * 量表答题答案提交
     *
     * @param assessment_id
     * @param answer
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/assessment/question/answer")
    Observable<HttpResult<AnswerStatus>> answerTest(@Field(value = "usr_assessment_id") String assessment_id, @Field("answer") String answer, @Field("end_flag") String endFlag);

    @GET("/v1/pressure/pressure/test")
    Observable<HttpResult<PressStateBean>> state();

    /**
     * breathList sends its paging values as ints, while musicList and pressTestList send them as
     * Strings. pressTestList names them page_no and page_size, and the other two use pageNo and
     * pageSize, so each call must keep its own keys.
     */
    @GET("/v1/pressure/breath/list")
    Observable<HttpResult<List<BreathBean>>> breathList(@Query("pageNo")int pageNo,@Query("pageSize") int pageSize);

    @GET("/v1/pressure/music/list")
    Observable<HttpResult<List<MusicListBean>>> musicList(@Query("type")String type,@Query("pageNo")String pageNo,@Query("pageSize") String pageSize);

    /**
     * 压力减少等级请求
     * @param type 放松类型
     * @param id 放松项目id
     * @return
     */
    @POST("/v1/pressure/deduction")
    @FormUrlEncoded
    Observable<HttpResult<Object>> reportScore(@Field("type") String type,@Field("id") String id);


}
