package com.zalsarel.android.api;

import com.zalsarel.android.api.net.dto.DTOPersonalAnalyticsData;
import com.zalsarel.lib.core.BleScannerJB.ScaleMode;

/**
 * A weighing: live weight (kg), idle scale, and the analysed result (null on a failure code).
 */
public interface WeightStateListener {

    void onWeighting(double weight);

    void onIdle(ScaleMode scaleMode);

    void onWeightCompleted(int code, DTOPersonalAnalyticsData data);
}
