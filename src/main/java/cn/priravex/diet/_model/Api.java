/*
 * Declares the diet service's HTTP endpoints for Retrofit, which builds the implementation at
 * runtime; DietModel gets one from ServerFactory.createService. Each method returns an RxJava
 * Observable that emits the server's HttpResult wrapper around a typed payload, and no request is
 * sent until it is subscribed. The GET methods carry their arguments as URL query parameters,
 * while the two POST methods send form-encoded bodies. Paths begin with a slash, so Retrofit
 * resolves them against the host of its base URL rather than appending them to any base path.
 */
package cn.priravex.diet._model;

import cn.priravex.diet.bean.addfood.AddFoodUnitBean;
import cn.priravex.diet.bean.addfood.StatusBean;
import cn.priravex.diet.bean.fooddetail.AllNutrimentBean;
import cn.priravex.diet.bean.fooddetail.FoodDetailBean;
import cn.priravex.diet.bean.foodsearch.FSNormalBean;
import cn.priravex.diet.bean.home.BannerBean;
import cn.priravex.diet.bean.home.HomeFoodBean;
import cn.priravex.diet.bean.home.MainPanelBean;
import cn.priravex.diet.bean.homesearch.HomeSearchResultBean;
import cn.priravex.net.HttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    /**
     * 主界面饮食推荐接口
     */
    @GET("/v1/diet/recommendation")
    Observable<HttpResult<List<BannerBean>>> getMainBanner();


    /**
     * 获取主界面面板信息
     */
    @GET("/v1/diet/mainpanel")
    Observable<HttpResult<MainPanelBean>> getMainPanel(@Query("date") String date);

    /**
     * GET /v1/diet/details
     * 获取已吃的食物
     */
    @GET("/v1/diet/details")
    Observable<HttpResult<HomeFoodBean>> getFoodEatAtDate(@Query("diet_type") String diet_type, @Query("date") String date, @Query("option") int option);

    /**
     * GET /v1/diet/food/search
     * 饮食搜索接口
     *
     * @param key    关键字
     * @param pageNo 页码
     */
    @GET("/v1/diet/food/search")
    Observable<HttpResult<List<HomeSearchResultBean>>> search(@Query("keyword") String key, @Query("page_no") int pageNo);


    /**
     * GET /v1/diet/condition
     * 获取用户症状
     *
     * @param start_date 起始日期
     * @param end_date   结束日期
     */
    @GET("/v1/diet/condition")
    Observable<HttpResult<ArrayList<String>>> getUserCondition(@Query("date_begin") String start_date, @Query("date_end") String end_date);


    /**
     * GET /v1/diet/food/details
     * 获取食物营养素详情(产成分)
     *
     * @param food_id 食物ID
     * @param code    食物条码
     */
    @GET("/v1/diet/food/details")
    Observable<HttpResult<FoodDetailBean>> foodDetail(@Query("food_id") String food_id, @Query("code") String code);

    /**
     * GET /v1/diet/food/elements
     * 获取食物营素详情(所有营养素)
     *
     * @param food_id 食物ID
     * @param code    食物条码
     */
    @GET("/v1/diet/food/elements")
    Observable<HttpResult<ArrayList<AllNutrimentBean>>> foodDetailNutriList(@Query("food_id") String food_id,
                                                                                 @Query("code") String code);

    /**
     * GET /v1/diet/food/common
     * 点击普通食物
     */
    @GET("/v1/diet/food/common")
    Observable<HttpResult<List<FSNormalBean>>> normalFood();

    /**
     * GET /v1/diet/food/view
     *
     * @param food_id 食物ID
     * @param code    食物条码
     */
    @GET("/v1/diet/food/view")
    Observable<HttpResult<AddFoodUnitBean>> getAddFoodUnit(@Query("food_id") String food_id, @Query("code") String code);


    /**
     * 饮食上传接口
     * POST /v1/diet/food/add
     */
    @FormUrlEncoded
    @POST("/v1/diet/food/add")
    Observable<HttpResult<StatusBean>> uploadFoodMeal(@FieldMap Map<String, String> param);

    /**
     * POST /v1/diet/remove
     */
    @FormUrlEncoded
    @POST("/v1/diet/remove")
    Observable<HttpResult<StatusBean>> deleteFoodRecird(@Field("record_id") String id);
}
