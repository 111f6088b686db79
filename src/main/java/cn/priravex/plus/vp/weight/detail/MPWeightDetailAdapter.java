/*
 * Turns each weight reading into a list row showing its time of day, an icon chosen by data_type
 * and the weight coloured by level. Rows are recycled through a ViewHolder kept as the row view's
 * tag. setArrayList only swaps the backing list, so the caller must call notifyDataSetChanged
 * afterwards, as the activity does.
 */
package cn.priravex.plus.vp.weight.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.plus.bean.MPWeightDateHistoryBean;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.util.ArrayList;

public class MPWeightDetailAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before any data arrives; setArrayList ignores null, so this
     * field is never null.
     */
    private ArrayList<MPWeightDateHistoryBean> arrayList = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show on the
     * next redraw.
     */
    public void setArrayList(ArrayList<MPWeightDateHistoryBean> arrayList) {
        if (arrayList != null) {
            this.arrayList = arrayList;
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view is reused only when its tag is a ViewHolder; any other view is replaced
        // by a fresh inflate.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_view_common_detail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MPWeightDateHistoryBean mpWeightDateHistoryBean = arrayList.get(position);
        // The unit label and the hidden type text are the same on every row.
        viewHolder.tvViewCommonDetailCompany.setText("公斤");
        viewHolder.tvViewCommonDetailType.setVisibility(View.GONE);
        // The formatted string looks like yyyy-MM-dd HH:mm, 16 characters, and cutting from index
        // 11 keeps only HH:mm. An empty result or one of 11 characters or fewer leaves the time
        // view untouched, so a recycled row keeps its earlier time.
        String time = CommonTimeUtil.getFormatTimeFromTimestamp(mpWeightDateHistoryBean.getMeasure_time(), "yyyy-MM-dd HH:mm");
        if (!TextUtils.isEmpty(time) && time.length() > 11) {
            time = time.substring(11, time.length());
            viewHolder.tvViewCommonDetailTime.setText(time);
        }


        // Only data_type 1 to 4 set an icon; any other value leaves whatever icon the recycled row
        // last showed.
        if (mpWeightDateHistoryBean.getData_type()==1) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_weight_detail_icon);
        } else if (mpWeightDateHistoryBean.getData_type()==2) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_manual_detail_icon);
        } else if (mpWeightDateHistoryBean.getData_type()==3) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_voice_detail_icon);
        } else if (mpWeightDateHistoryBean.getData_type()== 4) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_one_device_detail_icon);
        }

        // Level 1 maps to the low colour, 3 to little high and 4 to high1; level 2 and every
        // unmatched level keep the normal colour.
        int colorId = R.color.mp_data_normal;
        if (1 == mpWeightDateHistoryBean.getLevel()) {
            colorId = R.color.mp_data_low;
        } else if (2 == mpWeightDateHistoryBean.getLevel()) {
            colorId = R.color.mp_data_normal;
        } else if (3 == mpWeightDateHistoryBean.getLevel()) {
            colorId = R.color.mp_data_little_high;
        } else if (4 == mpWeightDateHistoryBean.getLevel()) {
            colorId = R.color.mp_data_high1;
        }

        // Concatenating with an empty string shows the weight in its default Java string form,
        // with no rounding applied.
        viewHolder.tvViewCommonDetailData.setText(mpWeightDateHistoryBean.getWeight() + "");
        CommonUtils.settingCommonNumberFonts2(parent.getContext(), viewHolder.tvViewCommonDetailData);
        viewHolder.tvViewCommonDetailData.setTextColor(parent.getContext().getResources().getColor(colorId));
        return convertView;
    }


    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        protected TextView tvViewCommonDetailTime;
        protected ImageView ivViewCommonDetailRightArrow;
        protected TextView tvViewCommonDetailType;
        protected TextView tvViewCommonDetailCompany;
        protected ImageView ivViewCommonDetailCion;
        protected TextView tvViewCommonDetailData;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View viewBase) {
            ivViewCommonDetailCion = (ImageView) viewBase.findViewById(R.id.iv_view_common_detail_icon);
            tvViewCommonDetailData = (TextView) viewBase.findViewById(R.id.tv_view_common_detail_data);
            tvViewCommonDetailCompany = (TextView) viewBase.findViewById(R.id.tv_view_common_detail_company);
            tvViewCommonDetailType = (TextView) viewBase.findViewById(R.id.tv_view_common_detail_type);
            tvViewCommonDetailTime = (TextView) viewBase.findViewById(R.id.tv_view_common_detail_time);
            ivViewCommonDetailRightArrow = (ImageView) viewBase.findViewById(R.id.iv_view_common_detail_right_arrow);
        }
    }
}
