/*
 * Server readings arrive as one ArrayList of a DataBean subtype, tagged with a DataTypeEnum that
 * names the data kind, or as an error.
 */
package cn.jalvovio.lib.listeners;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.enums.DataTypeEnum;

import java.util.ArrayList;

public interface MiaoQueryApiDataListener {
    <T extends DataBean> void onApiDataResponse(DataTypeEnum dataTypeEnum, ArrayList<T> apiDataBean);

    void onError(int code, String msg);
}
