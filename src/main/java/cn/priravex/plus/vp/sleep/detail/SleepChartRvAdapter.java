/*
 * Binds each SleepHomeBean to a row that shows its quality label, its duration in hours and
 * minutes, and its start-end clock times. Tapping the row opens the sleep report route for that
 * record's id.
 */
package cn.priravex.plus.vp.sleep.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.plus.bean.SleepHomeBean;
import cn.priravex.utils.CommonTimeUtil;

import java.util.List;

public class SleepChartRvAdapter extends CustomARecyclerViewAdapter<SleepHomeBean> {
    private final String format = "yyyy-MM-dd HH:mm:ss";
    private Context mContext;

    /**
     * Indexed by quality value minus one, so values 0 and 1 both select the first label.
     */
    private String[] quality = {"良好", "尚可", "差", "睡多了"};

    public SleepChartRvAdapter(List datas,Context context){
        super(datas);
        this.mContext = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.sleep_history_chart_grid_item;
    }

    @Override
    public void convert(VH holder, final SleepHomeBean data, int position) {
        if (data==null){
            return;
        }
        // Quality must parse as an integer string, and -1 means no rating; for example, quality
        // "3" selects index 2, the third label.
        int intQuality = Integer.valueOf(data.getQuality());
        if(intQuality != -1){
            holder.setText(R.id.tvSleepQuality,"睡眠"+quality[intQuality>0?(intQuality-1):0]);
        }else{
            holder.setText(R.id.tvSleepQuality,"睡眠无");
        }
        String duration = data.getDuration();
        String[] durations = {"0","0"};
        if(!TextUtils.isEmpty(duration)){
            // Duration is in seconds, and getDuration splits it into whole hours and leftover
            // minutes.
            durations = getDuration(Long.parseLong(duration));
        }
        // An hour part of "0" is dropped, so 1800 s shows as "30min" while 5430 s shows "1h
        // 30min".
        if("0".equals(durations[0])){
            holder.setText(R.id.tvSleepDuration, durations[1]+ "min");
        }else {
            holder.setText(R.id.tvSleepDuration,durations[0]+ "h"+ "   " + durations[1] +"min");
        }
        String start=data.getStart_at(),end=data.getEnd_at();
        if(!TextUtils.isEmpty(start)){
            start = CommonTimeUtil.getTime2(start,format);
        }else{
            start = "";
        }
        if(!TextUtils.isEmpty(end)){
            end = CommonTimeUtil.getTime2(""+end,format);
        }else{
            end = "";
        }
        // In a yyyy-MM-dd HH:mm:ss string, characters 11 to 15 hold HH:mm, so only the clock time
        // is kept; shorter text is shown as it is.
        if(start.length()>11){
            start = start.substring(11, 16);
        }
        if(end.length() > 11){
            end = end.substring(11, 16);
        }
        holder.setText(R.id.tvTime, start+"-"+end);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id",data.getId());
                ModuleJumpUtil_New.toJump(mContext,"mjk://sleep_report",intent,true);
            }
        });
    }


    /**
     * Integer division drops leftover seconds: 5430 gives hour 5430/3600 = 1 and min
     * (5430-3600)/60 = 30.
     */
    public String[] getDuration(long duration){
        long hour = duration / 3600;
        long min = (duration - hour * 3600) / 60;
        String[] data = new String[2];
        data[0] = hour+"";
        data[1] = min+"";
        return data;
    }
}
