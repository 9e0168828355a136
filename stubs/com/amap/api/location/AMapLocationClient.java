// Stand-in for the AMap location SDK (not served): fixes from Android's LocationManager (GPS and network
// providers), turned into GCJ-02 with the public offset formula; the address is that of the nearest place of the
// local place list within 50 km, empty elsewhere.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LocalPlaces;

public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.onLocationChanged(convert(location));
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
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            boolean started = false;
            // Every enabled provider is registered with the same listener, so GPS and network
            // fixes both reach it interleaved, each converted on its own, where the SDK delivers a
            // single stream of fixes.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
                    started = true;
                }
            }
            if (!started && listener != null) {
                listener.onLocationChanged(AMapLocation.error(14, "定位服务未开启"));
            }
        } catch (SecurityException e) {
            if (listener != null) {
                listener.onLocationChanged(AMapLocation.error(12, "缺少定位权限"));
            }
        }
    }

    public void stopLocation() {
        manager.removeUpdates(updates);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
    }

    public AMapLocation getLastKnownLocation() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    return convert(last);
                }
            }
        } catch (SecurityException ignored) {
        }
        return null;
    }

    private AMapLocation convert(Location fix) {
        AMapLocation location = new AMapLocation(fix.getProvider());
        location.set(fix);
        LatLng gcj = CoordinateConverter.wgs84ToGcj02(fix.getLatitude(), fix.getLongitude());
        location.setLatitude(gcj.latitude);
        location.setLongitude(gcj.longitude);
        int place = LocalPlaces.nearest(gcj.latitude, gcj.longitude, 50000);
        if (place >= 0) {
            location.setAddress(LocalPlaces.field(place, 2), LocalPlaces.field(place, 3), LocalPlaces.field(place, 5),
                    LocalPlaces.field(place, 2) + LocalPlaces.field(place, 3) + LocalPlaces.field(place, 4) + LocalPlaces.field(place, 1));
        }
        return location;
    }
}
