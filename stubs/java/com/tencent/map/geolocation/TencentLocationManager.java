/* Stand-in for the Tencent location SDK's TencentLocationManager: no positioning; reports a fixed place only when a test has set one. */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private static TencentLocationManager instance;
    private static TencentLocation testLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int coordinateType = COORDINATE_TYPE_GCJ02;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Test-only: the place reported to every following requestLocationUpdates; null reports nothing. */
    public static void setTestLocation(final double latitude, final double longitude, final String nation,
            final String province, final String city, final String district) {
        testLocation = new TencentLocation() {
            public double getLatitude() { return latitude; }
            public double getLongitude() { return longitude; }
            public String getNation() { return nation; }
            public String getProvince() { return province; }
            public String getCity() { return city; }
            public String getDistrict() { return district; }
            public String getTown() { return ""; }
            public String getVillage() { return ""; }
            public String getStreet() { return ""; }
            public String getStreetNo() { return ""; }
        };
    }

    public static void clearTestLocation() {
        testLocation = null;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        final TencentLocation location = testLocation;
        if (location != null && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(location, TencentLocation.ERROR_OK, "");
                }
            });
        }
        // The request is ignored, and at most one callback is posted, instead of updates at the
        // request's interval; the return is always 0, the success code.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        // Every pending callback on this handler is dropped, whatever listener is passed, and null
        // is accepted.
        handler.removeCallbacksAndMessages(null);
    }
}
