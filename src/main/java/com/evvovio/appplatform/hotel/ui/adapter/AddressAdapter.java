package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvovio.appplatform.hotel.bean.HotelAddressBean;
import com.evvovio.hncshi.R;

import java.util.Collections;
import java.util.List;

/**
 * City list of the hotel city picker: one city name per row, rows in the order of the list.
 */
public class AddressAdapter extends ArrayAdapter<HotelAddressBean> {

    public AddressAdapter(Context context, List<HotelAddressBean> cityList) {
        // A null list becomes an immutable empty list. The picker then shows no rows, and add() on
        // this adapter would throw.
        super(context, R.layout.popup_window_item,
                cityList != null ? cityList : Collections.<HotelAddressBean>emptyList());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the root of popup_window_item being a TextView, as ArrayAdapter also
        // requires without a field id.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getCityname());
        return row;
    }

}
