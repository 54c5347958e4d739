/*
 * Shows the user center: a header with a background picture, avatar, name and points, entries that
 * open the collection, review, order, coupon, address and password screens, or a login prompt when
 * nobody is logged in. Long-pressing the avatar or the background stores which picture is being
 * replaced in sourceTag and saveImage, then opens a camera or album dialog. onActivityResult
 * passes the returned image, after an optional crop, to afterGetImage. A new background is kept as
 * Base64 JPEG text in shared preferences and restored in onCreateView, while a new avatar is
 * compressed to a file on external storage and uploaded. Login and logout both end in initControl,
 * which swaps the visible panel.
 */
package com.evvovio.appplatform.sell.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.SetPasswordActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.CammerDialog;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.MyScrollView;
import com.evvovio.appplatform.sell.ui.OrderActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class UserCenterFragment extends HomeFragment implements View.OnClickListener, View.OnLongClickListener {
	private LinearLayout collectLayout, reviewLayout, orderLayout, couponLayout, addressLayout, modifyLayout;
	private RelativeLayout userCenterBody, noneRelative;
	private Button btnLogout, loginBtn;
	private ImageView vHeadImg, vBackImg;
	private TextView vUsername, vIntegral;
	private UserInfo user;
	private MyScrollView mScrollView;
	private RelativeLayout titleLayout;
	private ThemeStyle themeStyle;
	/**
	 * Which header picture the next image replaces: 1 for the avatar, 0 for the background; set in
	 * onLongClick and read in afterGetImage.
	 */
	private int sourceTag;
	/**
	 * Aspect ratio and view size handed to the picture dialog; onLongClick fills them just before
	 * showing it.
	 */
	private int xScale, yScale, imgWidth, imgHeight;
	private static final String IMG_SAVE_NAME_HEAD = "usercenterhead";
	private static final String IMG_SAVE_NAME_BG = "usercenterbg";
	private static final String IMG_TEMP = "temp";
	private DisplayImageOptions options;// 显示图像设置
	// 保存的图片名称
	private String saveImage;
	/**
	 * Full path of the last JPEG written by saveBitmap; uploadUserPicture reads it right after
	 * calling saveBitmap, so those two calls must stay in that order.
	 */
	private String filename;
	private Button mBack;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Camera and album both work through this one fixed temp file on external storage, whose
		// base name is the same IMG_TEMP given to CammerDialog in onLongClick.
		File picture = new File(Environment.getExternalStorageDirectory() + "/" + IMG_TEMP + ".jpg");
		// A cancelled camera, album or crop leaves the pictures as they are.
		if (resultCode != Activity.RESULT_OK && requestCode != AppGrobalVars.G_USER_LOGIN_REQUESTCODE) {
			return;
		}
		// Login results get past the check above whatever their result code, so a cancelled login
		// still refreshes the panels through initControl.
		switch (requestCode) {
		case CammerDialog.REQUEST_ALBUM:
			// Album results are read from the temp file rather than from data, and they skip
			// cropping.
			Uri uri = Uri.fromFile(picture);

			if (uri != null) {
				Bitmap bitmap = decodeUriAsBitmap(uri);
				if (bitmap != null) {
					afterGetImage(bitmap);
				}
			}
			break;
		case CammerDialog.REQUEST_CAMERA: // 裁剪临时图片
			// Request code 3 is the one startPhotoZoom uses, so the cropped result lands in the
			// case below.
			startPhotoZoom(Uri.fromFile(picture));
			break;
		case 3: // 图片截取后返回
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop activity returns the 150 by 150 bitmap inline under "data" because
					// startPhotoZoom sets return-data.
					Bitmap photo = extras.getParcelable("data");
					afterGetImage(photo);
				}
			}
			break;
		case AppGrobalVars.G_USER_LOGIN_REQUESTCODE:// 登录之后
			// Re-reads the login user, so a successful login swaps the prompt for the user panel.
			initControl();
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the target by sourceTag; any value other than 0 or 1 does nothing.
	 */
	private void afterGetImage(Bitmap bitmap) {
		if (sourceTag == 0) {
			// 设置个人中心的背景图片
			try {
				ByteArrayOutputStream ba = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ba);
				// Stored as Base64 text because the preference holds strings; onCreateView decodes
				// the same key to restore the background the next time the view is built.
				String base64Str = new String(Base64.encode(ba.toByteArray(), Base64.DEFAULT));
				SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity());
				sharedPreferencesUtils.put("CENTER_BACKGROUND_IMG", base64Str, false);
				vBackImg.setImageBitmap(bitmap);
				ba.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (sourceTag == 1) {
			// 设置用户头像
			saveBitmap(bitmap);
			// Center crop fills the avatar view whatever the bitmap's own shape.
			vHeadImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			vHeadImg.setImageBitmap(bitmap);
			// 更新用户头像
			uploadUserPicture(bitmap);
		}
	}

	/**
	 * Returns null when the stream can't be opened or read, or when BitmapFactory can't decode it;
	 * the caller skips a null result.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getActivity().getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Shows either the user panel or the login prompt. A transparent title bar lets the background
	 * show through while logged in, and the scroll listener in onCreateView makes it opaque again.
	 * paddingUserInfo is called only here, after user is known to be non-null.
	 */
	private void initControl() {
		user = BaseApplication.getInstance().getLoginUser();
		if (user != null) {
			noneRelative.setVisibility(View.GONE);
			paddingUserInfo();
			userCenterBody.setVisibility(View.VISIBLE);
			titleLayout.getBackground().setAlpha(0);
		} else {
			noneRelative.setVisibility(View.VISIBLE);
			userCenterBody.setVisibility(View.GONE);
			titleLayout.getBackground().setAlpha(255);
		}
	}

	/**
	 * 保存图片到指定路径
	 */
	private void saveBitmap(Bitmap bitmap) {
		// The file name comes from saveImage, chosen in onLongClick, and the path is kept in
		// filename for uploadUserPicture.
		filename = Environment.getExternalStorageDirectory() + File.separator + saveImage + ".jpg";
		File file = new File(filename);
		FileOutputStream fileOutputStream = null;
		ByteArrayOutputStream baos = null;
		try {
			file.createNewFile();
			fileOutputStream = new FileOutputStream(file);
			baos = new ByteArrayOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The first encode at quality 100 fills baos before the size check.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The loop encodes at 100, 70 and 40 and stops once options reaches 10, so 40 is the
		// lowest quality tried. A 200 KB first encode is redone at 100, then 70, then 40, and the
		// quality-40 result is kept even if it is still above 80 KB.
		int options = 100;
		// 压缩到80KB以内
		while (baos.toByteArray().length / 1024 > 80 && options != 10) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 30;
		}

		try {
			// Whatever baos holds after the loop is what reaches the file.
			baos.writeTo(fileOutputStream);
			baos.flush();
			fileOutputStream.flush();
			fileOutputStream.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the system crop activity for a square crop scaled to 150 by 150 and returned inline;
	 * the result comes back to onActivityResult under request code 3.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 上传用户头像图片
	 */
	private void uploadUserPicture(Bitmap photo) {
		// Sends token and userId as form fields, with the avatar file under the userImg key.
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=changeUserImg");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", BaseApplication.getInstance().getmToken());
		map.put("userId", user.getUserid());
		Map<String, File> files = new HashMap<String, File>();
		// Writes the file again even when afterGetImage already called saveBitmap, so filename
		// points at the freshly compressed copy before it is attached.
		saveBitmap(photo);
		final File f = new File(filename);
		files.put("userImg", f);
		BaseApplication.getInstance().getVolleyHttpClient()
				.uploadFile(url, map, files, new Response.Listener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						Toast.makeText(getActivity(), R.string.upload_img_success, Toast.LENGTH_SHORT).show();
						// Caching the bitmap in the application lets paddingUserInfo show it
						// without loading the server image; the local file is deleted only after a
						// successful upload.
						BaseApplication.getInstance().setUserImg(photo);
						f.delete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the file stays on external storage, and the view keeps the
						// new picture that afterGetImage already set.
						Toast.makeText(getActivity(), Utils.error(error.mStatus, getActivity(), error.message),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 用户退出
	 */
	private void LogonOutTask() {
		// With the user cleared, initControl takes its logged-out branch and shows the login
		// prompt.
		BaseApplication.getInstance().clearUser();
		// 刷新UI
		initControl();
	}

	/**
	 * The coupon and address entries get their click listeners only here, not in onCreateView, so
	 * they respond to taps only after this runs.
	 */
	public void configuration() {
		// 显示各个按钮模块
		collectLayout.setVisibility(View.VISIBLE);
		reviewLayout.setVisibility(View.VISIBLE);
		orderLayout.setVisibility(View.VISIBLE);
		couponLayout.setVisibility(View.VISIBLE);
		addressLayout.setVisibility(View.VISIBLE);
		modifyLayout.setVisibility(View.VISIBLE);
		// 优惠券绑定事件
		couponLayout.setOnClickListener(this);
		// 地址管理界面绑定事件
		addressLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.user_title_left:
			getActivity().finish();
			break;
		case R.id.center_store_body:
			intent = new Intent(getActivity(), SellCommonListActivity.class);
			intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_COLLECT);
			startActivity(intent);
			break;
		case R.id.center_review_body:
			intent = new Intent(getActivity(), SellCommonListActivity.class);
			intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_MYSHOPCOMMENT);
			startActivity(intent);
			break;
		case R.id.center_order_body:
			intent = new Intent(getActivity(), OrderActivity.class);
			// Opens the order screen on its awaiting-payment tab.
			intent.putExtra("currindex",  R.id.need_pay_order);
			intent.putExtra("tradeStatus",  "bepaid");
			intent.putExtra("parentname",  getString(R.string.center_order));
			startActivity(intent);
			break;
		case R.id.center_coupon_body:
			intent = new Intent(getActivity(), SellCommonListActivity.class);
			intent.putExtra("common_ispersonal", true);
			intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_MY_COUPONS);
			intent.putExtra("parentname",  getString(R.string.center_coupon));
			startActivity(intent);
			break;
		case R.id.center_address_body:
			intent = new Intent(getActivity(), SellCommonListActivity.class);
			intent.putExtra("common_listview_type", AppGrobalVars.G_LISTVIEW_ADDRESS);
			intent.putExtra("parentname",  getString(R.string.center_address));
			startActivity(intent);
			break;
		case R.id.center_modify_body:
			startActivity(new Intent(getActivity(), SetPasswordActivity.class));
			break;
		case R.id.center_logout:
			// Flags the menu for refresh before LogonOutTask clears the user and resets the
			// panels.
			BaseApplication.getInstance().clearUser();
			BaseApplication.getInstance().setNotifyMenuChange(true);
			LogonOutTask();
			break;
		case R.id.mystore_login_btn:
			Intent loginIntent = new Intent(getActivity(), UserLogin.class);
			// Started for a result so that onActivityResult can refresh the panels after login.
			startActivityForResult(loginIntent, AppGrobalVars.G_USER_LOGIN_REQUESTCODE);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_home_usercenter, null);
		user = BaseApplication.getInstance().getLoginUser();
		mBack = (Button) view.findViewById(R.id.user_title_left);
		mBack.setOnClickListener(this);
		userCenterBody = (RelativeLayout) view.findViewById(R.id.user_center_body);
		noneRelative = (RelativeLayout) view.findViewById(R.id.mystore_none_relative);
		loginBtn = (Button) view.findViewById(R.id.mystore_login_btn);
		loginBtn.setOnClickListener(this);
		titleLayout = (RelativeLayout) view.findViewById(R.id.user_title_layout);
		themeStyle = BaseApplication.getInstance().getThemeStyle();
		if (themeStyle != null) {
			if (!TextUtils.isEmpty(themeStyle.getTitlebgcolor())) {
				titleLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getTitlebgcolor()));
			}
		}
		vBackImg = (ImageView) view.findViewById(R.id.center_bg);
		SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity());
		String defaultVal = "";
		// Restores a background saved by afterGetImage; with nothing stored, the layout's own
		// image stays.
		String base64Str = sharedPreferencesUtils.getValueByKey("CENTER_BACKGROUND_IMG", defaultVal);
		if (!TextUtils.isEmpty(base64Str)) {
			try {
				byte[] data = Base64.decode(base64Str.getBytes(), Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				Drawable drawable = Drawable.createFromResourceStream(getResources(), null, bais, "src", null);
				vBackImg.setImageDrawable(drawable);
				bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		ViewGroup.LayoutParams lp = vBackImg.getLayoutParams();
		// The background box is the screen width by half of it, the same 2:1 ratio that
		// onLongClick passes for the background crop; a 1080 pixel wide screen gives 1080 by 540.
		int screenWidth = BaseApplication.getInstance().getScreenWidth();
		lp.width = BaseApplication.getInstance().getScreenWidth();
		lp.height = screenWidth / 2;
		vBackImg.setLayoutParams(lp);
		vBackImg.setOnLongClickListener(this);

		vHeadImg = (ImageView) view.findViewById(R.id.center_headpic);
		vHeadImg.setOnLongClickListener(this);
		vUsername = (TextView) view.findViewById(R.id.center_username);
		vIntegral = (TextView) view.findViewById(R.id.center_integral);
		collectLayout = (LinearLayout) view.findViewById(R.id.center_store_body);
		collectLayout.setOnClickListener(this);
		reviewLayout = (LinearLayout) view.findViewById(R.id.center_review_body);
		reviewLayout.setOnClickListener(this);
		orderLayout = (LinearLayout) view.findViewById(R.id.center_order_body);
		orderLayout.setOnClickListener(this);
		couponLayout = (LinearLayout) view.findViewById(R.id.center_coupon_body);
		addressLayout = (LinearLayout) view.findViewById(R.id.center_address_body);
		modifyLayout = (LinearLayout) view.findViewById(R.id.center_modify_body);
		modifyLayout.setOnClickListener(this);
		btnLogout = (Button) view.findViewById(R.id.center_logout);
		btnLogout.setOnClickListener(this);
		mScrollView = (MyScrollView) view.findViewById(R.id.center_scrollview);
		mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// The title bar turns opaque only once the scroll passes the background's height;
				// above that it stays transparent.
				if (scrollY > vBackImg.getHeight()) {
					titleLayout.getBackground().setAlpha(255);
				} else {
					titleLayout.getBackground().setAlpha(0);
				}
			}
		});
		// 初始化界面控件
		initControl();
		// 添加按钮模块的自定义配置
		configuration();
		return view;
	}

	@Override
	public boolean onLongClick(View v) {
		// Both pickers need external storage for the temp file, so without mounted storage only a
		// toast is shown.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getActivity(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();
		} else {
			switch (v.getId()) {
			case R.id.center_headpic:
				// The avatar uses a 1:1 ratio and the head view's current size; sourceTag 1 sends
				// the result to the avatar branch of afterGetImage.
				xScale = 1;
				yScale = 1;
				saveImage = IMG_SAVE_NAME_HEAD;
				CammerDialog headDialog = new CammerDialog(IMG_TEMP);
				imgWidth = vHeadImg.getWidth();
				imgHeight = vHeadImg.getHeight();
				sourceTag = 1;
				headDialog.showCammer(this, xScale, yScale, imgWidth, imgHeight);
				break;
			case R.id.center_bg:
				// The background uses 2:1 to match its layout box, and sourceTag 0 selects the
				// preference branch of afterGetImage.
				xScale = 2;
				yScale = 1;
				saveImage = IMG_SAVE_NAME_BG;
				CammerDialog backgroundDialog = new CammerDialog(IMG_TEMP);
				imgWidth = vBackImg.getWidth();
				imgHeight = vBackImg.getHeight();
				sourceTag = 0;
				backgroundDialog.showCammer(this, xScale, yScale, imgWidth, imgHeight);
				break;
			}
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	public void paddingUserInfo() {
		// Prefers the avatar bitmap cached after a successful upload. Otherwise it loads the
		// user's image URL with memory and disk caching, showing the default head picture while
		// loading, for an empty URL and on failure.
		if (BaseApplication.getInstance().getUserImg() == null) {
			String photo = BaseApplication.getInstance().getLoginUser().getUserImg();
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.center_headpic)
					.showImageForEmptyUri(R.drawable.center_headpic).showImageOnFail(R.drawable.center_headpic)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(photo, vHeadImg, options);
		} else {
			vHeadImg.setImageBitmap(BaseApplication.getInstance().getUserImg());
		}
		// Name and points are filled into format strings from resources, using the user field that
		// initControl set.
		vUsername.setText(String.format(getString(R.string.center_username), user.getUsername()));
		vIntegral.setText(String.format(getString(R.string.center_integral), user.getIntegral_amount()));
	}
}
