/*
 * Contract for the breath list screen. The view receives loaded and refreshed pages, error
 * messages, page numbers, tips, per-item updates, download errors and a data-usage warning for a
 * single bean. The presenter loads pages, refreshes, saves beans and lists through saveCahe,
 * continuSaveCahe and saveListCache, and checks for an existing cache with hasCache.
 */
package cn.priravex.pressure.vp.breathe;

import android.content.Context;

import cn.priravex.pressure.base.IBasePresenter;
import cn.priravex.pressure.base.IBaseView;
import cn.priravex.pressure.bean.BreathBean;

import java.util.List;

public interface IBreathContact {
    interface IBreathListView extends IBaseView<IBreathListPresenter>{
        void loaded(List<BreathBean> datas);
        void loadError(String msg);
        void refreshed(List<BreathBean> datas, boolean isMorePage);
        void refreshedErro(String msg);
        void notifyData();
        void showWifiWarn(BreathBean breathBean);          //流量警告

        void setPage(int page);
        void showtips(String msg);
        void notifyItem(BreathBean body);
        void onDownError(String errMsg);
    }
    interface IBreathListPresenter extends IBasePresenter{
        void load(int page);
        void refresh();
        void saveCahe(BreathBean data,boolean hasJian);
        void continuSaveCahe(BreathBean data);
        boolean hasCache(String s, String name, Context context);
        void saveListCache(List<BreathBean> data,int type);
    }
}
