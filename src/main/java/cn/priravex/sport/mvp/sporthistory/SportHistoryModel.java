/*
 * Fetches sport history and daily sport data over HTTP GET and forwards the results to the
 * listener set by the presenter. getData picks a request by what the tag contains. The helper
 * reports back through onDataChanged or onError on this object, which pass the tag and payload on.
 * A date overload adds the date to the helper tag so replies can be told apart. testData fills
 * four in-memory lists with random points.
 */
package cn.priravex.sport.mvp.sporthistory;

import android.content.Context;

import cn.priravex.dataswap.common.URLs;
import cn.priravex.oldnet.DomCallbackListener;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.Point;
import cn.priravex.sport.mvp.base.ModelDataImpl;
import cn.priravex.sport.net.SportHistoryHelper;
import cn.priravex.sport.net.SportMainHelper;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SportHistoryModel extends ModelDataImpl  implements DomCallbackListener {

    private ArrayList<Point> list1=new ArrayList<>();
    private ArrayList<Point> list2=new ArrayList<>();
    private ArrayList<Point> list3=new ArrayList<>();
    private ArrayList<Point> list4=new ArrayList<>();

    /**
     * lists[0] to lists[3] are list1 to list4, which testData fills.
     */
    private ArrayList<Point>[] lists=new ArrayList[]{list1,list2,list3,list4};

    /**
     * Ten date labels that testData cycles through.
     */
    private String[] mdata= {"02-01", "02-02", "02-03", "02-04","02-05", "02-06", "02-07", "02-08","02-09", "02-10"};

    @Override
    public void getData(final Context ctx, String tag) {
        // History is checked first, so a tag containing both keys requests history only; a tag
        // containing neither sends nothing.
        if (tag.contains(Common.SPORT_HISTORY_DATA)){
            SportHistoryHelper helper = new SportHistoryHelper(ctx, Common.SPORT_HISTORY_DATA);
            helper.setUiDataListener(this);
            // Always requests the first page, with type 1 and up to 200 entries; every value is
            // sent as a string.
            HashMap<String, Object> params = new HashMap<String, Object>() {
                {
                    put("page_no", "1");
                    put("type", "1");
                    put("page_size", "200");
                }
            };
            helper.sendGETRequest(URLs.getSPORT_HISTORY(), params);
        }else if (tag.contains(Common.SPORT_DAY_DATA)){
            SportMainHelper helper = new SportMainHelper(ctx, Common.SPORT_DAY_DATA);
            helper.setUiDataListener(this);
            HashMap<String, Object> params = new HashMap<String, Object>() {
                {
                    // Uses today's date from CommonTimeUtil; the overload below asks for a given
                    // date.
                    put("date_time", CommonTimeUtil.getTodayDate());
                }
            };
            helper.sendGETRequest(URLs.getSPORT_V4_DAY(), params);
        }
    }

    public void getData(Context ctx, String tag,final String date){
        if (tag.contains(Common.SPORT_DAY_DATA)){
            // Appends the date to the helper tag, so a date d gives the tag SPORT_DAY_DATA_d, and
            // that tag comes back in the callback.
            SportMainHelper helper = new SportMainHelper(ctx, Common.SPORT_DAY_DATA+"_"+date);
            helper.setUiDataListener(this);
            HashMap<String, Object> params = new HashMap<String, Object>() {
                {
                    put("date_time", date);
                }
            };
            helper.sendGETRequest(URLs.getSPORT_V4_DAY(), params);
        }

    }
    @Override
    public void onDataChanged(String tag, Object data) {

        // History replies need an exact tag match, while day replies only need a matching prefix,
        // so dated tags pass; any other tag is dropped. listener is used here without a null
        // check, so setListener must have been called before a reply arrives.
        if (tag.equals(Common.SPORT_HISTORY_DATA)) {
            listener.onDataBack(tag, data);
        } else if (tag.startsWith(Common.SPORT_DAY_DATA)) {
            listener.onDataBack(tag, data);
        }
    }

    @Override
    public void onError(String tag, String message) {
        // Errors are dropped when no listener is set.
        if (listener != null){
            listener.onDataError(tag, message);
        }
    }



    /**
     * Fills each of the four lists with 50 points. Point i gets index i and date mdata[i % 10], so
     * i = 23 gets "02-04". Values are uniform random below 2000, 20000, 120 and 8 for lists 0 to
     * 3. Repeated calls append another 50 points to each list.
     */
    public void testData()
    {

        Random random=new Random();


        for (int i = 0; i <50 ; i++) {
            Point point=new Point();
            point.setValue(random.nextInt(2000));
            point.setDate(mdata[i%10]);
            point.setIndex(i);
            lists[0].add(point);
        }

        for (int i = 0; i <50 ; i++) {
            Point point=new Point();
            point.setValue(random.nextInt(20000));
            point.setDate(mdata[i%10]);
            point.setIndex(i);
            lists[1].add(point);
        }

        for (int i = 0; i <50 ; i++) {
            Point point=new Point();
            point.setValue(random.nextInt(120));
            point.setDate(mdata[i%10]);
            point.setIndex(i);
            lists[2].add(point);
        }

        for (int i = 0; i <50 ; i++) {
            Point point=new Point();
            point.setValue(random.nextInt(8));
            point.setDate(mdata[i%10]);
            point.setIndex(i);
            lists[3].add(point);
        }


    }
}
