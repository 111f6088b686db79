/*
 * Binds blood pressure readings to list rows. Each row shows the time of day, a source icon chosen
 * by data type, and a "high/low" mmHg value coloured by level. The activity hands over a list
 * through setArrayList and then calls notifyDataSetChanged. getView reuses row views through a
 * ViewHolder kept in each view's tag.
 */
package cn.priravex.plus.vp.bloodpressure.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.plus.bean.MPBPDateHistoryBean;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 血压列表adapter
 */
public class MPBPDetailAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before any data is set.
     */
    private ArrayList<MPBPDateHistoryBean> arrayList = new ArrayList<>();
    private Context context;

    public MPBPDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument is ignored and the current list is kept; a non-null list is stored by
     * reference.
     */
    public void setArrayList(ArrayList<MPBPDateHistoryBean> arrayList) {
        if (arrayList != null) {
            this.arrayList = arrayList;
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view is reused only when its tag is this ViewHolder; otherwise a fresh row is
        // inflated and tagged.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mp_view_common_detail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MPBPDateHistoryBean mpbpDateHistoryBean = arrayList.get(i);
        viewHolder.tvViewCommonDetailCompany.setText("mmHg");
        viewHolder.tvViewCommonDetailType.setVisibility(View.GONE);
        String time = CommonTimeUtil.getFormatTimeFromTimestamp(mpbpDateHistoryBean.getMeasure_time(), "yyyy-MM-dd HH:mm");
        // The formatted text has the form yyyy-MM-dd HH:mm, so the characters from index 11 onward
        // are the HH:mm part. The length check avoids a substring failure on empty or shorter
        // results.
        if (!TextUtils.isEmpty(time) && time.length() > 11) {
            viewHolder.tvViewCommonDetailTime.setText(time.substring(11, time.length()));
        }
        // Data types 1 to 4 each select a different icon; any other value leaves the icon as it
        // is.
        if (mpbpDateHistoryBean.getData_type() == 1) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_bp_detail_icon);
        } else if (mpbpDateHistoryBean.getData_type() == 2) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_manual_detail_icon);
        } else if (mpbpDateHistoryBean.getData_type() == 3) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_voice_detail_icon);

        } else if (mpbpDateHistoryBean.getData_type() == 4) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_one_device_detail_icon);
        }
        int level = mpbpDateHistoryBean.getLevel();
        // Levels 0 and 1 map to the low colour, 2 to normal, 3 to little high, and 4 to 6 to the
        // three high colours. Any other level keeps this normal default.
        int colorId = R.color.mp_data_normal;
        if (0 == level) {
            colorId = R.color.mp_data_low;
        } else if (1 == level) {
            colorId = R.color.mp_data_low;
        } else if (2 == level) {
            colorId = R.color.mp_data_normal;
        } else if (3 == level) {
            colorId = R.color.mp_data_little_high;
        } else if (4 == level) {
            colorId = R.color.mp_data_high1;
        } else if (5 == level) {
            colorId = R.color.mp_data_high2;
        } else if (6 == level) {
            colorId = R.color.mp_data_high3;
        }
        // Systolic value, then diastolic: 120 and 80 are shown as "120/80".
        viewHolder.tvViewCommonDetailData.setText(mpbpDateHistoryBean.getHigh_press() + "/" + mpbpDateHistoryBean.getLow_press());
        CommonUtils.settingCommonNumberFonts2(context, viewHolder.tvViewCommonDetailData);
        viewHolder.tvViewCommonDetailData.setTextColor(context.getResources().getColor(colorId));
        return convertView;
    }

    /**
     * Caches a row's child views so each view lookup runs once per inflated row rather than on
     * every bind.
     */
    static class ViewHolder {
        protected ImageView ivViewCommonDetailCion;
        protected TextView tvViewCommonDetailData;
        protected TextView tvViewCommonDetailCompany;
        protected TextView tvViewCommonDetailType;
        protected TextView tvViewCommonDetailTime;
        protected ImageView ivViewCommonDetailRightArrow;

        ViewHolder(View convertView) {
            initView(convertView);
        }

        private void initView(View convertView) {
            ivViewCommonDetailCion = (ImageView) convertView.findViewById(R.id.iv_view_common_detail_icon);
            tvViewCommonDetailData = (TextView) convertView.findViewById(R.id.tv_view_common_detail_data);
            tvViewCommonDetailCompany = (TextView) convertView.findViewById(R.id.tv_view_common_detail_company);
            tvViewCommonDetailType = (TextView) convertView.findViewById(R.id.tv_view_common_detail_type);
            tvViewCommonDetailTime = (TextView) convertView.findViewById(R.id.tv_view_common_detail_time);
            ivViewCommonDetailRightArrow = (ImageView) convertView.findViewById(R.id.iv_view_common_detail_right_arrow);
        }
    }
}
