package cn.priravex.widget.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import cn.jalvovio.tasksdk.interfaces.ScheduleInterface;
import cn.jalvovio.tasksdk.manager.TaskClientManager;
import cn.priravex.bean.OfflineCalendarBean;
import cn.priravex.widget.OfflineStateBean;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日历格子（6行7列，周日开头，含前后月的日期）；点击本月日期回调给宿主界面
 */
public class CalendarViewFragment extends Fragment {
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String CHOICE_SINGLE = "choiceModelSingle";

    public interface OnDateClickListener {
        void onDateClick(OfflineStateBean calendarDate, List<OfflineCalendarBean> monthList);
    }

    public interface OnDateCancelListener {
        void onDateCancel(OfflineStateBean calendarDate);
    }

    private final List<OfflineCalendarBean> monthList = new ArrayList<>();
    private CalendarGridViewAdapter adapter;
    private OfflineStateBean selected;

    public static CalendarViewFragment newInstance(int year, int month, boolean isChoiceModelSingle) {
        CalendarViewFragment fragment = new CalendarViewFragment();
        Bundle args = new Bundle();
        args.putInt(YEAR, year);
        args.putInt(MONTH, month);
        args.putBoolean(CHOICE_SINGLE, isChoiceModelSingle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int year = getArguments().getInt(YEAR);
        int month = getArguments().getInt(MONTH);
        final boolean single = getArguments().getBoolean(CHOICE_SINGLE, true);
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(7);
        adapter = new CalendarGridViewAdapter(buildMonth(year, month), getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OfflineStateBean bean = adapter.getListData().get(position);
                if (!bean.isInThisMonth()) {
                    return;
                }
                if (!single && bean == selected) {
                    selected = null;
                    adapter.setSelectDate(new OfflineStateBean());
                    adapter.notifyDataSetChanged();
                    if (getActivity() instanceof OnDateCancelListener) {
                        ((OnDateCancelListener) getActivity()).onDateCancel(bean);
                    }
                    return;
                }
                selected = bean;
                adapter.setSelectDate(bean);
                adapter.notifyDataSetChanged();
                if (getActivity() instanceof OnDateClickListener) {
                    ((OnDateClickListener) getActivity()).onDateClick(bean, monthList);
                }
            }
        });
        return gridView;
    }

    /**
     * 只有当前页会 resume，所以每次只请求正在显示的那个月的日程，点击日期时交给宿主
     */
    @Override
    public void onResume() {
        super.onResume();
        TaskClientManager.getInstance().getCalendarData(getArguments().getInt(YEAR), getArguments().getInt(MONTH), new ScheduleInterface() {
            @Override
            public void success(String data) {
                List<OfflineCalendarBean> days = new Gson().fromJson(JsonParser.parseString(data).getAsJsonObject().get("data"),
                        new TypeToken<List<OfflineCalendarBean>>() {
                        }.getType());
                monthList.clear();
                monthList.addAll(days);
            }

            @Override
            public void error() {
            }
        });
    }

    /**
     * 42 个格子：本月之前补上月末尾，之后补下月开头
     */
    static List<OfflineStateBean> buildMonth(int year, int month) {
        List<OfflineStateBean> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        calendar.add(Calendar.DAY_OF_MONTH, -leading);
        for (int i = 0; i < 42; i++) {
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH) + 1;
            list.add(new OfflineStateBean(y, m, calendar.get(Calendar.DAY_OF_MONTH), y == year && m == month));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
