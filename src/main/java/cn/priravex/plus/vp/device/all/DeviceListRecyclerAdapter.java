/*
 * Binds each device bean to a list row, showing the name, the description, the bound-user count
 * and a logo loaded through Picasso. Row data is read from mList by position, not from the bean
 * passed to convert. The isAll flag, set through setAll or changeState, decides whether the
 * trailing item_textView appears, and it only ever appears on the last row.
 */
package cn.priravex.plus.vp.device.all;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.plus.bean.MPDeviceBean;

import com.squareup.picasso.Picasso;

import java.util.List;

public class DeviceListRecyclerAdapter extends CustomARecyclerViewAdapter<MPDeviceBean> {
    private Context mContext;
    private List<MPDeviceBean> mList;
    /**
     * When true, item_textView shows on the last row and is hidden on the others; when false, it
     * is hidden on every row.
     */
    private boolean isAll = false;

    public void setAll(boolean all) {
        isAll = all;
    }

    public DeviceListRecyclerAdapter(Context context, List<MPDeviceBean> list) {
        super(list);
        mContext = context;
        this.mList = list;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.mp_recycler_item;
    }

    @Override
    public void convert(VH holder, MPDeviceBean mpDeviceBean, int position) {
        TextView device_name = (TextView) holder.getView(R.id.device_name);
        TextView content = (TextView) holder.getView(R.id.content);
        TextView total_num = (TextView) holder.getView(R.id.total_num);
        ImageView device_pic = (ImageView) holder.getView(R.id.iv_device);
        TextView item_textView = (TextView) holder.getView(R.id.item_textView);

        // Every field here comes from mList.get(position) rather than the mpDeviceBean argument.
        device_name.setText(mList.get(position).getDevice_name());
        String url = mList.get(position).getLogo();
        if (!TextUtils.isEmpty(url)) {
            // The tag holds the logo URL last loaded into this recycled ImageView. An unchanged
            // URL skips the reload, so a re-bind doesn't flash the placeholder. An empty URL
            // clears the image and the tag.
            String tag = (String) device_pic.getTag();
            // A null, empty or different tag starts a new load; the tag is then set to the URL so
            // the next bind of the same logo is skipped.
            if (tag == null || TextUtils.isEmpty(tag) || !url.equals(tag)) {
                Picasso.with(mContext)
                        .load(mList.get(position).getLogo())
                        .placeholder(R.drawable.mp_default_img_bg)
                        .error(R.drawable.mp_default_img_bg)
                        .fit()
                        .into(device_pic);
                device_pic.setTag(mList.get(position).getLogo());
            }
        } else {
            Picasso.with(mContext).cancelRequest(device_pic);
            device_pic.setImageDrawable(null);
            device_pic.setTag(null);
        }

        int bindMum;
        if (mList.get(position).getBindnum() == 0) {
            bindMum = 0;
        } else {
            bindMum = mList.get(position).getBindnum();
        }
        // The count is shown before the fixed suffix, e.g. a bindnum of 3 gives "3人已绑定".
        total_num.setText(bindMum + "人已绑定");
        content.setText(mList.get(position).getDevice_des());
        /**
         * 判断是否显示点击加载更多
         */
        if (isAll) {
            // The last row is size - 1, so with 5 items only position 4 shows the text.
            if (position == mList.size() - 1) {
                item_textView.setVisibility(View.VISIBLE);
            } else {
                item_textView.setVisibility(View.GONE);
            }
        }
        else{
            item_textView.setVisibility(View.GONE);
        }
    }

    /**
     * With a non-empty list, this sets isAll and rebinds just the last row, e.g. size 5 rebinds
     * position 4. An empty list triggers a full refresh and leaves isAll unchanged.
     */
    public void changeState(int state) {
        if (mList.size() > 0) {
            isAll=true;
            notifyItemChanged(mList.size() - 1);
        }
        else{
            notifyDataSetChanged();
        }
    }
}
