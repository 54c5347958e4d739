/*
 * Shows one hotel room's details, fetched using the "id" intent extra, and lets a logged-in user
 * go on to reserve it. onCreate sets the layout and title, binds the views in init, then posts the
 * roomInfo request from getRoom. onResponse stores the room and paddingData fills the views, while
 * onErrorResponse swaps the scroll view for an empty-content placeholder. The reserve button is
 * disabled when the room count is zero. Otherwise a tap sends the user to login, or to
 * HotelReserveActivity with the room's name, id, attributes and maximum occupancy.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.hotel.bean.RoomDetail;
import com.evvovio.appplatform.hotel.bean.RoomResult;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 单独房间
 * 
 */
public class HotelAloneRoomActivity extends BaseActivity implements Response.Listener<Object>,Response.ErrorListener{

	private VolleyHttpClient volleyHttpClient;
	private ImageLoader imageLoader;
	private RoomDetail roomInfo;
	private TextView reserve;
	private WebView particulars;
	private ImageView bedImg;
	private TextView memberPrice;
	private TextView commonPrice;
	private TextView bedType;
	private TextView breakfast;
	private TextView broadband;
	private TextView area;
	private TextView maxPeople;
	private TextView bedWidth;
	private TextView floor;
	private TextView cigarette;
	private FrameLayout unexpected;
	private ScrollView scroll;
	
	/**
	 * The detail scroll view is hidden so that only the placeholder built by the base class inside
	 * the unexpected frame is visible.
	 */
	private void setUnexpectedView(int resId,String text) {
		scroll.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpected, resId, text);
	}
	
	
	public void getRoom(){
		// The client is fetched here rather than in init, so getRoom does not depend on init for
		// it.
		volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
		String requestURL = Utils.createServerUrl("/index.php?g=Api&m=Hotel&a=roomInfo");
		Map<String, String> params = new HashMap<String, String>(); 
		// The room id comes from the launching intent, and no token is added to this request.
		params.put("id", getIntent().getStringExtra("id"));
		volleyHttpClient.post(requestURL, RoomResult.class, null, params, this, null, this, false);
	}
	
	@SuppressLint("NewApi")
	public void init(){
		imageLoader = BaseApplication.getInstance().getImageLoader();
		unexpected = (FrameLayout) findViewById(R.id.home_unexpected_layout);
		scroll = (ScrollView) findViewById(R.id.scrollview);
		bedImg = (ImageView) findViewById(R.id.hotel_img);
		memberPrice = (TextView) findViewById(R.id.member_price);
		commonPrice = (TextView) findViewById(R.id.common_price);
		reserve = (TextView) findViewById(R.id.reserve);
		bedType = (TextView) findViewById(R.id.bed_type);
		breakfast = (TextView) findViewById(R.id.breakfast);
		broadband = (TextView) findViewById(R.id.broadband);
		area = (TextView) findViewById(R.id.area);
		maxPeople = (TextView) findViewById(R.id.max_people);
		bedWidth = (TextView) findViewById(R.id.bed_width);
		floor = (TextView) findViewById(R.id.floor);
		cigarette = (TextView) findViewById(R.id.cigarette);
		particulars = (WebView) findViewById(R.id.particulars);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApplication.getInstance().addActivity(this);	
		// The content view is set before super.onCreate is called, and the base-class title
		// helpers run only after both.
		super.setContentView(R.layout.activity_hotel_simple_room);
		super.onCreate(savedInstanceState);
		super.setLeftButton();
		super.setTitleText(getIntent().getStringExtra("parentname"));//add the text of title 
		// The progress dialog shown here is cancelled by whichever of onResponse or
		// onErrorResponse runs.
		showProgress(true);
		// init must run before getRoom so the views are bound by the time a response arrives.
		init();
		getRoom();
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		setUnexpectedView(R.drawable.empty_content, getString(R.string.not_room_info));
	}

	@Override
	public void onResponse(Object response) {
		super.cancelProgress();
		RoomResult roomResult= (RoomResult) response;
		// paddingData uses roomInfo without a null check, so the response is expected to always
		// carry an info object.
		roomInfo = roomResult.getInfo();
		paddingData();
	}
	
	@SuppressLint("ResourceAsColor")
	public void paddingData(){
		imageLoader.displayImage(roomInfo.getImg(), bedImg);
		// A missing member price is treated as missing room data: a toast is shown, and the text
		// views, the description and the reserve button are all left untouched.
		if(roomInfo.getUserPrice() == null){
			showToast(R.string.not_hotel_info);
			
		}else{
			// Each field is written through a format string resource with one argument, so each
			// resource's placeholder must suit the type its getter returns.
			memberPrice.setText(String.format(getString(R.string.room_price_mem), roomInfo.getUserPrice()));
			commonPrice.setText(String.format(getString(R.string.room_price), roomInfo.getWebPrice()));
			bedType.setText(String.format(getString(R.string.bed_type), roomInfo.getBedType()));
			breakfast.setText(String.format(getString(R.string.breakfast), roomInfo.getBreakfast()));
			broadband.setText(String.format(getString(R.string.broad_band), roomInfo.getBroadband()));
			area.setText(String.format(getString(R.string.room_area), roomInfo.getArea()));
			maxPeople.setText(String.format(getString(R.string.max_people), roomInfo.getMaxPeople()));
			bedWidth.setText(String.format(getString(R.string.bed_width1), roomInfo.getBedsize()));
			floor.setText(String.format(getString(R.string.room_floor), roomInfo.getFloor()));
			cigarette.setText(String.format(getString(R.string.cigarette), roomInfo.getNoSmoking()));
			// The description is rendered from an HTML string rather than loaded from a URL, with
			// no base URL to resolve relative references against.
			particulars.loadDataWithBaseURL(null, roomInfo.getDesc(), "text/html", "UTF-8",null);
			// A room count of zero marks the room as sold out, with a fixed label, a grey
			// background and clicks turned off.
			if(roomInfo.getRoom() == 0){
				reserve.setText("订完");
				reserve.setBackgroundResource(R.color.gray_A0A0A0);
				reserve.setClickable(false);
			}else{
			reserve.setClickable(true);
			reserve.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is checked at tap time, so a user who logs in and comes back can
					// reserve without this page reloading.
					if(BaseApplication.getInstance().getLoginUser() == null){
						showToast(getString(R.string.fisrt_logon));
						Intent intent = new Intent(HotelAloneRoomActivity.this, UserLogin.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(HotelAloneRoomActivity.this, HotelReserveActivity.class);
						intent.putExtra("roomName", roomInfo.getName());
						intent.putExtra("roomId", roomInfo.getId());
						// The attributes go through putExtra(Serializable), so the list getAttr
						// returns must be Serializable at runtime or the cast fails.
						intent.putExtra("attr", (Serializable) roomInfo.getAttr());
						// The maximum occupancy goes to the reservation screen along with the
						// name, id and attributes.
						intent.putExtra("maxPeople", roomInfo.getMaxPeople());
						startActivity(intent);
					}
				}
			});
			}
		}
	}
}
