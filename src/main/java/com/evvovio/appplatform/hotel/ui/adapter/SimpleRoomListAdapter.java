/*
 * Lists a hotel's rooms with prices, area, floor, bed width, breakfast and optional points, plus a
 * booking button for each room. Rows are inflated once with their child views cached in a holder
 * on the tag, and getView rebinds every field each time. A room count of zero gives a grey button
 * with clickable turned off. Otherwise the button checks for a logged-in user: without one it
 * shows a toast and opens the login screen, with one it starts HotelReserveActivity carrying the
 * room's name, id, attributes and maximum guests. The host context must be an AlertActivity for
 * the toast cast to work.
 */
package com.evvovio.appplatform.hotel.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.AlertActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.RoomList;
import com.evvovio.appplatform.hotel.ui.HotelReserveActivity;
import com.evvovio.hncshi.R;

import java.io.Serializable;
import java.util.List;

public class SimpleRoomListAdapter extends BaseListAdapter<RoomList> {
	private List<RoomList> list;
	private final Context context;
	private final ImageLoader imageLoader;

	public SimpleRoomListAdapter(Context context, List<RoomList> list) {
		this.context = context;
		this.list = list;
		imageLoader = BaseApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		// The list must be non-null; refreshData can swap it for another.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.activity_hotel_simple_room_list,
					null);
			holder.roomImg = (ImageView) linearLayout
					.findViewById(R.id.hotel_room_picture);
			holder.roomBed = (TextView) linearLayout
					.findViewById(R.id.hotel_room_bed);
			holder.roomPriceMem = (TextView) linearLayout
					.findViewById(R.id.hotel_room_price_member);
			holder.roomPrice = (TextView) linearLayout
					.findViewById(R.id.hotel_room_price);
			holder.roomArea = (TextView) linearLayout
					.findViewById(R.id.hotel_room_area);
			holder.roomFloor = (TextView) linearLayout
					.findViewById(R.id.hotel_room_floor);
			holder.bedWidth = (TextView) linearLayout
					.findViewById(R.id.hotel_room_bed_width);
			holder.breakfast = (TextView) linearLayout
					.findViewById(R.id.hotel_room_breakfast);
			holder.book = (Button) linearLayout
					.findViewById(R.id.hotel_room_book);
			holder.hotelScore = (TextView) linearLayout
					.findViewById(R.id.hotel_room_score);
			holder.hotelScoreImg = (ImageView) linearLayout
					.findViewById(R.id.hotel_room_score_img);
			linearLayout.setTag(holder);
			convertView = linearLayout;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RoomList roomList = list.get(position);

		// Image paths are completed with Utils.appendUrl before loading.
		imageLoader.displayImage(
				Utils.appendUrl(roomList.getImg()),
				holder.roomImg);
		holder.roomBed.setText(roomList.getName());
		// Each text uses a string resource as a format template, so its placeholder must fit the
		// type the getter returns or String.format throws.
		holder.roomPriceMem.setText(String.format(
				context.getString(R.string.room_price_mem),
				roomList.getUserPrice()));
		holder.roomPrice.setText(String.format(
				context.getString(R.string.room_price),
				roomList.getWebPrice()));
		holder.roomArea.setText(String.format(
				context.getString(R.string.room_area), roomList.getArea()));
		holder.roomFloor.setText(String.format(
				context.getString(R.string.room_floor), roomList.getFloor()));
		holder.bedWidth.setText(String.format(
				context.getString(R.string.bed_width1),
				roomList.getBedsize()));
		// Points are compared as text, so only the exact text 0 hides them, and a null value
		// throws.
		if (roomList.getIntegral().equals("0")) {
			holder.hotelScore.setVisibility(View.GONE);
			holder.hotelScoreImg.setVisibility(View.GONE);
		} else {
			holder.hotelScore.setVisibility(View.VISIBLE);
			holder.hotelScoreImg.setVisibility(View.VISIBLE);
			holder.hotelScore.setText(roomList.getIntegral());
		}
		holder.breakfast.setText(String.format(
				context.getString(R.string.break_fast),
				roomList.getBreakfast()));

		int roomCounts = roomList.getRoom();
		// A zero room count marks the room as fully booked: grey background, a fixed label and
		// clickable set to false.
		if (roomCounts == 0) {
			holder.book.setBackgroundResource(R.color.gray_A0A0A0);
			holder.book.setText("订完");
			holder.book.setClickable(false);
		
		} else {
			// Clickable, background and label are set again here because a recycled row may come
			// from a fully booked room.
			holder.book.setClickable(true);
			holder.book.setBackgroundResource(R.color.service_normal);
			holder.book.setText("预订");
			// The listener is rebuilt on every bind, so it captures the room of this row and not
			// the one a recycled view showed before.
			holder.book.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null login user means nobody is signed in; the toast call casts the
					// context, so it must be an AlertActivity or this throws.
					if (BaseApplication.getInstance().getLoginUser() == null) {
						((AlertActivity) context)
								.showToast(context.getString(R.string.fisrt_logon));
						Intent intent = new Intent(context, UserLogin.class);
						context.startActivity(intent);
					} else {
						
						Intent intent = new Intent(context, HotelReserveActivity.class);
						// The room details come from this row's own room.
						intent.putExtra("roomName", roomList.getName());
						intent.putExtra("roomId", roomList.getId());
						// attr is cast to Serializable so the Intent extra accepts it; its runtime
						// type must be Serializable, or the cast throws on click.
						intent.putExtra("attr", (Serializable) (roomList.getAttr()));
						// Only name, id, attributes and maximum guests go with the booking; prices
						// and other room fields are not passed.
						intent.putExtra("maxPeople", roomList.getMaxPeople());
						context.startActivity(intent);
					}
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView roomImg;
		private TextView roomBed;
		private TextView roomPriceMem;
		private TextView roomPrice;
		private TextView breakfast;
		private TextView roomArea;
		private TextView roomFloor;
		private TextView bedWidth;
		private TextView hotelScore;
		private ImageView hotelScoreImg;
		private Button book;
	}

	@Override
	public void refreshData(List<RoomList> list) {
		// The new list replaces the old reference without copying; if it is null, the next
		// getCount call throws.
		this.list = list;
		notifyDataSetChanged();
	}

}
