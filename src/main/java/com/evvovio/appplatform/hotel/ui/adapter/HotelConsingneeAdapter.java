package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.evvovio.hncshi.R;

import java.util.Collections;
import java.util.List;

/**
 * Guests (入住人) of a hotel order: one name per grid cell.
 */
public class HotelConsingneeAdapter extends ArrayAdapter<String> {

    public HotelConsingneeAdapter(Context context, List<String> names) {
        // Null names give an empty grid. Each name is shown as is by the default row view.
        super(context, R.layout.popup_window_item, names != null ? names : Collections.<String>emptyList());
    }

}
