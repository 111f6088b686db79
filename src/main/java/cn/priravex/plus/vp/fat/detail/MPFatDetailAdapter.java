/*
 * Renders body-fat records as list rows: the ratio with a "%" unit, the time of day, an icon for
 * the data source and a text color chosen by level. Rows are recycled through a ViewHolder kept in
 * each view's tag. setArrayList replaces the backing list, and the caller then calls
 * notifyDataSetChanged.
 */
package cn.priravex.plus.vp.fat.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.plus.bean.MPFatDateHistoryBean;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.util.ArrayList;

public class MPFatDetailAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount is 0 before data arrives; setArrayList ignores null, so the field
     * is never null.
     */
    private ArrayList<MPFatDateHistoryBean> arrayList = new ArrayList<>();

    public void setArrayList(ArrayList<MPFatDateHistoryBean> arrayList) {
        if (null != arrayList) {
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
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated when there is no view to reuse or its tag is not a ViewHolder.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mp_view_common_detail_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MPFatDateHistoryBean mpFatDateHistoryBean = arrayList.get(i);
        viewHolder.tvViewCommonDetailCompany.setText("%");
        viewHolder.tvViewCommonDetailType.setVisibility(View.GONE);
        // With the pattern yyyy-MM-dd HH:mm, the first 11 characters are the date and the space,
        // so the substring from index 11 is the HH:mm part.
        String formatTimeFromTimestamp = CommonTimeUtil.getFormatTimeFromTimestamp(mpFatDateHistoryBean.getMeasure_time(), "yyyy-MM-dd HH:mm");
        if (!TextUtils.isEmpty(formatTimeFromTimestamp)) {
            if (formatTimeFromTimestamp.length() > 11) {
                String time = formatTimeFromTimestamp.substring(11, formatTimeFromTimestamp.length());
                viewHolder.tvViewCommonDetailTime.setText(time);
            }
        }


        // device_sn "-2" selects the manual-entry icon, "-3" the voice icon, and any other value
        // the weight icon.
        if ("-2".equals(mpFatDateHistoryBean.getDevice_sn())) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_manual_detail_icon);
        } else if ("-3".equals(mpFatDateHistoryBean.getDevice_sn())) {
            //语音数据来源
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_voice_detail_icon);
        } else {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_weight_detail_icon);
        }

        int level = mpFatDateHistoryBean.getLevel();
        int colorId;
        // Levels outside 0 to 5 keep this normal color.
        colorId = R.color.mp_data_normal;

        // Set visible on every bind because rows are recycled. Level 0 hides the arrow with
        // INVISIBLE, which keeps its space, to match the activity opening no report for level 0.
        viewHolder.ivViewCommonDetailRightArrow.setVisibility(View.VISIBLE);
        if (level == 0) {
            colorId = R.color.black;
            viewHolder.ivViewCommonDetailRightArrow.setVisibility(View.INVISIBLE);
        } else if (1 == level) {
            //偏低
            colorId = R.color.mp_data_low0;
        } else if (2 == level) {
            //偏低
            colorId = R.color.mp_data_low;
        } else if (3 == level) {
            //正常
            colorId = R.color.mp_data_normal;
        } else if (4 == level) {
            //偏高
            colorId = R.color.mp_data_little_high;

        } else if (5 == level) {
            //超标
            colorId = R.color.mp_data_high1;
        }
        // Concatenating with "" turns the ratio into the displayed string.
        viewHolder.tvViewCommonDetailData.setText("" + mpFatDateHistoryBean.getFat_ratio());
        CommonUtils.settingCommonNumberFonts2(viewGroup.getContext(), viewHolder.tvViewCommonDetailData);
        viewHolder.tvViewCommonDetailData.setTextColor(viewGroup.getContext().getResources().getColor(colorId));

        return view;
    }

    static class ViewHolder {
        protected ImageView ivViewCommonDetailCion;
        protected TextView tvViewCommonDetailData;
        protected TextView tvViewCommonDetailCompany;
        protected TextView tvViewCommonDetailType;
        protected TextView tvViewCommonDetailTime;
        protected ImageView ivViewCommonDetailRightArrow;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            this.ivViewCommonDetailCion = (ImageView) rootView.findViewById(R.id.iv_view_common_detail_icon);
            this.tvViewCommonDetailData = (TextView) rootView.findViewById(R.id.tv_view_common_detail_data);
            this.tvViewCommonDetailCompany = (TextView) rootView.findViewById(R.id.tv_view_common_detail_company);
            this.tvViewCommonDetailType = (TextView) rootView.findViewById(R.id.tv_view_common_detail_type);
            this.tvViewCommonDetailTime = (TextView) rootView.findViewById(R.id.tv_view_common_detail_time);
            this.ivViewCommonDetailRightArrow = (ImageView) rootView.findViewById(R.id.iv_view_common_detail_right_arrow);
        }

    }
}
