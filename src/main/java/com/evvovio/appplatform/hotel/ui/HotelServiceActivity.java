/*
 * Builds the hotel facilities screen from the reserve categories of the hotel info held by
 * BaseApplication, and shows an empty screen when there is no hotel info. The first pass in init
 * measures each item's text with a Paint and packs the items into rows, storing a width code for
 * every slot: THREE for a third of the screen, TWO for two thirds and ONE for the full width. The
 * second pass inflates one section per category and one TextView per slot, sized by that slot's
 * code. Both passes walk the items in the same order, so the stored row structure alone decides
 * where each item lands.
 */
package com.evvovio.appplatform.hotel.ui;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.hotel.bean.Reserve;
import com.evvovio.appplatform.hotel.utils.Utils;
import com.evvovio.hncshi.R;

import java.util.ArrayList;
import java.util.List;

public class HotelServiceActivity extends BaseActivity {
	private LinearLayout hotelService;
	private List<Reserve> reserve;
	/**
	 * This is indexed as category, then row, then slot, and it holds one width code per item. The
	 * total slot count of a category equals the size of its item list.
	 */
	private List<List<List<Integer>>> listsWidths;
	private Paint paint;
	private Drawable leftDrawable;
	/**
	 * Section titles are picked by category position, so the hotel info must not have more than
	 * six categories.
	 */
	private Integer[] facilities = {R.string.hotel_facilities,
									R.string.hotel_service,
									R.string.fit_fun,
									R.string.room_facilities,
									R.string.credit_card,
									R.string.dining_facilities};
	private final int ONE = 1;
	private final int TWO = 2;
	private final int THREE = 3;
	/**
	 * The screen width is read once at construction, and all packing thresholds and view widths
	 * derive from it.
	 */
	private final int width = BaseApplication.getInstance().getScreenWidth();
	private boolean isLine;
	
	public void init() {
		hotelService = (LinearLayout)findViewById(R.id.hotel_service);
		paint = new Paint();
		listsWidths = new ArrayList<List<List<Integer>>>();
		leftDrawable = getResources().getDrawable(R.drawable.hotel_service);
		// setCompoundDrawables draws a drawable at its own bounds, so the bounds are set here to
		// the drawable's minimum size.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
		if(BaseApplication.getInstance().getHotelInfo() == null) {
			reserve = new ArrayList<Reserve>();
		} else {
			reserve = BaseApplication.getInstance().getHotelInfo().getReserve();
		}
		// Group items into rows: THREE takes a third of the screen, TWO two thirds, ONE the full width
		for (int i = 0; i < reserve.size(); i++) {
			int j = 0;
			List<List<Integer>> listsWidth = new ArrayList<List<Integer>>();
			while (j < reserve.get(i).getReserveTypeList().size()) {
					List<Integer> listWidth = new ArrayList<Integer>();
					isLine = true;
					// A narrow item (under width/3) adds THREE. A medium item (under width/2)
					// either starts a row as TWO or completes a lone THREE, and otherwise stays
					// for the next row. A wide item fills an empty row as ONE, or else closes the
					// current row. An empty row accepts any item, so j always advances. For
					// example, with a width of 720 and items measuring 100, 300 and 500, the rows
					// come out as [THREE, TWO] and then [ONE].
					while (isLine && j < reserve.get(i).getReserveTypeList().size()) {
						int tempWidth = Utils.computeMaxStringWidth(reserve.get(i).getReserveTypeList().get(j), paint);
						if (tempWidth < width / 3) {
							listWidth.add(THREE);
							j ++;
							// A row closes once it holds three thirds or TWO followed by THREE,
							// because either combination fills the full width.
							if ((listWidth.size() == 2 && listWidth.get(0) == TWO) || listWidth.size() == 3) {
								isLine = false;
								break;
							}
						} else if (tempWidth >= width / 3 && tempWidth < width / 2){
							if (listWidth.size() == 0) {
								listWidth.add(TWO);
								j ++;
							} else if (listWidth.size() == 1 && listWidth.get(0) == THREE) {
								listWidth.add(TWO);
								j ++;
								isLine = false;
								break;
							} else {
								isLine = false;
								break;
							}
						} else {
							if (listWidth.size() == 0) {
								listWidth.add(ONE);
								j ++;
							}
							isLine = false;
							break;
						}
					}
				listsWidth.add(listWidth);
			}
			listsWidths.add(listsWidth);
		}
		
		for (int i = 0; i < reserve.size(); i++) {
			View classify = LayoutInflater.from(this).inflate(
					R.layout.hotel_service_classify, null);
			TextView name = (TextView)classify.findViewById(R.id.service_name);
			LinearLayout layout = (LinearLayout)classify.findViewById(R.id.service_classify);
			name.setText(getString(facilities[i]));
			// k walks the category's item list across all of its rows, in the same order as the
			// packing pass.
			int k = 0;
			for (int j = 0; j < listsWidths.get(i).size(); j++) {
				View item = LayoutInflater.from(this).inflate(
						R.layout.hotel_service_classify_item, null);
				LinearLayout itemLayout = (LinearLayout)item.findViewById(R.id.service_classify_item);
				for(int l = 0; l < listsWidths.get(i).get(j).size(); l ++) {
					TextView textView = new TextView(this);
					LayoutParams params = null;
					textView.setText(reserve.get(i).getReserveTypeList().get(k));
					textView.setMaxLines(1);
					textView.setEllipsize(TextUtils.TruncateAt.END);
					// Only the first two categories get the leading icon, with 5 pixels of
					// padding.
					if (i < 2){
						textView.setCompoundDrawables(leftDrawable, null, null, null);
						textView.setCompoundDrawablePadding(5);
					}
					switch (listsWidths.get(i).get(j).get(l)) {
					case ONE:
						params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						break;
					case TWO:
						// Integer division applies here, so a width of 1000 gives 333 * 2 = 666
						// pixels.
						params = new LayoutParams(width / 3 * 2, LayoutParams.WRAP_CONTENT);
						break;
					case THREE:
						params = new LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
						break;
					}
					textView.setLayoutParams(params);
					itemLayout.addView(textView);
					k ++;
				}
				layout.addView(item);
			}
			hotelService.addView(classify);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_hotel_service);
		super.onCreate(savedInstanceState);
		setTitleText(R.string.service_facility);
		setLeftButton();
		init();
	}
}
