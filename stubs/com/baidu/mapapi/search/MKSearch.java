// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the search service. A driving
// search answers with the straight line between the two ends, and a reverse geocode hands on to
// Android's Geocoder. The work runs on a worker thread; the listener is called on the main thread.
package com.baidu.mapapi.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.util.List;

/**
 * Route and address searches, answered through the MKSearchListener given to init.
 */
public class MKSearch {

    /** Error code of a search that found nothing (MKEvent.ERROR_RESULT_NOT_FOUND). */
    private static final int ERROR_RESULT_NOT_FOUND = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private MKSearchListener mListener;

    public void init(BMapManager manager, MKSearchListener listener) {
        mContext = manager.getContext();
        mListener = listener;
    }

    /**
     * The policy is ignored here; the Baidu SDK uses it to choose between routes, such as fastest
     * or shortest.
     */
    public void setDrivingPolicy(int policy) {
    }

    /** Answers a route from start to end; an end without a point is looked up by its name. */
    public void drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GeoPoint from = locate(start);
                GeoPoint to = locate(end);
                final MKDrivingRouteResult result = from == null || to == null ? null
                        : new MKDrivingRouteResult(start, new MKRoutePlan(new MKRoute(from, to)));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onGetDrivingRouteResult(result, result == null ? ERROR_RESULT_NOT_FOUND : 0);
                    }
                });
            }
        }, "MKSearch").start();
    }

    /** Answers the address at point (empty when Geocoder finds none). */
    public void reverseGeocode(final GeoPoint point) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MKAddrInfo info = new MKAddrInfo();
                info.type = MKAddrInfo.MK_REVERSEGEOCODE;
                info.strAddr = "";
                info.addressComponents.city = "";
                Address address = null;
                try {
                    List<Address> found = new Geocoder(mContext).getFromLocation(
                            point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, 1);
                    address = found == null || found.isEmpty() ? null : found.get(0);
                } catch (IOException e) {
                    address = null;
                }
                if (address != null) {
                    StringBuilder line = new StringBuilder();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        line.append(address.getAddressLine(i));
                    }
                    info.strAddr = line.toString();
                    if (address.getLocality() != null) {
                        info.addressComponents.city = address.getLocality();
                    }
                }
                final int error = address == null ? ERROR_RESULT_NOT_FOUND : 0;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onGetAddrResult(info, error);
                    }
                });
            }
        }, "MKSearch").start();
    }

    /** The node's point, else the first Geocoder match of its name, else null. */
    private GeoPoint locate(MKPlanNode node) {
        if (node.pt != null || node.name == null) {
            return node.pt;
        }
        try {
            List<Address> found = new Geocoder(mContext).getFromLocationName(node.name, 1);
            if (found == null || found.isEmpty()) {
                return null;
            }
            Address a = found.get(0);
            return new GeoPoint((int) (a.getLatitude() * 1E6), (int) (a.getLongitude() * 1E6));
        } catch (IOException e) {
            return null;
        }
    }
}
