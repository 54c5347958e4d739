/*
 * Shows a user's hotel orders as list rows and lets an order be cancelled. getView inflates and
 * caches each row, then fills name, price, creation time and image. It shows the points earned
 * (per-unit points times order count) only when the per-unit points are non-zero, and wires a
 * cancel button that opens a confirmation dialog. Confirming hands the order id back to the
 * hosting HotelOrderActivity through cancelOrder, so the adapter must be built with that activity
 * as its context. Unlike the other two adapters, a null list is treated as empty rather than
 * failing.
 */
package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.hotel.bean.ListOrderInfoGroup;
import com.evvovio.appplatform.hotel.ui.HotelOrderActivity;
import com.evvovio.hncshi.R;

import java.text.NumberFormat;
import java.util.List;

public class HotelOrderAdapter extends BaseListAdapter<ListOrderInfoGroup> {
	private Intent intent;
	
    private final NumberFormat format = NumberFormat.getInstance();
    private final Context context;
    private List<ListOrderInfoGroup> orderList;
    private final ImageLoader imageLoader;

    public HotelOrderAdapter(Context context,List<ListOrderInfoGroup> orderList) {
        this.context = context;
        this.orderList = orderList;
        format.setGroupingUsed(false);
        imageLoader = BaseApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public ListOrderInfoGroup getItem(int position) {
        // Returns null when no list is set; getView does not check for that and relies on getCount
        // being zero in that case.
        return orderList == null ? null : orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListOrderInfoGroup item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_order_detail_item, null);

            holder.orderName = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.orderMoney = (TextView)convertView.findViewById(R.id.tv_order_pirce);
            holder.orderScore = (TextView)convertView.findViewById(R.id.tv_order_scroe);
            holder.orderScoreText = (TextView)convertView.findViewById(R.id.tv_order_scroe_text);
            holder.orderTime = (TextView)convertView.findViewById(R.id.tv_order_time);
            holder.orderImage = (ImageView)convertView.findViewById(R.id.iv_good_image);
            holder.orderCancel=(TextView) convertView.findViewById(R.id.tv_cancle_book);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.orderName.setText(item.getNameCh());
        holder.orderMoney.setText(item.getDealPrice());
        // The points text is parsed as an int, so a null or non-numeric value throws
        // NumberFormatException and the row is never bound.
        int integral = Integer.valueOf(item.getIntegral());
        // Zero points hides both the label and the value instead of showing 0, and the order count
        // is then not parsed at all.
        if(integral ==0){
        	 holder.orderScoreText.setVisibility(View.GONE);
             holder.orderScore.setVisibility(View.GONE);
        }else{
            holder.orderScoreText.setVisibility(View.VISIBLE);
            holder.orderScore.setVisibility(View.VISIBLE);
            int orderCount = Integer.valueOf(item.getOrdercount());
            // The shown total is per-unit points times order count, e.g. 50 points and an order
            // count of 3 show 150; the count must also parse as an int.
            int totalScore = integral*orderCount;
            String scoreText = String.valueOf(totalScore);
            holder.orderScore.setText(scoreText);
        }

        holder.orderTime.setText(item.getCreatetime());
        // Unlike the chain list, the image path goes through Utils.appendUrl before the loader
        // gets it.
        imageLoader.displayImage(Utils.appendUrl(item.getHouseImg()),holder.orderImage);
            // A new listener is set on every bind, so a recycled row always cancels the order of
            // its current item, not the one it first showed.
            holder.orderCancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
            	new CustomDialog.Builder
				    (context,R.layout.alert_dialog)
				    .setTitle(R.string.order_cancel_title)
				    .setMessage(context.getString(R.string.order_cancel_text))
				    .setNegativeButton(R.string.version_update_cancel, new DialogInterface.OnClickListener() {
				      @Override
				      public void onClick(DialogInterface dialog, int which) {
				      }
				    }).setPositiveButton(R.string.version_update_confirm, new DialogInterface.OnClickListener() {
					// The context cast requires a HotelOrderActivity; any other host throws
					// ClassCastException when the user confirms.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 ((HotelOrderActivity)context).cancelOrder(item.getId());
					}
				    }).create().show();
            	}
            });
            // The trade status is compared as text with a fixed value, and equals is called on it,
            // so a null status throws here.
            if(item.getTradeStatus().equals("未付款"))
            {
            	holder.orderCancel.setVisibility(View.VISIBLE);
            }
            else
            {
            holder.orderCancel.setVisibility(View.GONE);
            }
            // This check runs after the trade-status one, so whether status is 0 decides the
            // visibility the row ends up with.
            if(item.getStatus()==0)
            {
            	holder.orderCancel.setVisibility(View.VISIBLE);
            }else
            {
            holder.orderCancel.setVisibility(View.GONE);
            }
        return convertView;
    }


    @Override
    public void refreshData(List<ListOrderInfoGroup> infoList) {
        // Replaces the list reference (null is allowed here) and makes the list view rebind all
        // rows.
        this.orderList = infoList;
        notifyDataSetChanged();
    }


    class ViewHolder {
        private TextView orderName;
        private TextView orderMoney;
        private TextView orderScore;
        private TextView orderScoreText;
        private TextView orderTime;
        private TextView orderTimeTwo;
        private ImageView orderImage;
        private TextView orderCancel;
        
    }
}
