/*
 * Collects a hotel booking form (stay dates, arrival and departure hours, phone, guest count, room
 * count, a contact and one guest name per room, plus optional breakfast or bed extras), checks it
 * and posts it to the server. onCreate inflates the layout and init binds the views, seeds the
 * dates and shows the extras listed in the "attr" intent extra. The room-count popup sets
 * numberRoomNum and builds one extra name row per room past the first into viewList, and both the
 * submit branch of onClick and reserve walk those rows, so the two must stay in step. Dates come
 * back from HotelDateSelectorActivity through onActivityResult, and the server reply arrives in
 * onResponse or onErrorResponse.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.hotel.bean.HotelAttrBean;
import com.evvovio.appplatform.hotel.bean.RoomResult;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.appplatform.hotel.utils.Utils;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener and as both Volley listeners, so one instance handles the form
 * input and the reservation reply.
 */
public class HotelReserveActivity extends BaseActivity implements
		Response.Listener<Object>, Response.ErrorListener, View.OnClickListener {
	private LayoutInflater layoutInflater;
	/**
	 * Extra guest-name rows in the order they were added; index i holds the name for room i+2,
	 * because the first room uses the checkInPeople field. Its size should equal numberRoomNum
	 * minus one.
	 */
	private List<View> viewList = new ArrayList<View>();
	private LinearLayout extraPeopleLayout;
	private EditText checkInVip;
	private EditText checkInPeople;
	private LinearLayout homeLayout;
	private LinearLayout checkDay;// 日期控件
	private VolleyHttpClient volleyHttpClient;
	private String timeCheckIn;
	private String timeCheckOut;
	private TextView hotelName, houseType, checkIn, checkOut, numberRoom;
	private EditText startTime, endTime, phone, numberPeople;
	private Button addOrder;
	private RelativeLayout checkInLayout, checkOutLayout;
	private LinearLayout roomNumber;
	private String service;
	private LinearLayout addService, addMorning, addBed;
	private CheckBox checkMorning, checkBed;
	private List<HotelAttrBean> attr;
	private CustomDialog dialog;
	private String[] string = { "1间房", "2间房", "3间房", "4间房", "5间房", "6间房", "7间房",
			"8间房", "9间房", "10间房" };
	private String[] stringNum = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10" };
	private ImageButton addPeople;
	/**
	 * Attribute name to checked state, filled with false for each attr entry in init and updated
	 * by CheckOnCheckChangeListener.
	 */
	private Map<String, Boolean> attrMap;
	private int position = 0;
	/**
	 * Stays "0" until a count is picked; with "0" the row loops in onClick and reserve run zero
	 * times.
	 */
	private String numberRoomNum = "0";

	/**
	 * Shows the room-count picker centred on homeLayout. Picking an entry stores the count as a
	 * string in numberRoomNum and rebuilds the extra guest-name rows in extraPeopleLayout.
	 */
	public PopupWindow createWindow() {
		final String[] roomCounts = new String[] { "1间房", "2间房", "3间房", "4间房", "5间房", "6间房",
				"7间房", "8间房", "9间房", "10间房" };
		View view = LayoutInflater.from(this).inflate(
				R.layout.hotel_price_popup_window, null);
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The width set here replaces the MATCH_PARENT width given to the constructor.
		popupWindow.setWidth(getResources().getDimensionPixelSize(
				R.dimen.hotel_pop_window_width));
		ListView listView = (ListView) view.findViewById(R.id.hotel_price);
		TextView title=(TextView) view.findViewById(R.id.title);
		title.setText("请选择房间数量");
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.popup_window_item, roomCounts));
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hotel_border_bg));
		// With a background drawable set, outside-touchable lets a tap outside close the popup,
		// and focusable lets it take key events such as back.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(homeLayout, Gravity.CENTER, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				viewList.size();
				if (viewList.size() > 0) {
					// Rows from an earlier choice are removed before new ones are added. Otherwise
					// choosing 3 rooms and then 2 would leave three extra rows and break the count
					// that onClick and reserve rely on.
					extraPeopleLayout.removeAllViews();
					viewList.clear();
				}
				numberRoom.setText(roomCounts[position]);
				// The case index is the list position, so the count is position plus one: picking
				// the third entry (position 2) stores "3".
				switch (position) {
				case 0:
					numberRoomNum = "1";
					break;
				case 1:
					numberRoomNum = "2";
					break;
				case 2:
					numberRoomNum = "3";
					break;
				case 3:
					numberRoomNum = "4";
					break;
				case 4:
					numberRoomNum = "5";
					break;
				case 5:
					numberRoomNum = "6";
					break;
				case 6:
					numberRoomNum = "7";
					break;
				case 7:
					numberRoomNum = "8";
					break;
				case 8:
					numberRoomNum = "9";
					break;
				case 9:
					numberRoomNum = "10";
					break;

				default:
					break;
				}

				// one extra guest-name row for every room beyond the first
				for (int i = 1; i < Integer.valueOf(numberRoomNum.toString())
						.intValue(); i++) {
					// Every row reuses the check_in_people id, so later code finds each row's
					// field through its viewList entry, not through the activity.
					LinearLayout linearLayout = (LinearLayout) layoutInflater
							.inflate(R.layout.activity_hotel_reserve_people,
									null);
					EditText checkInPeople = (EditText) linearLayout
							.findViewById(R.id.check_in_people);
					extraPeopleLayout.addView(linearLayout);
					viewList.add(linearLayout);
				}

				popupWindow.dismiss();
				viewList.size();
			}
		});
		return popupWindow;
	}

	/**
	 * Expects at least two entries, check-in first and check-out second; the fields it sets are
	 * the dates reserve sends.
	 */
	public void flushDateGoBack(String[] result) {
		timeCheckIn = result[0];
		timeCheckOut = result[1];
		checkIn.setText(timeCheckIn);
		checkOut.setText(timeCheckOut);
	}

	@SuppressLint("NewApi")
	public void init() {
		attrMap = new HashMap<String, Boolean>();
		homeLayout = (LinearLayout) HotelReserveActivity.this
				.findViewById(R.id.home_layout);
		checkDay = (LinearLayout) this.findViewById(R.id.check_day);

		hotelName = (TextView) findViewById(R.id.hotel_name);
		houseType = (TextView) findViewById(R.id.house_type);
		checkIn = (TextView) findViewById(R.id.check_in);
		checkOut = (TextView) findViewById(R.id.check_out);
		startTime = (EditText) findViewById(R.id.start_time);
		endTime = (EditText) findViewById(R.id.end_time);
		phone = (EditText) findViewById(R.id.phone);
		numberPeople = (EditText) findViewById(R.id.number_people);
		roomNumber = (LinearLayout) findViewById(R.id.room_number);
		numberRoom = (TextView) findViewById(R.id.number_room);
		// The first room's guest name; reserve puts it first in "names".
		checkInPeople = (EditText) findViewById(R.id.check_in_people);
		checkInVip = (EditText) findViewById(R.id.check_in_vip);
		addOrder = (Button) findViewById(R.id.btn_commit_order);
		checkInLayout = (RelativeLayout) findViewById(R.id.check_in_time);
		checkOutLayout = (RelativeLayout) findViewById(R.id.check_out_time);
		addService = (LinearLayout) findViewById(R.id.ll_service);
		addMorning = (LinearLayout) findViewById(R.id.ll_morning);
		addBed = (LinearLayout) findViewById(R.id.ll_bed);
		checkMorning = (CheckBox) findViewById(R.id.checkbox_morning);
		checkBed = (CheckBox) findViewById(R.id.checkbox_bed);
		extraPeopleLayout = (LinearLayout) findViewById(R.id.colnum);

		// If either stored date is missing, both are recomputed from Common.getToday() with
		// offsets 0 and 1, so a lone stored date is ignored.
		if (BaseApplication.getInstance().getCheckIn() == null
				|| BaseApplication.getInstance().getCheckOut() == null) {
			timeCheckIn = Common.getDate(Common.getToday(), 0);
			timeCheckOut = Common.getDate(timeCheckIn, 1);
		} else {
			timeCheckIn = BaseApplication.getInstance().getCheckIn();
			timeCheckOut = BaseApplication.getInstance().getCheckOut();
		}
		// The "attr" extra must be present, because attr.size() below is called without a null
		// check.
		attr = (List<HotelAttrBean>) getIntent().getSerializableExtra("attr");
		hotelName.setText(BaseApplication.getInstance().getHotelInfo()
				.getNameCh());
		houseType.setText(getIntent().getStringExtra("roomName"));
		checkIn.setText(timeCheckIn);
		checkOut.setText(timeCheckOut);
		// Each attribute starts unchecked in attrMap. A name other than "morning" shows the bed
		// option under that name, and the checkbox listeners then keep the map in step under the
		// same names.
		String bedName = "bed";
		if (attr.size() != 0) {
			addService.setVisibility(View.VISIBLE);
			for (int i = 0; i < attr.size(); i++) {
				if (attr.get(i).getName().equals("morning")) {
					addMorning.setVisibility(View.VISIBLE);
				} else {
					addBed.setVisibility(View.VISIBLE);
					bedName = attr.get(i).getName();
				}
				attrMap.put(attr.get(i).getName(), false);
			}
		}

		roomNumber.setOnClickListener(this);
		addOrder.setOnClickListener(this);
		checkDay.setOnClickListener(this);
		// bedName holds the last name that is not "morning". With two such names, say "bed" then
		// "crib", the bed checkbox updates only "crib", and "bed" stays false.
		checkMorning
				.setOnCheckedChangeListener(new CheckOnCheckChangeListener(
						"morning"));
		checkBed.setOnCheckedChangeListener(new CheckOnCheckChangeListener(
				bedName));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 are handled alike; a null intent or a missing "flightdate" array
		// leaves the dates unchanged.
		if (data != null) {
			switch (requestCode) {
			case 1:
				String[] result = data.getStringArrayExtra("flightdate");
				if (result != null) {
					flushDateGoBack(result);
				}
				break;

			case 2:
				String[] result2 = data.getStringArrayExtra("flightdate");
				if (result2 != null) {
					flushDateGoBack(result2);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_commit_order:
			// Runs numberRoomNum minus one times, so it relies on viewList holding that many rows;
			// one empty extra name stops the submit.
			for (int i = 0; i < Integer.valueOf(numberRoomNum).intValue() - 1; i++) {
				LinearLayout people = (LinearLayout) viewList.get(i);
				EditText checkInPeople = (EditText) people
						.findViewById(R.id.check_in_people);
				if (checkInPeople.getText().toString().trim().equals("")) {
					showToast(R.string.feedback_enpty);
					return;
				}
			}

			// This checkInPeople is the field for the first room, since the loop's local of the
			// same name ends with the loop.
			if (startTime.getText().toString().equals("")
					|| endTime.getText().toString().equals("")
					|| phone.getText().toString().equals("")
					|| numberPeople.getText().toString().equals("")
					|| numberRoom.getText().toString().equals("")
					|| checkInVip.getText().toString().trim().equals("")
					|| checkInPeople.getText().toString().trim().equals("")) {
				showToast(R.string.feedback_enpty);
			} else if (Integer.valueOf(startTime.getText().toString())
					.intValue() > 23
					|| Integer.valueOf(endTime.getText().toString()).intValue() > 23) {
				showToast(R.string.feedback_time);
			} else if (Integer.valueOf(startTime.getText().toString())
					.intValue() >= Integer.valueOf(
					endTime.getText().toString()).intValue()) {
				showToast(R.string.feedback_time_error);

			} else if (!Utils.isMobileNO(phone.getText().toString())) {
				showToast(R.string.phone_error);
			} else if (Integer.valueOf(numberPeople.getText().toString())
					.intValue() > Integer.valueOf(numberRoomNum).intValue()
					* Integer.valueOf(
							getIntent().getStringExtra("maxPeople")).intValue()) {
				showToast(R.string.people_number_error);
			} else {
				reserve();
			}
			break;
		case R.id.check_day:
			// Sends the current dates to the selector; the reply is handled under request code 1
			// in onActivityResult.
			Intent intent = new Intent(this, HotelDateSelectorActivity.class);
			intent.putExtra("showGoBack", true);
			intent.putExtra("needback", true);
			intent.putExtra("selectedDate", timeCheckIn);
			intent.putExtra("selectedDateTwo", timeCheckOut);
			intent.putExtra("flightdate", new String[] { timeCheckIn,
					timeCheckOut, "", "0" });
			startActivityForResult(intent, 1);
			break;
		case R.id.room_number:
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden first so it does not cover the centred popup.
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// 弹出房间数量窗口事件
			createWindow();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before init runs, because every findViewById in init needs it.
		BaseApplication.getInstance().addActivity(this);
		layoutInflater = LayoutInflater.from(this);
		super.setContentView(R.layout.activity_hotel_reserve);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		super.setTitleText(R.string.reserve_order);
		init();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Clears the progress shown by reserve before reporting the mapped error message.
		super.cancelProgress();
		showToast(com.evvovio.appplatform.common.utils.Utils.error(error.mStatus, this, error.message));
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		// On success the positive button calls the application's onTerminate and the negative
		// button finishes only this screen.
		dialog = new CustomDialog.Builder(this)
				.setTitle(R.string.dialog_title_prompt)// 标题设置
				// 提示消息
				.setMessage(R.string.reserve_success)
				.setPositiveButton(R.string.back_to_homepage,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								BaseApplication.getInstance().onTerminate();
							}
						}).setNegativeButton(R.string.back_to_lastpage, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).create();
		dialog.show();
		com.evvovio.appplatform.common.utils.Utils.finishDialog(dialog, this);
	}

	@SuppressLint("NewApi")
	public void reserve() {
		showProgress();
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		// Each value below is sent as a form parameter in one POST.
		String url = com.evvovio.appplatform.common.utils.Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=reserve_hotel");
		String attrRoom = "";
		Map<String, String> params = new HashMap<String, String>();

		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getLoginUser()
				.getUserid());
		params.put("productId", getIntent().getStringExtra("roomId"));
		params.put("occupyDate", timeCheckIn);
		params.put("departDate", timeCheckOut);
		params.put("orderCount", numberRoomNum);
		// The raw hour is wrapped in the R.string.time format before it is sent.
		params.put("reachTime", getString(R.string.time, startTime.getText()
				.toString()));
		params.put("LeaveTime", getString(R.string.time, endTime.getText()
				.toString()));
		params.put("people", numberPeople.getText().toString());
		// Joins the checked attribute names with commas in attr order, so breakfast and bed both
		// checked give "morning,bed", and nothing checked gives an empty "attr".
		for (int i = 0; i < attrMap.size(); i++) {

			if (attrRoom.isEmpty()
					&& attrMap.get(attr.get(i).getName()).booleanValue()) {
				attrRoom = attr.get(i).getName();
			} else if (!attrRoom.isEmpty()
					&& attrMap.get(attr.get(i).getName()).booleanValue()) {
				attrRoom = attrRoom + "," + attr.get(i).getName();
			}
		}
		params.put("attr", attrRoom);
		params.put("des", "");
		params.put("contacts", checkInVip.getText().toString());
		// Names are trimmed and joined with commas, first room first: a main name "A" and rows "B"
		// and "C" give "A,B,C".
		String names = checkInPeople.getText().toString().trim();

		for (int i = 0; i < Integer.valueOf(numberRoomNum.toString())
				.intValue() - 1; i++) {

			LinearLayout people = (LinearLayout) viewList.get(i);
			EditText checkInPeople = (EditText) people
					.findViewById(R.id.check_in_people);
			names = names + "," + checkInPeople.getText().toString().trim();
		}
		params.put("names", names);
		params.put("phone", phone.getText().toString());

		// RoomResult is the response type, and this activity receives both the reply and the
		// error, so the progress shown at the start is cleared in either case.
		volleyHttpClient.post(url, RoomResult.class, null,
				params, this, null, this, false);
	}

	/**
	 * Records each checkbox state in attrMap under its attribute's name, which reserve reads
	 * when building "attr".
	 */
	class CheckOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
		private final String name;

		public CheckOnCheckChangeListener(String name) {
			this.name = name;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// A later toggle overwrites the earlier value, so attrMap always holds the latest
			// state of each checkbox.
			attrMap.put(name, isChecked);
		}

	}
}
