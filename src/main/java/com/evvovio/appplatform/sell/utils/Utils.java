/*
 * Static helpers for the sell screens: resource string lookup, two-decimal price formatting,
 * null-to-empty text, dialog width, soft-keyboard focus, a map zoom level for a list of companies,
 * and a countdown text to a target time. The four private min/max scans are used only by setZoom,
 * which swallows any Exception they throw. getTimeReminder differs from SalesPromote.calculateTime
 * in three ways: it measures against the system clock, prints every unit, and returns an empty
 * string instead of describing a past interval.
 */
package com.evvovio.appplatform.sell.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.sell.bean.CompanyItem;
import com.evvovio.hncshi.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 这个类用于封装一些共用的方法，比如判空、配置dialog尺寸等
 *
 */

public class Utils {

	/**
	 * 获取控件中的指定资源，比如textview控件指定的那些
	 * 
	 * @param view
	 * @param stringId
	 * @return 控件中对应的资源
	 */
	public static String getString(View view, int stringId) {
		return view.getResources().getString(stringId);
	}

	/**
	 * 格式化价格输出，只显示2位小数
	 * 
	 * @param priceObject
	 *            需要格式化的价格字符
	 * @return 格式化之后的价格
	 */
	public static String objectFormat(Object priceObject) {
		// The pattern "0.00" always keeps two decimals and rounds with DecimalFormat's default
		// half-even mode, so 12.5 becomes "12.50" and 3.456 becomes "3.46". The argument must be a
		// Number; DecimalFormat rejects other objects with IllegalArgumentException.
		DecimalFormat format = new DecimalFormat("0.00");
		return format.format(priceObject);

	}

	/**
	 * 替换掉字符串中的null字符串，主要用来在数据为空时候的显示
	 * 
	 * @param tempString
	 *            需要替换的字符串
	 * @return 替换之后的字符串
	 */
	public static String replaceNull(String tempString) {
		if (tempString == null) {
			return "";
		} else {
			return tempString;
		}
	}

	/**
	 * 为字符串指定资源值并格式化字符串，格式的类型由Objects确定，比如Double,Integer等
	 * 
	 * @param view
	 *            要指定资源的控件
	 * @param obj
	 *            可变长度的数据，数据类型由objects确定
	 * @return 对应资源的字符串
	 */
	public static String replaceString(View view, Object[] obj) {
		// obj supplies the format arguments of R.string.group_good_price; GrouponBuyView passes a
		// one-element array that holds an already formatted price string.
		return view.getResources().getString(R.string.group_good_price, obj);
	}

