/*
 * Holds the LiveData that the home screen observes and fills it from network calls whose
 * subscriber callbacks post results with postValue, so those callbacks may run off the main
 * thread. Health-class lists are paged per category: getHealthClassData hands out one LiveData per
 * category id from classMap, and getHealthClassList reads that LiveData's current value to decide
 * whether to fetch page 1, fetch the next page and append it, or stop. Every class-list and
 * recommendation callback, on success or error, also posts the category id to classRefreshOk as a
 * completion signal.
 */
package cn.priravex.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.priravex.basevp.NetModel;
import cn.priravex.bean.SubCategoryListBean;
import cn.priravex.bean.healthclass.AdUtils;
import cn.priravex.bean.healthclass.HealthClassListVo;
import cn.priravex.bean.healthclass.HealthClassVo;
import cn.priravex.bean.healthclass.news.NewsListVO;
import cn.priravex.net.subscribers.ProgressSuscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeViewModel extends AndroidViewModel {

    public HomeViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Long> newsRefreshOk = new MutableLiveData<>();
    /**
     * Receives the category id of each class-list or recommendation request once it finishes,
     * whether it succeeded or failed; the end-of-list branch in getHealthClassList also posts it
     * without making a request.
     */
    public MutableLiveData<String> classRefreshOk = new MutableLiveData<>();

    public Map<String, MutableLiveData<NewsListVO>> dataMap = new HashMap<>();

    /**
     * One LiveData per category id, created lazily by getHealthClassData; its current value is the
     * accumulated list that paging appends to.
     */
    public Map<String, MutableLiveData<HealthClassVo>> classMap = new HashMap<>();
    public MutableLiveData<List<HealthClassListVo>> recomClassData = new MutableLiveData<>();

    public MutableLiveData<SubCategoryListBean> healthClassLiveData = new MutableLiveData<>();

    public void getHealthClassCategory() {

        HashMap<String, Object> params = new HashMap<String, Object>(2) {
            {
                // Sends this fixed category type, and the response is posted unchanged to
                // healthClassLiveData.
                put("category_type", "资讯");
            }
        };
        NetModel.getModel().getHealthType(params, new ProgressSuscriber<SubCategoryListBean>() {
            @Override
            public void onNext(SubCategoryListBean t) {
                super.onNext(t);
                healthClassLiveData.postValue(t);
            }
        });
    }

    public MutableLiveData<HealthClassVo> getHealthClassData(String categoryId) {

        // Repeated calls with the same non-null id return the same LiveData, so observers and
        // getHealthClassList share one accumulated value per category.
        MutableLiveData<HealthClassVo> healthClassListVoMutableLiveData = classMap.get(categoryId);
        if (healthClassListVoMutableLiveData == null) {
            healthClassListVoMutableLiveData = new MutableLiveData<HealthClassVo>();
            classMap.put("" + categoryId, healthClassListVoMutableLiveData);
        }
        return healthClassListVoMutableLiveData;
    }

    public void getHealthClassList(String categoryId, boolean isReferesh) {
        MutableLiveData<HealthClassVo> classMutableLiveData = getHealthClassData(categoryId);
        // The current value is captured before the request so the callback can append the new page
        // to the items that were already loaded.
        HealthClassVo value = classMutableLiveData.getValue();
        int pageNum = 1;
        if (isReferesh) {
            pageNum = 1;
        } else {
            if (value != null) {
                // Last page already loaded: re-post the current data and stop refreshing
                if (value.getTotal() == value.getPageNum()) {
                    classMutableLiveData.postValue(classMutableLiveData.getValue());
                    classRefreshOk.postValue(categoryId);
                    return;
                }
                // Example: a value with pageNum 2 and total 5 requests page 3, while pageNum 5
                // with total 5 takes the return above, so total is compared as a page count.
                pageNum = value.getPageNum() + 1;
            }
        }
        // pageNum is reassigned above, so an effectively final copy is needed for capture by the
        // anonymous subscriber.
        int finalCurPage = pageNum;
        String finalCategoryId = categoryId;
        AdUtils.Companion.get().getHealthClassData(categoryId, finalCurPage, new ProgressSuscriber<HealthClassVo>() {
            @Override
            public void onNext(HealthClassVo t) {
                super.onNext(t);
                classRefreshOk.postValue(finalCategoryId);
                // On load-more, the previous list goes into the response and the new page's items
                // are appended to it, so t keeps the new page number and total but holds every
                // item loaded so far; for example, previous [a, b] plus page [c] posts [a, b, c],
                // and the previous list object is extended in place.
                if (!isReferesh && value != null && t != null && t.getList() != null) {
                    List<HealthClassListVo> dataArr = t.getList();
                    t.setList(value.getList());
                    t.getList().addAll(dataArr);
                }
                if (t != null) {
                    classMutableLiveData.postValue(t);
                }
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                classRefreshOk.postValue(finalCategoryId);
                // An error replaces whatever the category showed with a zeroed HealthClassVo
                // holding an empty list, so a failed load-more also clears the items loaded
                // earlier.
                classMutableLiveData.postValue(new HealthClassVo(0, 0, 0, new ArrayList<>()));
            }
        });
    }

    /**
     * Recommendations are not paged: success posts the list as received, failure posts an empty
     * list, and both post categoryId to classRefreshOk.
     */
    public void getClassRecommend(String categoryId) {
        AdUtils.Companion.get().getHealthClassRe(categoryId, new ProgressSuscriber<List<HealthClassListVo>>() {
            @Override
            public void onNext(List<HealthClassListVo> healthClassListFragments) {
                super.onNext(healthClassListFragments);

                classRefreshOk.postValue(categoryId);
                recomClassData.postValue(healthClassListFragments);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                classRefreshOk.postValue(categoryId);
                recomClassData.postValue(new ArrayList<>());
            }
        });
    }
}
