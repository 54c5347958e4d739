/*
 * Background service that receives XMPP chat messages and file transfers, stores them locally and
 * tells the UI about them. onStartCommand prepares the chat/image, chat/record and chat/file
 * folders on external storage. It then uses a worker thread to register a chat packet listener and
 * a file transfer listener and to pass offline messages through getMessage. getMessage parses each
 * JSON body, saves voice and picture payloads as files, writes the message and the sender to the
 * databases, broadcasts roster.newmessage and roster.newmessages, and posts a notification unless
 * the chat list screen is on top. The static handler relays the OTHER, NET and RESTART codes as
 * broadcasts to the dialog receiver.
 */
package com.evvovio.appplatform.communication.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.communication.bean.ChatMembers;
import com.evvovio.appplatform.communication.bean.IMMessage;
import com.evvovio.appplatform.communication.bean.MessageJson;
import com.evvovio.appplatform.communication.db.DBManager;
import com.evvovio.appplatform.communication.db.MerchantsDBHelper;
import com.evvovio.appplatform.communication.manage.XmppConnectionManager;
import com.evvovio.appplatform.communication.ui.message.OnLineMessageActivity;
import com.evvovio.appplatform.communication.util.DataParserFactory;
import com.evvovio.appplatform.communication.util.ShowToast;
import com.evvovio.appplatform.communication.util.StreamAndByte;
import com.evvovio.appplatform.communication.util.UtilTools;
import com.evvovio.framework.util.ProcessException;
import com.evvovio.hncshi.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

public class IMMessageService extends Service {