	/**
	 * 将对话框的宽度调整为activity宽度的80%
	 * 
	 * @param dialog
	 * @param owner
	 */
	public static void setCustomDialogSize(Dialog dialog, Activity owner) {
		WindowManager.LayoutParams params;
		Window window = dialog.getWindow();
		params = window.getAttributes();
		// The width is 80% of the default display width, truncated to int, so a 1080 px display
		// gives 864. The dialog height is left unchanged.
		params.width = (int) (owner.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
		window.setAttributes(params);

	}

	/**
	 * 立即获取编辑框中的焦点，以及获得焦点之后立即弹出输入法
	 * 
	 * @param target
	 *            需要输入的那些控件，比如editeTtext控件
	 */
	public static void setFocus(View target) {
		target.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until the user closes it explicitly.
		inputManager.showSoftInput(target, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Returns the smallest latitude by parsing each item's getLatitude() text as a double. An
	 * empty list gives 0, and a null latitude or unparsable text propagates as an exception.
	 * MaxLat, MinLog and MaxLog follow the same pattern for the largest latitude and for
	 * longitude.
	 */
	private static double MinLat(List<CompanyItem> list) throws Exception {
		try {
			double temp = 0;
			if (list.size() >= 1) {
				temp = Double.valueOf(list.get(0).getLatitude().toString());
				for (int i = 0; i < list.size(); i++) {
					if (temp > Double.valueOf(list.get(i).getLatitude().toString())) {
						temp = Double.valueOf(list.get(i).getLatitude()
								.toString());
					}
				}

			}
			return temp;

		} catch (Exception err) {
			throw err;
		}
	}

	private static double MaxLat(List<CompanyItem> list) throws Exception {
		try {
			double temp = 0;
			if (list.size() >= 1) {
				temp = Double.valueOf(list.get(0).getLatitude().toString());
				for (int i = 0; i < list.size(); i++) {
					if (temp < Double.valueOf(list.get(i).getLatitude()
							.toString())) {
						temp = Double.valueOf(list.get(i).getLatitude()
								.toString());
					}
				}

			}
			return temp;

		} catch (Exception err) {
			throw err;
		}
	}

	private static double MinLog(List<CompanyItem> list) throws Exception {
		try {
			double temp = 0;
			if (list.size() >= 1) {
				temp = Double.valueOf(list.get(0).getLongitude().toString());
				for (int i = 0; i < list.size(); i++) {
					if (temp > Double.valueOf(list.get(i).getLongitude()
							.toString())) {
						temp = Double.valueOf(list.get(i).getLongitude()
								.toString());
					}
				}

			}
			return temp;

		} catch (Exception err) {
			throw err;
		}
	}

	private static double MaxLog(List<CompanyItem> list) throws Exception {
		try {
			double temp = 0;
			if (list.size() >= 1) {
				temp = Double.valueOf(list.get(0).getLongitude().toString());
				for (int i = 0; i < list.size(); i++) {
					if (temp < Double.valueOf(list.get(i).getLongitude()
							.toString())) {
						temp = Double.valueOf(list.get(i).getLongitude()
								.toString());
					}
				}

			}
			return temp;

		} catch (Exception err) {
			throw err;
		}
	}

	/**
	 * Returns 13 for a null or empty list, and also when any Exception is thrown during the
	 * computation, such as an unparsable coordinate. Otherwise it returns 12 when the
	 * application's screen width equals AppGrobalVars.LDPI_SCREEN_WIDTH, and 8 for every other
	 * width.
	 */
	public static int setZoom(List<CompanyItem> list) {
		int zoom = 13;
		try {
			if (list != null) {
				if (list.size() != 0) {
					double latSpan = MaxLat(list) - MinLat(list);
					double logSpan = MaxLog(list) - MinLog(list);
					System.out.println(latSpan + "      " + logSpan);
					if (BaseApplication.getInstance().getScreenWidth() == AppGrobalVars.LDPI_SCREEN_WIDTH) {
						zoom = 12;
					} else {
						zoom = 8;
					}
				}
			}
		} catch (Exception err) {
		}
		return zoom;
	}

	/**
	 * 计算距目标时间的剩余时间
	 * 
	 * @param targetTime
	 * @return 剩余时间的文字，时间已过或无法解析时返回""
	 */
	public static String getTimeReminder(String targetTime) {
		String timeContent = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date futureDate = format.parse(targetTime);
			long now = System.currentTimeMillis();
			long day = 0;
			long hour = 0;
			long minute = 0;
			long sec = 0;
			// Unlike calculateTime, the difference here is signed, so a past target yields a
			// negative time. Example: a target 3,661,000 ms ahead gives "0天1小时1分1秒", because zero
			// days and zero hours are still printed.
			Long time = (futureDate.getTime() - now);
			day = time / (24 * 60 * 60 * 1000);
			hour = time / (60 * 60 * 1000) - day * 24;
			minute = time / (60 * 1000) - day * 24 * 60 - hour * 60;
			sec = time / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
			if (time < 0 || day < 0 || hour < 0 || minute < 0 || sec < 0) {
				timeContent = "";
			} else {
				timeContent = day + "天" + hour + "小时" + minute + "分" + sec + "秒";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeContent;
	}

}
