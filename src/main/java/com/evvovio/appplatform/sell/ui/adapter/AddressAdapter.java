/*
 * Binds delivery addresses to rows in one of two modes, fixed at construction by isUsedIt. In pick
 * mode the edit link is hidden and a tick marks the row whose address id equals
 * AddOrderActivity.ISIDCHANGE while ISCHANGE is false; these static fields are read on each bind,
 * so rows follow changes only after a notify. In manage mode each row's edit link starts
 * MGRAddressActivity for a result with that row's address, and the result goes to the hosting
 * activity.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.DeliveryAddress;
import com.evvovio.appplatform.sell.ui.AddOrderActivity;
import com.evvovio.appplatform.sell.ui.MGRAddressActivity;
import com.evvovio.hncshi.R;

import java.util.List;

/**
 * 收货地址列表适配器. In pick mode (opened from the order screen) the address chosen last time is
 * marked; otherwise each row offers to edit (or delete) its address in MGRAddressActivity, after
 * which the list reloads (request 10003).
 */
public class AddressAdapter extends BaseListAdapter<DeliveryAddress> {
    private final Context context;
    /**
     * Replaced, not copied, by refreshData(); may be null.
     */
    private List<DeliveryAddress> addressList;
    /**
     * True in pick mode, where addresses are chosen rather than edited.
     */
    private final boolean isUsedIt;

    public AddressAdapter(Context context, List<DeliveryAddress> addressList, boolean isUsedIt) {
        this.context = context;
        this.addressList = addressList;
        this.isUsedIt = isUsedIt;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
            holder.edit = convertView.findViewById(R.id.tv_address_edit);
            // isUsedIt is final, so the edit link's visibility is set only once, when the row is
            // inflated.
            holder.edit.setVisibility(isUsedIt ? View.GONE : View.VISIBLE);
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity; the result comes back to that activity's onActivityResult with
                    // this request code.
                    Intent intent = new Intent(context, MGRAddressActivity.class);
                    // The address is read from the view's tag at click time rather than captured,
                    // because a recycled row shows a different address; the tag is refreshed on
                    // every bind.
                    intent.putExtra(AppGrobalVars.G_ADDRESS_BEAN, (DeliveryAddress) v.getTag());
                    ((Activity) context).startActivityForResult(intent, AppGrobalVars.G_USER_ADD_ADDRESS);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeliveryAddress item = getItem(position);
        // A null district prints as empty: province "A", city "B" and no district give "A B ".
        holder.area.setText(item.getProvince() + " " + item.getCity() + " "
                + (item.getDistrict() == null ? "" : item.getDistrict()));
        holder.detail.setText(item.getAddress());
        holder.edit.setTag(item);
        // AddOrderActivity keeps the id of the address picked last (ISCHANGE false once picked).
        boolean chosen = isUsedIt && !AddOrderActivity.ISCHANGE
                && item.getAddress_id() != null && item.getAddress_id().equals(AddOrderActivity.ISIDCHANGE);
        // A null address id never matches; INVISIBLE rather than GONE keeps the tick's space so
        // rows stay aligned.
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
        private View edit;
    }
}
