/*
 * Shows a paged, scroll-loaded list of check-in records for one of five categories, chosen by the
 * integer "type" argument. initData maps type 0 to 4 onto a category string in clockItem, and that
 * one value is both sent as the request's clockType and used to pick each row's icon and content
 * format. punchCardRecordList requests the next page and appends the results to the shared list
 * that the adapter wraps. It runs once from initData and again each time scrolling stops at the
 * last row. page_no and total together decide when no further page is requested. initData's first
 * request uses rv, adapter and tv_nodata, so initView must have run before it.
 */
package cn.priravex.ui.insurance;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PunchCarRecordListBean;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.YuanJiaoTransform;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PunchCradListFragment extends MiaoFragment {

    private TextView tv_nodata;
    private RecyclerView rv;
    /**
     * This adapter wraps the field list directly, so rows appear only when list is appended to and
     * notifyDataSetChanged is called.
     */
    private CustomARecyclerViewAdapter<PunchCarRecordListBean.RecordsBean> adapter;
    private List<PunchCarRecordListBean.RecordsBean> list = new ArrayList<>();
    /**
     * Stays null for a type outside 0 to 4. In that case no icon is set, each row's content falls
     * through to the raw clock result, and the request sends a null clockType.
     */
    private String clockItem;
    private int type;
    /**
     * Counts the pages requested so far. It is incremented just before each request, so the first
     * request asks for pageNum 1.
     */
    private int page_no = 0;
    private int page_size = 10;
    /**
     * Remains 0 until a response carries a non-empty list, which matters to the paging guard in
     * punchCardRecordList.
     */
    private int total;
    private LinearLayoutManager llm;
    private int lastVisibleItem = 0;

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        tv_nodata = (TextView) getViewById(R.id.tv_nodata);
        rv = (RecyclerView) getViewById(R.id.rv);

        // Keeps up to 100 off-screen row views so that scrolling back can reuse them without
        // binding them again.
        rv.setItemViewCacheSize(100);

        llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling stops on the last row. For example, with 10
                // rows and position 9 last visible, 9 + 1 >= 10 is true. With no rows, 0 + 1 >= 0
                // is also true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= llm.getItemCount()) {
                    punchCardRecordList();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition gives -1 (NO_POSITION) when no row is visible.
                lastVisibleItem = llm.findLastVisibleItemPosition();
            }

        });
        adapter = new CustomARecyclerViewAdapter<PunchCarRecordListBean.RecordsBean>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_punch_card_list;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH holder, PunchCarRecordListBean.RecordsBean data, int position) {
                ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                // The icon follows the fragment's category rather than the row's own data, so
                // every row in one list gets the same icon.
                if ("营养".equals(clockItem)) {
                    iv_icon.setBackgroundResource(R.drawable.icon_punch_card_list_diet);
                } else if ("作息".equals(clockItem)) {
                    iv_icon.setBackgroundResource(R.drawable.icon_punch_card_list_sleep);
                } else if ("运动".equals(clockItem)) {
                    iv_icon.setBackgroundResource(R.drawable.icon_punch_card_list_sport);
                } else if ("心情".equals(clockItem)) {
                    iv_icon.setBackgroundResource(R.drawable.icon_punch_card_list_xinli);
                } else if ("药物".equals(clockItem)) {
                    iv_icon.setBackgroundResource(R.drawable.icon_punch_card_list_medicine);
                }

                TextView tv_type = (TextView) holder.getView(R.id.tv_type);
                tv_type.setText(data.getClockItem() + " | ");
                TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                // Cleared first because row views are recycled and could otherwise keep an earlier
                // row's time.
                tv_time.setText("");
                if (!TextUtils.isEmpty(data.getClockTime())) {
                    // A value shaped like "<date> <time>" shows only the part after the first
                    // space. With no space, tv_time stays empty.
                    String[] split = data.getClockTime().split(" ");
                    if (split != null && split.length > 1) {
                        tv_time.setText(split[1]);
                    }
                }
                TextView tv_date = (TextView) holder.getView(R.id.tv_date);
                // If parsing throws, this stays empty and the date shows blank. Otherwise the date
                // is reformatted from the yyyy-MM-dd pattern to the display pattern.
                String fomate = "";
                try {
                    fomate = CommonTimeUtil.fomateTime("yyyy-MM-dd", "yyyy年MM月dd日", data.getClockDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_date.setText(fomate);
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                if ("心情".equals(clockItem)) {
                    ImageView iv_emoji = (ImageView) holder.getView(R.id.iv_emoji);
                    iv_emoji.setVisibility(View.VISIBLE);
                    // parseInt throws NumberFormatException for a null or non-numeric result. A
                    // value outside 1 to 4 matches no case, so the text and emoji keep whatever
                    // the recycled view last showed.
                    int i = Integer.parseInt(data.getClockResult());
                    switch (i) {
                        case 1:
                            tv_content.setText("很好");
                            iv_emoji.setBackgroundResource(R.drawable.icon_mood_verywell);
                            break;
                        case 2:
                            tv_content.setText("好");
                            iv_emoji.setBackgroundResource(R.drawable.icon_mood_good);
                            break;
                        case 3:
                            tv_content.setText("一般");
                            iv_emoji.setBackgroundResource(R.drawable.icon_mood_ordinary);
                            break;
                        case 4:
                            tv_content.setText("较差");
                            iv_emoji.setBackgroundResource(R.drawable.icon_mood_bad);
                            break;
                    }
                } else if ("药物".equals(clockItem)) {
                    String str = "";
                    // Only these two exact result strings produce a label. Any other result leaves
                    // the text empty.
                    if ("是".equals(data.getClockResult())) {
                        str = "已用药";
                    } else if ("否".equals(data.getClockResult())) {
                        str = "未用药";
                    }
                    tv_content.setText(str);
                } else if ("作息".equals(clockItem)) {
                    tv_content.setText(data.getClockItem() + "时间:" + data.getClockResult());
                } else {
                    tv_content.setText(data.getClockResult());
                }

                // This is the row's own nested list, and the local variable shadows the fragment's
                // rv field.
                RecyclerView rv = (RecyclerView) holder.getView(R.id.rv);
                CardView card_comment = (CardView) holder.getView(R.id.card_comment);
                if (data.getPicList() != null && data.getPicList().size() > 0) {
                    rv.setVisibility(View.VISIBLE);
                    // A new horizontal layout manager and a new adapter over the row's picture
                    // list are created on every bind of the row.
                    rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    CustomARecyclerViewAdapter<String> adapter = new CustomARecyclerViewAdapter<String>(data.getPicList()) {
                        @Override
                        public int getLayoutId(int viewType) {
                            return R.layout.item_punch_card_list_pics;
                        }

                        @Override
                        public void convert(CustomARecyclerViewAdapter.VH holder, String data, int position) {
                            // The same placeholder is shown while loading and on error, and each
                            // image is drawn with a corner radius of 5 by YuanJiaoTransform.
                            Picasso.with(getActivity()).load(data).placeholder(R.drawable.placeholder_square).error(R.drawable.placeholder_square).transform(new YuanJiaoTransform(getActivity(), 5)).into((ImageView) holder.getView(R.id.iv));
                        }
                    };
                    rv.setAdapter(adapter);
                } else {
                    rv.setVisibility(View.GONE);
                }
                if (data.getCommentList() != null && data.getCommentList().size() > 0) {
                    // Only the first comment is shown, even when the list holds several.
                    PunchCarRecordListBean.RecordsBean.CommentListBean commentListBean = data.getCommentList().get(0);
                    card_comment.setVisibility(View.VISIBLE);
                    ImageView iv_portrait = (ImageView) holder.getView(R.id.iv_portrait);
                    TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                    TextView tv_comment_time = (TextView) holder.getView(R.id.tv_comment_time);
                    TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
                    // Without a head image any pending load is cancelled and the portrait is
                    // cleared.
                    if (!TextUtils.isEmpty(commentListBean.getCreatorHeadImg())) {
                        Picasso.with(getActivity()).load(commentListBean.getCreatorHeadImg()).fit().into(iv_portrait);
                    } else {
                        Picasso.with(getActivity()).cancelRequest(iv_portrait);
                        iv_portrait.setImageDrawable(null);
                    }
                    tv_name.setText(commentListBean.getCreator());
                    tv_comment_time.setText(commentListBean.getCreateTime());
                    tv_comment.setText(commentListBean.getCommentData());

                } else {
                    card_comment.setVisibility(View.GONE);
                }
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        int type = getArguments().getInt("type");
        if (type == 0) {
            clockItem = "营养";
        } else if (type == 1) {
            clockItem = "作息";
        } else if (type == 2) {
            clockItem = "运动";
        } else if (type == 3) {
            clockItem = "心情";
        } else if (type == 4) {
            clockItem = "药物";
        }
        punchCardRecordList();
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_punch_card_list;
    }

    private void punchCardRecordList() {
        // For example, when total is 25, pages 1 to 3 are requested, because 3 > 25/10 = 2 stops
        // the fourth call. Before any data has arrived, total is 0, so only the first call passes;
        // if that first page is empty, every later call shows the toast.
        if (page_no > total/page_size) {
            MToast.showToast("没有更多了");
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("profileId", UserManager.getInstance(getActivity()).getProfile_id());
                put("clockType", clockItem);
                put("clockClass", "日常健康打卡");
                // Pre-increments while the map is built, so the page counter moves forward even if
                // the request then fails, and that page is not asked for again.
                put("pageNum", ++page_no);
                put("pageSize", page_size);
            }
        };
        NetModel.getModel().punchCardRecordList(
                params, new ProgressSuscriber<PunchCarRecordListBean>() {
                    @Override
                    public void onNext(PunchCarRecordListBean o) {
                        super.onNext(o);
                        // A non-empty page updates total and is appended after the rows already
                        // shown. A null or empty page changes nothing once some rows are loaded.
                        if (o != null && o.getList() != null && o.getList().size() > 0) {
                            rv.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);
                            total = o.getTotal();
                            list.addAll(o.getList());
                            adapter.notifyDataSetChanged();
                        } else if (list.isEmpty()) {
                            // only show the empty state when nothing has been loaded yet
                            rv.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
