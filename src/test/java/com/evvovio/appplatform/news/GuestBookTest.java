/*
 * Robolectric tests for the guest book screen, opened through the home-page entry with tag 10 and
 * category 15. Before each test, external storage is marked mounted and the send action is
 * answered with state 1. Each test then calls open() with the list reply and with a text to wait
 * for. The tests cover listing and paging, text sends with a length check and a login check,
 * picture and voice attachments (sent as multipart parts named problemScreenShot and speech), and
 * the download and playback of voice clips. They also check that a download which finishes after
 * its list row has been reused leaves that row unchanged.
 */
package com.evvovio.appplatform.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.view.RecordButton;
import com.evvovio.appplatform.news.ui.MessageActivity;
import com.evvovio.hncshi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guest book (MessageActivity) opened from its home-page entry. */
@RunWith(RobolectricTestRunner.class)
public class GuestBookTest extends News {

    /**
     * One text message with a reply, plus the single-page pageinfo fragment shared from
     * NewsListTest. It is used as the first page, and tests that need a second page replace its
     * totals.
     */
    static final String ONE = "{\"state\":1,\"listItem\":[{\"userName\":\"ann\",\"messageTime\":\"10:00\",\"type\":\"text\","
            + "\"msgContent\":\"Open on Sunday?\",\"recoveryContent\":\"Yes, 9 to 5\",\"recoveryTime\":\"11:00\"}],"
            + NewsListTest.PAGE1 + "}";

    private MessageActivity a;

