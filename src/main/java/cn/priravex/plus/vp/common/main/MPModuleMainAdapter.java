/*
 * Adapter for the horizontal device list: each entry becomes a row with its logo loaded through
 * Picasso and its device name. The adapter itself is the click listener on every row.
 * onBindViewHolder stores the row's position as the view tag, and onClick forwards that tag to
 * OnItemClickListener. The list only grows through setDeviceBeans, and getDeviceBeans returns the
 * same list the activity indexes by the clicked position.
 */
package cn.priravex.plus.vp.common.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.plus.bean.MPDeviceBean;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MPModuleMainAdapter extends RecyclerView.Adapter<MPModuleMainAdapter.ViewHolder> implements View.OnClickListener {
    protected View rootView;
    protected TextView tvMpModuleMain;
    protected OnItemClickListener onItemClickListener;
    /**
     * Starts empty, so getItemCount is 0 until data arrives.
     */
    private ArrayList<MPDeviceBean> deviceBeans = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_view_module_main_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // The single adapter-level listener serves every row; the position is read from the tag at
        // click time.
        v.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (null != holder) {
            // Set again on every bind, so a recycled view reports the position it now shows.
            holder.itemView.setTag(position);
            // The same default image is shown while loading and on failure; fit scales the image
            // to the ImageView.
            Picasso.with(holder.itemView.getContext())
                    .load(deviceBeans.get(position).getLogo())
                    .placeholder(R.drawable.mp_default_img_bg)
                    .error(R.drawable.mp_default_img_bg)
                    .fit()
                    .into(holder.ivMpModuleMainItem);
            holder.tvMpModuleMain.setText(deviceBeans.get(position).getDevice_name());
        }
    }

    @Override
    public int getItemCount() {
        return deviceBeans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected View itemView;
        protected ImageView ivMpModuleMainItem;
        protected TextView tvMpModuleMain;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initView(itemView);
        }

        private void initView(View itemView) {
            ivMpModuleMainItem = (ImageView) itemView.findViewById(R.id.iv_mp_module_main_item);
            ivMpModuleMainItem.setScaleType(ImageView.ScaleType.FIT_XY);
            tvMpModuleMain = (TextView) itemView.findViewById(R.id.tv_mp_module_main);
        }
    }

    public void setDeviceBeans(List<MPDeviceBean> deviceBeans) {
        // Appends, keeping earlier entries; two calls with 20 items each leave 40 rows.
        this.deviceBeans.addAll(deviceBeans);
    }

    public ArrayList<MPDeviceBean> getDeviceBeans() {
        // Returns the internal list itself, so callers see the later appends.
        return deviceBeans;
    }

    @Override
    public void onClick(View v) {
        if (null != onItemClickListener) {
            // The tag is the Integer stored in onBindViewHolder, unboxed here.
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
