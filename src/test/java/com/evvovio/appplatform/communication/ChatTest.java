/*
 * End-to-end chat tests against a local XMPP server that is started once for the class. Before
 * each test the app's preferences point at that server, and a Smack "store" account logs in; its
 * collector of chat-type messages lets a test read what the app sent. Tests log the user in
 * through the chat login screen, start IMMessageService by hand from the Intent the login started,
 * and open the chat screen. They then exchange text, emoji, pictures, voice and files with the
 * store, checking the screen, notifications, broadcasts and the local database. Every connection
 * made by connect() is tracked in clients and closed in tearDown, together with the app's own
 * connection.
 */
package com.evvovio.appplatform.communication;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.view.CustomDialog;
import com.evvovio.appplatform.communication.bean.IMMessage;
import com.evvovio.appplatform.communication.bean.MessageJson;
import com.evvovio.appplatform.communication.db.DBManager;
import com.evvovio.appplatform.communication.manage.XmppConnectionManager;
import com.evvovio.appplatform.communication.service.IMMessageService;
import com.evvovio.appplatform.communication.ui.member.LoginActivity;
import com.evvovio.appplatform.communication.ui.message.OnLineMessageActivity;
import com.evvovio.appplatform.sell.ui.ProductDetailActivity;
import com.evvovio.hncshi.R;
import com.google.gson.Gson;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat against a real XMPP server (prosody on loopback, see {@link XmppServer}): the user goes
 * through the app's screens and service, and a Smack client in the test plays the store.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The store's bare JID. Local history in DBManager is keyed by it, and it appears in the
     * broadcast and in the notification's tap Intent.
     */
    private static final String STORE = "store@" + XmppServer.DOMAIN;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each connection opened by connect() is added here so that tearDown closes it, even in a test
     * that fails part-way.
     */
    private final List<XMPPConnection> clients = new ArrayList<XMPPConnection>();
    private XMPPConnection store;
    /**
     * Collects only chat-type messages sent to the store, so presence and other packets never
     * reach storeReceives.
     */
    private PacketCollector storeInbox;
    /**
     * Raw XML of the last message storeReceives took, so a test can check extension elements that
     * the JSON body leaves out.
     */
    private String lastXml;

    @BeforeClass
    public static void startServer() throws Exception {
        XmppServer.start();
        // No file goes peer to peer here: the service's FileTransferManager opens no SOCKS5 listener.
        SmackConfiguration.setLocalSocks5ProxyEnabled(false);
    }

    @AfterClass
    public static void stopServer() {
        XmppServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // The app writes pictures, voice and received files to external storage, which the shadow
        // reports as absent unless it is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The host and port are stored as strings, and the port is converted with String.valueOf.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("xmpp_host", XmppServer.HOST)
                .putString("xmpp_port", String.valueOf(XmppServer.PORT)).commit();
        // The store logs in before any app login, so messages to the user can be sent at once and
        // the store's inbox is ready first.
        store = connect("store", "desk");
        storeInbox = store.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
    }

    @After
    public void tearDown() {
        // The app's shared connection is dropped first, then every client connection, so the next
        // test's login starts with no session left over.
        XmppConnectionManager.getInstance().disconnect(true);
        for (XMPPConnection c : clients) {
            c.disconnect();
        }
    }

    @Test
    public void consultButtonOpensChatLoginThenTheChatWhoseTextReachesTheStore() throws Exception {
        TestServer server = new TestServer();
        try {
            ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                    new Intent(app, ProductDetailActivity.class).putExtra("activityId", "7")).setup().get();
            // Before the chat login this click starts the login screen, and logIn asserts that is
            // what was started.
            product.findViewById(R.id.consulte).performClick();
            logIn(shadowOf(product).getNextStartedActivity(), "10001");
            // After logging in, the same button opens the chat instead.
            product.findViewById(R.id.consulte).performClick();
            OnLineMessageActivity chat = openChat(shadowOf(product).getNextStartedActivity());

            chat.findViewById(R.id.send).performClick();
            assertEquals(app.getString(R.string.msg_is_not_null), ShadowToast.getTextOfLatestToast());
            type(chat, "你好，这款有货吗？");
            chat.findViewById(R.id.send).performClick();
            MessageJson got = storeReceives(); // the first the store gets: the empty message was not sent
            assertEquals(MessageJson.TYPE[0], got.getType());
            assertEquals("你好，这款有货吗？", got.getContent());
            // split with limit -1 keeps trailing empty pieces, so pieces minus one is the number
            // of occurrences. For example, one receipts element gives two pieces, so the message
            // must ask for exactly one delivery receipt.
            assertEquals(1, lastXml.split("urn:xmpp:receipts", -1).length - 1);
            assertTrue(shown(chat).contains("你好，这款有货吗？"));
        } finally {
            server.close();
        }
    }

    @Test
    public void sharedLinkReachesTheStoreAsText() throws Exception {
        logIn(new Intent(app, LoginActivity.class), "10001");
        // With "transpond" set to 1 the chat sends the "content" extra on opening. No send click
        // follows, and the store still has to receive it.
        openChat(new Intent(app, OnLineMessageActivity.class).putExtra("transpond", 1).putExtra("content", "http://localhost/goods/7"));
        MessageJson got = storeReceives();
        assertEquals(MessageJson.TYPE[0], got.getType());
        assertTrue(got.getContent(), got.getContent().contains("http://localhost/goods/7"));
    }

    @Test
    public void storeMessagesAppearInTheChatAndAVoiceMessagePlaysOnTap() throws Exception {
        logIn(new Intent(app, LoginActivity.class), "10002");
        OnLineMessageActivity chat = openChat(new Intent(app, OnLineMessageActivity.class));
        inFront(OnLineMessageActivity.class);
        storeSays("10002", "{\"timeSend\":\"1\",\"type\":\"text\",\"content\":\"欢迎光临小店\",\"name\":\"小店\"}");
        // The voice body is Base64 of a short AMR-headed byte string, and timeLen 2.5 must appear
        // on screen as "2.5”".
        storeSays("10002", "{\"timeSend\":\"2\",\"type\":\"voice\",\"timeLen\":2.5,\"content\":\""
                + Base64.encodeToString("#!AMR\n voice".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "\"}");
        TestServer.waitFor(() -> shown(chat).contains("欢迎光临小店") && shown(chat).contains("2.5”"));

        // Every source gets a 2500 ms duration, which lets the shadow media player prepare and
        // report playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
        ListView list = (ListView) chat.findViewById(R.id.listView);
        // The voice message is the last item in the list, and its type must be 2.
        int voice = list.getCount() - 1;
        assertEquals(2, ((IMMessage) list.getItemAtPosition(voice)).getType());
        // getChildAt takes an index among the visible children, so the position is offset by the
        // first visible position.
        list.performItemClick(list.getChildAt(voice - list.getFirstVisiblePosition()), voice, voice);
        // The player is read from the private field "media", so that field's name is part of the
        // contract here.
        assertTrue(((android.media.MediaPlayer) ReflectionHelpers.getField(chat, "media")).isPlaying());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void sendsEmojiPictureAndVoiceToTheStore() throws Exception {
        logIn(new Intent(app, LoginActivity.class), "10003");
        OnLineMessageActivity chat = openChat(new Intent(app, OnLineMessageActivity.class));

        chat.findViewById(R.id.more_face).performClick();
        // The emoji pager fills its pages after the panel opens, so the test waits for at least
        // one page.
        TestServer.waitFor(() -> ((ViewPager) chat.findViewById(R.id.face_pager)).getChildCount() > 0);
        GridView faces = (GridView) ((ViewPager) chat.findViewById(R.id.face_pager)).getChildAt(0);
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        faces.performItemClick(faces.getChildAt(1), 1, 1);
        EditText input = (EditText) chat.findViewById(R.id.input);
        // Puts the cursor at 6 before the click on the cell at index BaseApplication.NUM. Only
        // "[f001]" may remain in the input after it.
        input.setSelection(6);
        faces.performItemClick(faces.getChildAt(BaseApplication.NUM), BaseApplication.NUM, BaseApplication.NUM);
        assertEquals("[f001]", input.getText().toString());
        chat.findViewById(R.id.send).performClick();
        assertEquals("[f001]", storeReceives().getContent());

        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/shop.jpg");
        photo.getParentFile().mkdirs();
        // A 40x20 JPEG written to external storage gives the picture message known bytes to
        // compare.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new java.io.FileOutputStream(photo));
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        chat.findViewById(R.id.more_send).performClick();
        GridView more = (GridView) chat.findViewById(R.id.gv_more);
        more.performItemClick(more.getChildAt(0), 0, 0);
        // Plays the gallery picker's result back into the chat as if the user had chosen image 1.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        MessageJson picture = storeReceives();
        assertEquals(MessageJson.TYPE[1], picture.getType());
        // The picture must reach the store as Base64 of the file's exact bytes, so the app must
        // not re-encode it.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Base64.decode(picture.getContent(), Base64.DEFAULT));

        // Switches the input to voice mode, which must make the record button visible.
        chat.findViewById(R.id.change).performClick();
        View record = chat.findViewById(R.id.voice);
        assertEquals(View.VISIBLE, record.getVisibility());
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        byte[] recorded = "#!AMR\n hello".getBytes(StandardCharsets.UTF_8);
        // Overwrites the recorder's output file, found through the field "audioPath", with known
        // bytes before the recording ends.
        Files.write(new File((String) ReflectionHelpers.getField(record, "audioPath")).toPath(), recorded);
        // Holds the button for just over one second, so the recorded length checked below is at
        // least 1.
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        MessageJson voice = storeReceives();
        assertEquals(MessageJson.TYPE[2], voice.getType());
        assertTrue(voice.getTimeLen() >= 1);
        assertArrayEquals(recorded, Base64.decode(voice.getContent(), Base64.DEFAULT));
    }

    @Test
    public void serviceStoresBroadcastsAndNotifiesWhenTheChatIsNotInFront() throws Exception {
        // Home is in front instead of the chat, so the service is expected to notify.
        inFront(HomeActivity.class);
        logIn(new Intent(app, LoginActivity.class), "10004");
        storeSays("10004", "{\"timeSend\":\"3\",\"type\":\"text\",\"content\":\"新品到货\",\"name\":\"小店\"}");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestServer.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("小店", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("新品到货", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The message is stored under the store's JID and the user's JID in its "@merchants" form,
        // and query with 1 returns it as the first entry.
        assertEquals("新品到货", DBManager.query(STORE, "10004@merchants", 1).get(0).getContent());
        Intent broadcast = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            broadcast = "roster.newmessage".equals(i.getAction()) ? i : broadcast;
        }
        assertEquals(STORE, ((IMMessage) broadcast.getParcelableExtra("immessage.key")).getFromSubJid());
        // Tapping the notification must open the chat with the store's JID.
        assertEquals(STORE, shadowOf(n.contentIntent).getSavedIntent().getStringExtra("jid"));

        Message other = new Message("10004@" + XmppServer.DOMAIN, Message.Type.chat);
        other.setBody("{\"timeSend\":\"5\",\"type\":\"text\",\"content\":\"在吗\",\"name\":\"老客\"}");
        // A second user, 10001, sends a message. The first notification in the list must then show
        // that sender's ticker and open that sender's chat.
        connect("10001", "peer").sendPacket(other);
        TestServer.waitFor(() -> "老客".equals(String.valueOf(shadowOf(nm).getAllNotifications().get(0).tickerText)));
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("10001@merchants", tap.getStringExtra("jid"));
    }

    @Test
    public void loggedInElsewhereShowsTheOfflineDialogWhoseConfirmOpensTheChatLogin() throws Exception {
        logIn(new Intent(app, LoginActivity.class), "10007");
        OnLineMessageActivity chat = openChat(new Intent(app, OnLineMessageActivity.class));
        // A second login to account 10007 from outside the app; the app must react with its
        // logged-in-elsewhere dialog.
        connect("10007", "Smack");

        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.logoff_notification), ((TextView) dialog.findViewById(R.id.title)).getText());
        assertEquals("", BaseApplication.getInstance().getLogId());
        assertNull(XmppConnectionManager.getInstance().getConnectionObject());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(chat.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // Sends NET to the service's static handler; the network dialog must then replace the
        // offline one.
        IMMessageService.handler.sendEmptyMessage(IMMessageService.NET);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals(app.getString(R.string.network_status_notification),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText());
    }

    @Test
    public void wrongPasswordStaysOnTheLoginWithItsMessage() {
        // The mall user is set, but the password is wrong, so login must fail without starting the
        // service.
        BaseApplication.getInstance().setLoginUser(user("10006"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.im_login_password)).setText("wrong");
        login.findViewById(R.id.im_login_btn).performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败："));
        assertFalse(login.isFinishing());
        assertNull(BaseApplication.getInstance().getLogId());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void messageSentWhileOfflineIsDeliveredAtLoginAndShownInTheHistory() throws Exception {
        // Sent before 10005 logs in, so the server keeps the message offline until that login.
        storeSays("10005", "{\"timeSend\":\"4\",\"type\":\"text\",\"content\":\"您的订单已发货\",\"name\":\"小店\"}");
        List<String> offlineRequests = new CopyOnWriteArrayList<String>();
        // Every connection created while the spy is registered records the XML of its
        // offline-message requests. The spy is removed right after login so later connections are
        // not watched.
        ConnectionCreationListener spy = c -> c.addPacketInterceptor(p -> offlineRequests.add(p.toXML()),
                new PacketTypeFilter(OfflineMessageRequest.class));
        XMPPConnection.addConnectionCreationListener(spy);
        logIn(new Intent(app, LoginActivity.class), "10005");
        XMPPConnection.removeConnectionCreationListener(spy);
        TestServer.waitFor(() -> !DBManager.query(STORE, "10005@merchants", 1).isEmpty());
        // No screen of the app is in front: the user is told of the message.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestServer.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // prosody refuses the offline-message fetch (XEP-0013): the service then deletes nothing there.
        TestServer.waitFor(() -> !offlineRequests.isEmpty());
        // Leaves time for any purge request to go out before the check that none was sent.
        Thread.sleep(500);
        assertFalse(offlineRequests.toString().contains("purge"));
        OnLineMessageActivity chat = openChat(new Intent(app, OnLineMessageActivity.class));
        assertTrue(shown(chat).contains("您的订单已发货"));
    }

    @Test
    public void fileFromTheStoreIsSavedAndItsMessageEndsAsReceived() throws Exception {
        logIn(new Intent(app, LoginActivity.class), "10008");
        byte[] sent = "价目表".getBytes(StandardCharsets.UTF_8);
        // Sent to the app connection's full JID, resource included, since a file transfer targets
        // one session.
        OutputStream out = new FileTransferManager(store).createOutgoingFileTransfer(
                XmppConnectionManager.getInstance().getConnectionObject().getUser())
                .sendFile("price.txt", sent.length, IMMessage.TYPE[0]);
        out.write(sent);
        out.flush();
        // Where the app is expected to save an incoming file with this name.
        File got = new File(Environment.getExternalStorageDirectory(), "chat/file/price.txt");
        // Smack 3.2.1's in-band stream fails a read that comes after the sender's close, so the
        // store closes only once the app has written what it read and waits for more.
        TestServer.waitFor(() -> got.length() == sent.length);
        out.close();
        // The single stored message for this chat must reach the status "成功" once the transfer
        // completes.
        TestServer.waitFor(() -> DBManager.query(STORE, "10008@merchants", 1).size() == 1
                && "成功".equals(DBManager.query(STORE, "10008@merchants", 1).get(0).getStatus()));
        assertArrayEquals(sent, Files.readAllBytes(got.toPath()));
    }

    /** The gallery's images: column 1 is not the file path, as in MediaStore. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query() reads it.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each query returns the same single row whatever the URI, projection or selection,
            // with the file path in "_data".
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "_display_name", "_data" });
            c.addRow(new Object[] { 1, "shop.jpg", path });
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The write methods change nothing; the chat only reads from this provider.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Opens a plain connection to the test server, with no TLS and no automatic reconnection, so a
     * dropped session stays dropped.
     */
    private XMPPConnection connect(String account, String resource) throws XMPPException {
        ConnectionConfiguration config = new ConnectionConfiguration(XmppServer.HOST, XmppServer.PORT, XmppServer.DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setReconnectionAllowed(false);
        XMPPConnection c = new XMPPConnection(config);
        // Added before connect() so that a connection failing to log in is still closed in
        // tearDown.
        clients.add(c);
        c.connect();
        c.login(account, XmppServer.PASSWORD, resource);
        return c;
    }

    /** The task list the service reads to tell whether the chat is in front. */
    private void inFront(Class<?> screen) {
        // A single task, whose top activity is the given screen, replaces the task list the
        // service reads.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static UserInfo user(String id) {
        // A UserInfo that holds only a user id, built through Gson as the app would parse it.
        return new Gson().fromJson("{\"userid\":\"" + id + "\"}", UserInfo.class);
    }

    /** The chat login as its callers open it, for the logged-in mall user, who it logs in as; then the service it starts. */
    private void logIn(Intent loginIntent, String id) {
        // The caller's Intent must target the chat login; the login is then built from that same
        // Intent with its extras.
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        BaseApplication.getInstance().setLoginUser(user(id));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.im_login_password)).setText(XmppServer.PASSWORD);
        login.findViewById(R.id.im_login_btn).performClick();
        // The login screen finishes only on success, so waiting on isFinishing stands for a
        // successful login.
        TestServer.waitFor(login::isFinishing);
        assertEquals(id, BaseApplication.getInstance().getLogId());
        // Dropping the resource after "/" leaves the bare JID, which must be the id with
        // "@merchants".
        assertEquals(id + "@merchants", XmppConnectionManager.getInstance().getConnectionObject().getUser().split("/")[0]);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(IMMessageService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the service is created and given one start
        // command (flags 0, start id 1) from the recorded Intent.
        IMMessageService im = Robolectric.buildService(IMMessageService.class, service).create().startCommand(0, 1).get();
        // The service adds its message and file listeners on a thread of its own: wait until the last is in.
        TestServer.waitFor(() -> {
            FileTransferManager files = ReflectionHelpers.getField(im, "fileTransferManager");
            // Reads Smack's private "listeners" list. A null manager or an empty list means the
            // service's thread is not done yet.
            List<?> listeners = files == null ? null : ReflectionHelpers.getField(files, "listeners");
            return listeners != null && !listeners.isEmpty();
        });
    }

    /** The chat screen, once it has its chat with the store. */
    private OnLineMessageActivity openChat(Intent intent) {
        assertEquals(OnLineMessageActivity.class.getName(), intent.getComponent().getClassName());
        OnLineMessageActivity chat = Robolectric.buildActivity(OnLineMessageActivity.class, intent).setup().get();
        // The chat counts as ready once a receiver for "roster.newmessage" is registered, so
        // messages sent after this reach the screen.
        TestServer.waitFor(() -> shadowOf(app).hasReceiverForIntent(new Intent("roster.newmessage")));
        return chat;
    }

    private static void type(OnLineMessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input)).setText(text);
    }

    private static String shown(OnLineMessageActivity chat) {
        // All text shown in the message list, used for contains checks.
        return TestServer.texts(chat.findViewById(R.id.listView));
    }

    private void storeSays(String user, String json) {
        // Addressed to the user's bare JID, so the server delivers it to the app's session or
        // stores it offline when the user is not logged in.
        Message m = new Message(user + "@" + XmppServer.DOMAIN, Message.Type.chat);
        m.setBody(json);
        store.sendPacket(m);
    }

    private MessageJson storeReceives() {
        final Message[] got = new Message[1];
        // Polls the store's collector until one chat message arrives. The array carries it out of
        // the lambda.
        TestServer.waitFor(() -> (got[0] = (Message) storeInbox.pollResult()) != null);
        // Keeps the raw XML before the body is parsed, for checks on elements outside the JSON
        // body.
        lastXml = got[0].toXML();
        return new Gson().fromJson(got[0].getBody(), MessageJson.class);
    }
}
