/*
 * Receives either a list of DiagnoseBean results or an error type and message.
 */
package cn.jalvovio.videodoctor.listener;

import cn.jalvovio.videodoctor.bean.DiagnoseBean;

import java.util.List;

public interface DiagnoseListListener {
    
    void onSuccess(List<DiagnoseBean> diagnoseBeen);
    
    void onError(int type, String message);
}
