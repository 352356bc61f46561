/*
 * Wraps one process-wide Baidu LocationClient, built on the first getInstance() call and
 * configured once with high-accuracy options in bd09ll coordinates. MyApp.getContext() must
 * already return a context at that point. Callers register a listener and then start locating.
 * Stopping and unregistering are independent and do nothing when nothing is running or registered.
 * Only the most recently registered listener is remembered.
 */
package com.brimeza.app.thl.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brimeza.app.thl.app.MyApp;

public class MyBDLocationHelper {

    /**
     * 10 * 60 = 600, passed to setScanSpan as the request interval.
     */
    private static final int BAIDU_GPS_INTERVAL = 10 * 60;

    private LocationClient mLocationClient;

    private BDAbstractLocationListener mLocationListener;

    private LocationClientOption mOption;

    private MyBDLocationHelper() {
        mLocationClient = new LocationClient(MyApp.getContext());
        mLocationClient.setLocOption(getLocationOption());
    }

    /**
     * The JVM initialises this holder on first access to instance, so concurrent first calls still
     * get exactly one helper without explicit locking.
     */
    private static class SingletonHolder {
        private static final MyBDLocationHelper instance = new MyBDLocationHelper();
    }

    /**
     * Builds the options on the first call and caches them in mOption for later calls.
     */
    private LocationClientOption getLocationOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(BAIDU_GPS_INTERVAL);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setNeedDeviceDirect(false);
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setIsNeedLocationPoiList(false);
            mOption.SetIgnoreCacheException(false);
            mOption.setIsNeedAltitude(true);
        }
        return mOption;
    }

    public static MyBDLocationHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void startLocate() {
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    /**
     * A null listener is ignored. A second call replaces the remembered listener, so
     * unregisterLocationLis detaches only the latest one.
     */
    public void registerLocationLis(BDAbstractLocationListener lis) {
        if (mLocationClient != null && lis != null) {
            mLocationListener = lis;
            mLocationClient.registerLocationListener(mLocationListener);
        }
    }

    public void unregisterLocationLis() {
        if (mLocationListener != null) {
            if (mLocationClient != null) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
            }
            mLocationListener = null;
        }
    }

    public void stopLocate() {
        // The isStarted check lets this run repeatedly or before startLocate without effect.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

}
