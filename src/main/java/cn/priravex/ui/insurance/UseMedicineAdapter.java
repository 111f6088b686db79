/*
 * Binds medicine-use records into the item_use_medicine_sub layout. The entry found at list
 * position 0 gets a 20dp top margin and every other row is reset to 0, the title group shows only
 * when the record's isFirst flag is set, and each row shows the medicine name, take time and
 * record date.
 */
package cn.priravex.ui.insurance;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.priravex.R;
import cn.priravex.diet.bean.analysis.UseMedicineEntity;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 使用药物适配器
 */
public class UseMedicineAdapter extends BaseQuickAdapter<UseMedicineEntity.RecordsEntity, BaseViewHolder> {
    public UseMedicineAdapter(@Nullable List<UseMedicineEntity.RecordsEntity> data) {
        super(R.layout.item_use_medicine_sub, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, UseMedicineEntity.RecordsEntity useMedicineEntity) {
        // The position is found by searching the data with indexOf, which returns the first equal
        // record.
        int position = getData().indexOf(useMedicineEntity);

        View llTitleGroup = baseViewHolder.getView(R.id.ll_title_group);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) baseViewHolder.itemView.getLayoutParams();
        if (position == 0) {
            layoutParams.topMargin = SizeUtils.dp2px(20);
        } else {
            layoutParams.topMargin = 0;
        }
        baseViewHolder.itemView.setLayoutParams(layoutParams);

        if (useMedicineEntity.isFirst()) {
            llTitleGroup.setVisibility(View.VISIBLE);
        } else {
            llTitleGroup.setVisibility(View.GONE);
        }

        baseViewHolder.setText(R.id.tv_medicine_name, useMedicineEntity.getMedicineName());
        baseViewHolder.setText(R.id.tv_medicine_time, useMedicineEntity.getTakeTime());
        // The date is set on every row, whatever isFirst says.
        baseViewHolder.setText(R.id.tv_date, useMedicineEntity.getRecordDate());
    }

}
