/*
 * Binds a ListView of MPHomeBean rows, each showing an icon, name, formatted readings, a
 * measurement time and an expandable drawer of one to four action buttons. Drawer state lives in
 * each bean's open and pending-close flags, so getView rebuilds a recycled row's drawer from its
 * bean. A tap on the toggle first measures heights lazily through initViewHeight. It then flags
 * other open drawers through closeAll and calls notifyDataSetChanged, so the rebind closes them,
 * and then animates this row open. setListView and setContext must be called before toggle or
 * button taps, because the click handlers use both fields.
 */
package cn.priravex.plus.vp.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.utils.DensityUtil;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.plus.animator.MPAnimatorUtils;
import cn.priravex.plus.bean.MPHomeBean;
import cn.priravex.plus.utils.MPJumpUtils;
import cn.priravex.plus.vp.common.voice.MPVoiceInputActivity;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MPHomeAdapter extends BaseAdapter {

    /**
     * Backing rows. getView reads each bean and also writes its drawer flags in place, so the
     * caller's list carries the open or closed state between binds.
     */
    private ArrayList<MPHomeBean> arrayList = new ArrayList<>();
    //抽屉的高度
    private int bottomViewHeight;
    /**
     * Collapsed row height in pixels, taken from the first row whose toggle is tapped and reused
     * for every row. It stays 0 until that tap, and getView skips height binding while it is 0.
     */
    private int startViewHeight;
    private Context mContext;

    /**
     * Gives the visible position range to the toggle handler and is scrolled by openView. It must
     * be set before the first toggle tap.
     */
    private ListView listView;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Stores the given list as is, with no refresh; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setArrayList(ArrayList<MPHomeBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses convertView only when its tag is one of this adapter's holders; any other view is
        // inflated again.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.mp_view_home_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Padding is set on both branches because a recycled view keeps the padding of whichever
        // row it showed before. Only position 0 gets the 10dp top gap.
        if (position == 0) {
            convertView.setPadding(convertView.getPaddingLeft(), DensityUtil.dip2px(parent.getContext(), 10), convertView.getPaddingRight(), convertView.getPaddingBottom());
        } else {
            convertView.setPadding(convertView.getPaddingLeft(), 0, convertView.getPaddingRight(), convertView.getPaddingBottom());
        }

        final MPHomeBean homeBean = arrayList.get(position);
        viewHolder.ivHomeItemIcon.setImageResource(homeBean.getIcon());
        viewHolder.tvHomeItemName.setText(homeBean.getName());
        CommonUtils.settingCommonNumberFonts2(parent.getContext(), viewHolder.tvHomeItemData1);
        // The "--" placeholder is shown raw with its unit hidden. Any other value is parsed and
        // reformatted to at most one decimal, for example "98.64" becomes "98.6" and "120.0"
        // becomes "120". Text that does not parse as a number is caught below and shown unchanged.
        if ("--".equals(homeBean.getData1())) {
            viewHolder.tvHomeItemData1.setText(homeBean.getData1());
            viewHolder.tvHomeItemData1Company.setVisibility(View.GONE);
        } else {
            DecimalFormat df = new DecimalFormat("#.#");
            try {
                viewHolder.tvHomeItemData1.setText(df.format(Double.valueOf(homeBean.getData1())));
            } catch (Throwable t) {
                viewHolder.tvHomeItemData1.setText(homeBean.getData1());
            }

            viewHolder.tvHomeItemData1Company.setVisibility(View.VISIBLE);
            viewHolder.tvHomeItemData1Company.setText(homeBean.getData1Company());
        }
        // A measure_time of 0 means there is no reading time. Sport rows still show the label
        // "today", and all other types hide the time view.
        if (homeBean.getMeasure_time() == 0) {//没有测量时间
            if (homeBean.getType().equals("sport")) {
                viewHolder.tvTime.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setText("今天");
            } else {
                viewHolder.tvTime.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvTime.setVisibility(View.VISIBLE);
            // The time is compared as yyyy-MM-dd strings. The same day shows "today HH:mm", the
            // same year (the first four characters match) shows "MM/dd HH:mm", and older readings
            // show the full year.
            String time = homeBean.getMeasure_time() + "";
            String dateFormat = "yyyy-MM-dd";
            String getTime = CommonTimeUtil.getTime2(time, dateFormat);//先获取测量时间
            String currentTime = CommonTimeUtil.getCurrentTime(dateFormat);//获取当前时间
            if (getTime.equals(currentTime)) {//如果测量时间与当前时间是同一天
                time = CommonTimeUtil.getTime2(time, "HH:mm");
                viewHolder.tvTime.setText("今天" + " " + time);
            } else {//非同一天
                if (getTime.substring(0, 4).equals(currentTime.substring(0, 4))) {//同年
                    time = CommonTimeUtil.getTime2(time, "MM/dd HH:mm");
                    viewHolder.tvTime.setText(time);
                } else {//非同年
                    time = CommonTimeUtil.getTime2(time, "yyyy/MM/dd HH:mm");
                    viewHolder.tvTime.setText(time);
                }
            }
        }
        // Unlike data1, an empty or "--" secondary value hides both the value and its unit, and
        // does not show the placeholder.
        if (TextUtils.isEmpty(homeBean.getData2()) || "--".equals(homeBean.getData2())) {
            viewHolder.tvHomeItemData2.setVisibility(View.GONE);
            viewHolder.tvHomeItemData2Company.setVisibility(View.GONE);
        } else {
            viewHolder.tvHomeItemData2.setVisibility(View.VISIBLE);
            CommonUtils.settingCommonNumberFonts2(parent.getContext(), viewHolder.tvHomeItemData2);
            viewHolder.tvHomeItemData2.setText(homeBean.getData2());
            viewHolder.tvHomeItemData2Company.setVisibility(View.VISIBLE);
            viewHolder.tvHomeItemData2Company.setText(homeBean.getData2Company());
        }

        // A recycled view may carry another row's drawer state, so it is bound from the bean. A
        // row whose open or close animation is still running (toggle disabled) is left to finish.
        if (viewHolder.llHomeAdd.isEnabled()) {
            viewHolder.rlHomeBottom.setVisibility(homeBean.isBottomOpen() ? View.VISIBLE : View.GONE);
            viewHolder.rlHomeBottom.setTranslationY(homeBean.isBottomOpen() ? bottomViewHeight : 0);
            viewHolder.ivHomeAdd.setRotation(homeBean.isBottomOpen() ? 45 : 0);
            // Heights are forced only after the first tap has measured them. For example, a
            // measured height of 200px with an 80dp drawer at density 2 (160px) gives an open row
            // height of 360px.
            if (startViewHeight > 0) {
                viewHolder.llMphomeItem.getLayoutParams().height = homeBean.isBottomOpen() ? startViewHeight + bottomViewHeight : startViewHeight;
                viewHolder.llMphomeItem.requestLayout();
            }
        }

        // Set by closeAll for an open row outside the visible range. No animation is shown for an
        // off-screen row, so the drawer is snapped shut the next time the row is bound. The flag
        // is cleared first so that later binds do not repeat this.
        if (homeBean.isBottomNeedClose2()) {
            homeBean.setBottomNeedClose2(false);
            homeBean.setBottomOpen(false);
            viewHolder.rlHomeBottom.setVisibility(View.GONE);
            if (startViewHeight > 0) {
                viewHolder.llMphomeItem.getLayoutParams().height = startViewHeight;
                viewHolder.llMphomeItem.requestLayout();
                viewHolder.ivHomeAdd.setRotation(0);
            }
        }

        // Set by closeAll for an open row inside the visible range. The rebind caused by
        // notifyDataSetChanged then animates the row closed. The flag is cleared before closeView
        // so that another rebind does not start a second close.
        if (homeBean.isBottomNeedClose()) {
            homeBean.setBottomNeedClose(false);
            closeView(homeBean, viewHolder);
        }

        //主头部-底下底部按钮数
        if (homeBean.getArrayButton().size() == 1) {
            viewHolder.llHomeButtonCenterLeft.setVisibility(View.GONE);
            viewHolder.llHomeButtonCenterRight.setVisibility(View.GONE);
            viewHolder.llHomeButtonLast.setVisibility(View.GONE);
            viewHolder.ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
            viewHolder.tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());
        } else if (homeBean.getArrayButton().size() == 2) {
            viewHolder.llHomeButtonCenterLeft.setVisibility(View.VISIBLE);
            viewHolder.llHomeButtonCenterRight.setVisibility(View.GONE);
            viewHolder.llHomeButtonLast.setVisibility(View.GONE);
            viewHolder.ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
            viewHolder.tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());

            viewHolder.ivHomeButtonCenterLeft.setImageResource(homeBean.getArrayButton().get(1).getIcon());
            viewHolder.tvHomeButtonCenterLeft.setText(homeBean.getArrayButton().get(1).getName());
        } else if (homeBean.getArrayButton().size() == 3) {
            viewHolder.llHomeButtonCenterLeft.setVisibility(View.GONE);
            viewHolder.llHomeButtonCenterRight.setVisibility(View.VISIBLE);
            viewHolder.llHomeButtonLast.setVisibility(View.VISIBLE);
            viewHolder.ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
            viewHolder.tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());

            viewHolder.ivHomeButtonCenterRight.setImageResource(homeBean.getArrayButton().get(1).getIcon());
            viewHolder.tvHomeButtonCenterRight.setText(homeBean.getArrayButton().get(1).getName());

            viewHolder.ivHomeButtonlast.setImageResource(homeBean.getArrayButton().get(2).getIcon());
            viewHolder.tvHomeButtonlast.setText(homeBean.getArrayButton().get(2).getName());
        } else if (homeBean.getArrayButton().size() == 4) {
            viewHolder.llHomeButtonCenterLeft.setVisibility(View.VISIBLE);
            viewHolder.llHomeButtonCenterRight.setVisibility(View.VISIBLE);
            viewHolder.llHomeButtonLast.setVisibility(View.VISIBLE);
            viewHolder.ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
            viewHolder.tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());

            viewHolder.ivHomeButtonCenterLeft.setImageResource(homeBean.getArrayButton().get(1).getIcon());
            viewHolder.tvHomeButtonCenterLeft.setText(homeBean.getArrayButton().get(1).getName());

            viewHolder.ivHomeButtonCenterRight.setImageResource(homeBean.getArrayButton().get(2).getIcon());
            viewHolder.tvHomeButtonCenterRight.setText(homeBean.getArrayButton().get(2).getName());

            viewHolder.ivHomeButtonlast.setImageResource(homeBean.getArrayButton().get(3).getIcon());
            viewHolder.tvHomeButtonlast.setText(homeBean.getArrayButton().get(3).getName());

        }

        // A final copy is made so the anonymous listeners can capture the holder.
        final ViewHolder finalViewHolder = viewHolder;
        // Listeners are set again on every bind, so a recycled view's handlers always use the bean
        // of its current position. Heights are measured before any animation reads them. The
        // drawer's visibility decides between close and open.
        viewHolder.llHomeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViewHeight(parent.getContext(), finalViewHolder.llMphomeItem);
                if (finalViewHolder.rlHomeBottom.getVisibility() == View.VISIBLE) {
                    closeView(homeBean, finalViewHolder);
                } else {
                    //关闭已开启项
                    if (closeAll(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition())) {
                        notifyDataSetChanged();
                    }
                    openView(homeBean, finalViewHolder);
                }
            }
        });

        viewHolder.llHomeButtonFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bind count above 0 opens the device page with that count. Otherwise the device
                // binding route opens with the row's name as the "TypeName" extra.
                if (homeBean.getBind_count() > 0) {//已绑定
                    MPJumpUtils.jumpDevice(mContext, homeBean.getType(), homeBean.getBind_count());
                } else {//未绑定，跳绑定设备，带入设备名称
                    Intent intent = new Intent();
                    intent.putExtra("TypeName", homeBean.getName());
                    ModuleJumpUtil_New.toJump(mContext, "mjk://bindDevice", intent, false);
                }
            }
        });

        // The action belongs to the slot and not to the bean's button at that index. Only sport
        // and sleep rows navigate from here; other types do nothing.
        viewHolder.llHomeButtonCenterLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type_code = homeBean.getType();
                if ("sport".equals(type_code)) {//运动
                    ModuleJumpUtil_New.toJump(mContext, "cwi://sport-record");
                } else if ("sleep".equals(type_code)) {//睡眠
                    ModuleJumpUtil_New.toJump(mContext, "cwi://sleep-home");
                }
            }
        });
        // Blood glucose and blood pressure types have their own voice-input routes. Every other
        // type opens MPVoiceInputActivity with its type code and name.
        viewHolder.llHomeButtonCenterRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type_code = homeBean.getType();
                String type_name = homeBean.getName();
                if ("bg".equals(type_code)) {
                    ModuleJumpUtil_New.toJump(mContext, "mjk://bg_voice_input");
                } else if ("bp".equals(type_code)) {
                    ModuleJumpUtil_New.toJump(mContext, "mjk://bp_voice_input");
                } else {//其他
                    Intent intent = new Intent();
                    intent.putExtra("type_code", type_code);
                    intent.putExtra("type_name", type_name);
                    intent.setClass(mContext, MPVoiceInputActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        // The action of the last slot is always manual input for the row's type, whatever button
        // the list placed there.
        viewHolder.llHomeButtonLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPJumpUtils.jumpMaualInput(mContext, homeBean.getType());
            }
        });

        return convertView;
    }

    /**
     * 展开
     *
     * @param homeBean
     * @param finalViewHolder
     */
    private void openView(MPHomeBean homeBean, ViewHolder finalViewHolder) {
        // The drawer is made visible before the animation so that its slide can be seen. The bean
        // is marked open at once, and getView keeps that state if the row is rebound later.
        finalViewHolder.rlHomeBottom.setVisibility(View.VISIBLE);
        homeBean.setBottomOpen(true);
        int openTime = 500;
        // Height, drawer slide and toggle rotation (0 to 45 degrees) all run together for 500ms.
        ValueAnimator valueAnimator = MPAnimatorUtils.changeViewHeight(startViewHeight, startViewHeight + bottomViewHeight, openTime, finalViewHolder.llMphomeItem, false);
        ObjectAnimator objectAnimator = MPAnimatorUtils.translationY(0, bottomViewHeight, finalViewHolder.rlHomeBottom, openTime, false);
        ObjectAnimator rotationAbunator = MPAnimatorUtils.rotation(0, 45, finalViewHolder.ivHomeAdd, openTime, false);
        MPAnimatorUtils.animatorSetTogether(500, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The toggle is disabled while the animation runs. getView reads this state and
                // leaves a row alone while its animation plays. It is re-enabled on both end and
                // cancel so that the toggle cannot stay disabled.
                finalViewHolder.llHomeAdd.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finalViewHolder.llHomeAdd.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finalViewHolder.llHomeAdd.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }, valueAnimator, objectAnimator, rotationAbunator);
        //点击滑动最下显示不完问题
        //如果是最后一个item，的时候，滚动一段距离,防止最后一行显示不完整
        if (homeBean == arrayList.get(listView.getLastVisiblePosition())) {
            ValueAnimator valueAnimator1 = ValueAnimator.ofInt(0, 1);
            valueAnimator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listView.smoothScrollBy(bottomViewHeight, 500);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator1.setDuration(50);
            valueAnimator1.start();
        }
    }

    /**
     * 关闭
     *
     * @param homeBean
     * @param finalViewHolder
     */
    private void closeView(MPHomeBean homeBean, ViewHolder finalViewHolder) {
        // The bean is marked closed at once, but the drawer view is hidden only when the animation
        // ends, so it stays visible while it slides back. It is the reverse of openView: height
        // from open to collapsed, slide from the drawer height to 0, rotation from 45 to 0.
        homeBean.setBottomOpen(false);
        int openTime = 500;
        ValueAnimator valueAnimator = MPAnimatorUtils.changeViewHeight(startViewHeight + bottomViewHeight, startViewHeight, openTime, finalViewHolder.llMphomeItem, false);
        ObjectAnimator objectAnimator = MPAnimatorUtils.translationY(bottomViewHeight, 0, finalViewHolder.rlHomeBottom, openTime, false);
        ObjectAnimator rotationAbunator = MPAnimatorUtils.rotation(45, 0, finalViewHolder.ivHomeAdd, openTime, false);
        MPAnimatorUtils.animatorSetTogether(500, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                finalViewHolder.llHomeAdd.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finalViewHolder.rlHomeBottom.setVisibility(View.GONE);
                finalViewHolder.llHomeAdd.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the toggle is re-enabled but the drawer is left visible. getView's
                // binding from the bean settles the row the next time it is bound.
                finalViewHolder.llHomeAdd.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }, valueAnimator, objectAnimator, rotationAbunator);
    }


    /**
     * 判断view是否在屏幕内
     *
     * @param v
     * @return
     */
    private boolean checkViewInScreen(View v) {
        Point p = new Point();
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        display.getSize(p);
        int width = p.x;
        int height = p.y;
        Rect r = new Rect(0, 0, width, height);
        int[] location = new int[2];
        v.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
        if (v.getLocalVisibleRect(r)) {
            return true;
        }
        return false;
    }

    /**
     * 关闭已打开的抽屉
     *
     * @param first
     * @param last
     */
    public boolean closeAll(int first, int last) {
        // Walks every bean, not only the visible range. Open beans that already carry a close flag
        // are skipped, so repeated calls do not count them twice. For example, with first=3 and
        // last=7, an open row at 5 gets the animated-close flag and an open row at 12 gets the
        // snap-close flag. The return value is true only if some flag was newly set. bottomOpen
        // stays true until getView uses the flag.
        boolean flag = false;
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).isBottomOpen()) {
                    if (!arrayList.get(i).isBottomNeedClose()
                            && !arrayList.get(i).isBottomNeedClose2()) {
                        //在可见区域内
                        if (i >= first && i <= last) {
                            arrayList.get(i).setBottomNeedClose(true);
                        } else {//超出可见区域
                            arrayList.get(i).setBottomNeedClose2(true);
                        }
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Each value is set only once. The collapsed height is read from the row being tapped, so
     * every row is assumed to share it. The drawer height is fixed at 80dp converted to pixels.
     */
    private void initViewHeight(Context context, View view) {
        if (startViewHeight == 0) {
            startViewHeight = view.getHeight();
        }
        if (bottomViewHeight == 0) {
            bottomViewHeight = DensityUtil.dip2px(context, 80);
        }
    }

    /**
     * Caches the child views of one inflated row and is stored as that row's tag, so a recycled
     * row skips the findViewById lookups.
     */
    static class ViewHolder {
        protected ImageView ivHomeButtonFirst;
        protected TextView tvHomeButtonFirst;
        protected LinearLayout llHomeButtonFirst;
        protected ImageView ivHomeButtonCenterLeft;
        protected TextView tvHomeButtonCenterLeft;
        protected LinearLayout llHomeButtonCenterLeft;
        protected ImageView ivHomeButtonCenterRight;
        protected TextView tvHomeButtonCenterRight;
        protected LinearLayout llHomeButtonCenterRight;
        protected ImageView ivHomeButtonlast;
        protected TextView tvHomeButtonlast;
        protected LinearLayout llHomeButtonLast;
        protected ImageView ivHomeItemIcon;
        protected TextView tvHomeItemName;
        protected TextView tvHomeItemData1;
        protected TextView tvHomeItemData1Company;
        protected TextView tvHomeItemData2;
        protected TextView tvHomeItemData2Company;
        protected TextView tvTime;//时间
        protected ImageView ivHomeAdd;
        protected LinearLayout llHomeAdd;
        protected RelativeLayout rlHomeBottom;
        protected RelativeLayout llHomeItemTop;
        protected RelativeLayout llMphomeItem;

        ViewHolder(View convertView) {
            initView(convertView);
        }

        private void initView(View convertView) {
            ivHomeButtonFirst = (ImageView) convertView.findViewById(R.id.iv_home_button_first);
            tvHomeButtonFirst = (TextView) convertView.findViewById(R.id.tv_home_button_first);
            llHomeButtonFirst = (LinearLayout) convertView.findViewById(R.id.ll_home_button_first);
            ivHomeButtonCenterLeft = (ImageView) convertView.findViewById(R.id.iv_home_button_center_left);
            tvHomeButtonCenterLeft = (TextView) convertView.findViewById(R.id.tv_home_button_center_left);
            llHomeButtonCenterLeft = (LinearLayout) convertView.findViewById(R.id.ll_home_button_center_left);
            ivHomeButtonCenterRight = (ImageView) convertView.findViewById(R.id.iv_home_button_center_right);
            tvHomeButtonCenterRight = (TextView) convertView.findViewById(R.id.tv_home_button_center_right);
            llHomeButtonCenterRight = (LinearLayout) convertView.findViewById(R.id.ll_home_button_center_right);
            ivHomeButtonlast = (ImageView) convertView.findViewById(R.id.iv_home_buttonlast);
            tvHomeButtonlast = (TextView) convertView.findViewById(R.id.tv_home_buttonlast);
            llHomeButtonLast = (LinearLayout) convertView.findViewById(R.id.ll_home_button_last);
            rlHomeBottom = (RelativeLayout) convertView.findViewById(R.id.rl_home_bottom);
            ivHomeItemIcon = (ImageView) convertView.findViewById(R.id.iv_home_item_icon);
            tvHomeItemName = (TextView) convertView.findViewById(R.id.tv_home_item_name);
            tvHomeItemData1 = (TextView) convertView.findViewById(R.id.tv_home_item_data1);
            tvHomeItemData1Company = (TextView) convertView.findViewById(R.id.tv_home_item_data1_company);
            tvHomeItemData2 = (TextView) convertView.findViewById(R.id.tv_home_item_data2);
            tvHomeItemData2Company = (TextView) convertView.findViewById(R.id.tv_home_item_data2_company);
            ivHomeAdd = (ImageView) convertView.findViewById(R.id.iv_home_add);
            llHomeAdd = (LinearLayout) convertView.findViewById(R.id.ll_home_add);
            llHomeItemTop = (RelativeLayout) convertView.findViewById(R.id.ll_home_item_top);
            llMphomeItem = (RelativeLayout) convertView.findViewById(R.id.ll_mphome_item);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        }

    }
}
