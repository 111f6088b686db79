/*
 * Binds plan rows with name, date range and a status tag, and makes each row open the plan's
 * detail screen. The tag is styled by comparing the status text with one literal value: a match
 * gets the green style, every other value the grey style.
 */
package cn.priravex.diet.mvp.analysis;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.ui.PlanDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyPlanAdapter extends BaseQuickAdapter<MyPlanEntity.ListEntity, BaseViewHolder> {
    public MyPlanAdapter(List<MyPlanEntity.ListEntity> data) {
        super(R.layout.item_my_plan_sub, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final MyPlanEntity.ListEntity myPlanEntity) {
        baseViewHolder.setText(R.id.tv_plan_name, myPlanEntity.getSchemeName());
        baseViewHolder.setText(R.id.tv_plan_date, myPlanEntity.getBeginDate() + "至" + myPlanEntity.getEndDate());
        TextView tvPlanTag = baseViewHolder.<TextView>getView(R.id.tv_plan_tag);
        String status = myPlanEntity.getStatus();
        // TextUtils.equals accepts a null status, which then falls into the grey branch.
        if (TextUtils.equals(status, "进行中")) {
            tvPlanTag.setTextColor(Color.parseColor("#ff00c4bf"));
            tvPlanTag.setBackgroundResource(R.drawable.sleep_corner_4_plan_tag_green_bg);
        } else {
            tvPlanTag.setTextColor(Color.parseColor("#ff9b9b9b"));
            tvPlanTag.setBackgroundResource(R.drawable.sleep_corner_4_plan_tag_grey_bg);
        }
        tvPlanTag.setText(status);
        // The listener is set on every bind, so a recycled row replaces its old listener and opens
        // the item now bound to it; the id goes as a long under schemId and the raw status under
        // state.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PlanDetailActivity.class);
                intent.putExtra("schemId", (long) myPlanEntity.getId());
                intent.putExtra("state",myPlanEntity.getStatus());
                getContext().startActivity(intent);
            }
        });
    }
}
