/*
 * Builds the rows of the user's device list, putting a header above each run of devices that share
 * a functional id and giving each row a display checkbox, a tap action and an unbind button.
 * getView binds one DeviceListBean per row and installs listeners that look the row's entry up
 * again when they fire, so they act on whatever the list holds at that index at that moment.
 * Checkbox changes and confirmed unbinds go to MPMyDevicePresenter, and row taps go to the
 * optional OnItemClickListener. Rows with functional id 10 first fetch the unfinished-sleep info
 * and only open the unbind confirmation when its start time is zero.
 */
package cn.priravex.plus.vp.mydevice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.UnFinishSuRenSleepBean;
import cn.priravex.custom.SwipeMenuLayout;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPHomeBean;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.ui.SuRenSleepMainActivity;
import cn.priravex.utils.CommonImageUtil;
import cn.priravex.utils.CommonNetUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MPMyDeviceAdapter extends BaseAdapter {

    /**
     * Backing list, replaced as a whole by setArrayList and read by index both in getView and in
     * the listeners and dialog callbacks it installs.
     */
    private ArrayList<MPMyDeviceListBean.DeviceListBean> arrayList = new ArrayList<>();
    private Context context;
    /**
     * Shared network model, used in this class only by hasUnFinishSleep.
     */
    private NetModel netModel;
    /**
     * Receives display toggles and confirmed unbind requests from the rows.
     */
    private MPMyDevicePresenter mpMyDevicePresenter;
    private OnItemClickListener onItemClickListener;
    /**
     * Row tap callback; typecode is derived from the row's functional id through
     * MPHomeBean.getTypeCode.
     */
    public interface OnItemClickListener{
        void onItemClick(MPMyDeviceListBean.DeviceListBean deviceListBean,String typecode);
    }
    public MPMyDeviceAdapter(Context context, MPMyDevicePresenter mpMyDevicePresenter) {
        this.context=context;
        this.mpMyDevicePresenter = mpMyDevicePresenter;
        netModel = NetModel.getModel();
    }

    /**
     * Keeps the given list by reference and does not notify observers, so the caller has to call
     * notifyDataSetChanged for the list to redraw; the list must not be null because getCount
     * reads its size.
     */
    public void setArrayList(ArrayList<MPMyDeviceListBean.DeviceListBean> arrayList) {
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
        // Ids are plain positions, so they do not stay stable when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when its tag is one of these holders; anything else is
        // inflated fresh and tagged so later rebinds skip the findViewById lookups.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_view_my_device_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final MPMyDeviceListBean.DeviceListBean deviceListBean = arrayList.get(position);

        // A recycled row may still be swiped open from the item it showed before, so it is closed
        // at once unless the view reports being hovered.
        if(!holder.smlMyDevice.isHovered()){
            holder.smlMyDevice.quickClose();
        }

        // Swipe state is set on every bind because a recycled view keeps the previous row's
        // setting; rows whose serial is the string "-1" get swiping turned off.
        if (deviceListBean.getDevice_sn().equals("-1")){
            holder.smlMyDevice.setSwipeEnable(false);
        }else{
            holder.smlMyDevice.setSwipeEnable(true);
        }

        // The header shows only at the start of each run of equal functional ids, so the list must
        // arrive grouped by functional id; for example ids 5,5,7 give headers at positions 0 and
        // 2, while 5,7,5 would give three headers.
        if (position != 0&&deviceListBean.getFunctional_id()==arrayList.get(position-1).getFunctional_id()){
            holder.llMyDeviceItemTitle.setVisibility(View.GONE);
        }else{
            holder.llMyDeviceItemTitle.setVisibility(View.VISIBLE);
            // Header text is the functional name followed by a fixed suffix.
            holder.tvMyDeviceItemTitle.setText(deviceListBean.getFunctional_name() + "设备");
        }

        holder.tvMyDeviceItemName.setText(deviceListBean.getDevice_name());
        String imgUrl = deviceListBean.getLogo();
        if (!TextUtils.isEmpty(imgUrl)) {
            // The logo path is adjusted to the icon view and a size of 100dp in pixels before
            // Picasso loads it.
            imgUrl = CommonImageUtil.handleImagePath(holder.ivMyDeviceItemIcom,imgUrl, DensityUtil.dip2px(context,100));
            Picasso.with(context).load(imgUrl).into(holder.ivMyDeviceItemIcom);
        } else {
            // With no logo, any load still pending for this recycled view is cancelled and the
            // image cleared, otherwise an earlier row's picture could stay or arrive late.
            Picasso.with(context).cancelRequest(holder.ivMyDeviceItemIcom);
            holder.ivMyDeviceItemIcom.setImageDrawable(null);
        }

        // The old listener is removed first because setChecked fires it when the state changes,
        // and on a recycled view that would send a changeDeviceSource request for the wrong row.
        holder.cbMyDeviceItem.setOnCheckedChangeListener(null);
        // Status 1 shows unchecked; every other status, not only 2, shows checked.
        if ( deviceListBean.getStatus() == 1) {
            holder.cbMyDeviceItem.setChecked(false);
        }else{
            holder.cbMyDeviceItem.setChecked(true);
        }

        holder.cbMyDeviceItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a real transition sends a request: checking a status 1 row sends display 1,
                // and unchecking a status 2 row sends display 2; for example unchecking a status 3
                // row sends nothing and only the box changes on screen.
                MPMyDeviceListBean.DeviceListBean data = arrayList.get(position);
                if (isChecked){//是否显示
                    if ( data.getStatus() == 1) {
                        if (data.getStatus() == 1) {
                            mpMyDevicePresenter.changeDeviceSource(data.getId(), data.getFunctional_id(), 1,data.getDevice_sn());
                        }
                    }
                }else {
                    if (data.getStatus() == 2) {
                        mpMyDevicePresenter.changeDeviceSource(data.getId(), data.getFunctional_id(), 2,data.getDevice_sn());
                    }
                }
            }
        });

        holder.rlcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row content does nothing until a listener has been set.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(arrayList.get(position),
                            MPHomeBean.getTypeCode(arrayList.get(position).getFunctional_id()));
                }
            }
        });

        holder.btnMyDeviceItemUnbundling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Functional id 10 must pass the unfinished-sleep check before unbinding; every
                // other id goes straight to the confirmation dialog.
                if (arrayList.get(position).getFunctional_id() == 10) {
                    hasUnFinishSleep(position);
                } else{
                    unBinding(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Shows a confirmation dialog; only the positive button continues, and only with a network
     * connection, otherwise a toast is shown. The entry is looked up again when confirm is
     * pressed, not when the dialog opens.
     */
    private void unBinding(final int position) {
        new CommonMsgDialog.Builder(context,
                null,
                context.getString(R.string.mp_unbinding_device),
                null)
                .setDialogIcon(R.drawable.bglu_change_datasource_icon)
                .setPositiveButton(context.getString(R.string.mp_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (CommonNetUtil.checkNetStatus(context)) {//网络检查
                            // A null entry at this position ends the confirm without a request or
                            // message.
                            if (arrayList.get(position) == null) {
                                return;
                            }
                            long id = arrayList.get(position).getId();
                            mpMyDevicePresenter.unbundling(context, id,arrayList.get(position));
                        } else {
                            MToast.showToast(context.getString(R.string.mp_net_err));
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.mp_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Fetches the unfinished-sleep info; a zero start time continues to unBinding, while any other
     * value blocks the unbind with a dialog whose positive button opens SuRenSleepMainActivity
     * carrying that session's start time, a begun flag set to true and its record id.
     */
    private void hasUnFinishSleep(final int position) {
        netModel.getUnFinishSuRenSleepInfo(new ProgressSuscriber<UnFinishSuRenSleepBean>() {
            @Override
            public void onNext(final UnFinishSuRenSleepBean unFinishSuRenSleepBean) {
                super.onNext(unFinishSuRenSleepBean);
                if (unFinishSuRenSleepBean.getStart_at() == 0) {
                    //当前没有未完成的测量事件，执行解绑
                    unBinding(position);
                } else {
                    new CommonMsgDialog.Builder(context, "温馨提示", "睡眠设备检测中，无法解绑", null)
                            .setPositiveButton("结束睡眠", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Intent intent = new Intent(context, SuRenSleepMainActivity.class);
                                    intent.putExtra("startTime", unFinishSuRenSleepBean.getStart_at());
                                    intent.putExtra("hasBegin", true);
                                    intent.putExtra("record_id", unFinishSuRenSleepBean.getRecord_id());
                                    context.startActivity(intent);
                                }
                            }).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
                }
            }
        });
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches a row's child views once per inflated view so rebinding avoids repeated lookups.
     */
    static class ViewHolder {
        protected View vMyDeviceItemTitle;
        protected TextView tvMyDeviceItemTitle;
        protected RelativeLayout llMyDeviceItemTitle;
        protected ImageView ivMyDeviceItemIcom;
        protected TextView tvMyDeviceItemName;
        protected CheckBox cbMyDeviceItem;
        protected Button btnMyDeviceItemUnbundling;
        protected RelativeLayout rlcontent;
        protected SwipeMenuLayout smlMyDevice;

        ViewHolder(View itemView) {
            initView(itemView);
        }

        private void initView(View rootView) {
            rlcontent=rootView.findViewById(R.id.rlcontent);
            vMyDeviceItemTitle = (View) rootView.findViewById(R.id.v_my_device_item_title);
            tvMyDeviceItemTitle = (TextView) rootView.findViewById(R.id.tv_my_device_item_title);
            llMyDeviceItemTitle = (RelativeLayout) rootView.findViewById(R.id.ll_my_device_item_title);
            ivMyDeviceItemIcom = (ImageView) rootView.findViewById(R.id.iv_my_device_item_icom);
            tvMyDeviceItemName = (TextView) rootView.findViewById(R.id.tv_my_device_item_name);
            cbMyDeviceItem = (CheckBox) rootView.findViewById(R.id.cb_my_device_item);
            btnMyDeviceItemUnbundling = (Button) rootView.findViewById(R.id.btn_my_device_item_unbundling);
            smlMyDevice=rootView.findViewById(R.id.sml_my_device);
        }
    }
}