	/**
	 * Static references set in onCreate, so that other classes can reach the running service and
	 * post status codes to it.
	 */
	public static Context con;
	public static Handler handler;
	/**
	 * Codes posted to handler: OTHER becomes an UNLINE broadcast, NET an ONNET broadcast and
	 * RESTART a RESTART broadcast.
	 */
	public static final int OTHER = 1;
	public static final int NET = 2;
	public static final int RESTART = 3;
	private File sdFile;
	private File imgFileDir; // 图片的存放地址
	private File recordFileDir; // 语音的存放地址
	private File fileFileDir; // 文件的存放地址
	private FileTransferManager fileTransferManager;
	private RecFileTransferListener recFileTransferListener;// 监听接受文件
	private NotificationManager notificationManager;
	/**
	 * Bare JID of the logged-in user, meaning the text before the first slash. It is set in
	 * initChatManager and passed with every database insert and update as the owning account.
	 */
	private String currChat = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		con = this;
		// onCreate runs on the main thread, so posted codes are handled and broadcast on the main
		// looper whatever thread posts them.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case OTHER:
					sendBroadcast(new Intent(AppGrobalVars.UNLINE));
					break;
				case NET:
					sendBroadcast(new Intent(AppGrobalVars.ONNET));
					break;
				case RESTART:
					sendBroadcast(new Intent(AppGrobalVars.RESTART));
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * Returns 1 when the top activity of the top task is the chat list screen, and 0 otherwise,
	 * including when no task is reported; getMessage skips its notification on 1.
	 */
	private int getCurrActivityName(){
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);    
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty())
			return 0;
		String className = tasks.get(0).topActivity.getClassName();
		// The activity is compared by its fully qualified name as a string literal, so moving or
		// renaming that class makes this return 0 for every screen.
		if("com.evvovio.appplatform.communication.ui.message.OnLineMessageActivity".equals(className))
			return 1;
		
		
		return 0;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without mounted external storage only a toast is shown: no folders are created and no
		// listeners are registered, so this start receives no messages.
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			ShowToast.showToast(IMMessageService.this, this.getResources()
					.getString(R.string.sd_not_mounted));
		} else {
			// 初始化目录
			sdFile = new File(Environment.getExternalStorageDirectory()
					.getPath());
			imgFileDir = new File(sdFile.getAbsolutePath() + "/chat/image");
			recordFileDir = new File(sdFile.getAbsolutePath() + "/chat/record");
			fileFileDir = new File(sdFile.getAbsolutePath() + "/chat/file");
			// mkdirs returns false when a folder already exists, and that result is ignored, so
			// repeated starts reuse the same folders.
			imgFileDir.mkdirs();
			recordFileDir.mkdirs();
			fileFileDir.mkdirs();

			// Connection setup and the offline message fetch talk to the server, so they run on a
			// new thread instead of the main thread that calls onStartCommand.
			new Thread(new Runnable() {
				@Override
				public void run() {
					initChatManager();
				}
			}).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/******************* 单聊消息 *************************/

	/**
	 * 设置ChatManager
	 */
	private void initChatManager() {
		// Does nothing when there is no connection or the connection has no authenticated user, so
		// the service has to be started after login to receive anything.
		if (XmppConnectionManager.getInstance().getConnectionObject() != null
				&& XmppConnectionManager.getInstance().getConnectionObject()
						.getUser() != null) {
			// Example: a user value of alice@host/Smack gives currChat alice@host.
			currChat = XmppConnectionManager.getInstance()
					.getConnectionObject().getUser().split("/")[0];
			notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			XmppConnectionManager
					.getInstance()
					.getConnectionObject()
					.addPacketListener(pListener,
							new MessageTypeFilter(Message.Type.chat));
			if (XmppConnectionManager.getInstance().getConnectionObject() != null) {
				XmppConnectionManager.getInstance().getConnectionObject()
						.getChatManager();
				// Each start builds a new FileTransferManager, so the listener from the previous
				// start is first removed from the old manager.
				if (recFileTransferListener != null) {
					fileTransferManager
							.removeFileTransferListener(recFileTransferListener);
				}
				fileTransferManager = new FileTransferManager(
						XmppConnectionManager.getInstance()
								.getConnectionObject());
				recFileTransferListener = new RecFileTransferListener();
				fileTransferManager.addFileTransferListener(recFileTransferListener);
			}
			// 处理离线消息
			OfflineMessageManager offlineMessageManager = null;
			try {
				offlineMessageManager = new OfflineMessageManager(
						XmppConnectionManager.getInstance()
								.getConnectionObject());

				// Each offline message goes through the same getMessage path as live messages.
				Iterator<Message> it = offlineMessageManager.getMessages();
				Message message;
				while (it.hasNext()) {
					message = it.next();
					getMessage(message);
				}
			} catch (XMPPException e) {
				e.printStackTrace();
				return; // 没取到的离线消息留在服务器上，不删除
			}
			if (offlineMessageManager != null) {
				try {
					// Reached only after every offline message has been passed to getMessage; a
					// failed delete is only logged.
					offlineMessageManager.deleteMessages();
				} catch (XMPPException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Receives only chat-type messages, filtered in initChatManager, on Smack's listener thread. A
	 * body that is null or the text "null" is dropped before parsing.
	 */
	PacketListener pListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			Message message = (org.jivesoftware.smack.packet.Message) packet;
			System.out.println("processPacket有新消息" + message.getBody());
			if (message != null && message.getBody() != null
					&& !(message.getBody().equals("null"))) {
				getMessage(message);
			}
		}
	};

	/**
	 * Expects the body to be JSON that maps to MessageJson. A parse failure or any other exception
	 * is only logged, and nothing is stored, broadcast or notified for that message.
	 */
	public void getMessage(Message msg) {
		try {
			// 1 从服务器获取到的消息 推送给SQLliter + 号用户消息存储
			MessageJson msgJson = (MessageJson) DataParserFactory.getDataParser(
					"JSON").parseResptoObj(msg.getBody(), MessageJson.class);
			IMMessage immessage = new IMMessage();
			immessage.setTime(msgJson.getTimeSend());
			String mType = msgJson.getType();
			// 消息的内容
			immessage.setContent(msgJson.getContent());
			// 用户的头像地址
			immessage.setLogoimgs(msgJson.getHead());
			String category = msgJson.getCategory();
			// 接收型消息获取到的都是未读
			immessage.setMsgType(0);
			// 设置缓存头像的Model
			ChatMembers members = new ChatMembers();
			// category==2 表示 商户群聊
			if (!"2".equals(category)) {
				// Voice (TYPE[2]) becomes IMMessage type 2 with member type 3. Picture (TYPE[1])
				// becomes type 3 with member type 2. Anything else is text, type 0 with member
				// type 1.
				if (MessageJson.TYPE[2].equals(mType)) {
					immessage.setType(2);
					// 将接收的语音保存至本地记录
					String[] paths = receive(msgJson.getContent(), 2);
					if (paths != null) {
						// 设置消息内容为录音路径
						immessage.setFilePath(paths[0]);
						// The list shows a voice message as its length, so a timeLen of 5 gives
						// the content 5”, while the file path points at the saved audio.
						immessage.setContent(msgJson.getTimeLen() + "”");
						// 用户的头像地址
						immessage.setLogoimgs(msgJson.getHead());
					}
					members.setType(3);
					members.setContent("voice");
				} else if (MessageJson.TYPE[1].equals(mType)) {
					immessage.setType(3);
					// 将接收的图片保存至本地记录
					String[] paths = receive(msgJson.getContent(), 3);
					if (paths != null) {
						// 设置消息内容为图片路径
						immessage.setFilePath(paths[0]);
						immessage.setContent("图片消息");
						// 用户的头像地址
						immessage.setLogoimgs(msgJson.getHead());
					}
					members.setType(2);
					members.setContent("picture");
				} else {
					immessage.setType(0);
					members.setType(1);
					members.setContent(msgJson.getContent());
					// 用户的头像地址
					immessage.setLogoimgs(msgJson.getHead());
				}
				// 接受状态是否存在错误
				if (Message.Type.error == msg.getType()) {
					immessage.setStatus(this.getResources().getString(
							R.string.receive_status_error));
				} else {
					immessage.setStatus(this.getResources().getString(
							R.string.receive_status_success));
				}

				// The sender is stored without its resource, so bob@host/phone becomes bob@host,
				// in the same form as currChat.
				String  jid = msg.getFrom().split("/")[0];
				immessage.setFromSubJid(jid);
				// 2 本地化该数据
				DBManager.insertFileMsg(immessage, currChat);
				// 3 广播值OnLineMessageActivity 承接最新数据
				sendBroadCastToOnLineMessageActivity(immessage);
				// The sender record gets the current time and the stored log id as its owner. It
				// is saved before the roster.newmessages broadcast is sent.
				members.setHead(msgJson.getHead());
				members.setImID(msgJson.getImID());
				members.setName(msgJson.getName());
				members.setTime(UtilTools.getLongTime());
				members.setFrom(BaseApplication.getInstance().getLogId());
				MerchantsDBHelper.getInstance(this).insertChatMembers(members);
				// 3 广播值OnLineMessageActivity 大家的最新信息
				sendBroadCastToOnLineMessageActivity();
				// The notification opens the chat list and passes the sender's bare JID as the jid
				// extra.
				if(getCurrActivityName() == 0){
					setNotiType(R.drawable.ic_launcher, msgJson.getName(),
							immessage.getContent(), OnLineMessageActivity.class,jid);
				}
			}
		} catch (ProcessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Names each payload file after the current millisecond, so a clock reading of 1234 gives
	 * 1234.amr for voice. Type 2 means voice, and any other type is saved as .jpg.
	 */
	private String[] receive(String content, int type) {
		if (type == 2) {
			return new String[] { save(System.currentTimeMillis() + ".amr",
					content, type).getAbsolutePath() };
		} else {
			return new String[] { save(System.currentTimeMillis() + ".jpg",
					content, type).getAbsolutePath() };
		}
	}

	/**
	 * Converts the content string to bytes with StreamAndByte.StringToByte and writes them under
	 * the record folder for type 2 or the image folder for type 3; both folders are set in
	 * onStartCommand.
	 */
	private File save(String name, String content, int type) {
		File f = null;
		if (type == 2) {
			f = new File(recordFileDir.getAbsolutePath() + File.separator
					+ name);
		} else if (type == 3) {
			f = new File(imgFileDir.getAbsolutePath() + File.separator + name);
		}
		StreamAndByte.writeToFile(f, StreamAndByte.StringToByte(content));
		return f;
	}

	/**
	 * 发送广播给门户信息中心适时的更新最新信息
	 */
	private void sendBroadCastToOnLineMessageActivity() {
		// roster.newmessages carries no extras; it only signals that the member list has changed.
		sendBroadcast(new Intent("roster.newmessages"));
	}

	/**
	 * 更新整个聊天信息
	 */
	private void sendBroadCastToOnLineMessageActivity(IMMessage msg) {
		// roster.newmessage carries one message under the key immessage.key, for receivers that
		// show a conversation.
		Intent intent = new Intent("roster.newmessage");
		intent.putExtra("immessage.key", msg);
		sendBroadcast(intent);
	}

	/**
	 * 更换Notification
	 */
	private void setNotiType(int iconId, String contentTitle,
			String contentText, Class<?> cls, String jid) {
		// ③创建一个Intent和一个PendingIntent对象
		Intent notifyIntent = new Intent(this, cls);
		// Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its jid
		// extra is replaced by the latest sender.
		notifyIntent.putExtra("jid", jid);
		notifyIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent appIntent = PendingIntent.getActivity(this, 0,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Notification id 0 means that each call replaces the previous notification rather than
		// adding another, and FLAG_AUTO_CANCEL removes it when tapped.
		Notification myNoti = new Notification();
		myNoti.flags = Notification.FLAG_AUTO_CANCEL;
		// 通过构造器来构造notification对象
		myNoti.icon = iconId;
		myNoti.tickerText = contentTitle;
		myNoti.defaults = Notification.DEFAULT_SOUND;
		// notificationManager is assigned in initChatManager, so this method relies on that having
		// run first.
		myNoti.setLatestEventInfo(this, contentTitle, contentText, appIntent);
		// ④把Notification传递给NotificationManager
		notificationManager.notify(0, myNoti);
	}

	/**
	 * Handles incoming file offers, and each offer is received on its own thread named receive
	 * file.
	 */
	private class RecFileTransferListener implements FileTransferListener {

		@Override
		public void fileTransferRequest(final FileTransferRequest request) {
			// Smack 在这个监听线程里送来带内流的数据包，等待接收须在另一个线程里
			new Thread("receive file") {
				public void run() {
					receive(request);
				}
			}.start();
		}

		private void receive(FileTransferRequest request) {

			String description = request.getDescription();
			File fileFileDir = new File(Environment
					.getExternalStorageDirectory().getPath() + "/chat/file");
			fileFileDir.mkdirs();
			String requestFileName = request.getFileName();
			// Only the last name element is kept, so docs/report.pdf becomes chat/file/report.pdf.
			// A null name, or a target that resolves outside chat/file, rejects the offer before
			// anything is written.
			File targetFile = requestFileName == null ? null : new File(
					fileFileDir, new File(requestFileName).getName());
			if (targetFile == null || !isInsideDir(fileFileDir, targetFile)) {
				request.reject();
				return;
			}
			// After accepting, a database row with the receiving status is written and broadcast
			// before any data arrives, and the transfer's final state is reported with the same
			// time, path and sender once it ends.
			IncomingFileTransfer inTransfer = request.accept();
			String fileAbsolutePath = targetFile.getPath();
			try {
				IMMessage imMessage = new IMMessage();
				imMessage.setTime(UtilTools.DateToStr(Calendar.getInstance()
						.getTime(), "yyyy-MM-dd HH:mm:ss"));

				// TYPE[0], TYPE[1] and TYPE[2] map to types 1, 2 and 3, and any other text maps to
				// 0; a null or empty description leaves the type unset.
				if (description != null && !"".equals(description)) {
					if (description.equals(IMMessage.TYPE[0]))
						imMessage.setType(1);
					else if (description.equals(IMMessage.TYPE[1]))
						imMessage.setType(2);
					else if (description.equals(IMMessage.TYPE[2]))
						imMessage.setType(3);
					else
						imMessage.setType(0);
				}
				String name = request.getRequestor();
				String[] nameStrings = name.split("/");
				name = nameStrings[0];
				imMessage.setFromSubJid(name); // 接收发送者的jid
				imMessage.setFileSize(String.valueOf(inTransfer.getFileSize()));
				imMessage.setStatus("正在接收…");
				imMessage.setContent("文件：" + inTransfer.getFileName() + " 状态："
						+ imMessage.getStatus());
				imMessage.setFilePath(fileAbsolutePath);

				imMessage.setMsgType(0);
				sendBroadCastToOnLineMessageActivity(imMessage);
				setNotiType(R.drawable.ic_launcher, "收到文件消息",
						inTransfer.getFileName(), OnLineMessageActivity.class, name);
				// The row is inserted before recieveFile starts, so the list shows the file while
				// it is still arriving.
				DBManager.insertFileMsg(imMessage, currChat);
				inTransfer.recieveFile(new File(fileAbsolutePath));
				// Blocks this worker thread and polls once a second until Smack reports the
				// transfer as done; an interrupt is only logged, and polling continues.
				while (!inTransfer.isDone()) {
					// 输出传输进度
					System.out.println(inTransfer.getStatus());
					System.out.println(inTransfer.getProgress());
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Only error, refused and complete set a new status; any other final state keeps
				// the receiving text.
				if (inTransfer.getStatus().equals(FileTransfer.Status.error)) {
					imMessage.setStatus("失败");
					if (inTransfer.getException() != null) {
						if (inTransfer.getException().toString() != null) {

						}
					}
					System.out.println("发送失败！");
				} else if (inTransfer.getStatus().equals(
						FileTransfer.Status.refused)) {
					imMessage.setStatus("拒绝");
					System.out.println("发送文件遭拒绝！");
					if (inTransfer.getException() != null) {
						if (inTransfer.getException().toString() != null) {

						}
					}
				} else if (inTransfer.getStatus().equals(
						FileTransfer.Status.complete)) {
					imMessage.setStatus("成功");
					System.out.println("文件发送成功！");
				}
				if (inTransfer.getException() != null) {
					if (inTransfer.getException().toString() != null) {

					}
				}

				imMessage.setContent("文件：" + inTransfer.getFileName() + " 状态："
						+ imMessage.getStatus());

				sendBroadCastToOnLineMessageActivity(imMessage);
				setNotiType(R.drawable.ic_launcher, "接收文件" + imMessage.getStatus(),
						inTransfer.getFileName(), OnLineMessageActivity.class, name);
				// Passes the status together with the same path, time and sender that were used in
				// the insert.
				DBManager.update(imMessage.getStatus(), imMessage.getFilePath(),
						imMessage.getTime(), imMessage.getFromSubJid(),currChat);

			} catch (XMPPException e) {
				e.printStackTrace();
				System.out.println("接收文件：" + e.toString());
			}

		}

	}

	/**
	 * Both paths are made canonical, which resolves .. and symbolic links. The file must then
	 * start with the folder path plus a separator, so /sd/chat/filex/a does not count as inside
	 * /sd/chat/file. Any IOException counts as outside.
	 */
	private boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Splits at the first occurrence only, so a:b:c with : gives a and b:c. Returns null when
	 * either argument is null or the separator is not found.
	 */
	private String[] split(String text, String separator) {
		if (text != null && separator != null && text.indexOf(separator) != -1) {
			String[] result = new String[2];
			result[0] = text.substring(0, text.indexOf(separator));
			result[1] = text.substring(text.indexOf(separator) + separator.length());
			return result;
		} else {
			return null;
		}
	}

	@Override
	public void onDestroy() {
		// Cleanup runs on a new thread because disconnecting talks to the server, and
		// super.onDestroy runs without waiting for that thread to finish.
		new Thread(new Runnable() {
			@Override
			public void run() {

				if (pListener != null
						&& XmppConnectionManager.getInstance()
								.getConnectionObject() != null) {
					XmppConnectionManager
							.getInstance()
							.getConnectionObject()
							.removePacketListener(pListener);
				}
				if (recFileTransferListener != null) {
					fileTransferManager
							.removeFileTransferListener(recFileTransferListener);
				}
				// Disconnects whether or not either listener was present.
				XmppConnectionManager.getInstance().disconnect(true);

			}
		}).start();
		super.onDestroy();
	}

}
