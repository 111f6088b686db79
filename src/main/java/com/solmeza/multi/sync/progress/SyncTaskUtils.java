/*
 * Reports whether the function info stored for the device enables timeline, treating missing info
 * as false; the activity and GPS tasks depend on it.
 */
package com.solmeza.multi.sync.progress;

import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;

public class SyncTaskUtils {

    public static boolean isSupportTimeLine(){
        FunctionInfos info = ProtocolUtils.getInstance().getFunctionInfosByDb();
        if(info != null){
            return info.isTimeLine();
        }
        return false;
    }
}
