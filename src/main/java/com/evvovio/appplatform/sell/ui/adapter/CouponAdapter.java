/*
 * Lists store coupons in a ListView, one inflated row per coupon showing its amount, code,
 * minimum-spend rule and last-use date. Rows are recycled through a holder kept in the view's tag,
 * and refreshData swaps the whole backing list before asking the list to redraw. When the adapter
 * is built with isPersonal true, each row also gets a status icon chosen from the coupon's state,
 * and used or expired coupons show the extra "unused" label.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.sell.bean.StoreCoupon;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter extends BaseListAdapter<StoreCoupon> {
    /**
     * State codes compared with StoreCoupon.getState() in getView are 0 for usable, 1 for used and
     * 2 for expired; any other value leaves the icon and the label untouched.
     */
    private static final int statusCanuse = 0;
    private static final int statusBeenused = 1;
    private static final int statusOverdue = 2;
    private List<StoreCoupon> couponList;
    private final Context context;
    /**
     * Set only by the constructors; when false, the status icon is never assigned and the layout's
     * own image stays.
     */
    private boolean isPersonal = false;
    private List<StoreCoupon> reviewList;

    public CouponAdapter(Context context, List<StoreCoupon> couponList) {
        this.context = context;
        this.couponList = couponList;
        isPersonal = false;
    }

    public CouponAdapter(Context context, List<StoreCoupon> couponList, boolean isPersonal) {
        this.context = context;
        this.couponList = couponList;
        this.isPersonal = isPersonal;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and its unchecked get
        // is not reached.
        if (null == this.couponList) {
            return 0;
        }
        return this.couponList.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return (this.couponList == null) ? null : this.couponList.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewCouponHoler holder;
        // A new view is inflated only when the list has none to recycle; otherwise the holder
        // stored with setTag is reused, which avoids calling findViewById for every row.
        if (view == null) {
            holder = new ViewCouponHoler();
            view = LayoutInflater.from(this.context).inflate(R.layout.coupon_history_item, null);
            holder.picture = (ImageView) view.findViewById(R.id.my_coupon_status);
            holder.amountTv = (TextView) view.findViewById(R.id.coupon_amount_tv);
            holder.couponName = (TextView) view.findViewById(R.id.my_coupon_name_tv);
            holder.couponDesc = (TextView) view.findViewById(R.id.my_coupon_desc_tv);
            holder.couponTime = (TextView) view.findViewById(R.id.my_coupon_time_tv);
            holder.unused = (TextView) view.findViewById(R.id.unused);
            view.setTag(holder);
        } else {
            holder = (ViewCouponHoler) view.getTag();
        }
        final StoreCoupon item = this.couponList.get(position);
        // The pattern always prints two decimals with no grouping: 5 becomes "5.00", 0.5 becomes
        // "0.50" and 1234.5 becomes "1234.50".
        final DecimalFormat df = new DecimalFormat("##0.00");
        holder.amountTv.setText(String.format(this.context.getString(R.string.group_good_price),
                df.format(item.getAmount())));

        holder.couponName.setText(item.getCouponSn());
        holder.couponDesc.setText(this.context.getString(R.string.coupon_restrictions,
                df.format(item.getMin_amount())));
        holder.couponTime.setText(this.context.getString(R.string.coupon_term, item.getLastuseDate()));
        // Hidden first on every bind because a recycled view may still show it from a used or
        // expired coupon.
        holder.unused.setVisibility(View.GONE);
        if (isPersonal) {
            switch (item.getState()) {
                case statusCanuse:
                    holder.picture.setImageResource(R.drawable.coupon_canuse_icon);
                    break;
                case statusBeenused:
                    holder.picture.setImageResource(R.drawable.coupon_beanused_icon);
                    holder.unused.setVisibility(View.VISIBLE);
                    break;
                case statusOverdue:
                    holder.picture.setImageResource(R.drawable.coupon_due_icon);
                    holder.unused.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        return view;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up on the next
     * redraw.
     */
    @Override
    public void refreshData(List<StoreCoupon> paramList) {
        this.couponList = paramList;
        notifyDataSetChanged();
    }

    class ViewCouponHoler {

        private ImageView picture;

        private TextView amountTv;

        private TextView couponName;

        private TextView couponDesc;

        private TextView couponTime;

        private TextView unused;
    }
}
