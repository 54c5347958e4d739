package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvovio.hncshi.R;

import java.util.List;

/**
 * Guests (入住人) of a hotel order: one name per grid cell.
 */
public class HotelConsingneeAdapter extends BaseAdapter {

    private final List<String> names;
    private final LayoutInflater mInflater;

    public HotelConsingneeAdapter(Context context, List<String> names) {
        this.names = names;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return names != null ? names.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.popup_window_item, null);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }

}
