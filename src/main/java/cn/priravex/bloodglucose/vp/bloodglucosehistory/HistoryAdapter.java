/*
 * Binds each blood glucose record into a history row: an icon for how the record was entered, the
 * glucose value coloured by its level, a meal-period label and the HH:mm measure time. Tapping a
 * row opens DataUnscrambleActivity for that record by passing its record_id, so the adapter holds
 * an Activity to start it and to look up colours.
 */
package cn.priravex.bloodglucose.vp.bloodglucosehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bloodglucose.bean.BloodGluceseRecordByDateBean;
import cn.priravex.bloodglucose.vp.dataunscramble.DataUnscrambleActivity;
import cn.priravex.utils.CommonTimeUtil;

import java.util.List;

public class HistoryAdapter extends CustomARecyclerViewAdapter<BloodGluceseRecordByDateBean> {


    /**
     * Activity used both to resolve colour resources and to start the detail screen from a row
     * click.
     */
    private Activity context;
    private int jump_type;

    public HistoryAdapter( Activity context, List<BloodGluceseRecordByDateBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public int getLayoutId(int itemType) {
        // Every item type gets the same row layout; itemType is not consulted.
        return R.layout.item_history_lauout;
    }

    @Override
    public void convert(VH holder, final BloodGluceseRecordByDateBean dataBean, int position) {
        ImageView iv_input_type_icon = (ImageView) holder.getView(R.id.iv_input_type_icon);
        TextView tv_glucose_value = (TextView) holder.getView(R.id.tv_glucose_value);

        int part_of_day = dataBean.getPart_of_day();
        long measure_time = dataBean.getMeasure_time();
        int level = dataBean.getLevel();
        int data_type = dataBean.getData_type();
        // data_type 1 to 4 pick the device, manual, voice and report icons; any other value sets
        // no background here.
        if (1 == data_type) {
            iv_input_type_icon.setBackgroundResource(R.drawable.bglu_device_way_icon);
        } else if (2 == data_type) {
            iv_input_type_icon.setBackgroundResource(R.drawable.bglu_manual_way_icon);
        } else if (3 == data_type) {
            iv_input_type_icon.setBackgroundResource(R.drawable.bglu_voice_icon);
        } else if (4 == data_type) {
            iv_input_type_icon.setBackgroundResource(R.drawable.bglu_report_way_icon);
        }
        int textColorId;
        // Levels -1 and -2 take bglu_lowColor, 1 takes bglu_highlColor, 2 to 4 take
        // bglu_badlColor, and everything else, including 0, takes bglu_normalColor;
        // DataUnscrambleActivity.setData uses the same mapping for its progress bar.
        if (-1 == level || -2 == level) {
            textColorId = R.color.bglu_lowColor;
        } else if (1 == level) {
            textColorId = R.color.bglu_highlColor;
        } else if (4 == level || 2 == level || 3 == level) {
            textColorId = R.color.bglu_badlColor;
        } else {
            textColorId = R.color.bglu_normalColor;
        }
        // Concatenating with an empty string turns the numeric value into its default string form.
        tv_glucose_value.setText("" + dataBean.getGlucose_value());
        tv_glucose_value.setTextColor(context.getApplication().getResources().getColor(textColorId));
        String part_of_day_str = setMeasuringTime(part_of_day);
        holder.setText(R.id.tv_part_of_day, part_of_day_str);
        String time = CommonTimeUtil.getFormatTimeFromTimestamp(measure_time, "HH:mm");
        holder.setText(R.id.tv_time, time);
        // dataBean is final so the anonymous listener can capture it; each bind replaces the
        // listener of the recycled row view, so a tap always opens the record last bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DataUnscrambleActivity.class);
                intent.putExtra("record_id", dataBean.getRecord_id());
                context.startActivity(intent);
            }
        });
    }

    //1空腹，2 早餐后，3午餐前，4午餐后，5晚餐前，6晚餐后，7睡前 8凌晨
    private String setMeasuringTime(int part_of_day) {
        // Codes outside 1 to 8 leave the label empty, so the row shows no meal period.
        String part_of_day_str = "";
        if (1 == part_of_day) {
            part_of_day_str = "空腹";
        } else if (2 == part_of_day) {
            part_of_day_str = "早餐后";
        }else if (3 == part_of_day) {
            part_of_day_str = "午餐前";
        }else if (4 == part_of_day) {
            part_of_day_str = "午餐后";
        }else if (5 == part_of_day) {
            part_of_day_str = "晚餐前";
        }else if (6 == part_of_day) {
            part_of_day_str = "晚餐后";
        }else if (7 == part_of_day) {
            part_of_day_str = "睡前";
        }else if (8 == part_of_day) {
            part_of_day_str = "凌晨";
        }
        return part_of_day_str;

    }
}
