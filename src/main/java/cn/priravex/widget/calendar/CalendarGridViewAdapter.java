/*
 * Backs a calendar grid with one cell per OfflineStateBean from the caller's list. Each cell shows
 * the day number, up to three title labels and a selection background. The selected day starts as
 * the current date and is matched to cells by comparing date strings, so cell dates must use the
 * same yyyy-MM-dd text. setSelectDate only stores the new bean; cells change on the next getView
 * pass, such as after notifyDataSetChanged.
 */
package cn.priravex.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.widget.OfflineStateBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期列表Adapter
 */
public class CalendarGridViewAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list by reference, so changes made by the caller or
     * through getListData show up on the next redraw.
     */
    private List<OfflineStateBean> mListData = new ArrayList<>();
    private Context context;
    /**
     * Only its date string is read, in getView, to decide which cell is highlighted.
     */
    private OfflineStateBean selectBean;
    private int todayYear,todayMonth,today;
    private Calendar calendar;

    public CalendarGridViewAdapter(List<OfflineStateBean> list, Context context) {
        this.mListData = list;
        this.context = context;

        calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        today = calendar.get(Calendar.DAY_OF_MONTH);

        // The first selection is a bean holding only today's date in yyyy-MM-dd form, so today's
        // cell is highlighted until setSelectDate replaces it.
        OfflineStateBean today = new OfflineStateBean();
        today.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        selectBean = today;
    }

    public List<OfflineStateBean> getListData() {
        return mListData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the bean; the bean is read from getListData().
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        OfflineStateBean calendarDate = mListData.get(i);

        // A new cell is inflated and its ViewHolder cached in the tag only when no recycled view
        // is passed in. Otherwise the cached holder is reused, which is why every branch below
        // sets both visibility and content.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_calendar, viewGroup, false);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.tv_day.setText(calendarDate.getDay()+"");
        //title1
        if (!TextUtils.isEmpty(calendarDate.getTitle1())) {
            //有数据展示
            vh.title1.setVisibility(View.VISIBLE);
            vh.title1.setText(calendarDate.getTitle1());
        } else {
            vh.title1.setVisibility(View.GONE);
        }
        //title2
        if (!TextUtils.isEmpty(calendarDate.getTitle2())) {
            //有数据展示
            vh.title2.setVisibility(View.VISIBLE);
            vh.title2.setText(calendarDate.getTitle2());
        } else {
            vh.title2.setVisibility(View.GONE);
        }
        //title3
        if (!TextUtils.isEmpty(calendarDate.getTitle3())) {
            //有数据展示
            vh.title3.setVisibility(View.VISIBLE);
            // A non-empty title3 is shown as the fixed label 更多; the title3 text itself is not
            // displayed.
            vh.title3.setText("更多");
        } else {
            vh.title3.setVisibility(View.GONE);
        }
        // Days outside the shown month are drawn in light grey. The selection branch runs
        // afterwards, so a selected cell's white text overrides either colour.
        if (mListData.get(i).isInThisMonth()) {
            vh.tv_day.setTextColor(Color.parseColor("#000000"));
        } else {
            vh.tv_day.setTextColor(Color.parseColor("#D7D7D7"));
        }
        // Both dates must be non-empty before equals is called, so a cell with an empty date is
        // never highlighted.
        if (!TextUtils.isEmpty(calendarDate.getDate())
                && !TextUtils.isEmpty(selectBean.getDate())
                &&calendarDate.getDate().equals(selectBean.getDate())) {
            vh.day_bg.setVisibility(View.VISIBLE);
            vh.tv_day.setTextColor(Color.WHITE);
        } else {
            vh.day_bg.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 更新点击日期
     */
    public void setSelectDate(OfflineStateBean bean) {
        selectBean = bean;
    }

    /**
     * Caches the cell's five child views so findViewById runs once per inflated view, not on every
     * bind.
     */
    public static class ViewHolder {
        private TextView tv_day;

        private TextView title1;
        private TextView title2;
        private TextView title3;
        private ImageView day_bg;

        public ViewHolder(View view){
            tv_day = (TextView) view.findViewById(R.id.tv_day);
            title1 = (TextView) view.findViewById(R.id.title1);
            title2 = (TextView) view.findViewById(R.id.title2);
            title3 = (TextView) view.findViewById(R.id.title3);
            day_bg = (ImageView) view.findViewById(R.id.day_bg);
        }
    }
}
