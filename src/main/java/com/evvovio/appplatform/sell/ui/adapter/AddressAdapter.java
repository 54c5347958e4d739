package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.DeliveryAddress;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * 收货地址列表适配器. In pick mode (opened from the order screen) the address chosen last time is
 * marked.
 */
public class AddressAdapter extends BaseListAdapter<DeliveryAddress> {
    private final Context context;
    private List<DeliveryAddress> addressList;
    private final boolean isUsedIt;

    public AddressAdapter(Context context, List<DeliveryAddress> addressList, boolean isUsedIt) {
        this.context = context;
        this.addressList = addressList;
        this.isUsedIt = isUsedIt;
    }

    @Override
    public int getCount() {
        return addressList == null ? 0 : addressList.size();
    }

    @Override
    public DeliveryAddress getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.address_item, null);
            holder.area = (TextView) convertView.findViewById(R.id.tv_address_area);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_address_detail);
            holder.select = (ImageView) convertView.findViewById(R.id.iv_address_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeliveryAddress item = getItem(position);
        holder.area.setText(item.getProvince() + " " + item.getCity() + " "
                + (item.getDistrict() == null ? "" : item.getDistrict()));
        holder.detail.setText(item.getAddress());
        // AddOrderActivity keeps the id of the address picked last (ISCHANGE false once picked).
        boolean chosen = isUsedIt && !AddOrderActivity.ISCHANGE
                && item.getAddress_id() != null && item.getAddress_id().equals(AddOrderActivity.ISIDCHANGE);
        holder.select.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public void refreshData(List<DeliveryAddress> list) {
        this.addressList = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView area;
        private TextView detail;
        private ImageView select;
    }
}
