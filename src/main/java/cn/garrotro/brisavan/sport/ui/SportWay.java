/*
 * Shows a list of sport types and lets the user mark one as a favourite. initData reads the
 * "input" flag and asks the presenter for ACTION_SPOR_WAY data. The result arrives in onDataBack,
 * which builds a new adapter from the items and routes its click results to setFavourite.
 * setFavourite sends the type number and, on success, asks for the list again, so the redrawn rows
 * show the new favourite state. Both network callbacks switch to the UI thread before they touch
 * the screen.
 */
package cn.garrotro.brisavan.sport.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.adapter.SportWayAdapter;
import cn.garrotro.brisavan.sport.bean.SportWayItem;
import cn.garrotro.brisavan.sport.mvp.BaseMvpActivity;
import cn.garrotro.brisavan.sport.mvp.sportway.SportWayModel;
import cn.garrotro.brisavan.sport.mvp.sportway.SportWayPresent;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportSaveListener;
import cn.priravex.baseview.MToast;
import cn.priravex.sport.mvp.base.MvpInteface;

import com.miaopuls1.util.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The flavour's sport type list, opened by Standardization (GPS_SPORT, or GPS_SPORT_INPUT with
 * "input" true). A row opens SportChangeWayAct for that type (SportWayAdapter); the star toggles
 * the type as a favourite and the list is fetched again.
 */
public class SportWay extends BaseMvpActivity<SportWayPresent, SportWayModel> implements MvpInteface.View {

    private RecyclerView rv_sport_way;
    /**
     * Set in initData before the first request and passed to every adapter that onDataBack builds.
     */
    private boolean isInput;

    @Override
    public int getContentViewName() {
        return R.layout.mps_sport_way;
    }

    @Override
    public void initView() {
        rv_sport_way = (RecyclerView) findViewById(R.id.rv_sport_way);
        rv_sport_way.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // A missing extra counts as false, so the list opens in plain mode.
        isInput = getIntent().getBooleanExtra("input", false);
        mPresenter.getData(this, Common.ACTION_SPOR_WAY);
    }

    @Override
    public void onDataBack(String tag, Object data) {
        // Responses with another tag or with null data are ignored, and the current adapter stays.
        if (Common.ACTION_SPOR_WAY.equals(tag) && data != null) {
            SportWayItem sportWayItem = (SportWayItem) data;
            // Copies the items into a new list, so the adapter and the bean do not share one list
            // object.
            ArrayList sportWay = new ArrayList<>(sportWayItem.getItems());
            // Each response builds a new adapter that replaces the old one, which resets the
            // list's contents.
            SportWayAdapter adapter = new SportWayAdapter(this, sportWay, isInput);
            adapter.setMiaoClickResultListener(new SportWayAdapter.MiaoClickResultListener() {
                @Override
                public void onClickResult(int type_no) {
                    setFavourite(type_no);
                }
            });
            rv_sport_way.setAdapter(adapter);
        }
    }

    private void setFavourite(int typeNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type_no", typeNo);
        MiaoSportImpl.getInstance().setFavourites(this, params, new MiaoSportSaveListener() {
            @Override
            public void onSportSavedResponse(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fetches the whole list again rather than flipping one star locally, so
                        // the stars always match the server's answer.
                        mPresenter.getData(SportWay.this, Common.ACTION_SPOR_WAY);
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is shown on the UI thread because the error callback may
                        // arrive on another thread.
                        MToast.showToast(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Load errors are ignored, and the list keeps whatever it showed before.
     */
    @Override
    public void onDataError(String tag, String msg) {
    }
}
