/*
 * Binds a list of sport-way entries into RecyclerView rows that show an icon, a name, a GPS badge
 * and a five-star favourites display. Tapping the row opens SportChangeWayAct with the entry and
 * the isInput flag. Tapping the icon area reports the entry's type number to the listener
 * registered through setMiaoClickResultListener.
 */
package cn.garrotro.brisavan.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.imageload.ImageLoader;
import cn.garrotro.brisavan.sport.ui.SportChangeWayAct;
import cn.garrotro.brisavan.sport.view.FiveStarView;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;

import com.brisavan.util.Standardization;
import com.miaopuls1.util.R;

import java.util.List;

public class SportWayAdapter extends CustomARecyclerViewAdapter<SportWayDetail> {
    private Context context;
    /**
     * Passed unchanged to SportChangeWayAct as the "input" extra for every row.
     */
    private boolean isInput ;
    /**
     * Must be set before any icon area is tapped, because the click handler calls it without a
     * null check.
     */
    private MiaoClickResultListener miaoClickResultListener;

    public SportWayAdapter(Context context, List datas,boolean isInput) {
        super(datas);
        this.context = context;
        this.isInput = isInput;
    }

    public void setMiaoClickResultListener(MiaoClickResultListener miaoClickResultListener) {
        this.miaoClickResultListener = miaoClickResultListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mps_sport_rv_sport_way_item;
    }

    @Override
    public void convert(CustomARecyclerViewAdapter.VH holder, final SportWayDetail sportWayData, int position) {
        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        ImageView iv_gps = (ImageView) holder.getView(R.id.iv_gps);
        // Loads the icon from its URL at a requested size of 40 by 40.
        ImageLoader.with(context).widthHeight(40,40).url(sportWayData.getIcon()).into(iv_icon);
        holder.setText(R.id.tv_sport_way, sportWayData.getName());
        // Only a value of 1 shows the badge. Every other value hides it with INVISIBLE, which
        // keeps its space in the row. Both branches set the visibility because row views are
        // reused for other entries.
        if (sportWayData.getIs_gps() == 1) {
            iv_gps.setVisibility(View.VISIBLE);
            iv_gps.setImageResource(R.drawable.mps_sport_gps1);
        } else {
            iv_gps.setVisibility(View.INVISIBLE);
        }
        LinearLayout ll_select = (LinearLayout)holder.getView(R.id.ll_select);
        LinearLayout iv_icon_layout = (LinearLayout)holder.getView(R.id.iv_icon_layout);

        // The listener captures the final item passed to this call, so a reused row opens the
        // entry it was most recently bound to.
        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context,SportChangeWayAct.class);
                intent.putExtra("SportWayData",sportWayData);
                intent.putExtra("input",isInput);
                context.startActivity(intent);

            }
        });

        FiveStarView starView = (FiveStarView) holder.getView(R.id.star);
        starView.setColor(Standardization.THEME_COLOR);
        starView.setDefaultColor(R.color.mps_c88eeeeee);
        Log.i("test====","sportWayData.getFavourites()===" +  sportWayData.getFavourites());
        // The value from getFavourites sets which stars are checked.
        starView.setCheck(sportWayData.getFavourites());

        iv_icon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type number is passed out; the listener decides what happens next.
                miaoClickResultListener.onClickResult(sportWayData.getType_no());
            }
        });
    }

    public interface MiaoClickResultListener{
        public void onClickResult(int type_no);
    }
}
