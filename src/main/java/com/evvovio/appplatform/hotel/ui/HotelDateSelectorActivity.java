/*
 * Shows a month calendar grid for picking hotel check-in and check-out dates, and returns the
 * picked date through the activity result. The inner adapter turns the displayed year and month
 * into whole weeks of "year-monthIndex-day" strings. Each in-month cell gets tags and click
 * listeners that lead to onClickEvent. onClickEvent checks the pick against today and the
 * configured limits before setting the result. The first accepted pick switches flightArray[2] to
 * "isBack" and keeps the screen open; a pick made in "isBack" mode finishes it. Month changes come
 * from the two arrow layouts or a horizontal drag, and each rebuild posts a message that retitles
 * the header.
 */
package com.evvovio.appplatform.hotel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.hotel.utils.Common;
import com.evvovio.appplatform.hotel.utils.PreferencesHelper;
import com.evvovio.hncshi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

/**
 * Acts as the touch listener for every in-month cell and as the gesture listener of
 * mGestureDetector, which is how a drag across the grid reaches onScroll.
 */
public class HotelDateSelectorActivity extends BaseActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener {
	/**
	 * Message code that bindCalendar posts and the handler handles.
	 */
	private final int CALENDAR_MONTH_CHANGED = 0;
	/**
	 * View tag keys on a day TextView: ACTION holds the day number as an Integer, DATE holds the
	 * String[4] built by getPressDay, and PARENT holds the cell layout that selectDatePicker
	 * recolours.
	 */
	private final int DAY_TAG_ACTION = R.id.tag_first;
	private final int DAY_TAG_DATE = R.id.tag_second;
	private final int DAY_TAG_PARENT = R.id.tag_third;
	/**
	 * Cleared after one month change and reset by onDown, so one drag moves at most one month
	 * however many scroll events it produces.
	 */
	private boolean blnNewFling = true;
	private float down = 0;

