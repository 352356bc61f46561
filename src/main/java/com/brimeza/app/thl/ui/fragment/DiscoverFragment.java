/*
 * Shows where the user is: creating the view registers a listener with the location helper and
 * starts a locate, the locate button starts one again, and each result is written as the address
 * plus latitude and longitude. Destroying the view stops locating, unregisters the listener and
 * drops the text view.
 */
package com.brimeza.app.thl.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.brimeza.app.thl.R;
import com.brimeza.app.thl.util.MyBDLocationHelper;

/**
 * 附近: locates the user and shows where he is.
 */
public class DiscoverFragment extends BaseFragment {
    private TextView location;

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation loc) {
            // The field is null once onDestroyView has run, so a result that arrives after the
            // view is gone is dropped.
            if (location == null) {
                return;
            }
            if (loc == null || loc.getLocType() == BDLocation.TypeNone) {
                location.setText("无法获取位置");
                return;
            }
            // The address goes on the first line and the coordinates on the second, rounded to
            // five decimals, e.g. latitude 39.9 prints as 39.90000.
            location.setText(String.format("%s\n(%.5f, %.5f)", loc.getAddrStr(),
                    loc.getLatitude(), loc.getLongitude()));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_discover, container, false);
        location = (TextView) layout.findViewById(R.id.location);
        layout.findViewById(R.id.locate).setOnClickListener(this);
        // The listener is registered before locate() starts the helper, so the first result
        // already has a receiver.
        MyBDLocationHelper.getInstance().registerLocationLis(mListener);
        locate();
        return layout;
    }

    private void locate() {
        location.setText("正在定位...");
        // Stopping before starting lets the button restart a locate that is already running.
        MyBDLocationHelper.getInstance().stopLocate();
        MyBDLocationHelper.getInstance().startLocate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.locate) {
            locate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyBDLocationHelper.getInstance().stopLocate();
        MyBDLocationHelper.getInstance().unregisterLocationLis();
        location = null;
    }
}
