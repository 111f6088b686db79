/*
 * Keeps recent food searches, loaded once from the "DIET" store under "historyList" and written
 * back only by saveSearchHistory. Until then every change lives in the in-memory list, which
 * getSearchHistoryData returns directly.
 */
package cn.priravex.diet.mvp.foodsearch;

import android.content.Context;

import cn.priravex.diet.bean.homesearch.HomeSearchHistoryBean;
import cn.priravex.pressure.utils.SaveObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class NormalDataModel implements IDietFSContract.IDietFSModel {
    private SaveObjectUtil objectUtil;
    private List<HomeSearchHistoryBean> historyData;
    private Context mContext;
    public NormalDataModel(Context mContext){
        this.mContext = mContext;
        objectUtil = new SaveObjectUtil(mContext, "DIET");
        // With no stored list it starts empty, so the other methods never see null.
        historyData = objectUtil.getObject("historyList", List.class);
        if (historyData == null)
            historyData = new ArrayList<>();
    }


    @Override
    public List<HomeSearchHistoryBean> getSearchHistoryData() {
        return historyData;
    }

    @Override
    public void cacheSearchHistory(String key) {
        for (int i = 0; i < historyData.size(); i++) {
            if (historyData.get(i).getKey().equals(key)) {
                historyData.remove(i);
            }
        }
        HomeSearchHistoryBean searchHistoryBean = new HomeSearchHistoryBean(key);
        historyData.add(0, searchHistoryBean);
        // Keeps at most six: with six stored, a new key makes seven, and the entry at index 6, the
        // oldest, is removed.
        if (historyData.size()>6) {
            historyData.remove(6);
        }
    }

    @Override
    public void saveSearchHistory() {
        if (historyData == null) return;
        objectUtil.setObject("historyList", historyData);
    }
}
