/*
 * Shows one board's messages as a paged, pull-to-refresh list, lets a logged-in user post text, a
 * picture or a recorded voice clip, and shows a picture from a URL full screen. A page request
 * gets up to two answers. A cache answer fills msglistCache and a network answer fills
 * msglistServer. Both go through response(), which takes the paging numbers from the server and
 * hands the list to the adapter. sendMSG picks a plain post or a multipart upload from whether
 * picture and content are null, and saveBitmap must run before an upload because it sets the
 * filename that the upload reads. Full-screen pictures are downloaded on a worker thread that
 * reports to the UI thread only through handler messages, and a phone-state receiver pauses audio
 * while a call rings.
 */
package com.evvovio.appplatform.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.utils.CammerDialogTwo;
import com.evvovio.appplatform.common.utils.FileUtil;
import com.evvovio.appplatform.common.utils.MSGLoader;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.AudioPlayer;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.common.view.RecordButton;
import com.evvovio.appplatform.news.bean.MSGItem;
import com.evvovio.appplatform.news.bean.MessageResult;
import com.evvovio.appplatform.news.ui.adapter.MSGAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.vo.BaseResponse;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hncshi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the success, cache and error listener for page requests, and the listener
 * for both header and footer refresh.
 */
public class MessageActivity extends BaseActivity implements Response.Listener<Object>,
		Response.CacheListener<Object>, Response.ErrorListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = "MessageActivity";
	private static final String IMG_TEMP = "temp";
	private static final String IMG_SAVE_NAME_HEAD = "usercenterhead";
	private static final String IMG_SAVE_NAME_BG = "usercenterbg";
	/**
	 * Every request in this activity, list pages and sends alike, goes through this one client
	 * taken from the application.
	 */
	private final VolleyHttpClient volleyHttpClient = BaseApplication
			.getInstance().getVolleyHttpClient();

	// 留言板
	private PullToRefreshView mPullToRefreshView;
	private ListView mListview;

	/**
	 * One-based page number for the next request; response() overwrites it with the page the
	 * server reports.
	 */
	private int currentPage = 1; // 从第一页开始获取数据
	private final int pageRecords = 8;

	/**
	 * pageTotal and totalRecords come from the last response. totalRecords of 0 decides between a
	 * full empty view and a toast on error.
	 */
	private int pageTotal = 1;
	private int totalRecords = 0;
	private FrameLayout unexpectedLayout;
	/**
	 * Cache and network items are kept in separate lists so the two sources never merge. Both are
	 * cleared only on header refresh.
	 */
	private final List<MSGItem> msglistServer = new ArrayList<MSGItem>();
	private final List<MSGItem> msglistCache = new ArrayList<MSGItem>();

	/**
	 * Tags passed to response() to pick which list gets the items.
	 */
	private static final int TYPE_CACHE = 1;
	private static final int TYPE_NET = 2;

	private MSGAdapter adapter;

	/**
	 * For MSG_TYPE_CONTENT the content argument of sendMSG is the text; for MSG_TYPE_SPEECH it is
	 * the recorded file's path.
	 */
	private static final int MSG_TYPE_CONTENT = 1; // 发送为消息类型为文本信息
	private static final int MSG_TYPE_SPEECH = 2;// 发送为消息类型为语音信息

	private RelativeLayout bottomLayout;

	private ImageView vSound;
	private ImageView vKeyboard;

	private EditText vContent; // 输入框内容
	private Button vSend; // 发送
	private RecordButton btnRecord; // 按住说话
	private ImageView vHeadImg;

	private String navid;

	private ImageView messagePic;
	/**
	 * Scaled picture waiting to be sent; non-null means one is attached. It is cleared after a
	 * successful picture upload or from the cancel dialog.
	 */
	private Bitmap picture;

	private ImageView messageGetPic; // 获得图片

	private PhoneReceiver phonereceiver;

	private AudioPlayer audioplayer; // 播放音频

	/**
	 * Crop aspect and output size handed to the picture dialog in selectPic.
	 */
	private int imgWidth;
	private int imgHeight;
	private int picWidth;
	private int picHeight;
	private int xScale;
	private int yScale;
	/**
	 * Base name of the JPEG that saveBitmap writes; it is set in selectPic.
	 */
	private String saveImage;

	/**
	 * URL of the picture being shown full screen; getPath builds the local file name from it.
	 */
	private String url;
	/**
	 * Written by the download thread and read by the handler; reset to 0 after a picture is shown.
	 */
	int fileSize = 0;
	int downloadSize = 0;
	private ZoomableImageViewTwo bigImageView;

	private ProgressBar pb;
	private FrameLayout fullScreen;
	private String filename;

	/**
	 * Status codes that downloadFile sends to handler through sendMessage.
	 */
	private static final int DOWNLOAD_PREPARE = 0x00;
	private static final int DOWNLOAD_WORK = 0x01;
	private static final int DOWNLOAD_OK = 0x02;
	private static final int DOWNLOAD_ERROR = 0x03;
	private int sourceTag;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message);
		super.onCreate(savedInstanceState);
		audioplayer = new AudioPlayer(this);
		// 注册电话广播接收者
		phonereceiver = new PhoneReceiver();
		IntentFilter filter = new IntentFilter();
		// 只要来电电话的广播
		filter.addAction("android.intent.action.PHONE_STATE");
		// 只要去电电话的广播
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		// Registered here and unregistered in onDestroy.
		registerReceiver(phonereceiver, filter);

		// The board id sent with every page request.
		navid = getIntent().getStringExtra("navId");
		initView();
		// The progress stays up until the first callback cancels it.
		showProgress();
		requestData();
	}

	/** 电话监听器，来电响铃时暂停音频播放 */
	public class PhoneReceiver extends BroadcastReceiver {

		/**
		 * Only the ringing state pauses playback; idle and off-hook are ignored.
		 */
		private final PhoneStateListener listener = new PhoneStateListener() {

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
					if (audioplayer != null) {
						audioplayer.pausePlayer();
					}
					break;
				default:
					break;
				}

			}

		};

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action but an outgoing call, in practice PHONE_STATE, attaches the call-state
			// listener. Each such broadcast calls listen again with the same listener object.
			if (!intent.getAction().equals(
					"android.intent.action.NEW_OUTGOING_CALL")) {
				TelephonyManager manager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}

	}

	/**
	 * Binds the views and makes the activity the click handler for the sound, keyboard, picture
	 * and send controls.
	 */
	private void initView() {
		setLeftButton();
		setTitleText(getIntent().getStringExtra("parentname"));

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.msg_list_pull_refresh_view);
		mListview = (ListView) findViewById(R.id.msg_listview);
		unexpectedLayout = (FrameLayout) findViewById(R.id.unexpected_layout);

		// 语音留言输入框切换键盘输入
		vSound = (ImageView) findViewById(R.id.message_sound);
		vSound.setOnClickListener(this);
		vKeyboard = (ImageView) findViewById(R.id.message_keyboard);
		vKeyboard.setOnClickListener(this);
		// 选取图像
		messagePic = (ImageView) findViewById(R.id.message_pic);
		messagePic.setOnClickListener(this);
		messageGetPic = (ImageView) findViewById(R.id.message_get_pic);
		messageGetPic.setOnClickListener(this);
		// 显示大图
		bigImageView = (ZoomableImageViewTwo) findViewById(R.id.show_webimage_imageview);
		// 全屏
		fullScreen = (FrameLayout) findViewById(R.id.full_screen);
		// 进度条
		pb = (ProgressBar) findViewById(R.id.pb);
		pb.setVisibility(View.INVISIBLE);
		bigImageView.setActivity(this);

		// 按住说话,声音留言
		btnRecord = (RecordButton) findViewById(R.id.message_startdecorde);
		// The recorder gives a file path, and the path is uploaded as a voice message.
		btnRecord.setOnFinishedRecordListener((filePath, recordTime) -> {
			btnRecord.setDialogText(getString(R.string.msg_uploading));
			sendMSG(filePath, MSG_TYPE_SPEECH);
		});
		vContent = (EditText) findViewById(R.id.message_content);
		vSend = (Button) findViewById(R.id.message_send);
		vSend.setOnClickListener(this);

		// 留言板监听
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		bottomLayout = (RelativeLayout) findViewById(R.id.message_bottom);

		vContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true for Enter key events marks them as handled. Editor actions with a
				// null event return false and get default handling.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});

	}

	/**
	 * Asks for page currentPage with 8 records a page, so page 3 covers records 17 to 24.
	 */
	private void requestData() {

		final String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getOnlineMsgListV2");

		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("navId", navid);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(pageRecords));

		volleyHttpClient.get(url, MessageResult.class, this, this, this, params);
	}

	/**
	 * 解析数据
	 * 
	 * @param data
	 * @param type
	 *            缓存还是网络
	 */
	private void response(Object data, int type) {
		// The cast relies on requestData asking the client for MessageResult.
		MessageResult result = (MessageResult) data;
		List<MSGItem> listItem = result.getListItem();
		currentPage = result.getPageinfo().getCurrentPage();
		pageTotal = result.getPageinfo().getTotalPages();
		totalRecords = result.getPageinfo().getTotalRecords();
		// An empty page shows the empty view only when it came from the network and the server has
		// no records at all. An empty cache answer or an empty later page leaves the list as it
		// is.
		if (listItem.isEmpty()) {
			if (type == TYPE_NET && totalRecords == 0) {
	             setEmptyView(R.drawable.empty_content, getString(R.string.msg_empty));
			}
		} else {
			super.cancelProgress();
			List<MSGItem> list = null;
			switch (type) {
			case TYPE_CACHE:
				// addAll appends, so footer pages pile up below earlier ones; onHeaderRefresh
				// clears the lists first.
				msglistCache.addAll(listItem);
				list = msglistCache;
				break;
			case TYPE_NET:
				msglistServer.addAll(listItem);
				list = msglistServer;
				break;
			}
			// The adapter is made on the first non-empty result; later results swap in whichever
			// list was just filled.
			if (adapter == null) {
				adapter = new MSGAdapter(this, list, audioplayer);
				mListview.setAdapter(adapter);
			} else {
				adapter.refreshData(list);
			}
			// Footer loading is turned on only when the server reports more than one page.
			if (pageTotal == 1) {
				mPullToRefreshView.setBottomRefresh(false);
			} else {
				mPullToRefreshView.setBottomRefresh(true);
			}
		}
	}

	/**
	 * Both indicators are ended because a response does not tell whether a header or a footer pull
	 * started it.
	 */
	private void completeRefresh() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	// 设置空视图
	private void setEmptyView(int drawableId, String value) {
		// The list is hidden and the base class fills unexpectedLayout with the image and text.
		mPullToRefreshView.setVisibility(View.GONE);
		super.initUnexpectedLayout(unexpectedLayout, drawableId, value);
	}

	/**
	 * 返回数据成功
	 */
	@Override
	public void onResponse(Object data) {
		super.cancelProgress();
		completeRefresh();
		response(data, TYPE_NET);
	}

	/**
	 * 返回数据失败
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		completeRefresh();
		// Only a footer load asks for a page after the first; it is asked again on the next pull.
		if (currentPage > 1) {
			currentPage--;
		}
		// With no records known, the error becomes a full-page view whose image and text come from
		// the status. Otherwise a toast appears and the shown list stays.
		if (totalRecords == 0) {
			setEmptyView(Utils.errorImg(error.mStatus),
					Utils.error(error.mStatus, this, error.message));
		} else {
			showToast(R.string.not_net);
		}
	}

	/**
	 * 从缓存返回数据
	 */
	@Override
	public void onCacheResponse(Object data) {
		// The refresh indicators are left running here; the network or error callback that follows
		// ends them.
		super.cancelProgress();
		response(data, TYPE_CACHE);
	}

	/** 下拉刷新 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Going back to page 1 and clearing both lists before requesting makes the answers replace
		// the list instead of appending to it.
		currentPage = 1;
		msglistCache.clear();

		msglistServer.clear();
		requestData();
	}

	/** 上拉加载 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Stops on the last page. With pageTotal 3 and currentPage 3, no request is made and a
		// toast appears.
		if (pageTotal == 1 || currentPage == pageTotal) {
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);
			return;
		}
		currentPage++;
		requestData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Audio stops when the screen leaves the foreground.
		if (audioplayer != null) {
			audioplayer.pausePlayer();
		}
	}

	/**
	 * 发送消息:语音或文字
	 *
	 * @param content
	 *            信息内容（语音路径、文字信息）
	 * @param type
	 *            信息类型
	 */
	private void sendMSG(String content, int type) {

		// A message needs a logged-in user. Without one, the progress and the record dialog are
		// closed and the login screen opens; nothing is kept for a later send.
		final UserInfo user = BaseApplication.getInstance()
				.getLoginUser();
		if (user == null) {
			super.cancelProgress();
			btnRecord.dismissDialog();
			showToast(getString(R.string.fisrt_logon));
			startActivity(new Intent(MessageActivity.this, UserLogin.class));
		} else {
			String url = null;
			Map<String, String> params;

			params = new HashMap<String, String>();
			// All three kinds of message go to the same endpoint and differ only in their form
			// fields and attached files.
			url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=sendOlineMSGV2");

			params.put("token", BaseApplication.getInstance().getmToken());
			params.put("userId", user.getUserid());

			switch (type) {
			case MSG_TYPE_CONTENT:
				// 有图+有文字
				if (picture != null && content != null) {
					// This writes picture to disk first, so that filename points to the JPEG
					// attached below.
					saveBitmap(picture);
					final Map<String, File> fileParams = new HashMap<String, File>();
					final File filePic = new File(MessageActivity.this.filename);
					// The picture goes in the "problemScreenShot" file field beside the text.
					fileParams.put("problemScreenShot", filePic);
					params.put("content", content);
					volleyHttpClient.uploadFile(url, params, fileParams,
							new Response.Listener<BaseResponse>() {
								@Override
								public void onResponse(BaseResponse response) {
									cancelProgress();
									btnRecord.dismissDialog();
									showToast(R.string.msg_send_success);
									// Success drops the attached picture, shows the pick button
									// again and deletes the JPEG written by saveBitmap.
									picture = null;
									messageGetPic.setVisibility(View.GONE);
									messagePic.setVisibility(View.VISIBLE);
									vContent.setText("");// 发送以后清空输入框数据
									filePic.delete();
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									cancelProgress();
									btnRecord.dismissDialog();
									// On failure the picture and text stay in place, so the user
									// can send again.
									showToast(error.message);

								}
							});
				}

				// 无图+有文字
				else if (picture == null && content != null) {
					params.put("content", content);

					// Text alone goes as a plain form post, with no file part.
					volleyHttpClient.post(url, BaseResponse.class, null, params,
							new Response.Listener<BaseResponse>() {
								@Override
								public void onResponse(BaseResponse response) {
									cancelProgress();
									btnRecord.dismissDialog();
									showToast(R.string.msg_send_success);
									vContent.setText("");// 发送以后清空输入框数据
								}
							}, null, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									cancelProgress();
									btnRecord.dismissDialog();
									showToast(error.message);

								}
							}, false);

				}
				// 有图+无文字
				else if (picture != null && content == null) {
					// Same upload as the branch above but with no content field.
					saveBitmap(picture);
					final Map<String, File> fileParams = new HashMap<String, File>();
					final File filePic = new File(MessageActivity.this.filename);
					fileParams.put("problemScreenShot", filePic);
					volleyHttpClient.uploadFile(url, params, fileParams,
							new Response.Listener<BaseResponse>() {
								@Override
								public void onResponse(BaseResponse response) {
									cancelProgress();
									btnRecord.dismissDialog();
									showToast(R.string.msg_send_success);
									picture = null;
									messageGetPic.setVisibility(View.GONE);
									messagePic.setVisibility(View.VISIBLE);
									vContent.setText("");// 发送以后清空输入框数据
									filePic.delete();
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									cancelProgress();
									btnRecord.dismissDialog();
									showToast(error.message);

								}
							});
				}

				break;
			// 有音频+无图+无字体
			case MSG_TYPE_SPEECH:
				//content 就是音频路径

				final Map<String, File> fileParams = new HashMap<String, File>();
				// The recording goes in the "speech" file field, and the file is deleted only
				// after a successful upload.
				final File file = new File(content);
				fileParams.put("speech", file);
				volleyHttpClient.uploadFile(url, params, fileParams,
						new Response.Listener<BaseResponse>() {
							@Override
							public void onResponse(BaseResponse response) {
								cancelProgress();
								btnRecord.dismissDialog();
								showToast(R.string.msg_send_success);
								vContent.setText("");// 发送以后清空输入框数据
								file.delete();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								cancelProgress();
								btnRecord.dismissDialog();
								showToast(error.message);

							}
						});
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 下载文件
	 */
	class MyFileDownload extends Thread {
		/**
		 * Runs downloadFile off the UI thread; every view update it causes goes through handler.
		 */
		@Override
		public void run() {
			downloadFile();
			super.run();
		}
	}

	/**
	 * url is stored first because getPath derives the local file name from it. A file that already
	 * exists is decoded and shown at once. Otherwise the full-screen layer opens and a download
	 * thread starts.
	 */
	public void GetBigPic(String url) {
		this.url = url;
		File file = null;
		try {
			file = new File(getPath());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (!file.exists()) { // 如果文件不存在
			fullScreen.setVisibility(View.VISIBLE);
			new MyFileDownload().start();

		} else {

			fullScreen.setVisibility(View.VISIBLE);
			try {
				String filename = getPath();
				// Only names ending in .jpg or .png are decoded; other files just hide the
				// progress bar.
				if (filename.endsWith(".jpg") || filename.endsWith(".png")) {
					FileInputStream fis;
					fis = new FileInputStream(getPath());
					bigImageView.setVisibility(View.VISIBLE);
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					Bitmap scaled = scaleBitmap(bitmap);
					// Also writes a compressed copy under saveImage and overwrites filename, the
					// field sendMSG reads for uploads.
					saveBitmap(scaled);
					bigImageView.setImageBitmap(scaled);
				}
				pb.setVisibility(View.GONE);
				downloadSize = 0;
				fileSize = 0;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 压缩图片
	 *
	 * @param bitmap
	 * @return
	 */
	private Bitmap saveBitmap(Bitmap bitmap) {
		// This sets the shared filename field as a side effect. sendMSG reads
		// MessageActivity.this.filename right after this call to build the upload file, so the
		// call must come first.
		filename = Environment.getExternalStorageDirectory() + File.separator
				+ saveImage + ".jpg";
		File file = new File(filename);
		// Size is read from the file already at this path, before it is rewritten, so the quality
		// follows the previous file. A new path has length 0 and gets quality 50, while an old
		// 1,200 KB file gives quality 10.
		long size = file.length() / 1024;
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			baos = new ByteArrayOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
			// If the file cannot be opened nothing is written, though filename has already
			// changed.
			return bitmap;
		}

		if (size > 2000) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 5, baos);
		} else if (size > 1000) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
		} else if (size > 500) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
		} else if (size > 250) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		} else {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		try {
			// The whole compressed image is buffered in memory, then copied to the file in one
			// write.
			baos.writeTo(fos);
			baos.flush();
			fos.flush();
			fos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				fos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// The bitmap comes back unchanged; only the file on disk is compressed.
		return bitmap;
	}

	private Bitmap scaleBitmap(Bitmap bitmap) {
		// The divisor follows the width. A 3200x2400 bitmap is divided by 3 and becomes 1066x800;
		// a width of 1800 is divided by 1.5 and becomes 1200; widths of 1500 or less keep their
		// size.
		if (bitmap.getWidth() > 4000) {
			picWidth = bitmap.getWidth() / 4;
			picHeight = bitmap.getHeight() / 4;
		} else if (bitmap.getWidth() > 3000) {
			picWidth = bitmap.getWidth() / 3;
			picHeight = bitmap.getHeight() / 3;
		} else if (bitmap.getWidth() > 2000) {
			picWidth = bitmap.getWidth() / 2;
			picHeight = bitmap.getHeight() / 2;
		} else if (bitmap.getWidth() > 1500) {
			picWidth = (int) (bitmap.getWidth() / 1.5);
			picHeight = (int) (bitmap.getHeight() / 1.5);
		} else {
			picWidth = bitmap.getWidth();
			picHeight = bitmap.getHeight();
		}

		// Both factors equal the chosen divisor's inverse, apart from integer truncation of the
		// target size.
		float scaleWidth = ((float) picWidth) / bitmap.getWidth();
		float scaleHeight = ((float) picHeight) / bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * 发送状态
	 *
	 * @param status
	 */
	private void sendMessage(int status) {
		// Hands the status to handler, so the worker thread never touches views directly.
		Message message = new Message();
		message.what = status;
		handler.sendMessage(message);
	}

	// 下载图片路径
	private String getPath() throws IOException {
		// Keeps the text after the last slash of url as the file name, inside the directory that
		// FileUtil.setMkdir returns.
		String filename = url.substring(url.lastIndexOf("/") + 1);
		String dir = FileUtil.setMkdir(MessageActivity.this);
		filename = dir + File.separator + filename;
		return filename;
	}

	/**
	 * Built as a field without a looper argument, so it runs on the thread that creates the
	 * activity, where the views live.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DOWNLOAD_PREPARE:
				pb.setVisibility(View.VISIBLE);
				Log.e(TAG, "一共:" + fileSize);
				// The progress range is the content length in bytes, and downloadSize is counted
				// in the same unit.
				pb.setMax(fileSize);
				break;
			case DOWNLOAD_WORK:
				Log.e(TAG, "已下载:" + downloadSize);
				pb.setProgress(downloadSize);
				int percent = (downloadSize * 100) / fileSize;

				break;
			case DOWNLOAD_OK:
				// Same decode, scale, save and show steps as the existing-file branch of
				// GetBigPic.
				try {
					String filename = getPath();
					if (filename.endsWith(".jpg")
							|| filename.endsWith(".png")) {
						FileInputStream fis = new FileInputStream(getPath());

						bigImageView.setVisibility(View.VISIBLE);
						Bitmap bitmap = BitmapFactory.decodeStream(fis);
						Bitmap scaled = scaleBitmap(bitmap);
						saveBitmap(scaled);
						bigImageView.setImageBitmap(scaled);
					}
					pb.setVisibility(View.GONE);
					// Counters are reset so the next download starts from zero.
					downloadSize = 0;
					fileSize = 0;

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				break;
			case DOWNLOAD_ERROR:// 下载异常

				Toast.makeText(MessageActivity.this, "下载出错", Toast.LENGTH_SHORT)
						.show();
				// On error the full-screen layer closes, leaving the list visible.
				fullScreen.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 下载文件
	private void downloadFile() {
		// Streams the picture in 1 KB chunks to the path from getPath and sends one DOWNLOAD_WORK
		// message per chunk.
		File file = null;
		try {
			URL urlTemp = new URL(url);
			URLConnection connection = urlTemp.openConnection();
			connection.connect();
			InputStream fis = connection.getInputStream();
			fileSize = connection.getContentLength();
			// A missing content length comes back as -1, which counts as an error just like an
			// empty body.
			if (fileSize < 1 || fis == null) {
				sendMessage(DOWNLOAD_ERROR);
				return;
			}
			this.sendMessage(DOWNLOAD_PREPARE);
			file = new File(getPath());
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int numread = 0;
			while ((numread = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, numread);
				downloadSize += numread;
				sendMessage(DOWNLOAD_WORK);
			}
			sendMessage(DOWNLOAD_OK);
			fis.close();
			fos.close();
		} catch (Exception e) {
			// A part written before the failure would be taken for the whole picture next time.
			if (file != null) {
				file.delete();
			}
			sendMessage(DOWNLOAD_ERROR);
			e.printStackTrace();
		}

	}

	/**
	 * Closes the full-screen layer and hides the large picture.
	 */
	public void gone() {
		fullScreen.setVisibility(View.GONE);
		bigImageView.setVisibility(View.GONE);
	}

	// 选择文件类型
	public void selectPic() {
		// 判断SD卡是否正确挂载
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			xScale = 1;
			yScale = 1;
			saveImage = IMG_SAVE_NAME_HEAD;

			// IMG_TEMP names the temp file that onActivityResult reads back for camera shots.
			CammerDialogTwo uploadPhoto = new CammerDialogTwo(IMG_TEMP);

			imgWidth = getResources().getDimensionPixelSize(
					R.dimen.message_pic_wight);
			imgHeight = getResources().getDimensionPixelSize(
					R.dimen.message_pic_height);

			sourceTag = 1;

			uploadPhoto.showCammer(MessageActivity.this, xScale, yScale,
					imgWidth, imgHeight);
		} else {
			showToast(R.string.no_sdcard);
		}
	}

	/**
	 * Request code 1 reads the camera shot from temp.jpg on external storage, and 0 reads the
	 * album picture from the returned intent. Either way the scaled bitmap becomes picture and the
	 * icons swap.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File temp = new File(Environment.getExternalStorageDirectory() + "/"
				+ IMG_TEMP + ".jpg");
		switch (requestCode) {
		// 拍照，图片保存在临时文件中
		case 1:
			Uri uri = null;
			uri = Uri.fromFile(temp);
			Bitmap cameraBitmap = null;
			if (uri != null) {
				cameraBitmap = decodeUriAsBitmap(uri);
				if (cameraBitmap != null) {
					picture = scaleBitmap(cameraBitmap);
					messageGetPic.setVisibility(View.VISIBLE);
					messagePic.setVisibility(View.GONE);

				}
			}
			break;
		// 从相册选取，图片地址在返回的Intent中
		case 0:
			Uri albumUri = null;
			if (data != null) {
				albumUri = data.getData();
				Bitmap albumBitmap = null;

				if (albumUri != null) {
					albumBitmap = decodeUriAsBitmap(albumUri);

					if (albumBitmap != null) {
						picture = scaleBitmap(albumBitmap);
						messageGetPic.setVisibility(View.VISIBLE);
						messagePic.setVisibility(View.GONE);

					}
				}
			}
			break;
		}
	}

	/**
	 * 获取bitmap对象
	 *
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null when the stream cannot be opened or the data does not decode; both callers
		// check for null.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the loader and player are also stopped here.
		unregisterReceiver(phonereceiver);
		MSGLoader.getInstance().stopLoader();
		if (audioplayer != null)
			audioplayer.shutdownPlayer();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.message_sound:
			// Voice mode hides the text box and send button and shows the record button;
			// message_keyboard reverses it.
			vSound.setVisibility(View.GONE);
			vKeyboard.setVisibility(View.VISIBLE);
			vContent.setVisibility(View.GONE);
			btnRecord.setVisibility(View.VISIBLE);
			vSend.setVisibility(View.GONE);
			break;
		case R.id.message_keyboard:
			vSound.setVisibility(View.VISIBLE);
			vKeyboard.setVisibility(View.GONE);
			vContent.setVisibility(View.VISIBLE);
			btnRecord.setVisibility(View.GONE);
			vSend.setVisibility(View.VISIBLE);
			break;
		case R.id.message_pic:
			// A picture can be attached only in text mode.
			if (btnRecord.getVisibility() == View.VISIBLE) {
				showToast("语音留言时不能发送图片！");
			} else {
				selectPic();
			}
			break;
		case R.id.message_get_pic:
			new CustomDialog.Builder(this)
					.setTitle(R.string.choose_pic)
					.setMessage(getString(R.string.cancle_choose_pic))
					.setNegativeButton(R.string.version_update_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(R.string.version_update_confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming drops the attached picture and shows the pick
									// button again.
									picture = null;
									messagePic.setVisibility(View.VISIBLE);
									messageGetPic.setVisibility(View.GONE);

								}
							}).create().show();
			break;
		// 发送
		case R.id.message_send:
			// The progress appears at once, while the checks and the send run 100 ms later on a
			// new Handler.
			showProgress();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					String str = vContent.getText().toString();
					// With no text and no picture, a toast asks for a message.
					if (TextUtils.isEmpty(str) && (picture == null)) {
						cancelProgress();
						showToast(String.format(MessageActivity.this
								.getResources().getString(
										R.string.input_not_empty),
								MessageActivity.this.getResources().getString(
										R.string.string_msg)));
						return;
					} else if (!TextUtils.isEmpty(str)) {

						// Text shorter than 5 characters is rejected even when a picture is
						// attached; "hi" is refused.
						final int minLength = 5;
						if (str.length() < minLength) {
								cancelProgress();
							showToast(String.format(MessageActivity.this
									.getResources().getString(
											R.string.input_length_short),
									MessageActivity.this.getResources()
											.getString(R.string.string_msg),
									minLength));
							return;
						}
						// Text is sent, and sendMSG adds the picture when one is attached.
						sendMSG(str, MSG_TYPE_CONTENT);

					} else {
						// Empty text with a picture sends a null content, which selects the
						// picture-only upload in sendMSG.
						sendMSG(null, MSG_TYPE_CONTENT);

					}

				}
			}, 100);

			break;
		}
	}
}
