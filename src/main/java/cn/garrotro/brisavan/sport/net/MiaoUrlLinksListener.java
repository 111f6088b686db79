package cn.garrotro.brisavan.sport.net;

import cn.garrotro.brisavan.sport.bean.UrlLinkBean;

import java.util.ArrayList;

/** The H5 links the flavour opens. */
public interface MiaoUrlLinksListener {
    void onDataResponse(ArrayList<UrlLinkBean> urlLinkBeans);

    void onError(int errorCode, String errorMsg);
}
