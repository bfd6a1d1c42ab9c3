/*
 * Reads the device location and turns it into an address. requestLocation picks the most accurate
 * last-known fix from the enabled providers and reports it through onLocationResult. It then
 * subscribes the shared locationListener, which forwards later fixes to OnLocationChange.
 * getDizhiFromLocation sends that position to the map service's geocoder and parses the reply into
 * a DizhiBean.
 */
package com.ralsatix.xiaoxiao.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.NoLoadingRxStringCallback;
import com.ralsatix.xiaoxiao.net.NovateCreator;
import com.ralsatix.xiaoxiao.net.bean.DizhiBean;

import java.util.List;

public class DingWeiUtils {
    /**
     * Process-wide singleton that keeps the context from the first getInstance call.
     */
    private static DingWeiUtils instance;
    private Context mContext;
    private LocationManager locationManager;
    private OnLocationResultListener mOnLocationListener;

    private DingWeiUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Not synchronized, and the context argument is ignored once the instance exists.
     */
    public static DingWeiUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DingWeiUtils(context);
        }

        return instance;
    }


    public void getLngAndLat(OnLocationResultListener onLocationResultListener) {
        requestLocation(onLocationResultListener);
    }

    @SuppressLint({"MissingPermission"})
    private void requestLocation(OnLocationResultListener onLocationResultListener) {
        // Replaces any earlier listener, so only the most recent caller receives results and
        // changes.
        this.mOnLocationListener = onLocationResultListener;
        locationManager = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);
        String locationProvider = null;
        Location location = null;
        // Only enabled providers are checked; if none has a last-known fix, no callback fires and
        // no updates are requested.
        List<String> providers = locationManager.getProviders(true);
        // 获取可用的位置方式
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // A smaller accuracy value is a tighter radius in meters, so a 10 m fix replaces a 50
            // m one.
            if (location == null || l.getAccuracy() < location.getAccuracy()) {
                location = l;
            }
            // 最后一个有位置的提供者用于监听
            locationProvider = provider;
        }
        // 判断位置是否存在
        if (location != null) {
            // After reporting the first fix, it requests updates from the chosen provider at most
            // every 5000 ms and for moves of at least 1 m.
            if (mOnLocationListener != null)
                mOnLocationListener.onLocationResult(location);
            // 监视地理位置变化
            locationManager.requestLocationUpdates(locationProvider, 5000, 1, locationListener);
        }
    }

    /**
     *  监听位置变化
     */
    public LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        // Delivered through OnLocationChange, not onLocationResult, so callers can tell the first
        // fix from later ones.
        @Override
        public void onLocationChanged(Location location) {
            if (mOnLocationListener != null)
                mOnLocationListener.OnLocationChange(location);

        }
    };

    public interface OnLocationResultListener {

        /**
         * 获取位置信息
         */
        void onLocationResult(Location location);

        /**
         * 位置信息变化时触发
         */
        void OnLocationChange(Location location);
    }

    /**
     * locationManager is only set inside requestLocation, so getLngAndLat must run before this.
     */
    public void removeListener() {
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Latitude comes before longitude in the query; for example 31.2, 121.4 becomes
     * location=31.2,121.4 on the MAP_URL client.
     */
    public void getDizhiFromLocation(Location location,GetDizhiBean getDizhiBean) {
        NovateCreator.getNovate2()
                .rxGet("geocoder?output=json&location=" + location.getLatitude() + "," + location.getLongitude(),
                        new MyWeakHashMap(), new NoLoadingRxStringCallback(mContext) {
                            @Override
                            public void onNext(Object tag, String response) {
                                // The whole reply is parsed as a DizhiBean, and the result goes
                                // straight to the caller.
                                DizhiBean dizhiBean = new Gson().fromJson(response, DizhiBean.class);
                                getDizhiBean.onNext(dizhiBean);
                            }

                            // Errors and cancellations are ignored, so getDizhiBean gets no call
                            // when the request fails.
                            @Override
                            public void onError(Object tag, com.tamic.novate.Throwable e) {

                            }

                            @Override
                            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                            }
                        });


    }

    public  interface GetDizhiBean {
        void onNext(DizhiBean bean);
    }
}
