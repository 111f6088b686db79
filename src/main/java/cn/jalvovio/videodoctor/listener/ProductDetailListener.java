/*
 * Delivers a ProductDetailBean on success, or an error type and message.
 */
package cn.jalvovio.videodoctor.listener;

import cn.jalvovio.videodoctor.bean.ProductDetailBean;

public interface ProductDetailListener {
    
    void onSuccess(ProductDetailBean bean);
    
    void onError(int type, String msg);

}