    /**
     * The picture and voice paths write to external storage, so the storage state is set to
     * mounted. Every send is answered with success unless a test registers a different reply.
     */
    @Before
    public void mountStorageAndAcceptMessages() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.answer("sendOlineMSGV2", "{\"state\":1}");
    }

    /**
     * The list reply must be registered before the activity opens, because the first page is
     * requested during setup. The wait is over once the given text is on screen.
     */
    private void open(String list, final String text) {
        server.answer("getOnlineMsgListV2", list);
        a = News.open(News.entry("{\"cateId\":15,\"cateName\":\"Guest book\",\"tag\":\"10\"}"));
        TestServer.waitFor(() -> News.shown(a).contains(text));
    }

    /**
     * Polls because the toast comes from the asynchronous send or load, not from the click itself.
     */
    private void toast(final String text) {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the recorded body from a clone. The tests call this twice in a row on the same
     * request.
     */
    private String sent() {
        return server.last("sendOlineMSGV2").getBody().clone().readUtf8();
    }

    @Test
    public void listShowsTheMessagesWithTheirReplies() {
        open(ONE, "Open on Sunday?");
        assertTrue(News.shown(a).contains("Yes, 9 to 5"));
        assertTrue(News.shown(a).contains("Guest book"));
        // navId carries the entry's cateId (15), and the page size asked for is 8.
        assertEquals("15", server.param("getOnlineMsgListV2", "navId"));
        assertEquals("8", server.param("getOnlineMsgListV2", "pageRecords"));
    }

    @Test
    public void aTextOfFiveCharactersOrMoreIsSentForTheUser() {
        News.login("u5");
        open(ONE, "Open on Sunday?");
        EditText input = (EditText) a.findViewById(R.id.message_content);
        // Two characters are below the five-character minimum, so the click must only toast the
        // length message, built from the field's name and 5.
        input.setText("Hi");
        a.findViewById(R.id.message_send).performClick();
        toast(a.getString(R.string.input_length_short, a.getString(R.string.string_msg), 5));
        input.setText("Are you open on Monday?");
        a.findViewById(R.id.message_send).performClick();
        toast(a.getString(R.string.msg_send_success));
        assertEquals("Are you open on Monday?", server.param("sendOlineMSGV2", "content"));
        assertEquals("u5", server.param("sendOlineMSGV2", "userId"));
        // The user id is sent as a request parameter; the request carries no header of that name.
        assertNull(server.last("sendOlineMSGV2").getHeader("userId"));
        // A successful send clears the input field.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aPictureFromTheAlbumIsSentAsScreenshot() throws Exception {
        News.login("u5");
        open(ONE, "Open on Sunday?");
        a.findViewById(R.id.message_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the chooser dialog starts the album picker for a result with request code 0.
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0, album.requestCode);
        // The picked picture is a small file in the cache directory, and its content is only
        // marker bytes.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        write(picture, "album-picture");
        // Returning the file's Uri as RESULT_OK makes the preview view (message_get_pic) appear.
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new android.content.Intent().setData(Uri.fromFile(picture)));
        assertTrue(a.findViewById(R.id.message_get_pic).isShown());
        a.findViewById(R.id.message_send).performClick();
        toast(a.getString(R.string.msg_send_success));
        // The multipart body must contain a part named problemScreenShot and the logged-in user's
        // id.
        assertTrue(sent().contains("name=\"problemScreenShot\""));
        assertTrue(sent().contains("u5"));
        // After the send, the picture button is shown again.
        assertTrue(a.findViewById(R.id.message_pic).isShown());
    }

    @Test
    public void aPictureWhoseCopyCannotBeWrittenIsNotSent() throws Exception {
        News.login("u5");
        open(ONE, "Open on Sunday?");
        // A directory is created at the path of the copy's file name in external storage, so the
        // copy of the picture cannot be written there as a file.
        new File(Environment.getExternalStorageDirectory(), "usercenterhead.jpg").mkdirs();
        a.findViewById(R.id.message_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        write(picture, "album-picture");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().setData(Uri.fromFile(picture)));
        a.findViewById(R.id.message_send).performClick();
        // Waits for any toast. The test then requires that no send request was made and that the
        // preview is still showing.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(server.last("sendOlineMSGV2"));
        assertTrue(a.findViewById(R.id.message_get_pic).isShown());
    }

    @Test
    public void aHeldVoiceMessageIsSentAsSpeech() throws Exception {
        News.login("u5");
        open(ONE, "Open on Sunday?");
        // Switching to voice input first, then pressing the picture button, must give the exact
        // toast asserted next.
        a.findViewById(R.id.message_sound).performClick();
        a.findViewById(R.id.message_pic).performClick();
        assertEquals("语音留言时不能发送图片！", ShadowToast.getTextOfLatestToast());
        RecordButton record = (RecordButton) a.findViewById(R.id.message_startdecorde);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // What the microphone recorded into the button's file.
        java.lang.reflect.Field path = RecordButton.class.getDeclaredField("audioPath");
        path.setAccessible(true);
        // The file path is read from the button's private audioPath field. Marker bytes are
        // written there between press and release, standing in for what the microphone recorded.
        write(new File((String) path.get(record)), "voice-clip");
        // Both touch events carry the same timestamps, so only this real-time sleep of 1.1 seconds
        // separates the press from the release.
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        toast(a.getString(R.string.msg_send_success));
        // The voice clip goes out as a multipart part named speech, and it holds the bytes written
        // above.
        assertTrue(sent().contains("name=\"speech\""));
        assertTrue(sent().contains("voice-clip"));
    }

    @Test
    public void aVoiceMessageIsDownloadedThenPlayed() {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Collects the shadow of every MediaPlayer the screen creates, so the test can check the
        // first one's state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        server.answer("v1.amr", "voice-clip");
        open("{\"state\":1,\"listItem\":[{\"userName\":\"bob\",\"type\":\"speech\",\"msgContent\":\""
                + server.server.url("/voice/v1.amr") + "\"}]," + NewsListTest.PAGE1 + "}", "bob");
        // The message content is the URL of the clip on the test server. The first list row is the
        // only voice message.
        final View row = ((ListView) a.findViewById(R.id.msg_listview)).getChildAt(0);
        row.findViewById(R.id.msg_vm_download).performClick();
        TestServer.waitFor(() -> row.findViewById(R.id.msg_vm_play).isShown());
        // After the download, the play button's tag holds the local path of the saved clip, and
        // that file must exist.
        String file = (String) row.findViewById(R.id.msg_vm_play).getTag();
        assertTrue(new File(file).exists());
        // Registers a 1000 ms duration for that path, so the shadow player can prepare and start
        // from it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        row.findViewById(R.id.msg_vm_play).performClick();
        // Playback is asynchronous, so the test polls until the first created player has reached
        // STARTED.
        TestServer.waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void aVoiceDownloadLeavesItsRowAloneOnceTheRowShowsAnotherMessage() throws Exception {
        server.answer("v1.amr", "voice-clip");
        // Two voice messages; waiting for the second user's name shows that both rows have been
        // bound.
        open("{\"state\":1,\"listItem\":[{\"userName\":\"bob\",\"type\":\"speech\",\"msgContent\":\"" + server.server.url("/voice/v1.amr")
                + "\"},{\"userName\":\"cy\",\"type\":\"speech\",\"msgContent\":\"" + server.server.url("/voice/v2.amr") + "\"}]," + NewsListTest.PAGE1 + "}", "cy");
        ListView list = (ListView) a.findViewById(R.id.msg_listview);
        View row = list.getChildAt(0);
        // Starts downloading the first message's clip into row 0.
        row.findViewById(R.id.msg_vm_download).performClick();
        // The row scrolls out and comes back for the second message before the clip arrives.
        list.getAdapter().getView(1, row, list);
        // The download must have reached the server before the rebound row is checked.
        TestServer.waitFor(() -> server.last("v1.amr") != null);
        // The short sleep and the idle of the main looper let the finished download run its
        // callback before the row is inspected.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The row now shows the second message, so it keeps its download button and gets no play
        // button.
        assertFalse(row.findViewById(R.id.msg_vm_play).isShown());
        assertTrue(row.findViewById(R.id.msg_vm_download).isShown());
    }

    @Test
    public void sendingAsksAGuestToLogIn() {
        open(ONE, "Open on Sunday?");
        ((EditText) a.findViewById(R.id.message_content)).setText("Are you open on Monday?");
        a.findViewById(R.id.message_send).performClick();
        // With no logged-in user, the send toasts the login prompt, opens UserLogin and sends
        // nothing.
        toast(a.getString(R.string.fisrt_logon));
        assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.last("sendOlineMSGV2"));
    }

    @Test
    public void pullingUpLoadsTheNextPage() {
        // The totals are changed to 2 pages and 2 records, so a pull up has a second page to ask
        // for.
        open(ONE.replace("\"totalPages\":1,\"totalRecords\":1", "\"totalPages\":2,\"totalRecords\":2"), "Open on Sunday?");
        server.answer("getOnlineMsgListV2", "{\"state\":1,\"listItem\":[{\"userName\":\"cy\",\"type\":\"text\",\"msgContent\":\"Parking?\"}],"
                + "\"pageinfo\":{\"currentPage\":2,\"totalPages\":2,\"totalRecords\":2}}");
        // A negative dy drags up from y 400 to y 100, which asks for the next page.
        News.pull(a.findViewById(R.id.msg_list_pull_refresh_view), -300);
        TestServer.waitFor(() -> News.shown(a).contains("Parking?"));
        assertEquals("2", server.param("getOnlineMsgListV2", "currentPage"));
        // The new page is appended; the first message remains on screen.
        assertTrue(News.shown(a).contains("Open on Sunday?"));
    }

    @Test
    public void aFailedPullUpAsksForTheSamePageAgain() {
        open(ONE.replace("\"totalPages\":1,\"totalRecords\":1", "\"totalPages\":2,\"totalRecords\":2"), "Open on Sunday?");
        // A state 0 reply to the page request must produce the not_net toast.
        server.answer("getOnlineMsgListV2", "{\"state\":0,\"msg\":\"Busy\"}");
        News.pull(a.findViewById(R.id.msg_list_pull_refresh_view), -300);
        toast(a.getString(R.string.not_net));
        server.answer("getOnlineMsgListV2", "{\"state\":1,\"listItem\":[{\"userName\":\"cy\",\"type\":\"text\",\"msgContent\":\"Parking?\"}],"
                + "\"pageinfo\":{\"currentPage\":2,\"totalPages\":2,\"totalRecords\":2}}");
        // The same pull after the failure must again ask for page 2, not page 3.
        News.pull(a.findViewById(R.id.msg_list_pull_refresh_view), -300);
        TestServer.waitFor(() -> News.shown(a).contains("Parking?"));
        assertEquals("2", server.param("getOnlineMsgListV2", "currentPage"));
    }

    @Test
    public void anEmptyBookOrAServerErrorShowsInPlaceOfTheList() {
        // An empty list with zero records; waiting on an empty text returns at once, so the real
        // wait is for the msg_empty text.
        open("{\"state\":1,\"listItem\":[],\"pageinfo\":{\"currentPage\":1,\"totalPages\":1,\"totalRecords\":0}}", "");
        TestServer.waitFor(() -> News.shown(a).contains(a.getString(R.string.msg_empty)));
        // A second open with a state 0 reply shows the server's msg where the list would be.
        open("{\"state\":0,\"msg\":\"Guest book closed\"}", "Guest book closed");
    }

    /**
     * Creates the parent directories first, because the album and audio paths may not exist yet.
     */
    private static void write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
    }
}
