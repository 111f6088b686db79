/*
 * Forwards start and destroy calls to an optional ILocation, passing the record flag through to
 * its init.
 */
package cn.garrotro.brisavan.sport.map;

import cn.priravex.sport.map.eume.ILocation;

public class LocatonTool<T> {


    private ILocation location;

    public LocatonTool(ILocation location){
        this.location = location;
    }

    /**
     * A null location makes this and onDestroy a no-op.
     */
    public void startLocation(boolean isneedRecord){
        if(location!=null){
            location.init(isneedRecord);
        }
    }

    public void onDestroy(){
        if(location==null) return;
        location.onDestroy();
    }



}
