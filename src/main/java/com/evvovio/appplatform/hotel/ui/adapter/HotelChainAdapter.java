/*
 * Feeds a list of hotels into an Android list view. Each row is inflated from a layout once, and
 * its child views are cached in a holder stored as the row's tag. Every getView call then rebinds
 * image, name, address, formatted starting price, phone and star rating from the hotel at that
 * position. The adapter reads whatever list it was last given by the constructor or refreshData,
 * so the caller owns that list and must keep it non-null.
 */
package com.evvovio.appplatform.hotel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.hotel.bean.HotelList;
import com.evvovio.appplatform.hotel.view.RatingView;
import com.evvovio.hncshi.R;

import java.util.List;

public class HotelChainAdapter extends BaseListAdapter<HotelList> {
	private List<HotelList> list;
	private Context context;

	private ImageLoader imageLoader;

	public HotelChainAdapter(Context context, List<HotelList> list) {
		this.context = context;
		this.list = list;

		// The image loader is taken from the application object once and reused for every row.
		imageLoader = BaseApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		// A null list throws here; an empty list gives zero rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id refers to a different hotel once the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					this.context).inflate(R.layout.hotel_chain_item, null);
			holder.imgHotel = (ImageView) linearLayout.findViewById(R.id.img);
			holder.name = (TextView) linearLayout.findViewById(R.id.name);
			holder.rating = (RatingView) linearLayout
					.findViewById(R.id.raing_view);
			holder.address = (TextView) linearLayout
					.findViewById(R.id.address);
			holder.price = (TextView) linearLayout.findViewById(R.id.price);
			holder.phone = (TextView) linearLayout.findViewById(R.id.phone);
			

			// Storing the holder as the tag lets a recycled row skip the findViewById lookups in
			// the else branch below.
			linearLayout.setTag(holder);
			convertView = linearLayout;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HotelList hotel = list.get(position);
		// Every field is rebound on each call, recycled rows included, so no value from a row's
		// previous hotel stays visible.
		imageLoader.displayImage(hotel.getImg(), holder.imgHotel);
		holder.name.setText(hotel.getNameCh());
		holder.address.setText(hotel.getAddress());
		holder.price.setText(String.format(context.getString(R.string.hotel_price),
				hotel.getStartPrice()));
		holder.phone.setText(hotel.getTel());
		holder.rating.setRating(hotel.getStarLevel());
		holder.rating.setClicked(false);
		return convertView;
	}

	class ViewHolder {
		private ImageView imgHotel;
		private TextView name;
		private RatingView rating;
		private TextView address;
		private TextView price;
		private TextView phone;
		
	}

	@Override
	public void refreshData(List<HotelList> list) {
		this.list = list;
		notifyDataSetChanged();
	}


}
