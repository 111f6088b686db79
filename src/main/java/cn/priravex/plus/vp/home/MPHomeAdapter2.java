/*
 * Binds home-screen rows of MPHomeBean into a RecyclerView: each row shows an icon, a name, up to
 * two values with units and a measure time, plus a bottom panel of one to four buttons toggled by
 * the add control. Panel state lives in the bean (bottomOpen and two close flags), so convert
 * reapplies it on every bind, while openView and closeView animate it and update the bean. Opening
 * a row first calls closeAll, which flags other open rows and rebinds them; visible ones then
 * animate shut in convert and off-screen ones snap shut. Row and panel heights are measured lazily
 * on the first toggle tap and shared by all rows.
 */
package cn.priravex.plus.vp.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.baseview.utils.DensityUtil;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.plus.animator.MPAnimatorUtils;
import cn.priravex.plus.bean.MPHomeBean;
import cn.priravex.plus.utils.MPJumpUtils;
import cn.priravex.plus.vp.common.main.MPModuleMainActivity;
import cn.priravex.plus.vp.common.voice.MPVoiceInputActivity;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MPHomeAdapter2 extends CustomARecyclerViewAdapter<MPHomeBean> {

    /**
     * Its LayoutManager is cast to LinearLayoutManager to read the first and last visible
     * positions, and it is scrolled when the last visible row opens.
     */
    private RecyclerView rv;
    /**
     * Only set through setContext, and used for padding, fonts, jumps and activity starts during
     * binding and clicks.
     */
    private Context mContext;
    /**
     * Collapsed height in pixels of a row's ll_mphome_item, taken from the first row whose toggle
     * is tapped; 0 means not yet measured, and binding leaves row heights untouched until it is
     * set.
     */
    private int startViewHeight;
    /**
     * Extra height added when a panel opens and the panel's translationY offset, 80dp in pixels
     * once measured.
     */
    private int bottomViewHeight;
    /**
     * closeAll, the row click and openView's last-row check read this list; setArrayList swaps
     * only this reference, not the list handed to super.
     */
    private ArrayList<MPHomeBean>   dataList = new ArrayList<MPHomeBean>();

    public MPHomeAdapter2(RecyclerView rv, List<MPHomeBean> datas) {
        super(datas);
        this.rv = rv;
        // The cast requires an ArrayList; any other List implementation throws ClassCastException
        // here.
        dataList = (ArrayList<MPHomeBean>) datas;
    }

    public void setRV(RecyclerView rv){
        this.rv = rv;
    }

    public void setContext(Context context){
        mContext = context;
    }

    public void setArrayList(ArrayList<MPHomeBean> list){
        dataList = list;
    }

    @Override
    public int getLayoutId(int itemType) {
        // Every item type uses the same row layout.
        return R.layout.mp_view_home_item;
    }

    @Override
    public void convert(final VH vh, final MPHomeBean homeBean, final int position) {
        final ImageView ivHomeButtonFirst = (ImageView) vh.getView(R.id.iv_home_button_first);
        final TextView tvHomeButtonFirst = (TextView) vh.getView(R.id.tv_home_button_first);
        final LinearLayout llHomeButtonFirst = (LinearLayout)vh.getView(R.id.ll_home_button_first);

        final ImageView ivHomeButtonCenterLeft = (ImageView) vh.getView(R.id.iv_home_button_center_left);
        final TextView tvHomeButtonCenterLeft = (TextView) vh.getView(R.id.tv_home_button_center_left);
        final LinearLayout llHomeButtonCenterLeft = (LinearLayout)vh.getView(R.id.ll_home_button_center_left);

        final ImageView ivHomeButtonCenterRight = (ImageView) vh.getView(R.id.iv_home_button_center_right);
        final TextView tvHomeButtonCenterRight = (TextView) vh.getView(R.id.tv_home_button_center_right);
        final LinearLayout llHomeButtonCenterRight = (LinearLayout)vh.getView(R.id.ll_home_button_center_right);

        final ImageView ivHomeButtonlast = (ImageView) vh.getView(R.id.iv_home_buttonlast);
        final TextView tvHomeButtonlast = (TextView) vh.getView(R.id.tv_home_buttonlast);
        final LinearLayout llHomeButtonLast = (LinearLayout)vh.getView(R.id.ll_home_button_last);

        final RelativeLayout rlHomeBottom = (RelativeLayout) vh.getView(R.id.rl_home_bottom);

        final ImageView ivHomeItemIcon = (ImageView)vh.getView(R.id.iv_home_item_icon);
        final TextView tvHomeItemName = (TextView)vh.getView(R.id.tv_home_item_name);
        final TextView tvHomeItemData1 = (TextView)vh.getView(R.id.tv_home_item_data1);
        final TextView tvHomeItemData1Company = (TextView)vh.getView(R.id.tv_home_item_data1_company);
        final TextView tvHomeItemData2 = (TextView)vh.getView(R.id.tv_home_item_data2);
        final TextView tvHomeItemData2Company = (TextView)vh.getView(R.id.tv_home_item_data2_company);
        final ImageView ivHomeAdd = (ImageView)vh.getView(R.id.iv_home_add);
        final LinearLayout llHomeAdd = (LinearLayout) vh.getView(R.id.ll_home_add);
        final RelativeLayout view = (RelativeLayout) vh.getView(R.id.ll_home_item_top);

        final RelativeLayout llMphomeItem = (RelativeLayout)vh.getView(R.id.ll_mphome_item);
        final TextView tvTime = (TextView) vh.getView(R.id.tvTime);
        // 首页第一个item顶部增加高度
        if(position == 0){
            // The first row gets 10dp extra top padding; the else branch resets it to 0 because a
            // recycled holder may previously have been row 0.
            vh.itemView.setPadding(vh.itemView.getPaddingLeft(), DensityUtil.dip2px(mContext,10),
                    vh.itemView.getPaddingRight(), vh.itemView.getPaddingBottom());
        }else {
            vh.itemView.setPadding(vh.itemView.getPaddingLeft(), 0,
                    vh.itemView.getPaddingRight(), vh.itemView.getPaddingBottom());
        }

        ivHomeItemIcon.setImageResource(homeBean.getIcon());
        tvHomeItemName.setText(homeBean.getName());
        CommonUtils.settingCommonNumberFonts2(mContext,tvHomeItemData1);
        // The "--" placeholder is shown as-is, without its unit.
        if("--".equals(homeBean.getData1())) {
            tvHomeItemData1.setText(homeBean.getData1());
            tvHomeItemData1Company.setVisibility(View.GONE);
        }else{
            // For example "72.46" shows as "72.5" and "80.0" as "80"; text that does not parse as
            // a number falls into the catch and is shown unchanged.
            DecimalFormat df = new DecimalFormat("#.#"); // 数值最多保留一位小数
            try {
                tvHomeItemData1.setText(df.format(Double.valueOf(homeBean.getData1())));
            } catch (Throwable throwable) {
                tvHomeItemData1.setText(homeBean.getData1());
            }
            tvHomeItemData1Company.setVisibility(View.VISIBLE);
            tvHomeItemData1Company.setText(homeBean.getData1Company());
        }
        // A measure time of 0 means no time: sport rows still get a label, others hide it.
        if (homeBean.getMeasure_time() == 0) {
            if (homeBean.getType().equals("sport")) {//运动获取不到时间，就显示今天
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText("今天");
            } else {
                tvTime.setVisibility(View.GONE);
            }
        } else {
            tvTime.setVisibility(View.VISIBLE);
            // The time is passed to CommonTimeUtil as text. If its formatted date equals today's,
            // the label is "今天" plus hour and minute; if only the first four characters (the year)
            // match, month/day and time are shown; otherwise the full date with year.
            String time = homeBean.getMeasure_time() + "";

            String yyyyMMdd = "yyyy-MM-dd";
            String run_data = CommonTimeUtil.getTime2(time, yyyyMMdd);
            String today = CommonTimeUtil.getCurrentTime(yyyyMMdd);
            if (run_data.equals(today)) {
                String hmm = CommonTimeUtil.getTime2(time, "HH:mm");
                tvTime.setText("今天 " + hmm);
            } else if (run_data.substring(0, 4).equals(today.substring(0, 4))) {
                String hmm = CommonTimeUtil.getTime2(time, "MM/dd HH:mm");
                tvTime.setText(hmm);
            } else {
                String ymd = CommonTimeUtil.getTime2(time, "yyyy/MM/dd HH:mm");
                tvTime.setText(ymd);
            }
        }

        // Unlike data1, data2 is shown as raw text without number formatting; empty or "--" hides
        // both value and unit.
        if(TextUtils.isEmpty(homeBean.getData2()) || "--".equals(homeBean.getData2())){
            tvHomeItemData2.setVisibility(View.GONE);
            tvHomeItemData2Company.setVisibility(View.GONE);
        }else{
            tvHomeItemData2.setVisibility(View.VISIBLE);
            CommonUtils.settingCommonNumberFonts2(mContext,tvHomeItemData2);
            tvHomeItemData2.setText(homeBean.getData2());
            tvHomeItemData2Company.setVisibility(View.VISIBLE);
            tvHomeItemData2Company.setText(homeBean.getData2Company());
        }
        // A recycled view may carry another row's panel state, so it is bound from the bean. A
        // row whose open or close animation is still running (toggle disabled) is left to finish.
        if(llHomeAdd.isEnabled()){
            rlHomeBottom.setVisibility(homeBean.isBottomOpen() ? View.VISIBLE : View.GONE);
            rlHomeBottom.setTranslationY(homeBean.isBottomOpen() ? bottomViewHeight : 0);
            ivHomeAdd.setRotation(homeBean.isBottomOpen() ? 45 : 0);
            // Row height is only forced once startViewHeight has been measured; before that the
            // layout's own height stands.
            if(startViewHeight>0){
                llMphomeItem.getLayoutParams().height = homeBean.isBottomOpen() ? startViewHeight+bottomViewHeight : startViewHeight;
                llMphomeItem.requestLayout();
            }
        }
        // 不在可视区域的item，直接关闭bottom view，不做动画
        if(homeBean.isBottomNeedClose2()){
            // This runs after the sync block above and overrides it. Clearing the flag first stops
            // a later rebind from closing the row again.
            homeBean.setBottomNeedClose2(false);
            homeBean.setBottomOpen(false);
            rlHomeBottom.setVisibility(View.GONE);
            if(startViewHeight>0){
                llMphomeItem.getLayoutParams().height = startViewHeight;
                llMphomeItem.requestLayout();
                ivHomeAdd.setRotation(0);
            }
        }
        // 是否需要关闭，在BottomNeedClose中设置为true才执行
        if(homeBean.isBottomNeedClose()){
            // 置为false就相当于自己点自己的加号，只关闭自己
            homeBean.setBottomNeedClose(false);
            // closeView reads startViewHeight and bottomViewHeight, so the animation runs between
            // the measured collapsed and open heights.
            closeView(homeBean, vh);
        }

        // Buttons are filled in list order for 1 to 4 entries; each count shows the slots it uses and
        // hides the rest, as a recycled view may carry another row's. With 3 entries the centre-left
        // slot is hidden, so the second entry goes to centre-right. Any other count leaves the
        // buttons as they were.
        if (homeBean.getArrayButton().size() == 1){
            llHomeButtonCenterLeft.setVisibility(View.GONE);
            llHomeButtonCenterRight.setVisibility(View.GONE);
            llHomeButtonLast.setVisibility(View.GONE);

            ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
            tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());
        }else if(homeBean.getArrayButton().size() == 2){
            llHomeButtonCenterLeft.setVisibility(View.VISIBLE);
            llHomeButtonCenterRight.setVisibility(View.GONE);
            llHomeButtonLast.setVisibility(View.GONE);

            ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
            tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());

            ivHomeButtonCenterLeft.setImageResource(homeBean.getArrayButton().get(1).getIcon());
            tvHomeButtonCenterLeft.setText(homeBean.getArrayButton().get(1).getName());

        }else if(homeBean.getArrayButton().size() == 3){
            llHomeButtonCenterLeft.setVisibility(View.GONE);
            llHomeButtonCenterRight.setVisibility(View.VISIBLE);
            llHomeButtonLast.setVisibility(View.VISIBLE);

            ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
            tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());

            ivHomeButtonCenterRight.setImageResource(homeBean.getArrayButton().get(1).getIcon());
            tvHomeButtonCenterRight.setText(homeBean.getArrayButton().get(1).getName());

            ivHomeButtonlast.setImageResource(homeBean.getArrayButton().get(2).getIcon());
            tvHomeButtonlast.setText(homeBean.getArrayButton().get(2).getName());
        }else if(homeBean.getArrayButton().size() == 4){
            llHomeButtonCenterLeft.setVisibility(View.VISIBLE);
            llHomeButtonCenterRight.setVisibility(View.VISIBLE);
            llHomeButtonLast.setVisibility(View.VISIBLE);

            ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
            tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());

            ivHomeButtonCenterLeft.setImageResource(homeBean.getArrayButton().get(1).getIcon());
            tvHomeButtonCenterLeft.setText(homeBean.getArrayButton().get(1).getName());

            ivHomeButtonCenterRight.setImageResource(homeBean.getArrayButton().get(2).getIcon());
            tvHomeButtonCenterRight.setText(homeBean.getArrayButton().get(2).getName());

            ivHomeButtonlast.setImageResource(homeBean.getArrayButton().get(3).getIcon());
            tvHomeButtonlast.setText(homeBean.getArrayButton().get(3).getName());
        }

        llHomeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 初始值必须先获取到
                initViewHeight(mContext,llMphomeItem);

                if(rlHomeBottom.getVisibility() == View.VISIBLE){
                    closeView(homeBean, vh);

                }else{
                    // The visible range decides which open rows animate shut and which snap shut;
                    // this row is not open yet, so closeAll leaves it alone before openView
                    // animates it.
                    closeAll(((LinearLayoutManager)rv.getLayoutManager()).findFirstVisibleItemPosition(),
                            ((LinearLayoutManager)rv.getLayoutManager()).findLastVisibleItemPosition());
                    openView(homeBean, vh);
                }
            }
        });
        // 设备
        llHomeButtonFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With bound devices it goes to the device list for the type and count; with none
                // it opens device binding with the row name as TypeName.
                if(homeBean.getBind_count() > 0){
                    MPJumpUtils.jumpDevice(mContext,homeBean.getType(),homeBean.getBind_count());
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("TypeName",homeBean.getName());
                    ModuleJumpUtil_New.toJump(mContext, "mjk://bindDevice",intent,false);
                }
            }
        });
        // 历史
        llHomeButtonCenterLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type_code = homeBean.getType();
                // Only sport and sleep rows have a history target; for other types the tap does
                // nothing.
                if("sport".equals(type_code)){
                    ModuleJumpUtil_New.toJump(mContext, "cwi://sport-record");
                }else if("sleep".equals(type_code)){
                    ModuleJumpUtil_New.toJump(mContext, "cwi://sleep-home");
                }

            }
        });
        // voice input or bg is special
        llHomeButtonCenterRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type_code = homeBean.getType();
                String type_name = homeBean.getName();
                // bg and bp have their own voice-input routes and return early; all other types
                // start MPVoiceInputActivity with the type code and name.
                if("bg".equals(type_code)){
                    ModuleJumpUtil_New.toJump(mContext,"mjk://bg_voice_input");
                    return;
                }
                if("bp".equals(type_code)){
                    ModuleJumpUtil_New.toJump(mContext,"mjk://bp_voice_input");
                    return;

                }
                Intent intent = new Intent();
                intent.putExtra("type_code",type_code);
                intent.putExtra("type_name",type_name);
                intent.setClass(mContext, MPVoiceInputActivity.class);
                mContext.startActivity(intent);
            }
        });
        // 录入
        llHomeButtonLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entry is routed by the row type only.
                MPJumpUtils.jumpMaualInput(mContext,homeBean.getType());
            }
        });

        /**
         * 点击首页item 跳转模块主页
         */
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the bean by the position captured at bind time rather than homeBean;
                // the size and null checks skip the jump when that index no longer holds an item.
                if(dataList!=null && dataList.size() > position){
                    if(dataList.get(position) != null){
                        Intent intent = new Intent(mContext, MPModuleMainActivity.class);
                        intent.putExtra("type_code",dataList.get(position).getType());
                        intent.putExtra("type_name",dataList.get(position).getName());
                        intent.putExtra("bind_count",dataList.get(position).getBind_count());
                        ModuleJumpUtil_New.toJump(mContext, "mjk://plusModuleMain", intent, false);
                    }
                }
            }
        });
    }

    /**
     * Marks the bean open and shows the panel before animating, then runs three 500ms animations
     * together: row height from collapsed to collapsed plus bottomViewHeight, panel translationY
     * from 0 to bottomViewHeight, and the add icon rotating from 0 to 45 degrees. The toggle is
     * disabled from start until end or cancel, which also makes convert skip its state sync for
     * this row meanwhile.
     */
    private void openView(MPHomeBean homeBean, final VH finalViewHolder){


        finalViewHolder.getView(R.id.rl_home_bottom).setVisibility(View.VISIBLE);
        homeBean.setBottomOpen(true);
        ValueAnimator valueAnimator = MPAnimatorUtils.changeViewHeight(startViewHeight,startViewHeight+bottomViewHeight,500,finalViewHolder.getView(R.id.ll_mphome_item),false);
        ObjectAnimator downTvAnimator = MPAnimatorUtils.translationY(0,bottomViewHeight,finalViewHolder.getView(R.id.rl_home_bottom),500, false);
        ObjectAnimator upTvAnimator = MPAnimatorUtils.rotation(0,45,finalViewHolder.getView(R.id.iv_home_add),500, false);

        MPAnimatorUtils.animatorSetTogether(500, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        },valueAnimator,downTvAnimator,upTvAnimator);
        // 当展开的item位于recyclerview最后一条，有时展开时，不能上移到可视区域
        if(homeBean == dataList.get(((LinearLayoutManager)rv.getLayoutManager()).findLastVisibleItemPosition())){
            // A 0 to 1 animator used only as a 50ms delay; its end callback scrolls the list up by
            // bottomViewHeight over 800ms.
            ValueAnimator animator = ValueAnimator.ofInt(0,1);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画结束后，再上移，效果会好些
                    rv.smoothScrollBy(bottomViewHeight,800);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(50);
            animator.start();
        }
    }

    /**
     * Mirrors openView in reverse: the bean is marked closed at once, height shrinks back to
     * startViewHeight, the panel slides from bottomViewHeight to 0 and the icon turns from 45 to 0
     * degrees over 500ms. The panel is hidden only when the animation ends, so it stays visible
     * while sliding back.
     */
    private void closeView(MPHomeBean homeBean, final VH finalViewHolder){
        homeBean.setBottomOpen(false);
        ValueAnimator valueAnimator = MPAnimatorUtils.changeViewHeight(startViewHeight+bottomViewHeight,startViewHeight,500,finalViewHolder.getView(R.id.ll_mphome_item),false);

        ObjectAnimator upTvAnimator = MPAnimatorUtils.translationY(bottomViewHeight,0,finalViewHolder.getView(R.id.rl_home_bottom),500, false);
        ObjectAnimator downTvAnimator = MPAnimatorUtils.rotation(45,0,finalViewHolder.getView(R.id.iv_home_add),500, false);

        MPAnimatorUtils.animatorSetTogether(500, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finalViewHolder.getView(R.id.rl_home_bottom).setVisibility(View.GONE);
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        },valueAnimator,upTvAnimator,downTvAnimator);
    }

    /**
     * Flags every open row not already flagged: rows inside the inclusive range first..last get
     * bottomNeedClose, which convert turns into an animated close, and the rest get
     * bottomNeedClose2, which convert closes at once; each flagged row is rebound via
     * notifyItemChanged. Returns whether any row was flagged. Example: first 2, last 5, rows 1 and
     * 3 open: row 1 gets bottomNeedClose2, row 3 gets bottomNeedClose, and the result is true.
     */
    public boolean closeAll(int first , int last){
        boolean isNeedClose = false;
        if(dataList == null)
            return isNeedClose;

        for(int i=0;i<dataList.size();i++){
            if(dataList.get(i).isBottomOpen()) {

                // Skipping rows that already carry a close flag avoids flagging them twice and
                // rebinding them again before the pending close runs.
                if(dataList.get(i).isBottomNeedClose()|| dataList.get(i).isBottomNeedClose2()){
                    continue;
                }
                if( i >= first && i <= last) {
                    dataList.get(i).setBottomNeedClose(true);
                }else{
                    dataList.get(i).setBottomNeedClose2(true);
                }
                isNeedClose = true;
                notifyItemChanged(i);
            }
        }
        return isNeedClose;
    }

    /**
     * Each height is captured only while it is still 0, so the first tapped row's height becomes
     * the collapsed height for all rows; if the view has not been laid out and reports 0, the next
     * tap tries again.
     */
    private void initViewHeight(Context context, View view){
        if(startViewHeight == 0){
            startViewHeight = view.getHeight();
        }
        if(bottomViewHeight == 0){
            bottomViewHeight = DensityUtil.dip2px(context,80);
        }
    }
}
