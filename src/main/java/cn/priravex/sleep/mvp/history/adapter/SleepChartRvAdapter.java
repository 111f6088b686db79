/*
 * Binds each SleepHomeBean of a sleep-history grid to one item that shows a quality label, a
 * duration in hours and minutes, and a start-end clock range. Tapping the item opens
 * SleepReportActivity with the record's id. convert does all the per-item work and calls
 * getDuration, which treats the duration as seconds and splits it into hour and minute strings.
 */
package cn.priravex.sleep.mvp.history.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.sleep.bean.home.SleepHomeBean;
import cn.priravex.sleep.mvp.report.SleepReportActivity;
import cn.priravex.utils.CommonTimeUtil;

import java.util.List;

public class SleepChartRvAdapter extends CustomARecyclerViewAdapter<SleepHomeBean> {
    private Context mContext;
    /**
     * Labels are indexed by the quality value minus one. For example, quality 1 shows 良好 and
     * quality 4 shows 睡多了.
     */
    private String[] quality = new String[]{"良好","尚可","差","睡多了"};
    private final String format = "yyyy-MM-dd HH:mm:ss";
    public SleepChartRvAdapter(List datas,Context context) {
        super(datas);
        mContext = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.sleep_history_chart_grid_item;
    }
    @Override
    public void convert(VH holder, final SleepHomeBean data,int position) {
        if (data == null){
            return;
        }
        // The quality must be an integer string, because parseInt throws NumberFormatException on
        // anything else. The value -1 means there is no rating.
        int value = Integer.parseInt(data.getQuality());
        if (value!=-1){
            // A quality of 0 falls through to index 0, the same as 1.
            holder.setText(R.id.tvSleepQuality,"睡眠"+quality[value>0 ? value-1:0]);
        }else {
            holder.setText(R.id.tvSleepQuality,"睡眠无");
        }

        // Starting from {"0","0"} means an empty duration still renders as "0min".
        String durationArr[] = new String[]{"0","0"};
        String originDuration = data.getDuration();
        //计算睡眠的时长
        if (!TextUtils.isEmpty(originDuration)){
            durationArr = getDuration(Long.parseLong(originDuration));
        }

        // The hour part is dropped when it is zero. Traced through getDuration, 2700 seconds
        // becomes {"0","45"} and shows "45min", while 27000 seconds becomes {"7","30"} and shows
        // "7h   30min".
        if ("0".equals(durationArr[0])){
            holder.setText(R.id.tvSleepDuration,durationArr[1]+"min");
        }else {
            holder.setText(R.id.tvSleepDuration,durationArr[0]+"h   "+durationArr[1]+"min");
        }

        String startTime = data.getStart_at();
        String endTime = data.getEnd_at();
        if (!TextUtils.isEmpty(startTime)){
            startTime = CommonTimeUtil.getTime2(startTime,format);
        }else{
            startTime = "";
        }
        if (!TextUtils.isEmpty(endTime)){
            endTime = CommonTimeUtil.getTime2(endTime + "",format);
        }else {
            endTime = "";
        }

        // In a yyyy-MM-dd HH:mm:ss string, characters 11 to 16 hold HH:mm, so only the clock time
        // is kept. Shorter or empty strings are left unchanged.
        if (startTime.length() > 11){
            startTime = startTime.substring(11, 16);
        }
        if (endTime.length() > 11){
            endTime = endTime.substring(11, 16);
        }

        holder.setText(R.id.tvTime, startTime + "-" + endTime);
        // The listener is replaced on every bind so that a recycled view opens the report for its
        // current data.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SleepReportActivity.class);
                intent.putExtra("id",data.getId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Hours come from integer division by 3600, and minutes from the remainder divided by 60.
     * Leftover seconds are dropped, so 5000 gives hours 1 and minutes (5000-3600)/60 = 23.
     */
    public String[] getDuration(long cost){
        long hours = cost / (60 * 60);
        long minutes = (cost - (60 * 60) * hours) / (60);
        String[] data = new String[]{hours + "",minutes + ""};
        return data;
    }
}
