/*
 * Shows the stage report for one order and lets the user rate it. The order id from the Intent
 * drives a detail request. Its result fills a falling-indexes section and a rising-indexes
 * section, each inflated separately, fills a comment list, and decides whether the feedback form
 * shows. Submitting the form sends the order id, text and star count, and the reply decides
 * whether the form stays. After the first layout, and again after the data loads, the root
 * background is set to a crop of a fixed drawable sized to the content and screen.
 */
package cn.priravex.diet.mvp.analysis;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.custom.CwiRatingBar;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.diet.bean.analysis.StageReportDetailEntity;
import cn.priravex.diet.bean.analysis.StatusEntity;
import cn.priravex.net.subscribers.ProgressSuscriber;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StageReportDetailActivity extends MiaoActivity {
    /**
     * Intent extra key for the order id read in initView.
     */
    public static String INTENT_ORDER_ID = "order_id";
    private long orderId;
    private LinearLayout llIndexRoot;
    private LinearLayout llIndexGroup;
    private NetModel netModel;
    private RecyclerView rvTotalComment;
    private TextView tvReportTitle;
    private TotalCommentAdapter totalCommentAdapter;
    private RelativeLayout rlReportTitle;
    private LinearLayout llReport;
    private RelativeLayout rlRoot;
    private EditText etReport;
    private CwiRatingBar ratingBar;

    @Override
    public void initView() {
        Intent intent = getIntent();
        if(intent != null) {
            // A missing extra gives -1, and a null Intent leaves orderId at 0; either way the
            // request is still sent with that value.
            orderId = intent.getLongExtra(INTENT_ORDER_ID,-1);
        }

        netModel = NetModel.getModel();
        titleBarView.setDividerHeight(0);
        TextView titleView = (TextView) titleBarView.setTitleText("阶段详情报告");

        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#ff333333"));
        rlReportTitle = (RelativeLayout) findViewById(R.id.rl_report_title);
        llReport = (LinearLayout) findViewById(R.id.ll_report);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        etReport =(EditText) findViewById(R.id.et_report);
        ratingBar = (CwiRatingBar) findViewById(R.id.ratingBar);
        etReport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the text at 50 characters. The setText call fires this watcher again, but
                // the new text has length 50, so the cycle stops there.
                if (s.length() > 50) {
                    etReport.setText(s.subSequence(0, 50));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        measureAllViewHeight();

    }

    private void measureAllViewHeight() {
        // Runs after the next layout, when rlRoot has a real size, then unregisters itself so
        // later layouts do not rebuild the bitmap.
        rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = rlRoot.getHeight();
                LogUtils.d("height : " +height);
                rlRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item_stage_report_detail_bg);
                // The crop height is the larger of the root and screen heights, capped by the
                // bitmap height: root 1500, screen 1920 and bitmap 2400 give 1920. The width is
                // capped the same way by the root width, keeping the crop area inside the source
                // bitmap as createBitmap requires.
                int bitmapHeight = ScreenUtils.getScreenHeight();
                bitmapHeight = Math.max(height,bitmapHeight);
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, Math.min(rlRoot.getWidth(),bitmap.getWidth()), Math.min(bitmapHeight,bitmap.getHeight()));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap1);
                rlRoot.setBackgroundDrawable(bitmapDrawable);
            }
        });

    }

    @Override
    public void initData() {
        llIndexRoot = (LinearLayout) findViewById(R.id.ll_index_root);
        llIndexGroup = (LinearLayout) findViewById(R.id.ll_index_group);
        rvTotalComment = (RecyclerView) findViewById(R.id.rv_total_comment);
        rvTotalComment.setLayoutManager(new LinearLayoutManager(this));
        totalCommentAdapter = new TotalCommentAdapter(new ArrayList<>());
        rvTotalComment.setAdapter(totalCommentAdapter);
        tvReportTitle = (TextView) findViewById(R.id.tv_report_title);
        // The request starts last, after the adapter and the views it fills are ready.
        requestStageReport();

    }

    /**
     * Section lists keyed by direction, true for falling and false for rising. A second section of
     * the same direction replaces the earlier entry.
     */
    HashMap<Boolean, RecyclerView> indexHashMap = new HashMap<>();
    private void loadStageIndexView(List<StageReportDetailEntity.FallIndexesEntity> indexs, boolean isDown) {
        // Inflated without a parent and then added to llIndexRoot, so each call appends one
        // section. The child count later decides whether the group shows.
        View root = LayoutInflater.from(context).inflate(R.layout.item_stage_index, null);
        TextView tvTitle = root.findViewById(R.id.tv_stage_index_title);
        String indexTitle = "上升指标";
        if(isDown) {
            indexTitle = "下降指标";
        }
        tvTitle.setText(indexTitle);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerview);
        indexHashMap.put(isDown,recyclerView);
        StageReportDetailAdapter myRecipelAdapter = new StageReportDetailAdapter(indexs,isDown);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myRecipelAdapter);
        llIndexRoot.addView(root);
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_stage_report_detail;
    }

    public void requestStageReport() {
        netModel.getStageReportDetail(orderId, new ProgressSuscriber<StageReportDetailEntity>() {
            @Override
            public void onNext(StageReportDetailEntity stageReportDetailEntity) {
                super.onNext(stageReportDetailEntity);
                onRequestStageReportDetailSuccess(stageReportDetailEntity, "");
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // Every outcome goes to the same handler with an empty or null message, so no
                // toast comes from this path and a failure just leaves the screen unfilled.
                onRequestStageReportDetailSuccess(null, "");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onRequestStageReportDetailSuccess(null, null);
            }
        });
    }


    public void onRequestStageReportDetailSuccess(StageReportDetailEntity stageReportDetailEntity, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            MToast.showToast(msg);
        }
        if (stageReportDetailEntity == null) {
            return;
        }
        // Falling indexes are added before rising ones, so they appear first.
        List<StageReportDetailEntity.FallIndexesEntity> fallIndexes = stageReportDetailEntity.getFallIndexes();
        if(fallIndexes != null && fallIndexes.size() != 0) {
            loadStageIndexView(fallIndexes,true);
        }

        tvReportTitle.setText(stageReportDetailEntity.getOrderProductName());
        List<StageReportDetailEntity.FallIndexesEntity> upIndexes = stageReportDetailEntity.getUpIndexes();
        if(upIndexes != null && upIndexes.size() != 0) {
            loadStageIndexView(upIndexes,false);
        }
        List<StageReportDetailEntity.CommentItemsEntity> commentItems = stageReportDetailEntity.getCommentItems();
        if(commentItems != null && commentItems.size() != 0) {
            totalCommentAdapter.addData(commentItems);
        }

        // When neither index list had entries, no section was added and the whole index group is
        // hidden.
        if(llIndexRoot.getChildCount() == 0) {
            llIndexGroup.setVisibility(View.GONE);
        } else {
            llIndexGroup.setVisibility(View.VISIBLE);
        }

        // The feedback form shows only while hasFeedback is 0.
        if (stageReportDetailEntity.getHasFeedback() == 0) {
            rlReportTitle.setVisibility(View.VISIBLE);
            llReport.setVisibility(View.VISIBLE);
        } else {
            rlReportTitle.setVisibility(View.GONE);
            llReport.setVisibility(View.GONE);
        }

        // The content height has changed, so the background is cropped again for the new size.
        measureAllViewHeight();
    }

    public void onCommentClick(View view) {
        String report = etReport.getText().toString();
        int starNum = (int) ratingBar.getStarNum();
        // A star rating is required; the text may be empty.
        if(starNum == 0) {
            MToast.showToast("需要选择服务星评才能提交哦〜");
            return;
        }
        commitComment(report,starNum);
    }

    private void commitComment(String report, int starNum) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("order_id",orderId);
        params.put("content",report);
        params.put("star_rating",starNum);
        netModel.feedback(params  , new ProgressSuscriber<StatusEntity>() {
            @Override
            public void onNext(StatusEntity statusEntity) {
                super.onNext(statusEntity);
                onCommitCommentSuccess(statusEntity,null);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // A server error passes its message so it is shown as a toast; a transport error
                // passes nothing.
                onCommitCommentSuccess(null,msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onCommitCommentSuccess(null,null);
            }
        });
    }

    public void onCommitCommentSuccess(StatusEntity statusEntity, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            MToast.showToast(msg);
        }
        if (statusEntity == null) {
            return;
        }
        // Status 0 keeps the form open for another try; any other status thanks the user and hides
        // the form.
        if(statusEntity.getStatus() == 0) {
            rlReportTitle.setVisibility(View.VISIBLE);
            llReport.setVisibility(View.VISIBLE);
        } else {
            MToast.showToast("感谢您的反馈，我们会再接再厉~");
            rlReportTitle.setVisibility(View.GONE);
            llReport.setVisibility(View.GONE);
        }
    }
}
