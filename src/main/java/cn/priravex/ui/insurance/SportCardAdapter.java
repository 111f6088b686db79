/*
 * Binds sport check-in entries, one per row, into the item_sport_card_sub layout. Each row gets a
 * top margin only at list position 0, a time formatted as HH:mm, colored HTML text with the
 * duration and calories for type 1 entries and only calories otherwise, an optional comment block,
 * and a date header when the entry is flagged first.
 */
package cn.priravex.ui.insurance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import cn.priravex.R;
import cn.priravex.diet.bean.analysis.SportEntity;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.GlideUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 运动打卡列表适配器
 */
public class SportCardAdapter extends BaseQuickAdapter<SportEntity.SportListEntity, BaseViewHolder> {
    public SportCardAdapter(@Nullable List<SportEntity.SportListEntity> data) {
        super(R.layout.item_sport_card_sub, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SportEntity.SportListEntity sportCardEntity) {
        // The position is found by searching the data with indexOf, which returns the first equal
        // entry.
        int position = getData().indexOf(sportCardEntity);

        View llTitleGroup = baseViewHolder.getView(R.id.ll_title_group);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) baseViewHolder.itemView.getLayoutParams();
        // Only position 0 gets 20dp; every other row is set back to 0 because a reused view may
        // still carry the 20dp margin.
        if (position == 0) {
            layoutParams.topMargin = SizeUtils.dp2px(20);
        } else {
            layoutParams.topMargin = 0;
        }
        baseViewHolder.itemView.setLayoutParams(layoutParams);

        if (sportCardEntity != null) {

            baseViewHolder.setText(R.id.tv_time, CommonTimeUtil.fomateTime(sportCardEntity.getTimeStamp(), "HH:mm"));
            // Type 1 entries show name, minutes and calories with the numbers colored; other types
            // show only the calories.
            if (sportCardEntity.getType() == 1) {
                baseViewHolder.setText(R.id.tv_content, HtmlCompat.fromHtml(sportCardEntity.getName() + "<font color='#7892eb'>" + sportCardEntity.getSportLengthMinute() + "</font>"
                        + "分钟·消耗了<font color='#7892eb'>" + sportCardEntity.getCalorie() + "</font>千卡", HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                baseViewHolder.setText(R.id.tv_content, HtmlCompat.fromHtml("</font>"
                                + "消耗了<font color='#7892eb'>" + sportCardEntity.getCalorie() + "</font>千卡",
                        HtmlCompat.FROM_HTML_MODE_LEGACY));
            }


            SportEntity.SportCommentEntity sportComment = sportCardEntity.getSportComment();
            baseViewHolder.setText(R.id.tv_desc, sportCardEntity.getName());
            View commentRoot = baseViewHolder.getView(R.id.comment_root);
            // The comment block, with portrait, post and name, time and text, appears only when
            // the entry has a comment; otherwise it is hidden so a reused row does not keep an old
            // one.
            if (sportComment != null) {
                commentRoot.setVisibility(View.VISIBLE);
                GlideUtils.inputCornerImg(sportComment.getHmHeadPic()
                        , (ImageView) baseViewHolder.getView(R.id.iv_img), 16);

                baseViewHolder.setText(R.id.tv_manager_name, sportComment.getHmPost() + "-" + sportComment.getHmName());
                baseViewHolder.setText(R.id.tv_comment_time, CommonTimeUtil.getFormatTimeForHour(sportComment.getCreateTime()));
                baseViewHolder.setText(R.id.tv_comment_desc, sportComment.getComment());
            } else {
                commentRoot.setVisibility(View.GONE);
            }


            // The date header is shown only on entries whose isFirst flag is set; for the rest it
            // is hidden.
            if (sportCardEntity.isFirst()) {
                llTitleGroup.setVisibility(View.VISIBLE);

                baseViewHolder.setText(R.id.tv_date, sportCardEntity.getRecordDate());
            } else {
                llTitleGroup.setVisibility(View.GONE);
            }

        }
    }

}
