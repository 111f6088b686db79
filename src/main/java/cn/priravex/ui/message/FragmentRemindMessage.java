/*
 * Lists the user's reminder messages (request type 2) and opens a detail dialog for each one. The
 * adapter picks the view type from each message's sub_type. Sub_type 1 rows go through
 * normalMessageConvert and a single reused bottom dialog (showDialog). All other sub_types go
 * through otherMessageConvert and showBottomDialog, which builds a new dialog for each tap, or
 * starts the stage report screen for sub_type 5. Opening a dialog for a message with read == 1
 * calls setMsgRead, which reports the message to the server, sets read to 2 on success and
 * refreshes the list. The `map` field, keyed by adapter position, holds the unread-dot state that
 * convert, row clicks and getMsgList all update.
 */
package cn.priravex.ui.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.HomeMessageBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.custom.CwiRatingBar;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.dataswap.BaseApplication;
import cn.priravex.diet.mvp.analysis.StageReportDetailActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.widget.dialog.BottomStyleBaseDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 提醒消息
 */
public class FragmentRemindMessage extends MiaoFragment {
    private NetModel model;
    /**
     * Backing list shared with the adapter; it is only cleared and refilled in place. Beans in it
     * are also changed directly by setMsgRead and by otherMessageConvert.
     */
    private List<HomeMessageBean.DataBean> list = new ArrayList<>();
    private CustomARecyclerViewAdapter<HomeMessageBean.DataBean> adapter;
    private RecyclerView rv;
    /**
     * Created by the first showDialog call and reused afterwards. dialogTitle and dialogDes point
     * into this dialog's view and are assigned together with it.
     */
    private BottomStyleBaseDialog dialog;
    private TextView dialogTitle;
    private TextView dialogDes;
    /**
     * Unread-dot flags by adapter position. convert sets true for read == 1, a click on a sub_type
     * 1 row sets false, and getMsgList clears all flags before a reload. The keys match positions
     * of the current list only.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        model = NetModel.getModel();
        rv = (RecyclerView) getViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setItemViewCacheSize(100);
        adapter = new CustomARecyclerViewAdapter<HomeMessageBean.DataBean>(list) {
            @Override
            public int getItemViewType(final int position) {
                HomeMessageBean.DataBean dataBean = getList().get(position);
                // The raw sub_type is used as the view type, so each sub_type gets its own view
                // pool even though getLayoutId sends every value other than 1 to the same layout.
                return dataBean.getSub_type();
            }

            @Override
            public int getLayoutId(final int viewType) {
                return viewType == 1 ? R.layout.item_message_remind : R.layout.item_message_remind_type_day;
            }

            @Override
            public void convert(VH holder, HomeMessageBean.DataBean data, final int position) {
                int sub_type = data.getSub_type();
                // read == 1 marks an unread message (setMsgRead reports it and changes it to 2).
                // This line only ever adds true flags, so a flagged row stays flagged until it is
                // clicked or the list is reloaded.
                if (data.getRead() == 1) {
                    map.put(position, true);
                }

                // Sub_type 1 is a plain reminder. Every other value, including any outside 2–5,
                // uses the comment layout and binder.
                if (sub_type == 1) {
                    normalMessageConvert(holder, data, position);
                } else {
                    otherMessageConvert(holder, data, position);
                }
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getMsgList();
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_system_message;
    }


    /**
     * 获取提醒消息
     */
    public void getMsgList() {
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                // type 2 selects reminder messages; only page 1 with 50 items is requested.
                put("type", 2);
                put("page_no", 1);
                put("page_size", 50);
            }
        };
        model.getMessageList(params, new ProgressSuscriber<HomeMessageBean>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(HomeMessageBean homeMessageBean) {
                super.onNext(homeMessageBean);
                // The adapter is notified here even when the result turns out to be empty, in
                // which case the list stays unchanged.
                adapter.notifyDataSetChanged();
                if (homeMessageBean != null && homeMessageBean.getData() != null &&
                        homeMessageBean.getData().size() > 0) {
                    // Flags are cleared before the list is replaced because their keys are
                    // positions in the old list.
                    map.clear();
                    list.clear();
                    list.addAll(homeMessageBean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    showNoDataErrView();
                    setErrorViewText("您还没有收到过提醒消息");
                    hiddenErrorViewImage();
                }
            }
        });
    }

    /**
     * 弹出Dialog
     */
    private void showDialog(HomeMessageBean.DataBean data) {
        // The first call inflates the dialog layout, builds the dialog and wires its close area.
        // Later calls only swap in the new title and text.
        if (dialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remind_message, null);
            dialog = new BottomStyleBaseDialog(getActivity(), view, false, false, 0);
            dialogTitle = (TextView) view.findViewById(R.id.tv_title);
            dialogDes = (TextView) view.findViewById(R.id.tv_des);
            // Lets long message content scroll inside the fixed-size text view.
            dialogDes.setMovementMethod(ScrollingMovementMethod.getInstance());
            LinearLayout ll_close = (LinearLayout) view.findViewById(R.id.ll_close);
            ll_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }
        // the dialog is reused, so its text is refreshed for every message
        dialogTitle.setText(data.getTitle());
        dialogDes.setText(data.getContent());
        // If the dialog is already open, only its text changes, and no read report is sent for
        // this message.
        if (!dialog.isShowing()) {
            dialog.show();
            setMsgRead(data);
        }
    }

    private void setMsgRead(HomeMessageBean.DataBean msg) {
        // Only messages with read == 1 are reported. If the server replies with status 1, the
        // local bean is set to 2 and the list is redrawn; any other status leaves the message
        // unread locally. This subscriber is built without a progress dialog.
        if (msg.getRead() == 1) {
            model.uploadMessageState(msg.getId(), new ProgressSuscriber<PostStatusBean>() {
                @Override
                public void onNext(PostStatusBean postStatusBean) {
                    super.onNext(postStatusBean);
                    if (postStatusBean.getStatus() == 1) {//设置成功
                        msg.setRead(2);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public void normalMessageConvert(CustomARecyclerViewAdapter.VH holder, HomeMessageBean.DataBean data, final int position) {
        ImageView iv_read = (ImageView) holder.getView(R.id.iv_read);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_des = (TextView) holder.getView(R.id.tv_des);
        if (map != null) {
            // The read icon shows only when this position's flag is true; a missing key or a false
            // value hides it.
            if (map.containsKey(position) && map.get(position)) {
                iv_read.setVisibility(View.VISIBLE);
            } else {
                iv_read.setVisibility(View.GONE);
            }
        } else {
            iv_read.setVisibility(View.GONE);
        }
        tv_title.setText(data.getTitle());
        // Shows the date as yyyy-MM-dd followed by the hour-style time from getFormatTimeForHour,
        // both taken from create_at.
        tv_time.setText(CommonTimeUtil.fomateTime(data.getCreate_at(), "yyyy-MM-dd") + " " + CommonTimeUtil.getFormatTimeForHour(data.getCreate_at()));
        tv_des.setText(data.getContent());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the dialog opens, but the icon only hides on the next
                // bind of this row, for example after setMsgRead's refresh.
                map.put(position, false);
                showDialog(data);

            }
        });
    }


    private void otherMessageConvert(CustomARecyclerViewAdapter.VH holder, HomeMessageBean.DataBean data, int position) {
        int sub_type = data.getSub_type();
        TextView tvMessageType = (TextView) holder.getView(R.id.tv_message_type);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        ImageView ivImg = (ImageView) holder.getView(R.id.iv_img);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvCommentDesc = (TextView) holder.getView(R.id.tv_comment_desc);
        CwiRatingBar ratingBar = (CwiRatingBar) holder.getView(R.id.ratingBar);
        // The rating bar is display-only in list rows.
        ratingBar.setClickable(false);
        tvTime.setText(CommonTimeUtil.fomateTime(data.getCreate_at(), "yyyy-MM-dd")
                + " " + CommonTimeUtil.getFormatTimeForHour(data.getCreate_at()));
        // "日评论" is also the label for any sub_type outside 2–5.
        String commentType = "日评论";
        switch (sub_type) {
            case 2:
                commentType = "日评论";
                break;
            case 3:
                commentType = "运动评论";
                break;
            case 4:
                commentType = "营养评论";
                break;
            case 5:
                commentType = "阶段评论";
                break;
        }

        if (sub_type == 2) {
            ratingBar.setVisibility(View.VISIBLE);
            HomeMessageBean.DataBean.Extras extras = data.getExtras();

            if (extras != null) {
                // Stars are halved by integer division before display: 7 shows 3 and 10 shows 5.
                // With no extras, setStar is not called.
                ratingBar.setStar(extras.getStars() / 2);
            }
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        // For sub_type 5, the bean's content in the shared list is overwritten with a prompt, so
        // the server text is no longer kept locally for that item.
        if (sub_type == 5) {
            tvCommentDesc.setTextColor(Color.parseColor("#ff00c4bf"));
            // setFlags replaces all paint flags. The else branch resets the colour and flags to 0
            // because a recycled holder may still carry the underlined style of an earlier
            // sub_type 5 row.
            tvCommentDesc.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
            data.setContent("请点击查看阶段报告详情");
        } else {
            tvCommentDesc.setTextColor(Color.parseColor("#ff535353"));
            tvCommentDesc.getPaint().setFlags(0);
        }

        tvMessageType.setText(commentType);
        HomeMessageBean.DataBean.Extras extras = data.getExtras();
        if (extras != null) {
            String hm_name = extras.getHm_name();
            tvName.setText(extras.getHm_title() + "-" + hm_name);
            // An empty logo URL starts no image load for this row.
            if (!TextUtils.isEmpty(extras.getHm_logo())) {
                inputCornerImg(extras.getHm_logo(), ivImg);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog(data);
            }
        });

        // Set after the sub_type 5 rewrite above, so those rows show the prompt rather than the
        // server text.
        tvCommentDesc.setText(data.getContent());
    }

    /**
     * show Bottom Dialog
     */
    private void showBottomDialog(HomeMessageBean.DataBean data) {
        // A null message does nothing.
        if (data == null) {
            return;
        }
        // Unlike showDialog, this builds a new outer view and dialog on every tap.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment_detail_coat, null);
        View contentView;
        // Sub_type 5 opens StageReportDetailActivity instead of a dialog, passing order_id only
        // when extras exist. It returns early, so the message is not marked read here.
        if (data.getSub_type() == 5) {
            Intent intent = new Intent(getActivity(), StageReportDetailActivity.class);
            HomeMessageBean.DataBean.Extras extras = data.getExtras();
            if (extras != null) {
                Long order_id = extras.getOrder_id();

                CommonLog.d("showBottomDialog order_id : " + order_id);
                intent.putExtra(StageReportDetailActivity.INTENT_ORDER_ID, order_id);
            }

            ActivityUtils.startActivity(intent);
            return;
        } else if (data.getSub_type() == 4) {
            contentView = convertNutritionView(data);
        } else {
            // Covers sub_type 2, 3 and any other value; the rating shows only for 2. Example: 9
            // stars shows 4. Missing extras pass 0.
            contentView = convertSportView(data.getSub_type() == 2, data.getExtras() == null ? 0 : data.getExtras().getStars() / 2);
        }
        FrameLayout frContent = (FrameLayout) view.findViewById(R.id.fr_content);

        // The sport or nutrition view is placed inside the outer frame's fr_content container.
        frContent.addView(contentView);

        BottomStyleBaseDialog dialog = new BottomStyleBaseDialog(getActivity(), view, false, false, 0);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_date);
        String date = CommonTimeUtil.fomateTime(data.getCreate_at(), "yyyy年MM月dd日");
        tv_title.setText(date);

        // These ids are looked up in contentView, so both the sport and the nutrition layouts must
        // contain them.
        TextView tvCommentName = (TextView) contentView.findViewById(R.id.tv_comment_name);
        TextView tvTime = (TextView) contentView.findViewById(R.id.tv_time);
        ImageView ivCommentHeadImg = (ImageView) contentView.findViewById(R.id.iv_comment_head_img);
        TextView tvCommentContent = (TextView) contentView.findViewById(R.id.tv_comment_content);

        tvTime.setText(CommonTimeUtil.getFormatTimeForHour(data.getCreate_at()));
        tvCommentContent.setText(data.getContent());
        HomeMessageBean.DataBean.Extras extras = data.getExtras();
        if (extras != null) {
            inputCornerImg(extras.getHm_logo(), ivCommentHeadImg);
            tvCommentName.setText(extras.getHm_title() + "-" + extras.getHm_name());
        }

        View rl_close = view.findViewById(R.id.rl_close);
        // A local copy of the dialog lets the anonymous close listener dismiss this call's own
        // dialog.
        BottomStyleBaseDialog finalDialog = dialog;
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        // The dialog was just built, so it is not yet showing: it is always shown and the read
        // report is always attempted.
        if (!dialog.isShowing()) {
            dialog.show();
            setMsgRead(data);
        }
    }

    /**
     * Builds the sport-comment body; when flag is false the rating bar is INVISIBLE, so it still
     * takes up its space in the layout.
     */
    private View convertSportView(boolean flag,
                                  int num) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_sport_day_comment_detail, null);
        CwiRatingBar ratingBar = (CwiRatingBar) contentView.findViewById(R.id.ratingBar);
        if (flag) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setStar(num);
        } else {
            ratingBar.setVisibility(View.INVISIBLE);
        }

        return contentView;
    }

    private View convertNutritionView(HomeMessageBean.DataBean data) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_nurtrtion_comment_detail, null);
        TextView tvTitleNameTime = (TextView) contentView.findViewById(R.id.tv_title_name_time);
        LinearLayout llImageGroup = (LinearLayout) contentView.findViewById(R.id.ll_img_group);
        ImageView ivImg1 = (ImageView) contentView.findViewById(R.id.iv_img_1);
        ImageView ivImg2 = (ImageView) contentView.findViewById(R.id.iv_img_2);
        ImageView ivImg3 = (ImageView) contentView.findViewById(R.id.iv_img_3);
        HomeMessageBean.DataBean.Extras extras = data.getExtras();

        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(ivImg1);
        imageViews.add(ivImg2);
        imageViews.add(ivImg3);

        TextView tvUserComment = (TextView) contentView.findViewById(R.id.tv_user_comment);

        if (extras != null) {
            tvUserComment.setText(extras.getClock_content());

            tvTitleNameTime.setText(extras.getItem_name() + " | " + CommonTimeUtil.fomateTime(data.getCreate_at(), "HH:mm:ss"));

            List<String> clockImgs = extras.getClock_img();


            // No images hides the whole group. One or two images make the unused slots INVISIBLE,
            // which keeps the layout width. Three or more show all three slots.
            if (clockImgs == null || clockImgs.size() == 0) {
                llImageGroup.setVisibility(View.GONE);
            } else if (clockImgs.size() == 1) {
                ivImg1.setVisibility(View.VISIBLE);
                ivImg2.setVisibility(View.INVISIBLE);
                ivImg3.setVisibility(View.INVISIBLE);
            } else if (clockImgs.size() == 2) {
                ivImg1.setVisibility(View.VISIBLE);
                ivImg2.setVisibility(View.VISIBLE);
                ivImg3.setVisibility(View.INVISIBLE);
            } else {
                ivImg1.setVisibility(View.VISIBLE);
                ivImg2.setVisibility(View.VISIBLE);
                ivImg3.setVisibility(View.VISIBLE);
            }

            if (clockImgs != null && clockImgs.size() > 0) {
                // The loop stops at both list sizes, so five URLs load only the first three into
                // the three image views.
                for (int i = 0; i < clockImgs.size() && i < imageViews.size(); i++) {
                    inputCornerImg(clockImgs.get(i), imageViews.get(i));
                }
            }
        }
        return contentView;
    }


    /**
     * 加载圆角图片
     */
    private void inputCornerImg(String url, ImageView ivImg) {
        // Gray placeholder, centre crop, then a 16-pixel corner radius. Glide is bound to the
        // application context, so the load follows the application's lifecycle rather than this
        // fragment's.
        ColorDrawable drawable = new ColorDrawable(Color.GRAY);
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(drawable) //加载成功之前占位图
                .transform(new RoundedCorners(16)); //圆角
        Glide.with(BaseApplication.getApplication()).load(url)
                .apply(myOptions).into(ivImg);
    }

}
