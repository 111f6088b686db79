/*
 * Fetches the list of sport types through the MiaoSportImpl singleton and passes the reply to the
 * listener inherited from ModelDataImpl, tagged with Common.ACTION_SPOR_WAY, so that listener must
 * be set before getData runs.
 */
package cn.garrotro.brisavan.sport.mvp.sportway;

import android.content.Context;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.SportWayItem;
import cn.garrotro.brisavan.sport.mvp.base.ModelDataImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportWayListener;

public class SportWayModel extends ModelDataImpl {
    @Override
    public void getData(Context context, String str) {
        MiaoSportImpl.getInstance().getSportWay(context, new MiaoSportWayListener() {
            @Override
            public void onDataResponse(SportWayItem sportWayItem) {
                // The parsed item is forwarded unchanged, and the tag lets a shared listener tell
                // this reply apart.
                listener.onDataBack(Common.ACTION_SPOR_WAY, sportWayItem);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }
}
