/*
 * Binds blood glucose records to rows of a ListView, one row per record in list order. The
 * activity hands over its list through setArrayList and then calls notifyDataSetChanged. Each
 * getView reuses or inflates a row, then shows the reading time as HH:mm, an icon picked by data
 * type, the glucose value with a fixed unit, and a value color picked by level. A private helper
 * turns a part-of-day code into a localized label.
 */
package cn.priravex.plus.vp.bloodglucose.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.plus.bean.MPBGDateHistoryBean;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.util.ArrayList;

public class MPBGDetailAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MPBGDateHistoryBean> arrayList;//血糖记录列表对象

    public MPBGDetailAdapter(Context context) {
        // Starts empty so getCount returns 0 before any data arrives instead of failing on a null
        // list.
        arrayList = new ArrayList<>();
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference rather than copying it; a null argument is ignored and
     * the previous list stays in place.
     */
    public void setArrayList(ArrayList<MPBGDateHistoryBean> arrayList) {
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
        // The row position doubles as its id, so an id is tied to a place in the list, not to a
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled view is reused only when its tag is this adapter's ViewHolder; otherwise a
        // fresh row is inflated and tagged so later binds can reuse it.
        if (convertView == null || (!(convertView.getTag() instanceof ViewHolder))) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_view_common_detail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MPBGDateHistoryBean positionBean = arrayList.get(position);
        viewHolder.tvViewCommonDetailCompany.setText("mmol/L");
        viewHolder.tvViewCommonDetailType.setVisibility(View.GONE);
        String date = CommonTimeUtil.getFormatTimeFromTimestamp(positionBean.getMeasure_time(), "yyyy-MM-dd HH:mm");
        // With the pattern yyyy-MM-dd HH:mm, the first 11 characters are the date and the space,
        // so substring(11) keeps only HH:mm. A blank or shorter string leaves the time view
        // untouched, which on a recycled row keeps its earlier text.
        if (!TextUtils.isEmpty(date) && date.length() > 11) {
            viewHolder.tvViewCommonDetailTime.setText(date.substring(11, date.length()));
        }
        // Data types 1 to 4 each pick an icon; any other value sets none, so a recycled row keeps
        // whatever icon it had.
        if (positionBean.getData_type() == 1) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_bg_detail_icon);
        } else if (positionBean.getData_type() == 2) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_manual_detail_icon);
        } else if (positionBean.getData_type() == 3) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_voice_detail_icon);
        } else if (positionBean.getData_type() == 4) {
            viewHolder.ivViewCommonDetailCion.setImageResource(R.drawable.mp_one_device_detail_icon);
        }
        //按血糖等级选择数值颜色
        int dataColor = R.color.mp_data_normal;
        int level = positionBean.getLevel();

        // Levels -1 and -2 show as low, 1 as slightly high, 2 to 4 as high, and any other value, 0
        // included, keeps the normal color.
        if (-1 == level || -2 == level) {
            dataColor = R.color.mp_data_low;
        } else if (1 == level) {
            dataColor = R.color.mp_data_little_high;
        } else if (4 == level || 2 == level || 3 == level) {
            dataColor = R.color.mp_data_high1;
        }
        viewHolder.tvViewCommonDetailType.setText(setMeasuringTime(positionBean.getPart_of_day()));
        // Concatenating with an empty string turns the numeric glucose value into text.
        viewHolder.tvViewCommonDetailData.setText(positionBean.getGlucose_value() + "");
        CommonUtils.settingCommonNumberFonts2(parent.getContext(), viewHolder.tvViewCommonDetailData);
        viewHolder.tvViewCommonDetailData.setTextColor(parent.getContext().getResources().getColor(dataColor));
        return convertView;
    }

    /**
     * Maps part-of-day codes 1 to 8 to string resources, with codes 7 and 8 both giving the
     * before-sleep label; any other code returns an empty string.
     */
    private String setMeasuringTime(int code) {
        String str = "";
        if (1 == code) {
            str = context.getString(R.string.mp_bg_stage_empty);
        } else if (2 == code) {
            str = context.getString(R.string.mp_bg_stage_after_breakfast);
        } else if (3 == code) {
            str = context.getString(R.string.mp_bg_stage_before_lunch);
        } else if (4 == code) {
            str = context.getString(R.string.mp_bg_stage_after_lunch);
        } else if (5 == code) {
            str = context.getString(R.string.mp_bg_stage_before_dinner);
        } else if (6 == code) {
            str = context.getString(R.string.mp_bg_stage_after_dinner);
        } else if (7 == code) {
            str = context.getString(R.string.mp_bg_stage_before_sleep);
        } else if (8 == code) {
            str = context.getString(R.string.mp_bg_stage_before_sleep);
        }
        return str;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        protected ImageView ivViewCommonDetailCion;
        protected TextView tvViewCommonDetailData;
        protected TextView tvViewCommonDetailCompany;
        protected TextView tvViewCommonDetailType;
        protected TextView tvViewCommonDetailTime;
        protected ImageView ivViewCommonDetailRightArrow;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View itemView) {
            ivViewCommonDetailCion = (ImageView) itemView.findViewById(R.id.iv_view_common_detail_icon);
            tvViewCommonDetailData = (TextView) itemView.findViewById(R.id.tv_view_common_detail_data);
            tvViewCommonDetailCompany = (TextView) itemView.findViewById(R.id.tv_view_common_detail_company);
            tvViewCommonDetailType = (TextView) itemView.findViewById(R.id.tv_view_common_detail_type);
            tvViewCommonDetailTime = itemView.findViewById(R.id.tv_view_common_detail_time);
            ivViewCommonDetailRightArrow = itemView.findViewById(R.id.iv_view_common_detail_right_arrow);
        }
    }

}
