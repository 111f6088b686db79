/*
 * Binds each device row to its name and logo and, on tap, starts MPDeviceInputActivity with the
 * device type name and a DataSourceOpenData built from the tapped row. The context given must be
 * an Activity, because the tap handler casts it to start the next screen for a result with request
 * code 1.
 */
package cn.priravex.plus.vp.selectdevice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.bean.connectdevice.DataSourceOpenData;
import cn.priravex.plus.vp.connectdevice.MPDeviceInputActivity;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectDeviceAdapter  extends CustomARecyclerViewAdapter<MPMyDeviceListBean.DeviceListBean> {
    private Context mContext;
    /**
     * Type name from the selecting screen, forwarded unchanged as the "type" extra.
     */
    private String mDeviceType;
    private List<MPMyDeviceListBean.DeviceListBean> mDatas;

    public SelectDeviceAdapter(Context context, List<MPMyDeviceListBean.DeviceListBean> datas, String defaultType) {
        super(datas);
        mContext=context;
        mDeviceType=defaultType;
        this.mDatas=datas;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mp_selectdevice_item;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH holder, final MPMyDeviceListBean.DeviceListBean data, final int position) {
        ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
        TextView tvName = (TextView) holder.getView(R.id.tvName);

        tvName.setText(data.getDevice_name());
        // Without a logo URL, no image is loaded and the row's icon is cleared.
        if(!TextUtils.isEmpty(data.getLogo())){
            // The same default icon shows while loading and when the load fails.
            Picasso.with(mContext).load(data.getLogo())
                    .placeholder( R.drawable.mp_default_img_icon)//占位图(网络加载前显示的图片)
                    .error(R.drawable.mp_default_img_icon)// 加载失败显示的图片
                    .into(ivIcon);
        }else{
            // Rows are recycled, so a load still pending for this ImageView from an earlier row is
            // cancelled before the image is cleared.
            Picasso.with(mContext).cancelRequest(ivIcon);
            ivIcon.setImageDrawable(null);
        }

        // A new listener is set on every bind, so the click always uses the device currently bound
        // to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only these five fields of the device are copied into the extra sent to the input
                // screen.
                DataSourceOpenData dataSourceOpenData = new DataSourceOpenData();
                String deviceSn = data.getDevice_sn();
                String deviceNo = data.getDevice_no();
                String deviceName = data.getDevice_name();
                int connectType = data.getConnect_type();
                int link = data.getLink_type();
                dataSourceOpenData.setDevice_no(deviceNo);
                dataSourceOpenData.setDevice_sn(deviceSn);
                dataSourceOpenData.setDevice_name(deviceName);
                dataSourceOpenData.setLink_type(link);
                dataSourceOpenData.setConnect_type(connectType);

                Intent intent = new Intent(mContext,MPDeviceInputActivity.class);
                intent.putExtra("type",mDeviceType);
                intent.putExtra("data",dataSourceOpenData);
                ((Activity)mContext).startActivityForResult(intent,1);
            }
        });
    }
}
