/*
 * Turns a pending deep link or a stored push relationUrl into an in-app jump through
 * ModuleJumpUtil_New. A waiting schemeIntent with data takes priority, and relationUrl is handled
 * only when there is none. Each value is cleared from BaseApplication once it is handled, so it
 * jumps at most once.
 */
package cn.priravex.dataswap.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.priravex.dataswap.BaseApplication;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.utils.CommonLog;

public class ShemeJumpUtil {
    private static final String TAG = "ShemeJumpUtil";
    public static void updateShemeIntent(Context mContext){
        Uri uri;
        BaseApplication mApp = (BaseApplication) mContext.getApplicationContext();
        if(mApp.schemeIntent != null && mApp.schemeIntent.getData() != null){
            String scheme = mApp.schemeIntent.getScheme();
            uri = mApp.schemeIntent.getData();
            String data = uri.toString();
            // Drops the first 13 characters of the data; for example, a 20-character string leaves
            // its last 7. Data of 13 characters or fewer gives an empty string, and then no jump
            // happens.
            String agreenmont = data.length() > 13 ? data.substring(13) : "";
            CommonLog.d(TAG,"data = "+data+",,,agreenmont = "+agreenmont);
            if(!TextUtils.isEmpty(agreenmont)){
                // A value containing "http" opens in the "AllH5V" page, but only when the intent
                // has a scheme; otherwise it is dropped.
                if(agreenmont.contains("http")) {
                    if(!TextUtils.isEmpty(scheme)){
                        Intent intent = new Intent();
                        intent.putExtra("url",agreenmont);
                        ModuleJumpUtil_New.toJump(mContext,"AllH5V",intent,false);
                    }
                }else{
                    // Puts back the colon in "mjk//" before the value is used as the jump target
                    // and as an extra.
                    if(agreenmont.indexOf("mjk//") != -1){
                        agreenmont = agreenmont.replace("mjk//","mjk://");
                    }
                    Intent toIntent = new Intent();
                    toIntent.putExtra("agreenmont",agreenmont);
                    ModuleJumpUtil_New.toJump(mContext,agreenmont,toIntent,true);
                }
            }
            // Cleared whether or not a jump happened, so a bad link is not tried again.
            mApp.schemeIntent = null;
        }else if(!TextUtils.isEmpty(mApp.relationUrl)){
            CommonLog.d(TAG,"app.relationUrl:"+mApp.relationUrl);
            ModuleJumpUtil_New.toJump(mContext,mApp.relationUrl);
            mApp.relationUrl = null;
        }
    }
}
