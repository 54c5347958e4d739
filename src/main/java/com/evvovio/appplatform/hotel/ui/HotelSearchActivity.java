/*
 * Runs the hotel search form, which collects a city or address, check-in and check-out dates, a
 * price band and a name keyword, then opens the results list. The dates default to today and the
 * next day. The address and date screens return their choices through onActivityResult, using
 * request codes 0 and 1 as set in onClick. The price popup writes startPrice and endPrice, which
 * the search branch later reads. A search stores the dates on the BaseApplication singleton and
 * sends everything else as intent extras.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.hncshi.R;

public class HotelSearchActivity extends BaseActivity {
	private BDLocationListener myListener;
	private LocationClient mLocationClient;
	private LinearLayout checkDay;
	private LinearLayout homeLayout;
	private RelativeLayout address;
	private RelativeLayout checkIn;
	private RelativeLayout checkOut;
	private RelativeLayout price;
	private TextView tvAddress;
	private TextView tvPrice;
	private TextView dayCheckIn;
	private TextView monthCheckIn;
	private TextView dayCheckOut;
	private TextView monthCheckOut;
	private EditText name;
	private Button search;
	/**
	 * These start empty and are replaced from the address screen's result extras, where any of
	 * them can become null if that extra is absent; the search branch checks for null before
	 * sending them.
	 */
	private String cityId = "";
	private String cityName = "";
	private String cityAddress = "";
	/**
	 * Both bounds stay empty until a band is picked in the popup, and picking the first entry
	 * empties them again.
	 */
	private String startPrice = "";
	private String endPrice = "";
	private int which = 0;
	/**
	 * The code reads characters 5–6 as the month and everything from index 8 as the day, as in a
	 * yyyy-MM-dd string, so any value stored here must follow that layout.
	 */
	private String timeCheckIn;
	private String timeCheckOut;
	/**
	 * Each call inflates a new popup and shows it at once, centred over homeLayout. The returned
	 * window is therefore already visible, and the item listener below closes it after one choice.
	 */
	public PopupWindow createWindow(){
		// The order of this array must match the switch cases below, because a tapped position
		// indexes both the label and the price bounds.
		final String[] hotelPrice = {getResources().getString(R.string.price_null),
				getResources().getString(R.string.price_one),
				getResources().getString(R.string.price_two),
				getResources().getString(R.string.price_three),
				getResources().getString(R.string.price_four),
				getResources().getString(R.string.price_five)};
		View view = LayoutInflater.from(HotelSearchActivity.this).inflate(R.layout.hotel_price_popup_window, null);
		final PopupWindow window = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWidth(getResources().getDimensionPixelSize(R.dimen.hotel_pop_window_width));
		ListView listView = (ListView)view.findViewById(R.id.hotel_price);
		TextView title = (TextView)view.findViewById(R.id.title);
		title.setText("请选择价格");
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.popup_window_item, hotelPrice));
		Drawable background = getResources().getDrawable(R.drawable.hotel_border_bg);
		window.setBackgroundDrawable(background);
		// Together with the background drawable set above, these settings let a tap outside the
		// popup close it without changing the price.
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.showAtLocation(homeLayout, Gravity.CENTER, 0, 0);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				tvPrice.setText(hotelPrice[position]);	
				// For example, position 2 sets startPrice "151" and endPrice "300". Position 5
				// uses 999999 as its upper bound, and position 0 falls to default, clearing both
				// bounds.
				switch (position) {
				case 1:
					startPrice = "1";
					endPrice = "150";
					break;
				case 2:
					startPrice = "151";
					endPrice = "300";
					break;
				case 3:
					startPrice = "301";
					endPrice = "450";
					break;
				case 4:
					startPrice = "451";
					endPrice = "600";
					break;
				case 5:
					startPrice = "601";
					endPrice = "999999";
					break;
				default:
					startPrice = "";
					endPrice = "";
					break;
				}
				window.dismiss();
			}
		});
		return window;
	}
	
	/**
	 * Only entries 0 and 1 are read, so the array needs at least two date strings of at least
	 * eight characters. Storing them here means the next search and the next date-picker launch
	 * both use these dates.
	 */
	public void flushDateGoBack(String[] flightDates) {
		timeCheckIn = flightDates[0];
		timeCheckOut = flightDates[1];
		dayCheckIn.setText(timeCheckIn.substring(8));
		monthCheckIn.setText(getString(R.string.month, timeCheckIn.substring(5, 7)));
		dayCheckOut.setText(timeCheckOut.substring(8));
		monthCheckOut.setText(getString(R.string.month, timeCheckOut.substring(5, 7)));
	}
	
	public void init() {
		homeLayout = (LinearLayout)findViewById(R.id.home_layout);
		address = (RelativeLayout)findViewById(R.id.address);
		tvAddress = (TextView)findViewById(R.id.tv_address);
		price = (RelativeLayout)findViewById(R.id.price);
		checkDay = (LinearLayout)findViewById(R.id.check_day);
		tvPrice = (TextView)findViewById(R.id.tv_price);
		dayCheckIn = (TextView)findViewById(R.id.in_day);
		monthCheckIn = (TextView)findViewById(R.id.in_month);
		dayCheckOut = (TextView)findViewById(R.id.out_day);
		monthCheckOut = (TextView)findViewById(R.id.out_month);
		name = (EditText)findViewById(R.id.hotel_name);
		search = (Button)findViewById(R.id.search);
		// Check-in is today (offset 0) and check-out is one day after it, with both computed by
		// Common.getDate.
		timeCheckIn = Common.getDate(Common.getToday(), 0);
		timeCheckOut = Common.getDate(timeCheckIn, 1);
		dayCheckIn.setText(timeCheckIn.substring(8));
		monthCheckIn.setText(getString(R.string.month, timeCheckIn.substring(5, 7)));
		dayCheckOut.setText(timeCheckOut.substring(8));
		monthCheckOut.setText(getString(R.string.month, timeCheckOut.substring(5, 7)));
		
		// A tap on the background hides the soft keyboard that the name field may have opened.
		homeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
			}
		});
		
		// The activity itself handles these four views, and the onClick switch below routes them
		// by id.
		address.setOnClickListener(this);
		price.setOnClickListener(this);
		checkDay.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data, such as a cancelled pick, leaves every field as it was;
		// resultCode is not checked.
		if (data != null){
			switch (requestCode) {
			case 0: 
				cityId = data.getStringExtra("city");
				cityName = data.getStringExtra("citych");
				cityAddress = data.getStringExtra("address");
				// The city name is shown first and is replaced by the address when the result
				// carries one.
				tvAddress.setText(cityName);
				if (cityAddress != null)
					tvAddress.setText(cityAddress);
				break;
			case 1:
				String[] flightDates = data.getStringArrayExtra("flightdate");
				if (flightDates != null)
					flushDateGoBack(flightDates);
			break;
			default:
				break;
			}
			
		}
	}

	@Override  
	public void onClick(View v) {
		// The base class handling runs for every click before the id switch below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.check_day:
			Intent intent = new Intent(this, HotelDateSelectorActivity.class);
			// This is a four-entry array: check-in, check-out, an empty string and "0". On return,
			// flushDateGoBack reads back only the first two entries.
			final String[] flightDates = new String[4];
			flightDates[0] = timeCheckIn;
			flightDates[1] = timeCheckOut;
			flightDates[2] = "";
			flightDates[3] = "0";
			intent.putExtra("showGoBack", true);
			intent.putExtra("needback", true);
			intent.putExtra("selectedDate", timeCheckIn);
			intent.putExtra("selectedDateTwo", timeCheckOut);
			intent.putExtra("flightdate", flightDates);
			// Request code 1 here and 0 in the address branch must match the cases in
			// onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.address:
			intent = new Intent(this, HotelAddressActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.price:
			// The keyboard is hidden first so the popup does not open while typing is still
			// active.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
			createWindow();
			break;
		case R.id.search:
			// The dates go onto the BaseApplication singleton instead of into the intent extras
			// that carry the other criteria.
			BaseApplication.getInstance().setCheckIn(timeCheckIn);
			BaseApplication.getInstance().setCheckOut(timeCheckOut);
			intent = new Intent(this, HotelCommonListActivity.class);
			// Null checks skip extras that the address result left unset. When no address was ever
			// chosen, the initial empty strings are still sent.
			if (cityId != null)
				intent.putExtra("city", cityId);
			if (cityAddress != null)
				intent.putExtra("address", cityAddress);
			intent.putExtra("keyword", name.getText().toString().trim());
			intent.putExtra("common_listview_type", 81);
			// Without a chosen band, both bounds are sent as empty strings.
			intent.putExtra("startprice", startPrice);
			intent.putExtra("endprice", endPrice);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before init runs, because init looks up every view by id.
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hotel_search);
		super.onCreate(savedInstanceState);
		setLeftButton();
		setTitleText(getIntent().getStringExtra("parentname"));
		init();
	}
}
