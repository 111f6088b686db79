/*
 * Binds each comment item of a stage report into one list row: the comment text, the health
 * manager's name and avatar, and a post label. The label's wording, text color and background
 * color come from a lookup table filled once in the constructor. BaseQuickAdapter inflates the row
 * layout passed to super and calls convert once per bound row. The post table is the only state
 * shared across rows and is only read after construction.
 */
package cn.priravex.diet.mvp.analysis;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.diet.bean.analysis.StageReportDetailEntity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 综合点评父层
 *
 */
public class TotalCommentAdapter extends BaseQuickAdapter<StageReportDetailEntity.CommentItemsEntity,BaseViewHolder> {
    /**
     * Keyed by the integer returned from getHealthManagerPost(). Each entry pairs the label text
     * with two color strings that convert passes to Color.parseColor, so they must stay in a
     * format that method accepts.
     */
    private HashMap<Integer,ManagerPostEntity> managerPost = new HashMap<>();

    public TotalCommentAdapter(List<StageReportDetailEntity.CommentItemsEntity> data) {
        super(R.layout.item_total_comment_sub, data);
        // 岗位类型对应关系:
        // 健康顾问 : 1
        // 全科医生 : 2
        // 营养咨询师 : 3
        // 心理咨询师 : 4
        // 身心疗愈师 : 5
        // 运动医学专家 : 6
        // 健康督导师 : 7
        managerPost.put(7,new ManagerPostEntity("健康督导师","#7892EB","#DCE4FF"));
        managerPost.put(2,new ManagerPostEntity("全科医生", "#00C4BF", "#DCFFFB"));
        managerPost.put(5,new ManagerPostEntity("身心疗愈师", "#FAAD14","#FFF3DC"));
        managerPost.put(1,new ManagerPostEntity("健康顾问", "#7892EB","#DCE4FF"));
        managerPost.put(3,new ManagerPostEntity("营养咨询师", "#FE8D60","#FFE4DB"));
        managerPost.put(4,new ManagerPostEntity("心理咨询师", "#FF6389","#FFDEE6"));
        managerPost.put(6,new ManagerPostEntity("运动医学专家", "#877FFE","#E2E0FF"));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StageReportDetailEntity.CommentItemsEntity totalCommentEntity) {
        baseViewHolder.setText(R.id.tv_comment,totalCommentEntity.getContent());
        //根据健康经理岗位类型 1 健康顾问 2 全科医生 3 营养咨询师 4 心理咨询师 5 身心疗愈师 6 运动医学专家 7 健康督导师
        ManagerPostEntity managerPostEntity = managerPost.get(totalCommentEntity.getHealthManagerPost());
        //设置岗位名称
        baseViewHolder.setText(R.id.tv_manager_post,managerPostEntity.managerName);
        //设置健康经理名称
        baseViewHolder.setText(R.id.tv_manager_name,totalCommentEntity.getHealthManagerName());
        // Glide loads the avatar asynchronously into the circular view, using the adapter's
        // context.
        CircleImageView civImg = baseViewHolder.getView(R.id.civ_img);
        //加载头像
        Glide.with(getContext()).load(totalCommentEntity.getHealthManagerHeadPic()).into(civImg);

        TextView tvManagerPost = baseViewHolder.getView(R.id.tv_manager_post);
        tvManagerPost.setTextColor(Color.parseColor(managerPostEntity.managerNameTextColor));
        // mutate() gives this label its own drawable state, so setting one row's post color does
        // not recolor labels in other rows built from the same background resource. The cast
        // requires the layout to give this view a shape background.
        GradientDrawable mGradientDrawable = (GradientDrawable) tvManagerPost.getBackground().mutate();
        mGradientDrawable.setColor(Color.parseColor(managerPostEntity.managerNameBgColor));


        //修改评论文本的背景颜色
        TextView tvCommentContent = baseViewHolder.getView(R.id.tv_comment);
        // Every row sets the same white here, so this background needs no per-row mutate like the
        // label above.
        GradientDrawable mCommentGradientDrawable = (GradientDrawable) tvCommentContent.getBackground();
        mCommentGradientDrawable.setColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Holds one post's label text and its two color strings. It is an inner class, so each
     * instance belongs to an adapter.
     */
    class ManagerPostEntity{
        String managerName;//名称
        String managerNameTextColor;//名称文字颜色
        String managerNameBgColor;//名称背景色

        public ManagerPostEntity(String managerName, String managerNameTextColor, String managerNameBgColor) {
            this.managerName = managerName;
            this.managerNameTextColor = managerNameTextColor;
            this.managerNameBgColor = managerNameBgColor;
        }
    }
}
