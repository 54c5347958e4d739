/*
 * Runs a one-to-one XMPP chat screen between the logged-in user and a single store account, for
 * text, shared links, voice clips and pictures. onCreate builds both addresses and the views and
 * loads the first page of history from DBManager into list, the list the ChatAdapter shows.
 * onResume then starts initChat on a background thread, which gets the roster and Smack chat,
 * registers the receiver for incoming messages and, for a forwarded link, schedules its sending.
 * Text goes out through sendMessage on the calling thread; voice and pictures go out through
 * SendMsg threads that call sendBase. Both paths append to list, send with a delivery-receipt
 * request, and store the message in DBManager and a summary in MerchantsDBHelper, with handler
 * carrying results back to the UI thread.
 */
package com.evvovio.appplatform.communication.ui.message;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.communication.bean.ChatMembers;
import com.evvovio.appplatform.communication.bean.IMMessage;
import com.evvovio.appplatform.communication.bean.MessageJson;
import com.evvovio.appplatform.communication.db.DBManager;
import com.evvovio.appplatform.communication.db.MerchantsDBHelper;
import com.evvovio.appplatform.communication.manage.XmppConnectionManager;
import com.evvovio.appplatform.communication.ui.adapter.ChatAdapter;
import com.evvovio.appplatform.communication.ui.adapter.FaceAdapter;
import com.evvovio.appplatform.communication.ui.adapter.FacePageAdeapter;
import com.evvovio.appplatform.communication.ui.adapter.GridViewAdapter_Online;
import com.evvovio.appplatform.communication.util.CompressBitmap;
import com.evvovio.appplatform.communication.util.ObjToJsonUtil;
import com.evvovio.appplatform.communication.util.OpenfileFunction;
import com.evvovio.appplatform.communication.util.ShowToast;
import com.evvovio.appplatform.communication.util.StreamAndByte;
import com.evvovio.appplatform.communication.util.UtilTools;
import com.evvovio.appplatform.communication.util.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.communication.view.RecordButton;
import com.evvovio.hncshi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

/**
 * Activity that also serves as the click, item-click and touch listener for its own views, so each
 * callback tells its sources apart by view id or by parent.
 */
public class OnLineMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {
	private EditText input;
	private ListView listView;
	private ChatAdapter adapter;
	private OutgoingFileTransfer sendTransfer;
	private TextView send;
	private ImageView more_send;
	private String userChat;// 发送对象
	private Chat newchat;
	private ChatManager cm;
	/**
	 * Backing list of the ChatAdapter; the UI thread, handler posts and the receiver all change
	 * it, and every change needs notifyDataSetChanged to show.
	 */
	private ArrayList<IMMessage> list;
	private RelativeLayout inputLayout;
	private ImageView change;
	private RecordButton voice;
	private MediaPlayer media;
	private String logoimgs;
	private String userChatSendFile = "";
	/**
	 * History page passed to DBManager.query; only page 1 is loaded here.
	 */
	private int page = 1;
	private static final int REQUEST_EX = 2;// 代表星星文件转发
	private static final int REQUEST_CODE_IMAGE = 3;// 代表图库选中一张图片
	private static final int REQUEST_CODE_CAMERA = 4; // 拍照
	private static final int SENDFILE = 5;
	private static final int SUCCESS = 0; // 聊天成功
	private static final int FAIL = 1; // 已离开或未连接
	private static final int SEND_SUCCESS = 6;// 消息文件发送成功
	private static final int SENDVOICE_FAIL = 7;// 语音发送失败
	private static final int SENDIMG_FAIL = 8;// 发送图片失败
	private static final int SENDURL = 9;// 发送链接
	/**
	 * Message codes handled by handler: SUCCESS is never sent here, FAIL closes the screen,
	 * SENDURL sends the forwarded link, and the rest report send results or refresh the list.
	 */
	private static final int ADAPTER_NOTIFY = 10;//刷新adapter显示

	// 更多下面下面的gridview
	private GridView gv_more;
	/**
	 * Own address, logId@merchants; also names the history store used by DBManager and by
	 * Utils.getAccount.
	 */
	private String currentChat;// 自己
	/**
	 * Set to the same storeId@merchants value as userChat and sent as the name field of every
	 * MessageJson.
	 */
	private String UserName;// 自己
	/**
	 * Display name saved with each chat summary and used in the text of the shared-link message.
	 */
	private String memberName;

	/**
	 * Roster of the live connection, kept as a field so the roster listener can look up groups and
	 * entries on it.
	 */
	private Roster roster;

	private static String pathname = Environment.getExternalStorageDirectory() + "/chat.jpg";
	/**
	 * Camera output URI, kept between startTheCamera and onActivityResult, since the camera result
	 * intent is not read for the path.
	 */
	private Uri img_path;
	private String path = "";// 语音路径

