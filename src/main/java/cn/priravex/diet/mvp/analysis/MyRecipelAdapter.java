/*
 * Binds each sport rule item's name and value into the title and description views of a row in a
 * nested group list.
 */
package cn.priravex.diet.mvp.analysis;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.diet.bean.analysis.PrescriptionEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyRecipelAdapter extends BaseQuickAdapter<PrescriptionEntity.SportPrincipleEntity.ItemsEntity, BaseViewHolder> {
    public MyRecipelAdapter(List<PrescriptionEntity.SportPrincipleEntity.ItemsEntity> data) {
        super(R.layout.item_sport_rule_sub, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PrescriptionEntity.SportPrincipleEntity.ItemsEntity recipelEntity) {
        TextView tvTitle = baseViewHolder.<TextView>getView(R.id.tv_title);
        TextView tvDesc = baseViewHolder.<TextView>getView(R.id.tv_desc);
        // The title's layout params are read and set back unchanged, which asks that view for a
        // new layout without altering its margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setText(recipelEntity.getName());
        tvDesc.setText(recipelEntity.getValue());
    }
}
