/*
 * Renders each heart rate reading as one row of a shared detail-item layout. A row holds the
 * reading's value, a fixed unit label, the time of day of the measurement and an icon chosen by
 * the reading's data type. setArrayList supplies the list, and getCount, getItem and getView read
 * it directly, so callers must call notifyDataSetChanged after replacing it. Row views are
 * recycled through a ViewHolder stored as the view's tag.
 */
package cn.priravex.plus.vp.heart.detail;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.plus.bean.MPHeartDateHistoryBean;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 心率详情
 */
public class MPHeartDetailAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before any data arrives.
     */
    private ArrayList<MPHeartDateHistoryBean> arrayList = new ArrayList<>();

    /**
     * 数据源
     *
     * @param dataArrayList
     */
    public void setArrayList(ArrayList<MPHeartDateHistoryBean> dataArrayList) {
        // A null argument is ignored and the previous list stays. A non-null one is kept by
        // reference, not copied.
        if (dataArrayList != null) {
            arrayList = dataArrayList;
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
        // Item ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when its tag is a ViewHolder. Any other view is inflated
        // anew, so the cast below cannot fail.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_view_common_detail_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MPHeartDateHistoryBean bean = arrayList.get(position);
        holder.tvViewCommonDetailCompany.setText("次/分");
        // The status view is removed from the row layout and takes no space.
        holder.tvViewCommonDetailType.setVisibility(View.GONE);
        // The timestamp is formatted as yyyy-MM-dd HH:mm and then cut at index 11, after the
        // ten-character date and its space, which leaves only HH:mm. An empty result or one of 11
        // characters or fewer leaves the time view unchanged.
        String timeHHmm = CommonTimeUtil.getFormatTimeFromTimestamp(bean.getMeasure_time(), "yyyy-MM-dd HH:mm");
        if (!TextUtils.isEmpty(timeHHmm)) {
            if (timeHHmm.length() > 11) {
                holder.tvViewCommonDetailTime.setText(timeHHmm.substring(11, timeHHmm.length()));
            }
        }
        // Data types 1 to 4 each pick a source icon. Any other value clears the icon.
        if (bean.getData_type() == 1) {
            holder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_heart_detail_icon);
        } else if (bean.getData_type() == 2) {
            holder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_manual_detail_icon);
        } else if (bean.getData_type() == 3) {
            holder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_voice_detail_icon);
        } else if (bean.getData_type() == 4) {
            holder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_one_device_detail_icon);
        } else {
            holder.ivViewCommonDetailCion.setImageDrawable(null);
        }
        // The concatenation turns the value into a String before it reaches setText.
        holder.tvViewCommonDetailData.setText("" + bean.getHeart_rate());
        //更改字体
        CommonUtils.settingCommonNumberFonts2(parent.getContext(), holder.tvViewCommonDetailData);
        holder.tvViewCommonDetailData.setTextColor(Color.BLACK);
        return convertView;
    }

    /**
     * Caches the row's child views, so findViewById runs once per inflated row rather than on
     * every bind.
     */
    static class ViewHolder {

        /**
         * 数值控件
         */
        protected TextView tvViewCommonDetailData;
        /**
         * 单位控件
         */
        protected TextView tvViewCommonDetailCompany;
        /**
         * 状态控件
         */
        protected TextView tvViewCommonDetailType;
        /**
         * 时间控件
         */
        protected TextView tvViewCommonDetailTime;
        /**
         * icon
         */
        protected ImageView ivViewCommonDetailCion;

        /**
         * 右箭头
         */
        protected ImageView ivViewCommonDetailRightArrow;

        ViewHolder(View v) {
            initView(v);
        }

        private void initView(View v) {
            ivViewCommonDetailCion = v.findViewById(R.id.iv_view_common_detail_icon);
            tvViewCommonDetailData = v.findViewById(R.id.tv_view_common_detail_data);
            tvViewCommonDetailCompany = v.findViewById(R.id.tv_view_common_detail_company);
            tvViewCommonDetailType = v.findViewById(R.id.tv_view_common_detail_type);
            tvViewCommonDetailTime = v.findViewById(R.id.tv_view_common_detail_time);
            ivViewCommonDetailRightArrow = v.findViewById(R.id.iv_view_common_detail_right_arrow);
            // The arrow is made invisible rather than gone, so it still takes its space in the
            // row.
            ivViewCommonDetailRightArrow.setVisibility(View.INVISIBLE);
        }
    }
}
