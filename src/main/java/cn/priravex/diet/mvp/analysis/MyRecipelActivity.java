/*
 * Shows a prescription for one scheme: diet guidance sections rendered from HTML and sport rule
 * groups, of which only the first starts expanded. initData reads the scheme id from the intent,
 * binds views, installs the expand toggle and sends the request; the result reaches
 * onRequestRecipelSuccess, which fills the diet part and then the sport part. The toggle acts on
 * the contents list that fillSportListData fills with one root view per group, in display order.
 */
package cn.priravex.diet.mvp.analysis;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.diet.bean.analysis.PrescriptionEntity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.widget.AlignTextView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的处方
 */
public class MyRecipelActivity extends MiaoActivity {
    /**
     * Intent extra key read as a string in initData and sent to the server as scheme_id.
     */
    public static final String SCHEME_ID = "scheme_id";

    private NetModel netModel;
    private LinearLayout llSportRoot;
    private LinearLayout llShowHide;
    private ImageView ivToggle;
    private TextView tvToggle;
    private AlignTextView tvNutritionTotalDesc;
    private AlignTextView tvDietTipsDesc;
    private LinearLayout llNutritionTotal;
    private LinearLayout llDietTips;
    private TextView tvNutritionRuleTitle;
    private RelativeLayout rlSportRule;
    private TextView tvSportRuleTitle;
    /**
     * Parallel lists with one entry per sport group in display order; index 0 is the group that
     * stays visible.
     */
    private List<RecyclerView> recyclerViews = new ArrayList<>();
    private List<View> contents = new ArrayList<>();
    /**
     * Stays null when the intent carries no such extra, and is then sent as is.
     */
    private String schemeId = null;

    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            schemeId = intent.getStringExtra(SCHEME_ID);
        }
        netModel = NetModel.getModel();
        llSportRoot = (LinearLayout) findViewById(R.id.ll_sport_root);
        llShowHide = (LinearLayout) findViewById(R.id.ll_show_hide);
        ivToggle = (ImageView) findViewById(R.id.iv_toggle);
        tvToggle = (TextView) findViewById(R.id.tv_toggle);
        tvNutritionTotalDesc = (AlignTextView) findViewById(R.id.tv_nutrition_total_desc);
        tvDietTipsDesc = (AlignTextView) findViewById(R.id.tv_diet_tips_desc);
        llNutritionTotal = (LinearLayout) findViewById(R.id.ll_nutrition_total);
        llDietTips = (LinearLayout) findViewById(R.id.ll_diet_tips);
        tvNutritionRuleTitle = (TextView) findViewById(R.id.tv_nutrition_rule_title);
        rlSportRule = (RelativeLayout) findViewById(R.id.rl_sport_rule);
        tvSportRuleTitle = (TextView) findViewById(R.id.tv_sport_rule_title);
        llShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips every group except the first, which is never hidden; with three collapsed
                // groups, one tap makes groups 1 and 2 visible.
                for (int i = 0; i < contents.size(); i++) {
                    if (i != 0) {
                        if (contents.get(i).getVisibility() == View.VISIBLE) {
                            contents.get(i).setVisibility(View.GONE);
                        } else {
                            contents.get(i).setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The last group's new visibility picks the label and arrow: visible gets the
                // first label and a -180 degree rotation, hidden gets the other label and no
                // rotation.
                if (contents.get(contents.size()-1).getVisibility() == View.VISIBLE){
                    tvToggle.setText("收起");
                    ivToggle.setRotation(-180);
                }else {
                    tvToggle.setText("展开");
                    ivToggle.setRotation(0);
                }
            }
        });
        // Both lists are emptied before the request so they hold only the groups added from its
        // response.
        if (recyclerViews.size() > 0)
            recyclerViews.clear();
        if (contents.size() > 0)
            contents.clear();
        query();
    }

    private void fillSportListData(List<PrescriptionEntity.SportPrincipleEntity> sportPrincipleEntities) {
        for (int i = 0; i < sportPrincipleEntities.size(); i++) {
            // Inflated without a parent, so the root gets its layout params when it is added to
            // llSportRoot below.
            View root = LayoutInflater.from(context).inflate(R.layout.item_sport_rule, null);
            View titleGroup = root.findViewById(R.id.ll_title_group);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleGroup.getLayoutParams();
            // The first group sits flush under the section title; each later group has 16 dp above
            // its title.
            if (i == 0)
                layoutParams.topMargin = 0;
            else
                layoutParams.topMargin = SizeUtils.dp2px(16);
            PrescriptionEntity.SportPrincipleEntity sportPrincipleEntity = sportPrincipleEntities.get(i);
            titleGroup.setLayoutParams(layoutParams);
            TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
            tvTitle.setText(sportPrincipleEntity.getSportType());
            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
            MyRecipelAdapter myRecipelAdapter = new MyRecipelAdapter(sportPrincipleEntity.getItems());
            // Vertical scrolling is turned off so touch scrolling goes to the outer page rather
            // than to each nested list.
            recyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setAdapter(myRecipelAdapter);
            llSportRoot.addView(root);
            // Groups after the first start hidden, matching the collapsed toggle state.
            if (i != 0)
                root.setVisibility(View.GONE);
            recyclerViews.add(recyclerView);
            contents.add(root);
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_person_recipel;
    }

    /**
     * Called for success and both failure paths; any message is toasted, and the screen is filled
     * only when an entity arrived, so failures leave the layout as inflated.
     */
    public void onRequestRecipelSuccess(PrescriptionEntity prescriptionEntity, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            MToast.showToast(msg);
        }
        if (prescriptionEntity != null) {
            fillDietData(prescriptionEntity);
            fillSportData(prescriptionEntity);
        }
    }

    private void fillSportData(PrescriptionEntity prescriptionEntity) {
        List<PrescriptionEntity.SportPrincipleEntity> sportPrinciple = prescriptionEntity.getSportPrinciple();
        // With no groups, both the sport title and its container are hidden.
        if (sportPrinciple == null || sportPrinciple.size() == 0) {
            rlSportRule.setVisibility(View.GONE);
            tvSportRuleTitle.setVisibility(View.GONE);
        } else {
            rlSportRule.setVisibility(View.VISIBLE);
            tvSportRuleTitle.setVisibility(View.VISIBLE);
            // The toggle appears only when there is a group to hide, that is with two or more
            // groups.
            if (sportPrinciple.size() > 1)
                llShowHide.setVisibility(View.VISIBLE);
            else
                llShowHide.setVisibility(View.GONE);
            fillSportListData(sportPrinciple);
        }
    }

    private void fillDietData(PrescriptionEntity prescriptionEntity) {
        PrescriptionEntity.NutritionProposalEntity nutritionProposal = prescriptionEntity.getNutritionProposal();
        // Without a proposal both diet sections are hidden; with one, each section shows only if
        // its own text is non-empty, rendered through Html.fromHtml.
        if (nutritionProposal == null) {
            llDietTips.setVisibility(View.GONE);
            llNutritionTotal.setVisibility(View.GONE);
        } else {
            llDietTips.setVisibility(View.VISIBLE);
            llNutritionTotal.setVisibility(View.VISIBLE);
            String dietNotes = nutritionProposal.getDietNotes();
            String generalPrinciples = nutritionProposal.getGeneralPrinciples();
            if (TextUtils.isEmpty(dietNotes))
                llDietTips.setVisibility(View.GONE);
            else {
                llDietTips.setVisibility(View.VISIBLE);
                tvDietTipsDesc.setText(Html.fromHtml(dietNotes));
            }
            if (TextUtils.isEmpty(generalPrinciples))
                llNutritionTotal.setVisibility(View.GONE);
            else {
                llNutritionTotal.setVisibility(View.VISIBLE);
                tvNutritionTotalDesc.setText(Html.fromHtml(generalPrinciples));
            }
        }
        // The shared nutrition title follows its sections: shown if at least one is visible,
        // hidden when both are gone.
        if (llNutritionTotal.getVisibility() == View.VISIBLE || llDietTips.getVisibility() == View.VISIBLE)
            tvNutritionRuleTitle.setVisibility(View.VISIBLE);
        else
            tvNutritionRuleTitle.setVisibility(View.GONE);
    }

    public void query() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("scheme_id", schemeId);
        netModel.queryPrescription(params, new ProgressSuscriber<PrescriptionEntity>() {
            @Override
            public void onNext(PrescriptionEntity prescriptionEntity) {
                super.onNext(prescriptionEntity);
                onRequestRecipelSuccess(prescriptionEntity, null);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // A server error shows its message and a thrown error shows nothing; neither fills
                // the screen.
                onRequestRecipelSuccess(null, msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onRequestRecipelSuccess(null, null);
            }
        });
    }


}
