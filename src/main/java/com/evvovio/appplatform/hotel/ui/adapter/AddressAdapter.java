package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvovio.appplatform.hotel.bean.HotelAddressBean;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * City list of the hotel city picker: one city name per row, rows in the order of the list.
 */
public class AddressAdapter extends BaseAdapter {

    private final List<HotelAddressBean> cityList;
    private final LayoutInflater mInflater;

    public AddressAdapter(Context context, List<HotelAddressBean> cityList) {
        this.cityList = cityList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cityList != null ? cityList.size() : 0;
    }

    @Override
    public HotelAddressBean getItem(int position) {
        return cityList.get(position);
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
        ((TextView) convertView).setText(getItem(position).getCityname());
        return convertView;
    }

}
