/*
 * Wraps the two server calls of a weighing session, each using the current client token.
 * prepareMeasurement sends the user and guest details and only logs failures. measurement submits
 * the locked reading and always finishes with onWeightCompleted. That call carries either a code
 * derived from the returned analytics or the server's error code with null data.
 */
package com.zalsarel.android.api;

import android.util.Log;

import com.zalsarel.android.api.net.ClientTokenManager;
import com.zalsarel.android.api.net.RestApi;
import com.zalsarel.android.api.net.RestApi.RequestCallback;
import com.zalsarel.android.api.net.dto.DTOGuestInfo;
import com.zalsarel.android.api.net.dto.DTOPersonalAnalyticsData;
import com.zalsarel.android.api.net.dto.MeasurementRequest;
import com.zalsarel.lib.core.BleScannerJB.ScaleMode;

/**
 * Simplify API params transferring
 * 
 *
 */
class WeightHelper {
    public static void prepareMeasurement(String scaleMac, String externalUserId, DTOGuestInfo guest, 
            final WeightStateListener stateListener) {
        String accessToken = ClientTokenManager.getClientToken();

        RestApi.get().prepareMeasurement(accessToken, scaleMac, externalUserId, guest,
                new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object tag, Object t) {
                    }
                    @Override
                    public void onResponseError(int errorCode, String msg) {
                        Log.e("mo_ble", "prepareMeasurement " + msg + " error code=" + errorCode);
                    }
                });
    }
    
    public static void measurement(MeasurementRequest request, final WeightStateListener stateListener) {
        String accessToken = ClientTokenManager.getClientToken();
        
        RestApi.get().measurement(accessToken, request,
                new RequestCallback<DTOPersonalAnalyticsData>() {
                    @Override
                    public void onSuccess(Object tag, DTOPersonalAnalyticsData t) {
                    	// The success path also produces a code: the listener gets the derived
                    	// value together with the returned data.
                    	int errorCode = getWeightErrorCode(t);
                        stateListener.onWeightCompleted(errorCode, t);
                    }
                    @Override
                    public void onResponseError(int errorCode, String msg) {
                        // Server failures pass the server's error code with null data, so
                        // listeners must handle a null result.
                        stateListener.onWeightCompleted(errorCode, null);
                    }
                });
    }
    
    private static int getWeightErrorCode(DTOPersonalAnalyticsData data) {
    	// For SAFE mode, a fetal weight error gives -4, otherwise -5. In NORMAL mode, a missing
    	// impedance flag gives -1, and a flag with body fat at or below 0 gives -2. NORMAL with a
    	// flag and positive body fat, and any other mode, give -5.
    	if (data.getScaleMode() == ScaleMode.SAFE) {
    		if (data.getFetalWeightError() != null) {
    			return -4;
    		}
    	} else if (data.getScaleMode() == ScaleMode.NORMAL && !data.isScaleImpFlag()) {
    		return -1;
    	} else if (data.getScaleMode() == ScaleMode.NORMAL && data.isScaleImpFlag() && data.getBfp() <= 0) {
    		return -2;
    	} else if (data.getScaleMode() == ScaleMode.SAFE) {
    		return -6;
    	}
    	return -5;
    }


   
}
