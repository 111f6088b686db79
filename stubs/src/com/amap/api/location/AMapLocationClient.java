// Stand-in for the AMap (Gaode) SDK (not served by any registry; its map engine is native).
// Fixes come from Android's LocationManager: the providers the mode allows (GPS and network for
// high accuracy), at the option's interval; a once-location request delivers one fix (the latest
// known one when cache use is allowed or the latest is asked for, else the next one) and stops.
// The address fields are filled through the platform Geocoder when the option asks for them.
// Missing permission or no usable provider is reported as an error fix, as the SDK does.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Passes on the platform's coordinates (WGS-84) unconverted, whereas the AMap SDK reports fixes
 * inside China in GCJ-02, so positions can differ by a few hundred metres.
 */
public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
            if (option.isOnceLocation()) {
                stopLocation();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        try {
            List<String> providers = usableProviders();
            if (providers.isEmpty()) {
                fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider is enabled");
                return;
            }
            // With onceLocationLatest this hands on the newest known fix at once; the AMap SDK
            // instead waits briefly and returns the most accurate fix it gets.
            if (option.isOnceLocation() && (option.isLocationCacheEnable() || option.isOnceLocationLatest())) {
                Location last = lastKnown(providers);
                if (last != null) {
                    deliver(last);
                    stopLocation();
                    return;
                }
            }
            // Each provider reports on its own, so in high-accuracy mode GPS and network fixes
            // both reach the listener, unlike the SDK, which reports one fix per interval.
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, platformListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "location permission is missing");
        }
    }

    public void stopLocation() {
        started = false;
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(platformListener);
            } catch (SecurityException ignored) {
            }
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public AMapLocation getLastKnownLocation() {
        try {
            Location last = lastKnown(usableProviders());
            return last == null ? null : toAMapLocation(last);
        } catch (SecurityException e) {
            return null;
        }
    }

    private List<String> usableProviders() {
        List<String> result = new ArrayList<>();
        if (locationManager == null) {
            return result;
        }
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            result.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            result.add(LocationManager.NETWORK_PROVIDER);
        }
        return result;
    }

    private Location lastKnown(List<String> providers) {
        Location best = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation result = new AMapLocation(location);
        result.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        result.setErrorInfo("success");
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    result.setProvince(a.getAdminArea());
                    result.setCity(a.getLocality());
                    result.setDistrict(a.getSubLocality());
                    result.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "");
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    private void deliver(Location location) {
        if (listener != null) {
            listener.onLocationChanged(toAMapLocation(location));
        }
    }

    private void fail(final int code, final String info) {
        started = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    AMapLocation error = new AMapLocation("lbs");
                    error.setErrorCode(code);
                    error.setErrorInfo(info);
                    listener.onLocationChanged(error);
                }
            }
        });
    }
}
