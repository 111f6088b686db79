/*
 * Shows a grid of check-in types as tabs and an embedded web page with the records of the selected
 * type. initData fetches the types. On a non-empty answer the tabs are filled, the first one is
 * taken as selected, and its page is loaded into fr_web. Tapping a tab moves the highlight and
 * loads that type's page. The arrow shows or hides the tab grid. selectItem holds the current
 * type, and a list scroll that stops at the last row reloads that type's page.
 */
package cn.priravex.ui.insurance;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.ClockTypeBean;
import cn.priravex.bean.Record;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.webview.H5Fragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PunchCradListFragment2 extends MiaoFragment {
    private NetModel netModel;
    private List<Record> list = new ArrayList<>();
    private List<ClockTypeBean> listTab3 = new ArrayList<>();
    private CustomARecyclerViewAdapter<Record> adapter;
    private CustomARecyclerViewAdapter<ClockTypeBean> adapterType;
    private RecyclerView rv;
    private RecyclerView rv_tab;
    private TextView tv_nodata;
    /**
     * Index of the highlighted tab. It is compared with each position while binding and starts at
     * 0 to match the first type that gets loaded.
     */
    private int selectTypePosition = 0; // 默认选中
    /**
     * The clock item whose page is showing. It is set on the first load and on each tab tap, and
     * read again by the scroll listener.
     */
    private String selectItem;
    private int page_no = 0;
    private int page_size = 10;
    private int lastVisibleItem = 0;
    private int type;
    private ImageView iv_arraw;
    private TextView tv_flag;
    private int total;
    private LinearLayoutManager llm;

    private H5Fragment web1;

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        titleBarView.setVisibility(View.GONE);
        tv_nodata = getViewById(R.id.tv_nodata);
        iv_arraw = getViewById(R.id.iv_arraw);
        iv_arraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow's tag records the current state. "shouqi" means the grid is hidden, so
                // a tap shows it and switches the tag to "zhankai"; any other tag hides the grid.
                // A tag must already be set before the first tap.
                if (iv_arraw.getTag().equals("shouqi")) {
                    rv_tab.setVisibility(View.VISIBLE);
                    iv_arraw.setImageResource(R.mipmap.jiantou_shouqi);
                    ((TextView) getViewById(R.id.tv_arraw)).setText("收起");
                    iv_arraw.setTag("zhankai");
                } else {
                    rv_tab.setVisibility(View.GONE);
                    iv_arraw.setImageResource(R.mipmap.jiantou_zhankai);
                    ((TextView) getViewById(R.id.tv_arraw)).setText("展开");
                    iv_arraw.setTag("shouqi");
                }
            }
        });
        rv_tab = getViewById(R.id.rv_tab);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The spacing is given in dp (10 to the right, 12 below) and converted to pixels
                // for the current screen density.
                outRect.right = (DensityUtil.dip2px(getActivity(), 10));
                outRect.bottom = (DensityUtil.dip2px(getActivity(), 12));
            }
        };
        rv_tab.addItemDecoration(itemDecoration);
        rv_tab.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        adapterType = new CustomARecyclerViewAdapter<ClockTypeBean>(listTab3) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_punch_card_list_type;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH holder, final ClockTypeBean data, final int position) {
                TextView tv_tag = holder.getView(R.id.tv_tag);
                // Only the tab at selectTypePosition gets the shape_00c4bf drawable and opaque
                // white text. All other tabs use the f5f6f6 drawable and color_333333.
                tv_tag.setBackgroundResource(position == selectTypePosition ? R.drawable.shape_00c4bf_round22 : R.drawable.shape_f5f6f6_round22);
                tv_tag.setTextColor(position == selectTypePosition ? 0xffffffff : getResources().getColor(R.color.color_333333));
                tv_tag.setText(data.getClockItem());
                tv_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the new selection, then redraws every tab so the old highlight
                        // is cleared, then loads the page for this item.
                        selectTypePosition = position;
                        selectItem = data.getClockItem();
                        page_no = 0;
                        notifyDataSetChanged();
                        tv_flag.setText(data.getClockItem());
                        punchCardRecordList(data.getClockItem());

                    }
                });
            }
        };
        rv_tab.setAdapter(adapterType);
        rv = getViewById(R.id.rv);
        llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The page reloads when scrolling stops with the last row visible. For example,
                // with 10 items and lastVisibleItem 9, 9 + 1 >= 10. With an empty list the count
                // is 0, so any idle state passes.
                if (newState == recyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= llm.getItemCount()) {
                        punchCardRecordList(selectItem);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracks the last visible position on every scroll step for the idle check above.
                lastVisibleItem = llm.findLastVisibleItemPosition();
            }
        });

        adapter = new CustomARecyclerViewAdapter<Record>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_punch_card_list2;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH holder, Record data, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                TextView tv_type = holder.getView(R.id.tv_type);
                TextView tv_time = holder.getView(R.id.tv_time);
                TextView tv_date = holder.getView(R.id.tv_date);
                TextView tv_content = holder.getView(R.id.tv_content);
                tv_type.setText(data.getItemName()+" | ");
                tv_time.setText("");
                if (!TextUtils.isEmpty(data.getClockTime())) {
                    // clockTime is expected as "date time", and only the part after the first
                    // space is shown. Without a space, tv_time is left empty.
                    String[] clockTimes = data.getClockTime().split(" ");
                    if (clockTimes != null && clockTimes.length > 1) {
                        tv_time.setText(clockTimes[1]);
                    }
                }
                // The date stays empty if the source text does not parse as yyyy-MM-dd. Otherwise
                // it is rewritten in the yyyy年MM月dd日 pattern.
                String date = "";
                try {
                    date = CommonTimeUtil.fomateTime("yyyy-MM-dd","yyyy年MM月dd日",data.getClockDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_date.setText(date);
                tv_content.setText(data.getContent());
            }
        };
        rv.setAdapter(adapter);

        tv_flag = getViewById(R.id.tv_flag);
    }

    @Override
    public void initData() {
        queryHealthPunchCardWordsV2();
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_punch_card_list2;
    }

    /**
     * 查询打卡类型列表
     */
    private void queryHealthPunchCardWordsV2() {
        HashMap<String, Object> params = new HashMap();
        netModel.queryHealthPunchCardWordsV2(params, new ProgressSuscriber<List<ClockTypeBean>>() {
            @Override
            public void onNext(List<ClockTypeBean> listTab3) {
                super.onNext(listTab3);
                onRequestRecordSuccess(listTab3);
            }
        });
    }

    /**
     * A null or empty answer leaves the current tabs and page untouched. Otherwise the tabs are
     * replaced and the first type's page is loaded. selectTypePosition is not reset here, so it
     * keeps its current value.
     */
    private void onRequestRecordSuccess(List<ClockTypeBean> listTab3) {
        if (listTab3 != null && listTab3.size() > 0) {
            this.listTab3.clear();
            this.listTab3.addAll(listTab3);
            adapterType.notifyDataSetChanged();
            punchCardRecordList(this.listTab3.get(0).getClockItem());
            // This reads the parameter, which shadows the field, but after the copy above both
            // hold the same first element.
            selectItem = listTab3.get(0).getClockItem();
            tv_flag.setText(this.listTab3.get(0).getClockItem());
        }
    }

    /**
     * 加载打卡记录页面
     */
    private void punchCardRecordList( String clockItem) {
        // The clock item is inserted into the H5Urls.HEALTH_PUNCH_ITEM format string to build the
        // page address, which is logged.
        String url = String.format(H5Urls.HEALTH_PUNCH_ITEM, clockItem);
        CommonLog.d("punchCardRecordList url : " + url);
            // web1 always points to the newest page fragment. Its only argument is the "url" built
            // above.
            web1 = new H5Fragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("url", url);
            web1.setArguments(bundle1);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Each call puts a new H5Fragment into fr_web, replacing the earlier one.
            transaction.replace(R.id.fr_web, web1).show(web1);
            transaction.commit();

    }


}
