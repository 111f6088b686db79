/*
 * Shows a paged list of the user's nutrition check-in records, each row holding its item name,
 * time, date, content, an optional horizontal strip of photos or dishes, and an optional comment
 * card. initView sets up the list and a scroll listener; initData asks for the first page, and the
 * listener asks for the next one whenever scrolling stops at the last row. punchCardRecordList
 * builds the request from the profile id and the page counters, then appends each non-empty page
 * to the list the row adapter was built on. page_no, total and lastVisibleItem are shared between
 * the listener, the request and its callbacks.
 */
package cn.priravex.ui.insurance;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.Comment;
import cn.priravex.bean.PunchCardRecordListBean;
import cn.priravex.bean.Recipes;
import cn.priravex.bean.Record;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.PhotoViewActivity;
import cn.priravex.utils.CommonTimeUtil;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PunchCradNutritionListFragment extends MiaoFragment {

    /**
     * Shown in place of the list when the first page comes back empty.
     */
    private TextView tv_nodata;
    private RecyclerView rv;
    private LinearLayoutManager llm;
    private CustomARecyclerViewAdapter<Record> adapter;

    /**
     * Rows are bound from this list, which the adapter receives at construction; onNext appends
     * each page to it and then notifies the adapter.
     */
    private List<Record> list = new ArrayList<>();
    /**
     * Record count from the last non-empty answer; it stays 0 until one arrives, so the first
     * request always passes the page check.
     */
    private int total;
    /**
     * Last page requested, 0 meaning none yet; it is pre-incremented into the request, so the
     * first request asks for page 1.
     */
    private int page_no = 0;
    private int page_size = 10;
    /**
     * Updated on every scroll and read when scrolling stops, to decide whether the bottom was
     * reached.
     */
    private int lastVisibleItem = 0;

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);

        tv_nodata = (TextView) getViewById(R.id.tv_nodata);
        rv = (RecyclerView) getViewById(R.id.rv);
        // Keeps up to 100 off-screen rows bound, so scrolling back does not rebind them and
        // rebuild their inner lists and image loads.
        rv.setItemViewCacheSize(100);
        llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 rows, a last visible position of 9 gives 9 + 1 >= 10, so the
                // next page is asked for.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) >= llm.getItemCount()) {
                    // 到达底部  请求加载更多数据
                    punchCardRecordList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = llm.findLastVisibleItemPosition();
            }
        });
        adapter = new CustomARecyclerViewAdapter<Record>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_punch_card_list;
            }

            @Override
            public void convert(VH holder, final Record data, int position) {
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                iv_icon.setBackgroundResource(R.drawable.icon_punch_card_list_diet);

                TextView tv_type = holder.getView(R.id.tv_type);
                tv_type.setText(data.getItemName() + " | ");

                TextView tv_time = holder.getView(R.id.tv_time);
                // Rows are reused, so an old time is cleared before the split below may set a new
                // one.
                tv_time.setText("");
                // Only the part after the first space is shown, e.g. "date time" shows "time".
                // With no space, the view is left empty.
                if (!TextUtils.isEmpty(data.getClockTime())) {
                    String[] clockTimes = data.getClockTime().split(" ");
                    if (clockTimes != null && clockTimes.length > 1) {
                        tv_time.setText(clockTimes[1]);
                    }
                }

                TextView tv_date = holder.getView(R.id.tv_date);
                String date = "";
                try {
                    // A ParseException leaves date as the empty string, so the view shows no date
                    // rather than an earlier row's.
                    date = CommonTimeUtil.fomateTime("yyyy-MM-dd","yyyy年MM月dd日",data.getClockDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_date.setText(date);

                TextView tv_content = holder.getView(R.id.tv_content);
                // The taste list is appended after a space in its toString form.
                if (data.getTaste()!=null && data.getTaste().size()>0){
                    tv_content.setText(data.getContent()+" "+data.getTaste().toString());
                }else {
                    tv_content.setText(data.getContent());
                }

                // This is the row's own horizontal list, which shadows the fragment's rv field.
                RecyclerView rv = holder.getView(R.id.rv);

                // 有点评去处理
                final CardView card_comment = holder.getView(R.id.card_comment);

                // 图片添加到底部
                List<Recipes> recipesItems = new ArrayList<>();
                // recordMethod 1 wraps each photo URL in a Recipes of type 1 so the inner adapter
                // shows it as a bare picture; recordMethod 2 uses the dish list as given. Any
                // other value, or an empty source, hides the strip.
                if (data.getRecordMethod() == 1 && data.getImages() != null && data.getImages().size() > 0) {
                    for (int i = 0; i < data.getImages().size(); i++) {
                        Recipes bean = new Recipes();
                        bean.setImages2(data.getImages().get(i));
                        bean.setType(1);
                        recipesItems.add(bean);
                    }
                } else if (data.getRecordMethod() == 2 && data.getRecipesList() != null && data.getRecipesList().size() > 0) {
                    recipesItems.addAll(data.getRecipesList());
                }
                if (recipesItems.size() > 0) {
                    rv.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are set on every bind, since a reused row
                    // may still hold another record's items.
                    rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    // Reused rows already carry the decoration; adding it again on each bind would
                    // stack the gaps.
                    if (rv.getItemDecorationCount() == 0) {
                    rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            if (parent.getChildLayoutPosition(view) != 0) {
                                // Every item but the first gets a 12-pixel gap on its left, so the
                                // strip starts flush.
                                outRect.left = 12;
                            }
                        }
                    });
                    }
                    CustomARecyclerViewAdapter<Recipes> adapter_img = new CustomARecyclerViewAdapter<Recipes>(recipesItems) {
                        @Override
                        public int getLayoutId(int viewType) {
                            return R.layout.item_nutrition_new;
                        }

                        @Override
                        public void convert(VH holder, final Recipes data, int position) {
                            ImageView img = holder.getView(R.id.img);
                            CardView input = holder.getView(R.id.input);
                            ImageView iv = holder.getView(R.id.iv);
                            TextView tv = holder.getView(R.id.tv);
                            TextView tv_single_calorie = holder.getView(R.id.tv_single_calorie);
                            // Type 1 entries show only the photo, which opens full-screen on tap;
                            // other types show the dish card with its first photo, name and
                            // calorie value in kilocalories.
                            if (data.getType() == 1) {
                                img.setVisibility(View.VISIBLE);
                                input.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(data.getImages2())) {
                                    Picasso.with(getContext()).load(data.getImages2()).error(R.drawable.placeholder_square).placeholder(R.drawable.placeholder_square).resize(200, 200).centerCrop().into(img);
                                }
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                                        intent.putExtra("img", data.getImages2());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                img.setVisibility(View.GONE);
                                input.setVisibility(View.VISIBLE);
                                if (data.getImages() != null && data.getImages().size() > 0) {
                                    Picasso.with(getActivity()).load(data.getImages().get(0)).error(R.drawable.placeholder_square).placeholder(R.drawable.placeholder_square).resize(200, 200).centerCrop().into(iv);
                                }
                                tv.setText(data.getDishName());
                                tv_single_calorie.setText(data.getCalorie() + "千卡");
                            }
                        }
                    };
                    rv.setAdapter(adapter_img);
                } else {
                    rv.setVisibility(View.GONE);
                }

                // 更新点评
                // ps:如果点评为空 隐藏点评布局
                if (data.getComment() != null) {
                    Comment comment = data.getComment();

                    card_comment.setVisibility(View.VISIBLE);
                    ImageView iv_portrait = holder.getView(R.id.iv_portrait);
                    TextView tv_name = holder.getView(R.id.tv_name);
                    TextView tv_comment_time = holder.getView(R.id.tv_comment_time);
                    TextView tv_comment = holder.getView(R.id.tv_comment);
                    if (!TextUtils.isEmpty(comment.getCreatorHeadImg())) {
                        Picasso.with(getActivity()).load(comment.getCreatorHeadImg()).fit().into(iv_portrait);
                    } else {
                        // Cancelling and clearing keeps a reused row from showing an earlier
                        // comment's portrait when this one has none.
                        Picasso.with(getActivity()).cancelRequest(iv_portrait);
                        iv_portrait.setImageDrawable(null);
                    }
                    tv_name.setText(comment.getCreator());
                    // createTime is parsed as a long, so it must hold only digits; the result is
                    // shown as HH:mm:ss.
                    tv_comment_time.setText(CommonTimeUtil.fomateTime(Long.parseLong(comment.getCreateTime()), "HH:mm:ss"));
                    tv_comment.setText(comment.getCommentData());
                } else {
                    card_comment.setVisibility(View.GONE);
                }
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {

        punchCardRecordList();
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_punch_card_list;
    }

    private void punchCardRecordList() {
        // Example: with total 25 and page_size 10, 25 / 10 is 2, so pages 1 to 3 are asked for and
        // the call after page 3 only shows the toast. If the first page was empty, total is 0 and
        // every later call stops here.
        if (page_no > total / page_size) {
            MToast.showToast("没有更多了");
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("profileId", UserManager.getInstance(getActivity()).getProfile_id());
            put("clockType", "营养");
            put("clockClass", "日常健康打卡");
            // The counter advances when the request is built; a failed request sets it back.
            put("page_no", ++page_no);
            put("page_size", page_size);
        }};
        // Captured so onError can restore the counter even if another request has moved page_no
        // since.
        final int requestPageNo = page_no;
        NetModel.getModel().punchCardRecordList(params, new ProgressSuscriber<PunchCardRecordListBean>() {
            @Override
            public void onNext(PunchCardRecordListBean bean) {
                super.onNext(bean);
                // A non-empty page replaces total with the server's count, appends its records and
                // shows the list.
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                    rv.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.GONE);
                    total = bean.getCount();
                    list.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                } else if (page_no < 2) {
                    rv.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed page is asked for again on the next scroll.
                page_no = requestPageNo - 1;
            }
        });
    }
}
