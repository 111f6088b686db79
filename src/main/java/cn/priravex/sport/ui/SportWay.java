/*
 * Shows a list of sport types and returns the one the user taps to the calling screen. initData
 * uses an already available sportWay list or asks the presenter to load Common.ACTION_SPOR_WAY,
 * which comes back in onDataBack. A tap copies the data source onto the chosen item and returns it
 * under "SportWayData", the key SportSave reads.
 */
package cn.priravex.sport.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.RecyclerViewClickListener;
import cn.priravex.sport.Common;
import cn.priravex.sport.adapter.SportWayAdapter;
import cn.priravex.sport.bean.SportWayDetail;
import cn.priravex.sport.bean.SportWayItem;
import cn.priravex.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.sportway.SportWayModel;
import cn.priravex.sport.mvp.sportway.SportWayPresent;

import java.util.ArrayList;

/**
 * <p/>
 * 运动方式
 */

public class SportWay extends BaseMvpActivity<SportWayPresent, SportWayModel> implements MvpInteface.View {

    private RecyclerView rv_sport_way;
    /**
     * Result code set when an item is picked.
     */
    private int resultCode = 1;
    private Activity mSlef = this;
    /**
     * Assigned only in onDataBack; the click handler reads its data source.
     */
    private SportWayItem sportWayItem;

    @Override
    public int getContentViewName() {
        return R.layout.sport_way;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("更换运动");
        rv_sport_way = getViewById(R.id.rv_sport_way);
        rv_sport_way.setLayoutManager(new LinearLayoutManager(this));

    }


    @Override
    public void initData() {
        if (sportWay == null) {
            mPresenter.getData(this, Common.ACTION_SPOR_WAY);
        } else {
            setData(sportWay);
        }
    }


    @Override
    protected void onResume() {
        statistisTag = "运动记录－更换运动页面";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDataBack(String tag, Object data) {
        if (tag == Common.ACTION_SPOR_WAY) {
            sportWayItem = (SportWayItem) data;
            // A null payload sets no adapter, so the list stays empty.
            if (sportWayItem != null) {
                final ArrayList<SportWayDetail> list = (ArrayList<SportWayDetail>) sportWayItem.getItems();
                setData(list);
            }
        }
    }


    /**
     * Raw list; each element is cast to SportWayDetail on tap.
     */
    private void setData(final ArrayList list) {
        rv_sport_way.setAdapter(new SportWayAdapter(context, list));
        rv_sport_way.addOnItemTouchListener(new RecyclerViewClickListener(SportWay.this, rv_sport_way, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                SportWayDetail data = (SportWayDetail) list.get(position);
                // Copies the data source from the list wrapper, so the chosen item carries it for
                // SportSave's device question.
                data.setData_source(sportWayItem.getData_source());
                intent.putExtra("SportWayData", data);
                mSlef.setResult(resultCode, intent);
                mSlef.finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }


    @Override
    public void onDataError(String tag, String data) {
    }

}
