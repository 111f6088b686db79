/*
 * Binds one index row per entry of a stage report section. The isDown flag set at construction
 * applies to every row: it picks the red down icon and one text colour, or the green up icon and
 * another. The change text is the delta followed by the unit, so a delta of 2 with unit kg shows
 * "2kg", and the row icon is loaded from the entry's icon address with Glide.
 */
package cn.priravex.diet.mvp.analysis;

import android.graphics.Color;
import android.widget.ImageView;

import cn.priravex.R;
import cn.priravex.diet.bean.analysis.StageReportDetailEntity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StageReportDetailAdapter extends BaseQuickAdapter<StageReportDetailEntity.FallIndexesEntity, BaseViewHolder> {

    boolean isDown;
    public StageReportDetailAdapter(List<StageReportDetailEntity.FallIndexesEntity>  data,boolean isDown) {
        super(R.layout.item_stage_index_sub, data);
        this.isDown = isDown;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StageReportDetailEntity.FallIndexesEntity stageReportDetailEntity) {
        ImageView ivOperation = baseViewHolder.getView(R.id.iv_operation);
        ivOperation.setImageResource(isDown ? R.mipmap.icon_red_down : R.mipmap.icon_green_up);
        baseViewHolder.setText(R.id.tv_name,stageReportDetailEntity.getName());
        baseViewHolder.setText(R.id.tv_operation_name,stageReportDetailEntity.getValueDelta() + stageReportDetailEntity.getUnit());
        baseViewHolder.setTextColor(R.id.tv_operation_name, Color.parseColor(isDown ? "#FF6389" : "#00C4BF"));
        ImageView ivName = baseViewHolder.getView(R.id.iv_name);
        Glide.with(getContext()).load(stageReportDetailEntity.getIcon()).into(ivName);
    }
}
