/*
 * Lists orders with time, order number, picture, amount or points, an optional discount and one
 * status button. The button's text, look and clickability depend on order status and shipping
 * status. Tapping the row or the button opens OrderDetailActivity for a result. Each bind resets
 * the button to a default first, so a row reused for another order carries nothing over.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.sell.bean.OrderItem;
import com.evvovio.appplatform.sell.ui.OrderDetailActivity;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderAdapter extends BaseListAdapter<OrderItem> {
	/**
	 * "##0.00" with grouping off: 12.5 shows as "12.50" and 1234 as "1234.00".
	 */
	private DecimalFormat format;
	private final Context context;
	private final ImageLoader imageLoader;
	/**
	 * Held by reference; null shows an empty list.
	 */
	private List<OrderItem> orderList;

	public OrderAdapter(Context context, List<OrderItem> orderList) {
		super();
		this.format = new DecimalFormat("##0.00");
		this.context = context;
		this.orderList = orderList;
		format.setGroupingUsed(false);
		this.imageLoader = BaseApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public OrderItem getItem(int position) {
		// A null list gives null; otherwise the position must be within range.
		return orderList == null ? null : orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderItem item = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_detail_item, null);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			holder.orderMoney = (TextView) convertView
					.findViewById(R.id.tv_order_money);
			holder.orderImage = (ImageView) convertView
					.findViewById(R.id.iv_good_image);
			holder.orderNumber = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			holder.orderDiscount = (TextView) convertView
					.findViewById(R.id.tv_order_discount);
			holder.orderPay = (Button) convertView.findViewById(R.id.btn_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.orderTime.setText(item.getTime());
		holder.orderNumber.setText(item.getOrdersn());
		holder.orderImage.setVisibility(View.VISIBLE);
		// A non-zero integral marks a points order: integral 200 puts 200 into the score string
		// and hides the discount, so only cash orders show money and a discount.
		if (item.getIntegral() == 0) {
			holder.orderMoney.setText(String.format(
					context.getString(R.string.group_good_price),
					format.format(item.getOrderAmount())));
			// A zero discount hides the discount line; a discount of 3 shows "3.00" in the
			// favorable_price string.
			if (item.getDiscount() == 0.0f) {
				holder.orderDiscount.setVisibility(View.GONE);
			} else {
				holder.orderDiscount.setText(String.format(context
						.getString(R.string.favorable_price),
						format.format(item.getDiscount())));
				holder.orderDiscount.setVisibility(View.VISIBLE);
			}
		} else {
			holder.orderMoney.setText(String.format(
					context.getString(R.string.score), item.getIntegral()));
			holder.orderDiscount.setVisibility(View.GONE);
		}

		imageLoader.displayImage(Utils.appendUrl(item.getGoodImg()),
				holder.orderImage);

		// Each row starts from the layout's button, so a recycled row keeps no earlier order's looks.
		holder.orderPay.setVisibility(View.VISIBLE);
		holder.orderPay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.big_red_button_disable));
		holder.orderPay.setClickable(true);
		// Unpaid shows now_pay; paid with shipping 0 shows goods_not_send, grey and unclickable;
		// paid with shipping 2 hides the button; other paid shipping states show confirm_receipt.
		// Cancelled and in-vain show their labels, and any other status hides it.
		if (item.getOrderStatus() == AppGrobalVars.ORDER_NO_PAY) {
			holder.orderPay.setText(context.getString(R.string.now_pay));
		} else if (item.getOrderStatus() == AppGrobalVars.ORDER_PAY) {
			if (item.getShippingStatus() == 0) {
				holder.orderPay.setText(context
						.getString(R.string.goods_not_send));
				holder.orderPay
						.setBackgroundDrawable(context
								.getResources()
								.getDrawable(
										R.drawable.big_gray_button_disable));
				holder.orderPay.setClickable(false);
			} else if (item.getShippingStatus() == 2) {
				holder.orderPay.setVisibility(View.GONE);
			} else {
				holder.orderPay.setText(context
						.getString(R.string.confirm_receipt));
			}
		} else if (item.getOrderStatus() == AppGrobalVars.ORDER_CANCEL) {
			holder.orderPay.setText(context.getString(R.string.order_cancel));
		} else if (item.getOrderStatus() == AppGrobalVars.ORDER_IN_VAIN) {
			holder.orderPay.setText(context.getString(R.string.order_in_vain));
		} else {
			holder.orderPay.setVisibility(View.GONE);
		}
		// Both the row and the button open the same detail screen; setting the listener makes
		// the button clickable, so a grey button is set back to unclickable.
		boolean payClickable = holder.orderPay.isClickable();
		// New listeners are set on every bind, so a recycled row opens the order now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(item);
			}
		});
		holder.orderPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(item);
			}
		});
		holder.orderPay.setClickable(payClickable);
		return convertView;
	}

	@Override
	public void refreshData(List<OrderItem> arrayList) {
		this.orderList = arrayList;
		notifyDataSetChanged();
	}

	/**
	 * context must be a FragmentActivity, else the cast throws ClassCastException; the result
	 * returns to that activity with ORDER_REQUEST_CODE.
	 */
	public void startActivity(OrderItem item) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("orderId", item.getOrderId());
		// Shipping status 2 is sent as tradeStatus in place of the order status: a paid order with
		// shipping 2 sends 2, one with shipping 0 sends its order status.
		if (item.getShippingStatus() == 2) {
			intent.putExtra("tradeStatus", item.getShippingStatus());
		}else {
			intent.putExtra("tradeStatus", item.getOrderStatus());
		}
		((FragmentActivity) context).startActivityForResult(intent, AppGrobalVars.ORDER_REQUEST_CODE);
	}

	class ViewHolder {
		private TextView orderTime;
		private TextView orderMoney;
		private ImageView orderImage;
		private TextView orderNumber;
		private TextView orderDiscount;
		private Button orderPay;
	}
}
