/*
 * Binds a list of store staff to a RecyclerView and picks one of two row layouts for each item.
 * getItemViewType sends coach_type 3 to the manager layout and every other type to the coach
 * layout. onCreateViewHolder inflates the matching layout into a CoachViewHolder or
 * MasterViewHolder, and onBindViewHolder casts back by the same view type. Coach rows show a name,
 * a title and a portrait, and open a CoachInfoDialog listing the joined specialities. Manager rows
 * show a greeting built from site_title, plus buttons that open the dialer or copy the WeChat id
 * and launch WeChat. site_title must be set before binding, or the greeting contains "null".
 */
package cn.priravex.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bean.MyStoreInfoBean;
import cn.priravex.utils.YuanJiaoTransform;
import cn.priravex.utils.YuanXingTransform;
import cn.priravex.widget.dialog.CoachInfoDialog;

import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * coach_type 为 3 时显示店长条目，其余显示教练条目
 */

public class CoachGroupRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list is kept by reference and read by position, so the caller must notify the
     * adapter after changing it.
     */
    private List<MyStoreInfoBean.CoachListBean> list;

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder builds a holder only for
     * these two values.
     */
    public int ITEM_TYPE_COACH = 1;
    public int ITEM_TYPE_MASTER = 2;
    /**
     * Holds the most recently opened coach dialog; each contact tap replaces it with a new
     * instance.
     */
    private CoachInfoDialog dialog;
    /**
     * Shop name placed in the manager greeting; it stays null until setSite_title is called.
     */
    private String site_title;

    public CoachGroupRecyclerViewAdapter(Context context, List<MyStoreInfoBean.CoachListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_TYPE_COACH) {
            View groupView = inflater.inflate(R.layout.item_store_main_coach, parent, false);
            viewHolder = new CoachViewHolder(groupView);
        } else if (viewType == ITEM_TYPE_MASTER) {
            View groupView = inflater.inflate(R.layout.item_store_main_master, parent, false);
            viewHolder = new MasterViewHolder(groupView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click listeners below capture this bean, so each one acts on the item bound at this
        // moment; rebinding a recycled holder installs new listeners in their place.
        final MyStoreInfoBean.CoachListBean bean = list.get(position);
        int type = holder.getItemViewType();
        if (type == ITEM_TYPE_COACH) {
            CoachViewHolder holder1 = (CoachViewHolder) holder;
            holder1.tv_coach_name.setText(bean.getCoach_name());
            holder1.tv_coach_title.setText(bean.getStaff_title());

            // With an empty head_pic no load starts, so the default portrait is shown instead.
            if (!TextUtils.isEmpty(bean.getHead_pic())) {
                // Picasso loads asynchronously, and the default portrait is shown both while
                // loading and on error. fit() resizes the image to the ImageView before the
                // YuanJiaoTransform with 5f runs on it.
                Picasso.with(context)
                        .load(bean.getHead_pic())
                        .placeholder(R.drawable.order_portrait) //加载中的图片
                        .error(R.drawable.order_portrait) //加载错误图片，也会将此图片作为占位图
                        .transform(new YuanJiaoTransform(context, 5f))
                        .fit()
                        .into(holder1.iv_portrait);
            } else {
                // Recycled holders need this cancel: without it, an earlier load for another item
                // could still finish and overwrite the default portrait.
                Picasso.with(context).cancelRequest(holder1.iv_portrait);
                holder1.iv_portrait.setImageResource(R.drawable.order_portrait);
            }

            holder1.btn_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the specialities with 、 and then drops the trailing separator. For
                    // example, [A, B] builds "A、B、", which becomes "A、B". A null or empty list
                    // leaves skills as an empty string.
                    String skills = "";
                    if (bean.getSpecialities() != null && bean.getSpecialities().size() > 0) {
                        for (int i = 0; i < bean.getSpecialities().size(); i++) {
                            skills = skills + bean.getSpecialities().get(i) + "、";
                        }
                        skills = skills.substring(0, skills.length() - 1);
                    }
                    dialog = new CoachInfoDialog(context, bean.getHead_pic(), bean.getCoach_name(), bean.getStaff_title(), skills, bean.getCoach_mobile(),bean.getWechat());
                    dialog.show();
                }
            });
        } else {
            MasterViewHolder holder2 = (MasterViewHolder) holder;
            holder2.tv_master_name.setText(bean.getCoach_name());
            holder2.tv_master_desc.setText("HI，我是" + site_title + "的店长，很高兴为您服务，详情请用下方联系方式咨询我哦！");
            if (!TextUtils.isEmpty(bean.getHead_pic())) {
                // This load has no fit(), so YuanXingTransform receives the image at its loaded
                // size.
                Picasso.with(context)
                        .load(bean.getHead_pic())
                        .placeholder(R.drawable.order_portrait) //加载中的图片
                        .error(R.drawable.order_portrait) //加载错误图片，也会将此图片作为占位图
                        .transform(new YuanXingTransform())
                        .into(holder2.iv_master);
            } else {
                Picasso.with(context).cancelRequest(holder2.iv_master);
                holder2.iv_master.setImageResource(R.drawable.order_portrait);
            }

            holder2.ll_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打电话
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getCoach_mobile()));
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    context.startActivity(dialIntent);
                }
            });

            holder2.ll_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //复制微信号并拉起微信
                    if (TextUtils.isEmpty(bean.getWechat())) {
                        MToast.showToast("工作人员未上传微信号");
                        return;
                    }
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", bean.getWechat());
                    // The copy and the "copied" toast happen whether or not WeChat is installed;
                    // only openWXApp depends on isWXAppInstalled.
                    cm.setPrimaryClip(mClipData);

                    MToast.showToast("微信号已复制");
                    IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                    if (api.isWXAppInstalled()) {
                        api.openWXApp();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: coach_type 3 gives ITEM_TYPE_MASTER (2), while 0, 1, 2 or any other value gives
        // ITEM_TYPE_COACH (1).
        if (list.get(position).getCoach_type() != 3) {
            return ITEM_TYPE_COACH;
        } else {
            return ITEM_TYPE_MASTER;
        }
    }

    /**
     * Caches the coach row's views once per holder, so binding repeats no findViewById lookups.
     */
    class CoachViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_coach_name, tv_coach_title;
        private Button btn_contact;
        private ImageView iv_portrait;

        public CoachViewHolder(View itemView) {
            super(itemView);
            tv_coach_name = (TextView) itemView.findViewById(R.id.tv_coach_name);
            tv_coach_title = (TextView) itemView.findViewById(R.id.tv_coach_title);
            btn_contact = (Button) itemView.findViewById(R.id.btn_contact);
            iv_portrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
        }
    }

    /**
     * Caches the manager row's portrait, texts and the two contact buttons.
     */
    class MasterViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_master;
        private TextView tv_master_name, tv_master_desc;
        private LinearLayout ll_phone, ll_wechat;

        public MasterViewHolder(View itemView) {
            super(itemView);
            iv_master = (ImageView) itemView.findViewById(R.id.iv_master);
            tv_master_name = (TextView) itemView.findViewById(R.id.tv_master_name);
            tv_master_desc = (TextView) itemView.findViewById(R.id.tv_master_desc);

            ll_phone = (LinearLayout) itemView.findViewById(R.id.ll_phone);
            ll_wechat = (LinearLayout) itemView.findViewById(R.id.ll_wechat);
        }
    }

    public String getSite_title() {
        return site_title;
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their old greeting until they are
     * rebound.
     */
    public void setSite_title(String site_title) {
        this.site_title = site_title;
    }
}
