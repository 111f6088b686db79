/*
 * Shows a day's check-in slots in a list and lets the user check in to a slot whose time window is
 * open now. Each row is styled by its state: already checked in, window not started, window over,
 * or open. punchCardProgress reads the "usualItem" → "作息" JSON array into list and sorts it into
 * four fixed slots before refreshing the adapter. It runs on the first resume when the user's
 * order state is nonzero, and again each time the fragment is shown. The row button calls
 * punchCard, going through a time picker first for 起床 and 睡觉, and a status of 1 reloads the
 * progress. The clockType and clockClass fields carry values from the row binding into the
 * request.
 */
package cn.priravex.ui.insurance;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.PunchCardInfo;
import cn.priravex.custom.dialog.selectdialog.DatePickerDialog;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PunchCardTimetableFragment extends Fragment {
    private NetModel netModel;
    private List<PunchCardInfo> list = new ArrayList<>();
    private CustomARecyclerViewAdapter<PunchCardInfo> adapter;
    private RecyclerView rv;

    private View rootView;
    private String clockType;
    private String clockClass;
    private long planId;
    /**
     * Makes onResume load only once. Later refreshes come from onHiddenChanged or from a
     * successful punchCard.
     */
    private boolean first = true;//第一次进去时进行数据请求

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same view and the same
        // RecyclerView instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_punch_card_nutrition, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        netModel = NetModel.getModel();
        // getArguments() must be set by whoever creates this fragment. If the "planId" key is
        // absent, getLong returns 0 and that 0 is sent with every punch.
        planId = getArguments().getLong("planId");

        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a fixed 6-pixel gap below every row. The value is raw pixels, not dp.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 6;
            }
        };
        // Because rootView is reused, onViewCreated can run again on the same RecyclerView.
        // Without this check each run would add another decoration and the gaps would grow.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(itemDecoration);
        }
        // The adapter holds the list field itself. punchCardProgress changes that list in place
        // and then calls notifyDataSetChanged, so the list must never be reassigned.
        adapter = new CustomARecyclerViewAdapter<PunchCardInfo>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_punch_card_timetable;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH holder, final PunchCardInfo data, final int position) {
                // These fields hold the values of the row bound or tapped most recently. punchCard
                // sends whatever they hold when the request is built.
                clockType = data.getClockType();
                clockClass = data.getClockClass();
                CardView cardUnpunchCard = (CardView) holder.getView(R.id.card_unpunch_card);
                LinearLayout ll_unpunch_card_bg = (LinearLayout) holder.getView(R.id.ll_unpunch_card_bg);// 未 打卡状态
                LinearLayout llSelectTime = (LinearLayout) holder.getView(R.id.ll_select_time);
                TextView tv_type = (TextView) holder.getView(R.id.tv_type);
                TextView tv_time_quantum = (TextView) holder.getView(R.id.tv_time_quantum);// 未 打卡时间范围
                Button btn_punch_card = (Button) holder.getView(R.id.btn_punch_card);// 打卡 btn
                TextView tv_cant_punch_card = (TextView) holder.getView(R.id.tv_cant_punch_card);

                LinearLayout ll_unstart = (LinearLayout) holder.getView(R.id.ll_unstart);// 未到时间
                LinearLayout ll_punch_card = (LinearLayout) holder.getView(R.id.ll_punch_card);// 打卡时间

                final int clockState = data.getClockStatus(); //1已打卡
                final String clockItem = data.getClockItem();
                // Both window bounds come from HH:mm strings converted to timestamps. They are
                // formatted back for the range text and passed to beforeTime/afterTime to pick the
                // row state.
                long beginTime = CommonTimeUtil.hhmmToTimestamp(data.getClockTimeBegin());
                long endTime = CommonTimeUtil.hhmmToTimestamp(data.getClockTimeEnd());
                tv_type.setText(clockItem);
                // A checked-in 起床 or 睡觉 row shows getCurData() in place of its time window. Every
                // other row shows "begin-end".
                if (clockState == 1 && ("起床".equals(clockItem) || "睡觉".equals(clockItem))){
                    tv_time_quantum.setText(data.getCurData());
                }else{ // 时间区间
                    tv_time_quantum.setText( CommonTimeUtil.fomateTime(beginTime, "HH:mm") + "-" +
                            CommonTimeUtil.fomateTime(endTime, "HH:mm"));
                }

                // The order of the branches decides the state. Checked-in wins over any time test,
                // and "not started" is tested before "window over". The button is only visible in
                // the final, open branch.
                if (clockState == 1) { //1已打卡
                    ll_unpunch_card_bg.setBackgroundResource(R.drawable.shape_round5_d8d8d8_holo);
                    tv_type.setTextColor(getResources().getColor(R.color.color_333333));
                    ll_unstart.setVisibility(View.GONE);
                    btn_punch_card.setVisibility(View.GONE);
                    tv_cant_punch_card.setVisibility(View.GONE);
                    ll_punch_card.setVisibility(View.VISIBLE);
                } else if (CommonTimeUtil.beforeTime(beginTime)) {// 未到时间
                    ll_unpunch_card_bg.setBackgroundResource(R.drawable.shape_round5_d8d8d8_holo);
                    tv_type.setTextColor(getResources().getColor(R.color.color_333333));
                    ll_unstart.setVisibility(View.VISIBLE);

                    btn_punch_card.setVisibility(View.GONE);
                    tv_cant_punch_card.setVisibility(View.GONE);
                    ll_punch_card.setVisibility(View.GONE);
                } else if (CommonTimeUtil.afterTime(endTime)) {//过了补卡时间
                    ll_unpunch_card_bg.setBackgroundResource(R.drawable.shape_round5_f2f2f2);
                    tv_type.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                    tv_cant_punch_card.setVisibility(View.VISIBLE);

                    ll_unstart.setVisibility(View.GONE);
                    btn_punch_card.setVisibility(View.GONE);
                    ll_punch_card.setVisibility(View.GONE);
                } else {// 可以打卡时间
                    ll_unpunch_card_bg.setBackgroundResource(R.drawable.shape_round5_00c4bf_holo);
                    tv_type.setTextColor(getResources().getColor(R.color.color_333333));
                    btn_punch_card.setVisibility(View.VISIBLE);
                    ll_unstart.setVisibility(View.GONE);
                    tv_cant_punch_card.setVisibility(View.GONE);
                    ll_punch_card.setVisibility(View.GONE);
                    final String clockItem1 = clockItem;
                    btn_punch_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Binding other rows after this one overwrites the shared fields.
                            // Reading them again on tap makes the request carry the tapped row's
                            // type and class.
                            clockType = data.getClockType();
                            clockClass = data.getClockClass();
                            if ("起床".equals(clockItem1) || "睡觉".equals(clockItem1)) {
                                showTimedialog(clockItem1);
                            } else {
                                // Items other than 起床 and 睡觉 are checked in at once, with the
                                // fixed text "完成一次打卡" as clockResult.
                                punchCard(planId, clockItem1, "完成一次打卡", null);
                            }
                        }
                    });
                }

            }
        };
        rv.setAdapter(adapter);
    }


    /**
     * Opens a bottom picker that shows hour and minute without a date. The choice is sent as the
     * clockResult of a punch for the given item.
     */
    private void showTimedialog(final String clockItem) {
        DatePickerDialog dialog = new DatePickerDialog.Builder(getActivity())
                .setLocation(Gravity.BOTTOM)
                .setShowDate(false)
                .setShowHour(true)
                .setDimAmount(0f)
                .setTitle("选择时间")
                .setDefaultYear(Calendar.getInstance().get(Calendar.YEAR))
                .setDefaultMonth(Calendar.getInstance().get(Calendar.MONTH))
                .setDefaultDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1)
                .setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int[] dates) {
                        // dates[3] and dates[4] are read as hour and minute and zero-padded to two
                        // digits. For example, 7 and 5 give "07:05", which becomes clockResult.
                        String time_string = String.format("%02d", dates[3]) + ":" + String.format("%02d", dates[4]);
                        CommonTimeUtil.myString2Long(time_string, "yyyy-MM-dd HH:mm", true);
                        punchCard(planId, clockItem, time_string, null);
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads the progress every time the fragment is shown again through a hide/show
        // transaction, not only on the first resume.
        if (!hidden) {
            punchCardProgress();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // If the order state is 0, no load happens and first stays true. A later resume with a
        // nonzero state still gets the initial load.
        if (UserManager.getInstance(getActivity()).getOrderState() != 0) {
            if (first) {
                punchCardProgress();
                first = false;
            }

        }
    }

    /**
     * 作息打卡进度查询
     */
    private void punchCardProgress() {
        HashMap<String, Object> params = new HashMap<>();
        netModel.punchCardProgress(params, new ProgressSuscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject json) {
                super.onNext(json);
                // If "usualItem" is missing or null, nothing changes and the adapter is not
                // notified. If only "作息" is missing, the adapter is still notified with the
                // unchanged list.
                if (json != null && json.has("usualItem") && !json.get("usualItem").isJsonNull()) {
                    JsonObject jo = json.get("usualItem").getAsJsonObject();
                    if (jo != null && jo.has("作息") && !jo.get("作息").isJsonNull()) {
                        JsonArray jarray = jo.getAsJsonArray("作息");
                        Gson gson = new Gson();
                        // The list is cleared and refilled only when "作息" really is an array. Each
                        // element is parsed on its own by Gson into a PunchCardInfo.
                        if (jarray != null && !jarray.isJsonNull() && jarray.isJsonArray()) {
                            list.clear();
                            for (int i = 0; i < jarray.size(); i++) {
                                PunchCardInfo info = gson.fromJson(jarray.get(i).toString(), PunchCardInfo.class);
                                list.add(info);
                            }
                        }
                        // Index 0 to 3 fix the display order: 起床, 午休, 工作间歇, 睡觉. Items with any
                        // other clockItem are dropped, and for a repeated item the last one wins.
                        // For example, server order [睡觉, 起床, 睡觉] gives [起床, the second 睡觉].
                        PunchCardInfo[] tempArr = new PunchCardInfo[4];
                        for (int i = 0; i < list.size(); i++) {
                            PunchCardInfo tempInfo = list.get(i);
                            if ("起床".equals(tempInfo.getClockItem())) {
                                tempArr[0] = tempInfo;
                            } else if ("午休".equals(tempInfo.getClockItem())) {
                                tempArr[1] = tempInfo;
                            } else if ("工作间歇".equals(tempInfo.getClockItem())) {
                                tempArr[2] = tempInfo;
                            } else if ("睡觉".equals(tempInfo.getClockItem())) {
                                tempArr[3] = tempInfo;
                            }
                        }
                        // After this step the list holds only the slots the server filled, in
                        // display order.
                        list.clear();
                        for (int i = 0; i < tempArr.length; i++) {
                            if (tempArr[i] != null) {
                                list.add(tempArr[i]);
                            }
                        }
                    }
                    // One full refresh covers both the clear-and-refill and the reordering above.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the request from the arguments plus the shared clockType and clockClass fields. Those
     * must hold the tapped row's values when this runs. clockResult is left out when null or
     * empty, and picList is left out when null or empty. Both shown callers pass null for picList.
     */
    private void punchCard(final long planId, final String clockItem, final String clockResult, final List<String> picList) {
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("planId", planId);
                put("clockItem", clockItem);
                put("clockType", clockType);
                put("clockClass", clockClass);
                if (!TextUtils.isEmpty(clockResult)) {
                    put("clockResult", clockResult);
                }
                if (picList != null && picList.size() > 0) {
                    put("picList", picList);
                }
            }
        };
        // The subscriber is given a ProgressDialog to show during the request. Only status 1
        // reloads the progress so the row turns to its checked-in state. Any other status leaves
        // the list unchanged.
        netModel.punchCard(params, new ProgressSuscriber<PostStatusBean>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                int statu = postStatusBean.getStatus();
                if (statu == 1) {
                    punchCardProgress();
                }

            }
        });
    }
}