	// 结束日期
	private String backDate;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CALENDAR_MONTH_CHANGED:
				// The payload has the form year-month-day with a one-based month, so "Y-3-d" gives
				// the title "Y年3月"; any other shape leaves the title unchanged.
				String[] str = String.valueOf(msg.obj).split("-");
				if (str.length == 3) {
					TextView tv = (TextView) findViewById(R.id.ds_tv_yearmonth);
					tv.setText(str[0] + "年" + str[1] + "月");
					tv.setTextColor(android.graphics.Color.BLACK);
				}
				break;
			}
		}

	};

	// 日期字符串数组，[0]开始日期,[1]结束日期,[2]动作(isGo,isBack)
	private String[] flightArray;
	// 是否可以切换月份
	private boolean isChoiceYear = true;
	private boolean isSelectAfterDay = true;
	private boolean isSelectPreDay = false; // 是否可以选择之前的时间
	private GridView gv;

	private DateSelectorAdapter adapter;

	private GestureDetector mGestureDetector = new GestureDetector(this);

	// 开始日期
	private String goDate;

	// 判断是否需要显示星期几
	private boolean needDayOfWeek = false;
	private String goday;

	private String leaveday;

	/**
	 * Used only by setJIERI, so its parsed millisecond values are midnight in the device's default
	 * time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The optional Serializable "date" extra jumps the grid to that month; a missing extra leaves
	 * whatever the constructor bound.
	 */
	private void changeDateCurrent() {
		try {
			Date date = (Date) getIntent().getSerializableExtra("date");
			if (date != null) {
				adapter.goDate(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.setContentView(R.layout.activity_date_selector);
		super.onCreate(bundle);
		super.setTitleText(R.string.select_day);
		super.setLeftButton();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		GregorianCalendar mCalendar = new GregorianCalendar();

		// 开始时间
		goDate = getIntent().getStringArrayExtra("flightdate")[0];
		// 结束时间
		backDate = getIntent().getStringArrayExtra("flightdate")[1];
		// 日期数组：开始日期,结束日期,动作isGo/isBack等
		flightArray = getIntent().getStringArrayExtra("flightdate");
		// 显示星期几?
		needDayOfWeek = getIntent().getBooleanExtra("dayofweek", false);
		
		// 是否可以选择今天之前的日期
		isSelectPreDay = getIntent().getBooleanExtra("isSelectPreDay", false);
		
		// 是否可以选择今天之后的日期
		isSelectAfterDay = getIntent().getBooleanExtra("isSelectAfterDay",
				true);
		
		// With a non-empty selectedDate the constructor already binds that month; with an empty
		// one, data stays null and the grid shows nothing until changeDateCurrent or a month
		// change binds it.
		adapter = new DateSelectorAdapter(this, Common.ObjectToString(getIntent()
				.getStringExtra("selectedDate")));
		gv = (GridView) findViewById(R.id.ds_gv_calendar);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setAdapter(adapter);
		RelativeLayout lastMonthLayout = (RelativeLayout) findViewById(R.id.ds_ll_lastmonth);
		RelativeLayout nextMonthLayout = (RelativeLayout) findViewById(R.id.ds_ll_nextmonth);
		isChoiceYear = getIntent().getBooleanExtra("isChoiceYear", true);

		// The same flag also gates onScroll, so turning it off disables both the arrows and swipe
		// paging.
		if (isChoiceYear) {
			lastMonthLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.monthChanged(-1);
					adapter.notifyDataSetChanged();
				}
			});
			nextMonthLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.monthChanged(+1);
					adapter.notifyDataSetChanged();
				}
			});
		} else {
			lastMonthLayout.setVisibility(View.GONE);
			nextMonthLayout.setVisibility(View.GONE);
		}
		// Runs after the adapter is attached, so a "date" extra overrides the month chosen from
		// selectedDate.
		changeDateCurrent();
		showToast(R.string.hotel_godate);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Marks the start of a new gesture so the next horizontal scroll may change the month
		// again.
		blnNewFling = true;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	// 重写onScroll
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// e1 is the down event; a finger moving left (start x greater than current x) shows the
		// next month, and moving right shows the previous one. Zero horizontal movement returns
		// false.
		if (isChoiceYear && blnNewFling) {
			if (e1.getX() - e2.getX() > 0) {
				adapter.monthChanged(+1); // 向左划
				adapter.notifyDataSetChanged();
				blnNewFling = false;
				return true;
			} else if (e1.getX() - e2.getX() < 0) {
				adapter.monthChanged(-1); // 向右划
				adapter.notifyDataSetChanged();
				blnNewFling = false;
				return true;
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Day cells register this activity as their touch listener, so every touch on a cell is
		// fed to the gesture detector first.
		return mGestureDetector.onTouchEvent(event);
	}

	void setAnimation() {

	}

	/**
	 * 在日期格子上标出入店、离店及其间的日期
	 * 
	 * @param date
	 *            格子对应的日期
	 * @param context
	 *            当前上下文
	 * @param ll
	 *            当前的linearlayout
	 * @param needBack
	 *            是否需要显示去程回程
	 */
	@SuppressLint("NewApi")
	void setGoBack(String date, Context context, LinearLayout ll,
			boolean needBack) {
		String monthDay = getIntent().getStringArrayExtra("flightdate")[3];
		String goOrBack = getIntent().getStringArrayExtra("flightdate")[2]; // 操作
																			// isGo/isBack
		if (date.equals(goDate)) {
			setGoBackText(context, "入店", ll,
					getResources().getColor(R.color.blue_7db7f7));
		}

		if (date.equals(backDate)) {
			setGoBackText(context, "离店", ll,
					getResources().getColor(R.color.blue_7db7f7));
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Strictly between the two dates gets the bar mark; the end days themselves are
			// excluded. A parse failure is printed and leaves the cell unmarked.
			if (format.parse(date).getTime() > format.parse(goDate).getTime()
					&& format.parse(backDate).getTime() > format.parse(date)
							.getTime()) {
				setGoBackText(context, "———", ll,
						getResources().getColor(R.color.blue_7db7f7));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将选择的日期显示为去/返程、开始日期等提示
	 * 
	 * @param context
	 *            上下文
	 * @param goOrBack
	 *            {去程/回程/开始时间/结束日期}
	 * @param dayLayout
	 *            当前的linearlayout
	 * @param color
	 *            背景色，为0时不改背景
	 */
	void setGoBackText(Context context, String goOrBack, LinearLayout dayLayout,
			int color) {
		// When the day layout already holds more than one child, only its first child's text is
		// replaced, with no new view and no colour change. Otherwise a 12sp label is appended.
		if (dayLayout.getChildCount() > 1) {
			((TextView) dayLayout.getChildAt(0)).setText(goOrBack);
		} else {
			TextView text = new TextView(context);
			text.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			text.setTextSize(12);
			text.setText(goOrBack);
			// The day layout's parent is the whole grid cell. A non-zero colour paints that cell
			// and turns both texts white; zero keeps the background and uses blue and black text.
			View cell = (View) dayLayout.getParent();
			TextView textView = (TextView) dayLayout.getChildAt(0);
			if (color != 0) {
				text.setTextColor(Color.WHITE);
				cell.setBackgroundColor(color);
				textView.setTextColor(Color.WHITE);

			} else {
				text.setTextColor(getResources().getColor(R.color.blue));
				textView.setTextColor(Color.BLACK);
			}
			dayLayout.addView(text);
		}
	}

	void setJIERI(String date, LinearLayout dayLayout, Context context) {
		try {
			// The lookup key is the day's millisecond time as a decimal string, read from a JSON
			// object stored under "calendar" in the "userData" preferences.
			long time = sdf.parse(date).getTime();
			PreferencesHelper preferencesHelper = new PreferencesHelper(context,
					"userData");
			JSONObject read = new JSONObject(preferencesHelper.getValue(
					"calendar", ""));
			// getString throws on a missing key, and an empty stored value fails JSON parsing.
			// Both are swallowed by the empty catch, so such days simply get no label.
			if (!"".equals(read) && read.getString(time + "") != null) {
				setGoBackText(context, read.getString(time + ""), dayLayout, 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Holds the displayed year and zero-based month, the date cells built for them, and today's
	 * and the selected date's parts. All cell rendering and click handling for the grid go through
	 * it.
	 */
	class DateSelectorAdapter extends BaseAdapter {
		private Context context = null;
		private int currentday = 0;
		private int currentmonth = 0;
		private int currentyear = 0;
		private String[] data;
		private String[] header = new String[7];
		private boolean isFinish = true;
		private int month = 0;
		private int selectedDay = 0;
		private int selectedMonth = 0;
		private int selectedYear = 0;
		private int year = 0;
		private String[] content;
		private Resources r;

		public DateSelectorAdapter(Context context, String selectedDate) {
			super();
			this.context = context;
			r = this.context.getResources();
			// Today's year, month and day are captured once here, so the "today" cell does not
			// move if the screen stays open past midnight.
			GregorianCalendar mCalendar = new GregorianCalendar();
			int daysInMonth = mCalendar
					.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
			year = mCalendar.get(GregorianCalendar.YEAR);
			month = mCalendar.get(GregorianCalendar.MONTH);
			currentyear = year;
			currentmonth = month;
			currentday = mCalendar.get(GregorianCalendar.DAY_OF_MONTH);
			// selectedDate is read by character position as yyyy-MM-dd. Any parse failure is
			// printed, and the adapter stays unbound with a zero count.
			if (!"".equals(selectedDate)) {
				try {
					content = new String[getContentLength()];
					selectedYear = Integer.parseInt(Common.getDatePart(selectedDate,
							0, 4));
					selectedMonth = Integer.parseInt(Common.getDatePart(selectedDate,
							5, 7)) - 1;
					selectedDay = Integer.parseInt(Common.getDatePart(selectedDate, 8,
							10));
					// Converts the gap between the selected and current months into one offset.
					// With the current month index 10 and the selected month index 1 of the next
					// year, it is 1*12 + (1-10) = 3.
					monthChanged((selectedYear - currentyear) * 12
							+ (selectedMonth - currentmonth));
					bindCalendar();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private void bindCalendar() {
			// Backs up from the 1st to the Sunday of that week, then fills content with
			// consecutive days. For example, if the 1st is a Wednesday (DAY_OF_WEEK 4), it steps
			// back 3 days into the previous month.
			GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
			// 这个月的第一天是星期几 firstDay=1说明是周日
			int firstDay = calendar.get(GregorianCalendar.DAY_OF_WEEK);
			calendar.add(GregorianCalendar.DAY_OF_MONTH, (firstDay - 1) * -1);// 日期将为这个月第一天所在周的周日。
			firstDay = 0;
			if (calendar.get(GregorianCalendar.YEAR) >= year
					&& (calendar.get(GregorianCalendar.YEAR) != year || calendar
							.get(GregorianCalendar.MONTH) > month)) {
				firstDay = calendar.get(GregorianCalendar.DAY_OF_WEEK);
			}
			// Both branches write the same entry: cell i holds the date i days after the starting
			// Sunday as year-monthIndex-day with a zero-based month. getView compares against that
			// same base.
			for (int i = 0; i < content.length; i++) {
				if (firstDay == Calendar.SUNDAY || firstDay > Calendar.SATURDAY) {
					content[i] = calendar.get(Calendar.YEAR) + "-"
							+ calendar.get(Calendar.MONTH) + "-"
							+ calendar.get(Calendar.DAY_OF_MONTH);
					calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
				} else {
					content[i] = calendar.get(Calendar.YEAR) + "-"
							+ calendar.get(Calendar.MONTH) + "-"
							+ calendar.get(Calendar.DAY_OF_MONTH);
					calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
				}
				firstDay++;
			}
			// The grid reads data, not content, so count and item lookups change only once a full
			// rebuild has finished.
			data = new String[content.length];
			System.arraycopy(content, 0, data, 0, content.length);
			// Adds one to the month so the title is one-based.
			handler.obtainMessage(CALENDAR_MONTH_CHANGED,
					year + "-" + (month + 1) + "-" + currentday).sendToTarget();
		}

		private void bindHeader() {
			header[0] = "周日";
			header[1] = "周一";
			header[2] = "周二";
			header[3] = "周三";
			header[4] = "周四";
			header[5] = "周五";
			header[6] = "周六";
		}

		// 按整周计算本月日历需要的格子数
		private int getContentLength() {
			// Counts whole weeks. A 30-day month starting Wednesday and ending Thursday
			// (DAY_OF_WEEK 5) gives 30 + 3 + (7-5) = 35 cells, or five weeks. A month ending on
			// Saturday adds nothing at the end.
			GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
			int max_day = calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
			int first_weekday = calendar
					.get(GregorianCalendar.DAY_OF_WEEK) - 1;
			calendar.set(GregorianCalendar.DAY_OF_MONTH, max_day);
			int end_weekday = calendar.get(GregorianCalendar.DAY_OF_WEEK);
			int length = max_day;
			length += first_weekday;
			length += 7 - end_weekday;
			return length;
		}

		/**
		 * Keeps only the text before the first newline; a value without one is returned whole.
		 */
		private String getSelectedDay(String selectedDay) {
			if (selectedDay.indexOf("\n") != -1) {
				selectedDay = selectedDay.substring(0,
						selectedDay.indexOf("\n"));
			}
			return selectedDay;
		}

		/**
		 * Checks run in order, and the first failing one shows its toast and leaves the result
		 * untouched. The pick must not be before today and not after the half-year limit unless
		 * past days are allowed. In "isBack" mode it must not be after the limit derived from
		 * goDate. When neither past nor future picking is allowed, it must not be after today.
		 */
		private void onClickEvent(View view, AdapterView<?> parent) {
			TextView tv = ((TextView) view);
			Intent intent = new Intent();
			// {年,月,日,yyyy-MM-dd}
			String[] pickedDay = (String[]) tv.getTag(DAY_TAG_DATE);

			// 所选的时间小与今天
			if (!isSelectPreDay
					&& Common.checkDateIsSmallerThan(pickedDay[3],
							Common.getToday(), false)) {
				Toast.makeText(HotelDateSelectorActivity.this, "所选日期不能早于今天",
						100).show();
			} else if (!isSelectPreDay
					&& Common.checkDateIsSmallerThan(
							Common.getTodayHalfYearLater(), pickedDay[3], false)) {
				Toast.makeText(HotelDateSelectorActivity.this, "所选日期需在半年以内",
						100).show();
			} else if (flightArray[2].equals("isBack")
					&& !isSelectPreDay
					&& Common.checkDateIsSmallerThan(
							Common.getDateAfterMonth(goDate, 1, 5), pickedDay[3],
							false)) {
				Toast.makeText(HotelDateSelectorActivity.this, "预定时长不能超过一个月",
						100).show();
			} else if (!isSelectAfterDay && !isSelectPreDay
					&& Common.checkDateIsSmallerThan(pickedDay[3],
							Common.getToday(), true)) {
				Toast.makeText(HotelDateSelectorActivity.this, "所选日期不能晚于于今天",
						100).show();
			} else {
				// The result is pickedDay[3], optionally followed by a weekday name from year,
				// one-based month and day.
				if (needDayOfWeek) {
					intent.putExtra(
							"result",
							pickedDay[3]
									+ " 星期"
									+ Common.getDayOfWeek(Integer
											.parseInt(pickedDay[0]), Integer
											.parseInt(pickedDay[1]), Integer
											.valueOf(pickedDay[2])));
				} else {
					intent.putExtra("result", pickedDay[3]);
				}
				// In showGoBack mode the pick must also pass selectDatePicker. A null return keeps
				// the activity open with no new result.
				if (HotelDateSelectorActivity.this.getIntent().getBooleanExtra(
						"showGoBack", false)) { // 获得当前客户端显示时间参数
					Intent iData = selectDatePicker(intent, pickedDay[3], view,
							parent);
					if (iData != null) {
						HotelDateSelectorActivity.this.setResult(Activity.RESULT_OK, iData);
						isFinish = true;
					} else {
						isFinish = false;
					}
				} else {
					HotelDateSelectorActivity.this.setResult(Activity.RESULT_OK, intent);
					isFinish = true;
				}

				// The result set above stays in place, so the first accepted pick already leaves a
				// check-in result even if the second step is never completed.
				if (isFinish) {
					// The first accepted pick switches to check-out mode and prompts for the leave
					// date without closing.
					if (!flightArray[2].equals("isBack")) {
						new DateSelectorAdapter(
								HotelDateSelectorActivity.this,
								Common.ObjectToString(goDate));
						flightArray[2] = "isBack";
						// 针对回去提示语句
						HotelDateSelectorActivity.this
								.showToast(R.string.hotel_backdate);
					} else if (flightArray[2].equals("isBack")) {
						// An accepted check-out pick closes the screen and returns the result set
						// above.
						HotelDateSelectorActivity.this.finish();
					}
				}
			}
		}

		/**
		 * 校验所选日期并更新入店/离店日期，同时刷新格子背景
		 * 
		 * @param intent
		 *            可能要改的intent,返回的判断是否为{@code null}
		 * @param pickedDate
		 *            所选日期 yyyy-MM-dd
		 * @param view
		 *            被点击的日期view,其父格子背景会被改变
		 * @param parent
		 *            gridview
		 * @return 校验失败时为{@code null}
		 */
		private Intent selectDatePicker(Intent intent, String pickedDate, View view,
				AdapterView<?> parent) {
			// Common decides the new date array. Its index 2 holds a message, and a non-empty
			// message means the pick is rejected.
			String[] date = Common.selectFlightDate(
					HotelDateSelectorActivity.this, flightArray, pickedDate);
			if (date != null) {
				if (!"".equals(date[2])) {
					Toast.makeText(HotelDateSelectorActivity.this, date[2],
							100).show();
					intent = null;
				} else {
					// In check-in mode both ends collapse onto the picked day. The redraw below
					// then moves the check-in mark there and clears the old range marks.
					if (!flightArray[2].equals("isBack")
							&& (flightArray != null || !flightArray[0]
									.equals(pickedDate))) {
						flightArray[0] = date[0];
						flightArray[1] = date[0];
						intent.putExtra("flightdate", date);
						((View) view.getTag(DAY_TAG_PARENT))
								.setBackgroundColor(r
										.getColor(R.color.blue_7db7f7));
						goDate = date[0];
						backDate = date[0];
						adapter.notifyDataSetChanged();
					} else {
						// In check-out mode the returned array is attached, and goDate and
						// backDate are left unchanged because the activity finishes right after.
						if (flightArray[2].equals("isBack")) {
							intent.putExtra("flightdate", date);
						}
						((View) view.getTag(DAY_TAG_PARENT))
								.setBackgroundColor(r
										.getColor(R.color.blue_7db7f7));
					}
				}
			}
			// When selectFlightDate returns null, the intent comes back unchanged without a
			// "flightdate" extra, and the pick still counts as accepted.
			return intent;
		}

		@Override
		public int getCount() {
			// Zero until the first bind, which happens whenever the constructor received an empty
			// selectedDate.
			return data != null ? data.length : 0;
		}

		// gridview根据长度加载
		@Override
		public Object getItem(int position) {
			return data != null ? data[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 取出格子对应的年、月、日及yyyy-MM-dd形式的日期，并存入tag
		 * 
		 * @param tv
		 *            当前日历上的TextView
		 * @return {年,月,日,yyyy-MM-dd}
		 */
		public String[] getPressDay(TextView tv) {
			// Relies on the adapter's current year and month. That is correct because only cells
			// of the displayed month reach here.
			String selectedDay = getSelectedDay(tv.getTag(DAY_TAG_ACTION)
					.toString());
			// dayParts[1] is the one-based month, zero-padded, unlike the zero-based field month.
			// dayParts[3] is always yyyy-MM-dd, the form the Common date checks receive.
			String sMonth = String.valueOf(month + 1);
			String sYear = String.valueOf(year);
			if (sMonth.length() != 2) {
				sMonth = "0" + sMonth;
			}
			// {year,month,day,time}进行存储
			String[] dayParts = new String[4];
			dayParts[0] = sYear;
			dayParts[1] = sMonth;
			dayParts[2] = selectedDay;
			dayParts[3] = sYear
					+ "-"
					+ sMonth
					+ "-"
					+ (selectedDay.length() == 2 ? selectedDay : ("0" + selectedDay));
			tv.setTag(DAY_TAG_DATE, dayParts);
			return dayParts;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell on every call, so no state from a previous cell carries over.
			LinearLayout ll = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.common_dategrid_item, null);
			LinearLayout dayLayout = (LinearLayout) ll.findViewById(R.id.cgi_ll_day);
			TextView tv = (TextView) ll.findViewById(R.id.cgi_tv);
			tv.setOnTouchListener(HotelDateSelectorActivity.this);
			tv.setLongClickable(true);
			tv.setTextSize(15);
			TextPaint tp = tv.getPaint();
			tp.setFakeBoldText(true);

			// The entry comes from bindCalendar, and its month is zero-based like the month field.
			String[] currentString = data[position].split("-");
			if (currentString.length == 3) {
				int cellYear = Integer.parseInt(currentString[0]);
				int cellMonth = Integer.parseInt(currentString[1]);
				ll.setOnTouchListener(HotelDateSelectorActivity.this);
				ll.setLongClickable(true);
				tv.setTextColor(Color.BLACK);
				int cellDay = Integer.parseInt(currentString[2]);
				// Cells from the neighbouring months are blank and grey and get no click listeners
				// or tags, so they can never reach onClickEvent.
				if (cellYear < year || (cellYear == year && cellMonth < month)) {
					tv.setText("  ");
					tv.setClickable(false);
					ll.setBackgroundColor(r.getColor(R.color.gray_eeeeee));
				} else if ((cellYear > year || (cellYear == year && cellMonth > month))) {
					ll.setBackgroundColor(r.getColor(R.color.gray_eeeeee));
					tv.setText("  ");
					tv.setClickable(false);
				} else {
					// Today's cell shows a word instead of its number and gets the selected colour
					// only when it is also the selected date.
					if (cellYear == currentyear && cellMonth == currentmonth
							&& cellDay == currentday) {
						tv.setText("今天");
						tv.setTextColor(Color.BLACK);
						tv.setTag(DAY_TAG_ACTION, cellDay);
						if (cellYear == selectedYear
								&& cellMonth == selectedMonth
								&& cellDay == selectedDay) {
							ll.setBackgroundColor(r.getColor(R.color.epay_calendar_selected));
						}
					} else {
						if (cellYear == selectedYear
								&& cellMonth == selectedMonth
								&& cellDay == selectedDay) {
							ll.setBackgroundColor(r.getColor(R.color.gray_eeeeee));
							tv.setText(String.valueOf(cellDay));
							tv.setTag(DAY_TAG_ACTION, cellDay);
							tv.setTextColor(Color.BLACK);
						} else {
							ll.setBackgroundColor(r.getColor(R.color.gray_eeeeee));
							tv.setTextColor(r.getColor(R.color.black));
							tv.setText(String.valueOf(cellDay));
							tv.setTag(DAY_TAG_ACTION, cellDay);
						}
					}
					// 每月第一天显示月份
					if (cellDay == 1) {
						// The 1st shows the one-based month name in place of its number.
						tv.setText(Common.intToCnString(cellMonth + 1) + "月");
						tv.setTextColor(r.getColor(R.color.black));
					}
					// Both the text and the whole cell route to onClickEvent with the same
					// TextView, so a tap anywhere in the cell reads the same tags.
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onClickEvent(v, gv);
						}
					});

					ll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onClickEvent(((LinearLayout) v)
									.findViewById(R.id.cgi_tv), gv);
						}
					});
					// DAY_TAG_PARENT must be set before a click can reach selectDatePicker, which
					// recolours that parent cell.
					tv.setTag(DAY_TAG_PARENT, ll);
					// Stores DAY_TAG_DATE, which onClickEvent reads, so this call is what makes
					// the cell clickable without a null tag.
					String[] currentDay = getPressDay(tv);
					// Runs before setGoBack. If a holiday label is already present, a check-in or
					// check-out mark takes the replace branch in setGoBackText and the cell is not
					// recoloured.
					setJIERI(currentDay[3], dayLayout, context);
					// Only greys the text. A check-in or check-out mark painted afterwards turns
					// it white again.
					if (Common.checkDateIsSmallerThan(currentDay[3],
							Common.getToday(), false)) {
						tv.setTextColor(r.getColor(R.color.gray_999999)); // 早于今天的日期显示为灰色
					}
					// Range marks are drawn only when the caller asked for the check-in/check-out
					// display.
					if (HotelDateSelectorActivity.this.getIntent()
							.getBooleanExtra("showGoBack", false)) {
						setGoBack(currentDay[3], context, dayLayout,
								HotelDateSelectorActivity.this.getIntent()
										.getBooleanExtra("needback", false));
					}
				}
			}
			return ll;
		}

		/**
		 * Date.getMonth is zero-based, matching the month field, so no adjustment is needed there.
		 */
		public void goDate(Date date) {
			// Date.getYear()返回的是减去1900后的年份
			this.year = date.getYear() + 1900;
			this.month = date.getMonth();
			content = new String[getContentLength()];
			bindCalendar();
		}

		/**
		 * 切换到当前月份
		 */
		public void goToday() {
			// Like goDate and monthChanged, it resizes content before binding, because month
			// length and weekday offsets change the cell count.
			this.year = Common.getCurrentYear();
			this.month = Common.getCurrentMonth();
			content = new String[getContentLength()];
			bindCalendar();
		}

		// 按偏移的月数切换显示的月份
		public void monthChanged(int count) {
			// Normalises the month into 0..11 and carries whole years. From month 1, a count of
			// -14 gives -13, then -1, then 11, with the year down by two. From month 10, a count
			// of +3 gives 1 of the next year.
			int tempMonth = month + count;
			// 往前翻到之前的年份
			if (tempMonth < 0) {
				if (tempMonth <= -12) {
					while (tempMonth < 0) {
						tempMonth = tempMonth + 12;
						month = tempMonth;
						year = year - 1;
					}
				} else {
					tempMonth = tempMonth + 12;
					month = tempMonth;
					year = year - 1;
				}
				// 往后翻到之后的年份
			} else if (tempMonth >= 12) {
				while (tempMonth >= 12) {
					tempMonth = tempMonth - 12;
					month = tempMonth;
					year = year + 1;
				}
			} else {
				month = tempMonth;
			}
			// content must be reallocated before bindCalendar, which fills exactly content.length
			// cells.
			content = new String[getContentLength()];
			bindCalendar();
		}
	}
}
