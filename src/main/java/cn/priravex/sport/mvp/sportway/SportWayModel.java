/*
 * Fetches the sport-type list from the server through SportWayHelper, acting as that helper's data
 * listener. It relays the parsed data or the error to the model's listener. The sportWay names and
 * the sportWayImg drawables are parallel arrays of 35 entries each: index i of one pairs with
 * index i of the other, so an entry added to one needs a matching entry at the same index in the
 * other.
 */
package cn.priravex.sport.mvp.sportway;

import android.content.Context;

import cn.priravex.R;
import cn.priravex.dataswap.common.URLs;
import cn.priravex.oldnet.DomCallbackListener;
import cn.priravex.sport.Common;
import cn.priravex.sport.mvp.base.ModelDataImpl;
import cn.priravex.sport.net.SportWayHelper;

import java.util.HashMap;

public class SportWayModel extends ModelDataImpl implements DomCallbackListener {
    private String[] sportWay = {"跑步", "骑自行车", "游泳", "步行", "滑雪", "曲棍球", "足球", "网球", "羽毛球",
            "瑜伽", "击剑", "拳击", "轮滑", "排球", "攀岩", "跑步快跑", "跑步中跑", "乒乓球", "骑马", "溜冰", "橄榄球",
            "手球", "摔跤", "太极拳", "跆拳道", "台球", "跳绳", "跳舞", "壁球", "冰球", "保龄球", "篮球", "健身",
            "棒球", "高尔夫"};
    private boolean[] isNeedGps;
    private int[] sportWayImg = {R.drawable.sport_way_run, R.drawable.sport_way_zixingche, R.drawable.sport_way_youyong
            , R.drawable.sport_way_buxing,
            R.drawable.sport_way_huaxue, R.drawable.sport_way_qugunqiu, R.drawable.sport_way_zuqiu, R.drawable.sport_way_wangqiu,
            R.drawable.sport_way_yumaoqiu, R.drawable.sport_way_yujian, R.drawable.sport_way_jijian, R.drawable.sport_way_quanji,
            R.drawable.sport_way_lunhua, R.drawable.sport_way_paiqiu, R.drawable.sport_way_panyan, R.drawable.sport_way_paobukuaipao,
            R.drawable.sport_way_paobuzhongpao, R.drawable.sport_way_pingpangqiu, R.drawable.sport_way_qima, R.drawable.sport_way_liubing,
            R.drawable.sport_way_ganlanqiu, R.drawable.sport_way_shouqiu, R.drawable.sport_way_shuaijiao, R.drawable.sport_way_taijiquan,
            R.drawable.sport_way_taiquandao, R.drawable.sport_way_taoqiu, R.drawable.sport_way_tiaoshen, R.drawable.sport_way_tiaowu,
            R.drawable.sport_way_biqiu, R.drawable.sport_way_bingqiu, R.drawable.sport_way_baolingqiu, R.drawable.sport_way_lanqiu,
            R.drawable.sport_way_jianshan, R.drawable.sport_way_bangqiu, R.drawable.sport_way_gaoerfuqiu};
    @Override
    public void getData(Context ctx,String tag) {
        // The tag is compared by reference, so only the Common.ACTION_SPOR_WAY instance itself
        // triggers the request.
        if (tag== Common.ACTION_SPOR_WAY){
            SportWayHelper helper = new SportWayHelper(ctx, Common.ACTION_SPOR_WAY);
            helper.setUiDataListener(this);
            // An empty map, so the GET is sent with no query parameters.
            HashMap<String, Object> params = new HashMap<>();
            helper.sendGETRequest(URLs.getSPORT_ITEM(), params);
        }
    }
    @Override
    public void onDataChanged(final String tag, final Object data) {
        // The data is forwarded unchanged; with SportWayHelper this is the non-null data field of
        // a status-200 SportWayBean. The tag is always Common.ACTION_SPOR_WAY, whatever tag
        // arrives.
        listener.onDataBack(Common.ACTION_SPOR_WAY,data);
    }

    @Override
    public void onError(String tag, String errorCode) {
        // The helper's tag and error text are passed straight through; for an empty or non-200
        // body the error text is the raw response.
        listener.onDataError(tag,errorCode);
    }
}
