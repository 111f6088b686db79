package cn.priravex.widget.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.priravex.R;
import cn.priravex.bean.healthclass.HealthTypeInfo;

/**
 * Category tags of the health-news tag picker (TagsDialog), one name per grid cell.
 */
public class TagsGvAdapter extends BaseQuickAdapter<HealthTypeInfo, BaseViewHolder> {

    public TagsGvAdapter() {
        super(R.layout.service_item_tag);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HealthTypeInfo item) {
        holder.setText(R.id.tv_tag, item.getCategoryName());
    }
}