	private String articleid = "";
	private String content;
	/**
	 * 1 when the screen was opened to forward a link; initChat then sends content as a type 4
	 * message.
	 */
	private int transpond = 0;
	private ImageView mFaceSwitchBtn;
	private LinearLayout mFaceRoot;
	private ViewPager mFaceViewPager;
	/**
	 * Face pager page currently shown; getGridView needs it to turn a cell position into an index
	 * into the whole face map.
	 */
	private int mCurrentPage = 0;
	/**
	 * Face map keys in the map's iteration order, so index N here matches index N of the map's
	 * values.
	 */
	private List<String> mFaceMapKeys;
	/**
	 * Toggle flag for the face panel; onTouch resets it to false whenever it hides the panel.
	 */
	private boolean mIsFaceShow = false;
	private  InputMethodManager mInputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The layout is set before the base onCreate, so base setup such as the title and left
		// button can find its views.
		super.setContentView(R.layout.activity_online);
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().setmContext(this);
		BaseApplication.getInstance().setXmppContext(this);

		BaseApplication.getInstance().setXmppContext(this);
		String storeId = getString(R.string.xmpp_store_id);
		super.setTitleText(storeId);
		super.setLeftButton();
		// Without mounted external storage only the toast is shown: userChat, the views and the
		// face pages stay unset.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			ShowToast.showToast(OnLineMessageActivity.this, "SD卡不存在或已挂载");
			
		} else {
			// Chat partner is the store id from resources in the merchants domain, e.g. an id of
			// 1001 gives 1001@merchants.
			userChat = storeId + "@" + "merchants";// 发送对象
			currentChat = BaseApplication.getInstance().getLogId() + "@" + "merchants";// 自己
			memberName = storeId;
			UserName = storeId + "@" + "merchants";
			articleid = getIntent().getStringExtra("id");
			content = getIntent().getStringExtra("content");
			// A missing transpond extra reads as 0, so a normal chat never sends a link.
			transpond = getIntent().getIntExtra("transpond", 0);
			init();
			initFacePage();
			
		}

	}

	/**
	 * Hides the soft keyboard only when some view has focus, because hideSoftInputFromWindow needs
	 * that view's window token.
	 */
	private void closeInputSoft() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 初始化控件
	 **/
	private void init() {
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) findViewById(R.id.listView);
		change = (ImageView) findViewById(R.id.change);
		voice = (RecordButton) findViewById(R.id.voice);
		input = (EditText) findViewById(R.id.input);
		send = (TextView) findViewById(R.id.send);
		inputLayout = (RelativeLayout) findViewById(R.id.input_layout);
		more_send = (ImageView) findViewById(R.id.more_send);
		gv_more = (GridView) findViewById(R.id.gv_more);
		mFaceSwitchBtn = (ImageView) findViewById(R.id.more_face);
		mFaceRoot = (LinearLayout) findViewById(R.id.face_ll);
		mFaceViewPager = (ViewPager) findViewById(R.id.face_pager);
		
		mFaceSwitchBtn.setOnClickListener(this);
		send.setOnClickListener(this);
		more_send.setOnClickListener(this);
		change.setOnClickListener(this);
		input.setOnTouchListener(this);
		gv_more.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new ListOnScrollListener());
		listView.setOnTouchListener(this);
		send.setVisibility(View.GONE);
		more_send.setVisibility(View.VISIBLE);
		
		// Restores the last input mode saved by the change button: true opens in voice mode with
		// the record button, false in text mode.
		if(SharedPreferencesUtils.getInstance(this).getValueByKey("XMPP_INIT_INPUTSTATE", false)){
			voice.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.GONE);
			change.setImageResource(R.drawable.keybord);
		}else{
			voice.setVisibility(View.GONE);
			inputLayout.setVisibility(View.VISIBLE);
			change.setImageResource(R.drawable.voice);
		}

		// Swaps the send button and the more button as the text goes from empty to non-empty and
		// back, so only one of them shows.
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					more_send.setVisibility(View.GONE);
					send.setVisibility(View.VISIBLE);
				} else {
					more_send.setVisibility(View.VISIBLE);
					send.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		/*加的表情显示begin*/
		Set<String> keySet = BaseApplication.getInstance().getFaceMap().keySet();
		// Copied into a list once, so a face can be looked up by index.
		mFaceMapKeys = new ArrayList<String>();
		mFaceMapKeys.addAll(keySet);
		/*加的表情显示end*/
		gv_more.setAdapter(new GridViewAdapter_Online(this));// 设置适配器
		media = new MediaPlayer();// 播放器

		// Voice clips are sent as type 2 on a new SendMsg thread; a null path from the recorder
		// shows a failure toast and sends nothing.
		voice.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {// 录音后要发送消息到服务器了

					@Override
					public void onFinishedRecord(String audioPath, float audioTimeLen) {
						// 要用户放开才能知道录音时间
						if (audioPath != null) {
							new SendMsg(audioPath, audioTimeLen, 2).start();
						} else {
							ShowToast.showToast(OnLineMessageActivity.this, getResources().getString(R.string.send_voice_fail));
						}
					}
				});

		// Stacking from the bottom and always scrolling keep the newest message in view as items
		// are added.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setStackFromBottom(true);

		// Loads the first history page between the store and this user before the adapter is built
		// on that same list object.
		list = getHis(userChat, currentChat, page);
		adapter = new ChatAdapter(this, list);
		listView.setAdapter(adapter);

	}

	/**
	 * 初始化聊天
	 **/
	private void initChat() {
		try {
			// Any exception here, such as a missing connection, falls to the catch, which sends
			// FAIL and closes the screen.
			roster = XmppConnectionManager.getInstance().getConnectionObject().getRoster();
			roster.addRosterListener(new RosterListener() {
				@Override
				public void entriesDeleted(Collection<String> arg0) {
				}

				@Override
				public void entriesAdded(Collection<String> arg0) {
					// Each newly added contact gets a subscribe presence and is filed under the
					// group named by my_friends, which is created on first use.
					for (String arg1 : arg0) {
						Presence subscription = new Presence(Presence.Type.subscribe);
						subscription.setTo(arg1);
						XmppConnectionManager.getInstance().getConnectionObject().sendPacket(subscription);
						String group = getResources().getString(R.string.my_friends);
						RosterGroup rosterGroup = roster.getGroup(group);
						RosterEntry entry = roster.getEntry(arg1);
						try {
							if (rosterGroup != null) {
								if (entry != null) {
									rosterGroup.addEntry(entry);
								}
							} else {
								// createGroup runs only when the group does not exist yet; later
								// entries go into the group it made.
								rosterGroup = roster.createGroup(getResources().getString(R.string.my_friends));
								if (entry != null) {
									rosterGroup.addEntry(entry);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void entriesUpdated(Collection<String> arg0) {
					// Updated entries are put into the my_friends group the same way as added
					// ones; a null address is skipped.
					for (String arg1 : arg0) {
						String group = getResources().getString(R.string.my_friends);
						RosterGroup rosterGroup = roster.getGroup(group);
						RosterEntry entry = roster.getEntry(arg1);
						if (arg1 != null) {
							try {
								if (rosterGroup != null) {
									if (entry != null) {
										rosterGroup.addEntry(entry);
									}
								} else {
									rosterGroup = roster.createGroup(getResources().getString(R.string.my_friends));
									if (entry != null) {
										rosterGroup.addEntry(entry);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				@Override
				public void presenceChanged(Presence arg0) {

				}

			});
			// cm doubles as the ready flag: onResume reruns initChat while it is null, and SENDURL
			// waits until it is set.
			cm = XmppConnectionManager.getInstance().getConnectionObject().getChatManager();
			Log.e(" check cm is null", (cm == null ? "is null" : " not null"));
			newchat = cm.createChat(userChat, null);// 创建对话
			Log.e(" check newchat is null", (newchat == null ? "is null" : " not null"));

		} catch (final Exception e1) {
			e1.printStackTrace();
			// FAIL is handled on the UI thread, where finish can be called.
			handler.sendEmptyMessage(FAIL);
		}

		// The receiver is registered even after a failure above, so onDestroy always has something
		// to unregister once initChat has run.
		IntentFilter filter = new IntentFilter();
		filter.addAction("roster.newmessage");
		registerReceiver(receiver, filter);

		// The link is first tried one second later; handler keeps retrying each second until cm is
		// set.
		if (transpond == 1) {
			handler.sendEmptyMessageDelayed(SENDURL, 1000);
		}

	}

	/* 初始化表情显示begin */
	private void initFacePage() {
		// Builds six face pages up front, each a 7-column grid backed by a FaceAdapter for that
		// page index.
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < 6; i++) {
			views.add(getGridView(i));
		}
		//预加载
		FacePageAdeapter pageAdapter = new FacePageAdeapter(views);
		mFaceViewPager.setAdapter(pageAdapter);
		mFaceViewPager.setCurrentItem(mCurrentPage);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mFaceViewPager);
		pageAdapter.notifyDataSetChanged();
		mFaceRoot.setVisibility(View.GONE);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				mCurrentPage = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Builds one face page; the cell at position BaseApplication.NUM acts as delete, all other
	 * cells insert a face at the cursor.
	 */
	private GridView getGridView(final int pageIndex) {
		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdapter(this, pageIndex));
		gv.setOnTouchListener(forbiddenScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Delete cell: removes the character before the cursor, or a whole bracketed face
				// code if that character is ']'.
				if (arg2 == BaseApplication.NUM) {
					int selectionStart = input.getSelectionStart();// 获取光标的位置
					String body = input.getText().toString();
					if (selectionStart > 0) {
						// E.g. text hi[smile] with the cursor at 9: the character at 8 is ']',
						// lastIndexOf finds '[' at 2, and 2 to 9 is deleted, leaving hi.
						if ("]".equals(body.substring(selectionStart - 1, selectionStart))) {
							int lastIndexOf = body.lastIndexOf("[", selectionStart - 1);
							input.getText().delete(lastIndexOf, selectionStart);
						} else {
							input.getText().delete(selectionStart - 1, selectionStart);
						}
					}
					return;
				}

				// Faces are laid out NUM per page, so cell 5 on page 2 maps to index 2*NUM+5 of
				// the face map.
				int position_face = mCurrentPage * BaseApplication.NUM + arg2;// 计算表情的position
				// Relies on the values array following the same map order as mFaceMapKeys, so the
				// picture and the face code match.
				Object obj_face = BaseApplication.getInstance().getFaceMap().values().toArray()[position_face];
				int resourceId = ((Integer) obj_face).intValue();

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
				if (bitmap != null) {
					int rawHeight = bitmap.getHeight();
					int rawWidth = bitmap.getWidth();
					// Each face is scaled to 40 by 40 pixels; an 80 by 80 drawable gets a scale of
					// 0.5 on both axes.
					int newHeight = 40;
					int newWidth = 40;
					// 计算缩放因子
					float heightScale = ((float) newHeight) / rawHeight;
					float widthScale = ((float) newWidth) / rawWidth;
					// 新建立矩阵
					Matrix matrix = new Matrix();
					matrix.postScale(widthScale, heightScale);
					// 对图片进行压缩
					Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeight, matrix, true);
					ImageSpan imageSpan = new ImageSpan(OnLineMessageActivity.this, newBitmap);
					String emojiStr = mFaceMapKeys.get(position_face);
					SpannableString spannableString = new SpannableString(emojiStr);
					// The image span covers the code from '[' through ']', e.g. 0 to 7 for
					// [smile], so the text keeps the code while the face shows.
					int start = emojiStr.indexOf('[');
					int end = emojiStr.indexOf(']');
					end = end + 1;
					spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					input.append(spannableString);
				} else {
					// When the drawable cannot be decoded, the plain face code is inserted at the
					// cursor and the cursor moves past it.
					String body = input.getText().toString();
					int selectionStart = input.getSelectionStart();// 获取光标的位置
					StringBuilder sb = new StringBuilder(body);// 因为str是不可变的,这里使用StringBuilder
					sb.insert(selectionStart, mFaceMapKeys.get(position_face));// 将表情添加到指定的位置
					input.setText(sb.toString());
					input.setSelection(selectionStart + mFaceMapKeys.get(position_face).length());// 使光标移动到指定位置
				}
			}
		});
		return gv;
	}

	/**
	 * Consumes only ACTION_MOVE, so a face grid cannot scroll while taps still reach the item
	 * click listener.
	 */
	private View.OnTouchListener forbiddenScroll() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_MOVE) {
					return true;// 禁止表情盘滚动
				}
				return false;
			}
		};
	}

	/* 初始化表情显示end */

	/**
	 * 压缩图片并写回原文件
	 **/
	private void compressImage(String pathname) {
		// The first decode reads only the bounds into options, so the sample size can be chosen
		// without loading the full image.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathname, options);
		// 计算与1000x1000的插值
		options.inSampleSize = calculateInSampleSize(options, 1000, 1000);
		// 重新读入图片，这次options.inJustDecodeBounds设置false
		options.inJustDecodeBounds = false;
		Bitmap thumbnails = BitmapFactory.decodeFile(pathname, options);
		CompressBitmap.saveMyBitmap(pathname, thumbnails);
	}

	/**
	 * 计算图形的缩放值
	 **/
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Reads outHeight and outWidth, so options must come from a bounds-only decode.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		Log.e("原始的高度", height + "");
		Log.e("原始的宽度", width + "");
		// Images within 1000 by 1000 keep a sample size of 1.
		if (height > reqHeight || width > reqWidth) {

			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
			// The larger rounded ratio plus one: a 3000 high by 2000 wide image gives ratios 3 and
			// 2, so the result is 4.
			inSampleSize = inSampleSize + 1;
		}
		return inSampleSize;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Switches between text mode and voice mode, saving the choice for the next time the
		// screen opens.
		case R.id.change:
			// A hidden input means voice mode, so the text mode is restored with send or more
			// shown by whether text is already typed.
			if (!input.isShown()) {// 如果当前隐藏
				if (input.getText().toString() != null && input.getText().toString().length() > 0)

				{
					send.setVisibility(View.VISIBLE);
					more_send.setVisibility(View.GONE);
				} else {
					send.setVisibility(View.GONE);
					more_send.setVisibility(View.VISIBLE);
				}

				
				change.setImageResource(R.drawable.voice);
				mFaceSwitchBtn.setVisibility(View.VISIBLE);
				inputLayout.setVisibility(View.VISIBLE);
				voice.setVisibility(View.GONE);
				// Stores false, so the next onCreate opens in text mode.
				SharedPreferencesUtils.getInstance(this).put("XMPP_INIT_INPUTSTATE", false, false);

			} else {
				change.setImageResource(R.drawable.keybord);
				mFaceSwitchBtn.setVisibility(View.GONE);
				closeInputSoft();
				mFaceRoot.setVisibility(View.GONE);
				inputLayout.setVisibility(View.GONE);
				send.setVisibility(View.GONE);
				voice.setVisibility(View.VISIBLE);
				more_send.setVisibility(View.VISIBLE);
				// Stores true, so the next onCreate opens in voice mode.
				SharedPreferencesUtils.getInstance(this).put("XMPP_INIT_INPUTSTATE", true, false);
			}

			break;
		case R.id.more_face:
			// Toggles the face panel, tracked by mIsFaceShow rather than by the panel's
			// visibility.
			if(!mIsFaceShow){
				closeInputSoft();
				try {
					// Pauses the UI thread briefly after hiding the keyboard, before the panel is
					// shown.
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mFaceRoot.setVisibility(View.VISIBLE);
				mIsFaceShow = true;
			}else{
				mFaceRoot.setVisibility(View.GONE);
				mIsFaceShow = false;
			}
			break;
		case R.id.send:// 实现发送消息
			String body = input.getText().toString();
			if (body.length() > 0) {
				sendMessage(body, 0);
			} else {

				ShowToast.showToast(OnLineMessageActivity.this, getResources().getString(R.string.msg_is_not_null));
			}
			// The input is cleared whether or not a message was sent.
			input.setText("");
			break;
		case R.id.more_send:
			closeInputSoft();
			// Toggles the more grid and hides the face panel, so at most one panel is open.
			if (gv_more.isShown()) {
				gv_more.setVisibility(View.GONE);
			} else {
				gv_more.setVisibility(View.VISIBLE);
			}
			mFaceRoot.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends one voice clip (type 2) or picture (type 3) off the UI thread; time holds the clip
	 * length and is 0 for pictures.
	 */
	private class SendMsg extends Thread {
		private String path;
		private float time;
		private int type;

		SendMsg(String path, float time, int type) {
			this.path = path;
			this.time = time;
			this.type = type;
		}

		@Override
		public void run() {
			super.run();
			try {
				// Success is reported even when sendBase returned early without sending, such as
				// for an unknown type.
				sendBase(path, time, type);

				handler.sendEmptyMessage(SEND_SUCCESS);
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println(e.getLocalizedMessage());
				// An IOException, from reading the voice file, picks the failure message by type:
				// voice for 2, picture otherwise.
				if (type == 2) {
					handler.sendEmptyMessage(SENDVOICE_FAIL);// 发送语音失败
				} else {
					handler.sendEmptyMessage(SENDIMG_FAIL);// 发送图片失败
				}
			}
		}

	}

	/**
	 * 发送消息（语音，图片）
	 **/
	private void sendBase(String filePath, float time, int type) throws IOException {

		// Builds the JSON body and the IMMessage list entry; only types 2 and 3 are sent.
		org.jivesoftware.smack.packet.Message newMessage = new org.jivesoftware.smack.packet.Message();
		MessageJson messageJson = new MessageJson();
		messageJson.setName(UserName);
		messageJson.setSendUserId(userChat);
		ChatMembers chatMembers = new ChatMembers();
		// Voice content is the raw file bytes turned into a string; a missing file throws and
		// SendMsg reports it.
		if (type == 2) {
			File voice = new File(filePath);
			FileInputStream in = new FileInputStream(voice);
			messageJson.setContent(StreamAndByte.byteToString(StreamAndByte.getBytes(in)));
			messageJson.setType(MessageJson.TYPE[2]);
			messageJson.setTimeLen(time);
			chatMembers.setContent("voice");
		} else if (type == 3) {
			messageJson.setContent(Utils.bitmapToString(filePath));
			messageJson.setType(MessageJson.TYPE[1]);
			chatMembers.setContent("picture");
		} else {
			// Any other type returns here, so nothing is shown, sent or stored.
			return;
		}

		try {
			String timeSend = UtilTools.getLongTime() + "";
			messageJson.setTimeSend(timeSend);
			System.out.println(timeSend + time);
			newMessage.setBody(ObjToJsonUtil.objToJson(messageJson));
			String chatName = Utils.getAccount(currentChat, false);// 获取存放历史消息的数据库的名字
			String packId = chatName + timeSend;
			// Account name plus send time, used as thread and packet ID so a delivery receipt can
			// be matched to this message.
			newMessage.setThread(packId);
			// 消息的Id兼容发回执包时唯一辨识码
			newMessage.setPacketID(packId);
			IMMessage chatMessage = new IMMessage();
			chatMessage.setType(type);
			chatMessage.setMsgType(1);
			chatMessage.setFromSubJid(userChat);
			chatMessage.setLogoimgs(logoimgs);
			chatMessage.setFilePath(filePath);
			if (type == 2) {
				// Voice rows show the clip length followed by a quote character; picture rows show
				// no text.
				chatMessage.setContent(time + "“");
			} else if (type == 3) {
				chatMessage.setContent("");
			}
			chatMessage.setTime(timeSend);
			// Runs on a worker thread, so the entry is added through the handler on the UI thread.
			handler.post(() -> { list.add(chatMessage); adapter.notifyDataSetChanged(); });// 列表只在界面线程改动
			// 这里是新加的需要发送回执请求的消息
			DeliveryReceiptManager.addDeliveryReceiptRequest(newMessage);

			// The delivery-receipt request must be added before sending; the message and summary
			// are stored only after sendMessage returns without an exception.
			newchat.sendMessage(newMessage);
			DBManager.insertFileMsg(chatMessage, currentChat);
			chatMembers.setHead(logoimgs);
			chatMembers.setImID(userChat);
			chatMembers.setName(memberName);
			chatMembers.setTime(UtilTools.getLongTime());
			chatMembers.setFrom(BaseApplication.getInstance().getLogId());
			MerchantsDBHelper.getInstance(this).insertChatMembers(chatMembers);
			sendBroadCastToOnLineMessageActivity();// 发送广播，更新聊天界面，添加最新的消息
		} catch (XMPPException e) {
			e.printStackTrace();
			System.out.println("发送信息出错：" + e.toString());
			// Queued after the add posted above, so by the time it runs the failed message is the
			// last item and is removed.
			handler.post(() -> { list.remove(list.size() - 1); adapter.notifyDataSetChanged(); });
		}
		// The refresh is queued after the add or remove posts, so the adapter redraws with the
		// final list.
		handler.sendEmptyMessage(ADAPTER_NOTIFY);
	}

	/**
	 * 发送消息（文本消息，或者转发的分享链接）
	 **/
	private void sendMessage(String new_msg, int type) {
		// Sends text (type 0) or a forwarded link (type 4) on the calling thread, which is the UI
		// thread from the send button and from handler.
		try {
			String timeSend = UtilTools.getLongTime() + "";
			org.jivesoftware.smack.packet.Message newMessage = new org.jivesoftware.smack.packet.Message();
			MessageJson messageJson = new MessageJson();
			messageJson.setTimeSend(timeSend);
			messageJson.setName(UserName);
			messageJson.setSendUserId(userChat);
			// Only types 0 and 4 set a type and content in the JSON; another type would send a
			// body without them.
			if (type == 0 || type == 4) {
				messageJson.setType(MessageJson.TYPE[0]);
				messageJson.setContent(new_msg);
			}
			newMessage.setBody(ObjToJsonUtil.objToJson(messageJson));
			String chatName = Utils.getAccount(currentChat, false);// 获取存放历史消息的数据库的名字
			newMessage.setThread(chatName + timeSend);
			IMMessage chatMessage = new IMMessage();
			chatMessage.setType(type);
			chatMessage.setMsgType(1);
			chatMessage.setFromSubJid(userChat);
			chatMessage.setContent(new_msg);
			chatMessage.setLogoimgs(logoimgs);
			chatMessage.setTime(timeSend);
			// Added before sending so it shows at once; the catch below takes it out again if the
			// send fails.
			list.add(chatMessage);
			// 这里是新加的需要发送回执请求的消息
			DeliveryReceiptManager.addDeliveryReceiptRequest(newMessage);
			// Message history and the chat summary are stored only after the send succeeds.
			newchat.sendMessage(newMessage);
			DBManager.insertFileMsg(chatMessage, currentChat);
			ChatMembers chatMembers = new ChatMembers();// 创建保存会员对象
			if (type == 0 || type == 4) {// 如果是文本的保存文本消息到会员中
				chatMembers.setContent(new_msg);
			}
			chatMembers.setHead(logoimgs);
			chatMembers.setImID(userChat);
			chatMembers.setName(memberName);
			chatMembers.setTime(UtilTools.getLongTime());
			chatMembers.setFrom(BaseApplication.getInstance().getLogId());
			MerchantsDBHelper.getInstance(this).insertChatMembers(chatMembers);
			sendBroadCastToOnLineMessageActivity();// 发送广播，更新聊天界面，添加最新的消息
		} catch (XMPPException e) {
			e.printStackTrace();
			System.err.println("发送信息出错：" + e.getLocalizedMessage());
			ShowToast.showToast(OnLineMessageActivity.this, getResources().getString(R.string.msg_send_fail));
			// Removes the entry just added, which is the last item since this whole method runs on
			// one thread.
			list.remove(list.size() - 1);
		}
		handler.sendEmptyMessage(ADAPTER_NOTIFY);
	}

	/**
	 * Handles incoming messages broadcast as roster.newmessage with an IMMessage under
	 * immessage.key; others are ignored.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent arg1) {
			if ("roster.newmessage".equals(arg1.getAction())) {
				IMMessage imMessage = arg1.getParcelableExtra("immessage.key");
				boolean isExist = false;
				// Only messages from the current chat partner are shown; messages from other
				// contacts are dropped here.
				if (userChat.equals(imMessage.getFromSubJid())) {
					// 同一时间的消息已存在时替换原消息
					if (imMessage.getType() == 1) {

						// A type 1 message whose time equals a listed one replaces that entry in
						// place, e.g. a status change for a message already shown.
						for (int i = 0; i < list.size(); i++) {
							IMMessage imm = list.get(i);
							if (imm.getTime().equals(imMessage.getTime())) {
								list.set(i, imMessage);
								adapter.notifyDataSetChanged();
								isExist = true;
								break;
							}
						}
					}
					// Any message not matched above is appended at the bottom.
					if (!isExist) {

						list.add(imMessage);

						adapter.notifyDataSetChanged();
					}

				}

			}

		}
	};

	/**
	 * Created on the main thread as a field, so it runs every message on the UI thread, where
	 * worker threads post their results.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by initChat when the chat could not be set up; the screen closes.
			case FAIL:
				finish();
				break;
			case SEND_SUCCESS:
				System.out.println("发送成功");
				break;

			case SENDVOICE_FAIL:
				// 语音发送失败
				System.out.println("文件流转语音的过程：");
				ShowToast.showToast(OnLineMessageActivity.this, "发送语音失败！");
				break;
			case SENDIMG_FAIL:
				System.out.println("图片转Base：图片发送失败，");
				ShowToast.showToast(OnLineMessageActivity.this, "图片发送失败！");
				break;
			case SENDURL:
				// Sends the forwarded link once the chat manager exists, as a type 4 text with the
				// member name, the link content and a prompt.
				if (cm != null) {

					OnLineMessageActivity.this.sendMessage(memberName + "给您分享一个链接：" + "\n" + content + "\n" + "点击查看", 4);

				} else {
					// Retries once a second until initChat has set cm.
					handler.sendEmptyMessageDelayed(SENDURL, 1000);
				}

				break;
			// Queued by both send paths after their list changes.
			case ADAPTER_NOTIFY:
				adapter.notifyDataSetChanged();
				break;
			}
		}

	};

	/**
	 * Reads one page of stored messages for this pair of addresses from DBManager.
	 */
	private ArrayList<IMMessage> getHis(String userChat, String currentChat, int page) {

		return DBManager.query(userChat, currentChat, page);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Setup runs only until initChat has obtained the chat manager; later resumes skip it.
		if (cm == null) {
			path = Environment.getExternalStorageDirectory().getPath() + "/chat/record";
			new File(path).mkdirs();
			// Full address with the Smack resource, e.g. 1001@merchants/Smack, used as the file
			// transfer target.
			userChatSendFile = userChat + File.separator + "Smack";
			// initChat does network work, so it runs on a new thread.
			new Thread(new Runnable() {
				@Override
				public synchronized void run() {
					initChat();
				}

			}).start();
			// 移除通知显示
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears the notification with id 0.
			notificationManager.cancel(0);
		}

	}

	/**
	 * 向其他界面发送一个广播更新 聊天界面
	 **/
	private void sendBroadCastToOnLineMessageActivity() {

		// Uses the action roster.newmessages, which differs from the roster.newmessage filter of
		// this activity's receiver.
		sendBroadcast(new Intent("roster.newmessages"));
	}

	/** 发送文件 **/
	public void sendFile(String path, IMMessage chatMessage) {
		// Needs the live connection and the userChatSendFile target set in onResume.
		FileTransferManager manager = new FileTransferManager(XmppConnectionManager.getInstance().getConnectionObject());
		// 创建输出的文件传输
		sendTransfer = manager.createOutgoingFileTransfer(userChatSendFile);

		// Type 2 files are described with IMMessage.TYPE[1], all others with IMMessage.TYPE[0].
		String description = chatMessage.getType() == 2 ? IMMessage.TYPE[1] : IMMessage.TYPE[0];

		try {
			sendTransfer.sendFile(new File(path), description);

			// Only type 1 messages are stored here, before the result of the transfer is known.
			if (chatMessage.getType() == 1) {
				DBManager.insertFileMsg(chatMessage, currentChat);
			}

			// The transfer runs on; the status thread records the outcome in the database once it
			// finishes.
			new MyFileStatusThread(sendTransfer, chatMessage).start();

		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Polls one file transfer until it ends and writes the final status for its message to
	 * DBManager.
	 */
	class MyFileStatusThread extends Thread {

		public MyFileStatusThread(FileTransfer ft, IMMessage chatMessage) {
			this.transfer = ft;
			this.msg = chatMessage;
		}

		private FileTransfer transfer;
		private IMMessage msg;

		@Override
		public void run() {
			System.out.println(transfer.getStatus());
			System.out.println(transfer.getProgress());
			// Checks once a second; the loop ends only when the transfer reports done.
			while (!transfer.isDone()) {
				System.out.println(transfer.getStatus());
				System.out.println(transfer.getProgress());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// error and refused get their own status; any other final status counts as a success.
			if (transfer.getStatus().equals(FileTransfer.Status.error)) {
				msg.setStatus("失败");
				System.out.println("发送失败！");
			} else if (transfer.getStatus().equals(FileTransfer.Status.refused)) {
				msg.setStatus("拒绝");
				System.out.println("发送文件遭拒绝！");
			} else {
				msg.setStatus("成功");
				System.out.println("文件发送成功！");
			}
			// The row is found by message time, sender address and the own account.
			DBManager.update(msg.getStatus(), msg.getTime(), msg.getFromSubJid(), currentChat);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops any voice clip that is playing before closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (media != null && media.isPlaying()) {
				media.stop();
			}
			finish();
			// Returns false after finishing, so the key is not reported as handled.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Any change in scroll state hides the more grid, the face panel and the keyboard.
	 */
	private class ListOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			gv_more.setVisibility(View.GONE);
			mFaceRoot.setVisibility(View.GONE);
			closeInputSoft();
		}

	}

	// 更多选项的点击条目
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In the more grid, position 0 picks a gallery picture and position 1 takes a photo; the
		// grid is hidden afterwards.
		if (parent == gv_more) {
			switch (position) {
			case 0:
				closeInputSoft();
				selImage();
				break;
			case 1:
				closeInputSoft();
				startTheCamera();
				break;
			}
			gv_more.setVisibility(View.GONE);
		} else if (parent == listView) {
			// A message row opens only if it has a file: type 2 plays as audio, all others open
			// through a matching app.
			IMMessage imm = (IMMessage) adapter.getItem(position);
			if (imm.getFilePath() == null || "".equals(imm.getFilePath())) {
				return;
			}
			if (imm.getType() == 2) {
				System.out.println("MediaPlayer播放。");
				File file = new File(imm.getFilePath());
				FileInputStream in = null;
				try {
					in = new FileInputStream(file);
					// reset lets the same player be reused for the next clip, whatever state the
					// last clip left it in.
					media.reset();
					media.setDataSource(in.getFD());
					media.prepare();
					media.start();
					System.out.println("正在播放！");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					System.out.println("语音播放" + e.toString());
				} catch (IllegalStateException e) {
					e.printStackTrace();
					System.out.println("语音播放" + e.toString());
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("语音播放" + e.toString());
				} finally {
					// The stream is closed after playback was started or failed, in every case.
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						System.out.println("关闭文件输入流时：" + e.toString());
					}
				}
			} else {
				System.out.println("通过文件类型，启动不同的应用打开。");
				// A null intent from OpenfileFunction means no way to open the file, so nothing
				// happens.
				Intent intent = OpenfileFunction.openFile(imm.getFilePath());
				if (intent == null) {
					return;
				}
				startActivity(intent);
			}
		}

	}

	/**
	 * Opens the system picker for external images; the result comes back as REQUEST_CODE_IMAGE.
	 */
	private void selImage() {
		// 跳转图库选择图片
		startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_IMAGE);
	}

	private void startTheCamera() {
		// Names the photo by the current time in milliseconds inside the record folder made in
		// onResume.
		File file = new File(path + File.separator + System.currentTimeMillis() + ".jpg");
		if (file.exists()) {
			file.delete();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Saved in a field because the camera writes to EXTRA_OUTPUT and onActivityResult reads
		// the path from img_path.
		img_path = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, img_path);
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks and captures are ignored.
		if (resultCode == RESULT_OK) {
			// A file path returned for REQUEST_EX is only confirmed in a dialog; the thread
			// started from it does no work.
			if (requestCode == REQUEST_EX) {
				String MyPath = data.getStringExtra("file_path");
				if (MyPath != null) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("提示");
					dialog.setMessage("确定给客户发送" + MyPath + "这个文件吗？");
					dialog.setNegativeButton("取消", null);
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							new Thread(new Runnable() {

								@Override
								public void run() {
								}
							}).start();

						}
					});
					dialog.show();
				}
			} else if (requestCode == REQUEST_CODE_IMAGE) {
				Uri uri = data.getData();
				// Turns the picked content URI into a file path through the DATA column of the
				// media store.
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				cursor.moveToFirst();// 移至第一条
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();// 关闭游标
				// The picture is shrunk before sending, so the Base64-style string made in
				// sendBase stays smaller.
				compressImage(path);
				if (!TextUtils.isEmpty(path)) {

					Log.e("tuku", "调用系统图库获得的" + path);
					// Pictures go out as type 3 with a time of 0.
					new SendMsg(path, 0, 3).start();

				} else {
					ShowToast.showToast(OnLineMessageActivity.this, "请选择图片");
				}
			} else if (requestCode == REQUEST_CODE_CAMERA) {
				try {
					// Decoding or saving errors, including out-of-memory errors, are caught so the
					// photo is still sent, uncompressed.
					compressImage(img_path.getPath());
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("读取图片错误：" + e.toString());
				} catch (Error e) {
					System.out.println("读取图片错误：" + e.toString());
				}

				// Sends the photo from the URI saved in startTheCamera.
				if (img_path != null) {// 发送图片消息
					new SendMsg(img_path.getPath(), 0, 3).start();
				}

			}
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the input or the message list hides the face panel; touching the list also
		// hides the more grid and the keyboard.
		mFaceRoot.setVisibility(View.GONE);
		mIsFaceShow = false;
		if (v.getId() == R.id.listView) {
			gv_more.setVisibility(View.GONE);
			closeInputSoft();
		}
		// Returns false so the touched view still handles the event, e.g. the input still takes
		// focus.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver was never registered, as when initChat did not
		// run, so the call is wrapped.
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
