package cn.garrotro.brisavan.sport.map;

import cn.priravex.sport.map.eume.ILocation;

public class LocatonTool<T> {


    private ILocation location;

    public LocatonTool(ILocation location){
        this.location = location;
    }

    /**
     * A null location makes this a no-op, but onDestroy requires a non-null one.
     */
    public void startLocation(boolean isneedRecord){
        if(location!=null){
            location.init(isneedRecord);
        }
    }

    public void onDestroy(){
        location.onDestroy();
    }



}
