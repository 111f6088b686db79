/*
 * Binds each BpRecordByDateBean to a history row: an icon for how the reading was entered, the
 * reading as high/low text colored by its level, and the measurement time as HH:mm. Tapping a row
 * opens BpDataUnscrambleActivity for that record.
 */
package cn.priravex.bloodpressure.vp.bphistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bloodpressure.bean.BpRecordByDateBean;
import cn.priravex.bloodpressure.vp.bpdataunscramble.BpDataUnscrambleActivity;
import cn.priravex.utils.CommonTimeUtil;

import java.util.List;

public class BpHistoryAdapter extends CustomARecyclerViewAdapter<BpRecordByDateBean> {

    /**
     * Kept as an Activity: it starts the detail screen without extra intent flags and supplies the
     * resources for the text colors.
     */
    private Activity context;
    private int jump_type;

    public BpHistoryAdapter(Activity context, List<BpRecordByDateBean> dataBeans) {
        super(dataBeans);
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_bp_history_layout;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH holder, final BpRecordByDateBean dataBean, int position) {
        ImageView iv_input_type_icon = (ImageView) holder.getView(R.id.iv_input_type_icon);
        TextView tv_glucose_value = (TextView) holder.getView(R.id.tv_glucose_value);
        long mResultTime = dataBean.getMeasure_time();
        int mResultCode = dataBean.getLevel();
        int inputType = dataBean.getData_type();
        // data_type 1 uses the device icon, 2 manual entry, 3 voice and 4 a health check report;
        // any other value sets no icon.
        if (1 == inputType) {
            iv_input_type_icon.setBackgroundResource(R.drawable.bp_device_way_icon);
        } else if (2 == inputType) {//手动
            iv_input_type_icon.setBackgroundResource(R.drawable.bglu_manual_way_icon);
        } else if (3 == inputType) {//语音
            iv_input_type_icon.setBackgroundResource(R.drawable.bglu_voice_icon);
        }else if (4 == inputType) {//体检报告
            iv_input_type_icon.setBackgroundResource(R.drawable.bglu_report_way_icon);
        }
        // Levels 1 to 6 each map to their own bp_data color; any other level, including 0, keeps
        // bglu_normalColor.
        int colorId = R.color.bglu_normalColor;
        if (1 == mResultCode) {
            colorId = R.color.bp_data_low;
        } else if (2 == mResultCode) {
            colorId = R.color.bp_data_normal;
        } else if (3 == mResultCode) {
            colorId = R.color.bp_data_little_high;
        } else if (4 == mResultCode) {
            colorId = R.color.bp_data_high1;
        } else if (5 == mResultCode) {
            colorId = R.color.bp_data_high2;
        }else if (6 == mResultCode) {
            colorId = R.color.bp_data_high3;
        }
        // For a high_press of 120 and a low_press of 80 this shows "120/80".
        tv_glucose_value.setText(dataBean.getHigh_press()+"/"+dataBean.getLow_press());
        tv_glucose_value.setTextColor(context.getApplication().getResources().getColor(colorId));
        String time = CommonTimeUtil.getFormatTimeFromTimestamp(mResultTime,"HH:mm");
        holder.setText(R.id.tv_time,time);
        // Because dataBean is final, the listener sends the record_id of the row it was bound for;
        // a recycled holder gets a new listener on each bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intent = new Intent(context, BpDataUnscrambleActivity.class);
                    intent.putExtra("record_id",dataBean.getRecord_id());
                    context.startActivity(intent);

            }
        });
    }
}
