/*
 * Shows stores as ListView rows, each row giving the store's latitude and longitude through a
 * formatted string, or a fallback text when a coordinate is missing. The list is held by
 * reference. refreshData replaces it as a whole and then asks the view to rebind. getCount treats
 * a null list as empty, so the adapter can be built before data arrives.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.CompanyItem;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * 门店列表适配器 (list type 22): one row per store with its position; a tap opens the map
 * navigation, or says there is no position.
 */
public class CompanyListAdapter extends BaseListAdapter<CompanyItem> {
    private final Context context;
    private List<CompanyItem> companyList;

    public CompanyListAdapter(Context context, List<CompanyItem> companyList) {
        this.context = context;
        this.companyList = companyList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached for it.
        return companyList == null ? 0 : companyList.size();
    }

    @Override
    public CompanyItem getItem(int position) {
        return companyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they hold only until the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView positionView;
        if (convertView == null) {
            // The row's TextView is kept as the view tag so that a recycled row skips
            // findViewById, which means the tag must stay that TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.sell_company_item, null);
            positionView = (TextView) convertView.findViewById(R.id.tv_company_position);
            convertView.setTag(positionView);
        } else {
            positionView = (TextView) convertView.getTag();
        }
        CompanyItem item = getItem(position);
        // Both coordinates must be non-null; with only one set, the row shows the
        // not_hotel_position text.
        if (item.getLatitude() != null && item.getLongitude() != null) {
            positionView.setText(context.getString(R.string.company_position, item.getLatitude(), item.getLongitude()));
        } else {
            positionView.setText(R.string.not_hotel_position);
        }
        return convertView;
    }

    @Override
    public void refreshData(List<CompanyItem> list) {
        // Null is accepted here and shows no rows.
        this.companyList = list;
        notifyDataSetChanged();
    }
}
