package cn.priravex.widget.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import cn.priravex.R;
import cn.priravex.bean.RecordX;
import androidx.fragment.app.Fragment;

/**
 * Course rows of one health-class category (HealthClassListFragment): cover, name, teacher and
 * play count. The list given to the constructor is shown as is, so the fragment updates it in place.
 */
public class ClassListAdapter extends BaseQuickAdapter<RecordX, BaseViewHolder> {

    private Fragment parentFragment;
    private long mCategoryId;

    public ClassListAdapter(List<RecordX> data) {
        super(R.layout.service_item_class, data);
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setMCategoryId(long categoryId) {
        this.mCategoryId = categoryId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecordX item) {
        holder.setText(R.id.tv_course_name, item.getCourseName());
        holder.setText(R.id.tv_course_teacher, item.getCourseTeacher());
        holder.setText(R.id.tv_play_num, item.getPlayNum() + "次播放");
        Glide.with(getContext()).load(item.getCoverImageUrl()).placeholder(R.drawable.placeholder_square)
                .into((ImageView) holder.getView(R.id.iv_cover));
    }
}
