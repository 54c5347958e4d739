/*
 * Tests the album and panorama screens of the news module through the News base helpers. A list
 * entry or home entry is opened, the TestServer answers the album or panorama action, and each
 * following screen is built from the intent its predecessor started. The photo viewer is driven
 * through its left, right and play buttons and a double tap, with checks on the caption, pager
 * position and button icons.
 */
package com.evvovio.appplatform.news;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.appplatform.TestServer;
import com.evvovio.appplatform.common.view.JazzyViewPager;
import com.evvovio.appplatform.common.view.VerticalViewPager;
import com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity;
import com.evvovio.appplatform.news.ui.FullViewActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.appplatform.news.ui.ViewPagerActivity;
import com.evvovio.hncshi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Albums (grid, photo viewer) and panoramas, reached from the list screens and home entries. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends News {

    /**
     * One album of three photos; %s is filled with the animation type, which picks the viewer's
     * transition and pager, and NewsListTest.PAGE1 is spliced in as the rest of the object.
     */
    static final String ALBUMS = "{\"state\":1,\"albumList\":[{\"title\":\"Team day\",\"animType\":\"%s\",\"albumImgs\":["
            + "{\"title\":\"Lake\",\"picUrl\":\"/p1.jpg\"},{\"title\":\"Hills\",\"picUrl\":\"/p2.jpg\"},{\"title\":\"Sea\",\"picUrl\":\"/p3.jpg\"}]}],"
            + NewsListTest.PAGE1 + "}";

    @After
    public void stopPhotoLoads() {
        // Photo loads still running would report to this test's closed screens in the next test.
        ImageLoader.getInstance().stop();
    }

    /** The album grid as the album list opens it. */
    private AlbumDetailTemplateOneActivity albumFromList(String animType) {
        // The list fetches during setup, so the answer is registered first with the animation type
        // filled in.
        server.answer("getAlbumListV3", String.format(ALBUMS, animType));
        // An entry with tag 8 opens a list that loads albums through getAlbumListV3.
        final NewsCommonListActivity list = News.open(News.entry("{\"cateId\":13,\"cateName\":\"Photos\",\"tag\":\"8\"}"));
        TestServer.waitFor(() -> News.shown(list).contains("Team day"));
        // Tapping row 0 opens the grid of the only album.
        return News.open(News.tap(list, 0));
    }

    /** The photo viewer as the album grid opens it at the tapped photo. */
    private ViewPagerActivity viewer(AlbumDetailTemplateOneActivity album, int photo) {
        ((GridView) album.findViewById(R.id.album_gridview)).performItemClick(null, photo, photo);
        // The grid started the viewer with the tapped photo's index, and the viewer is built from
        // that same intent.
        Intent i = shadowOf(album).getNextStartedActivity();
        final ViewPagerActivity v = Robolectric.buildActivity(ViewPagerActivity.class, i).setup().get();
        TestServer.waitFor(() -> true);
        return v;
    }

    private static String title(ViewPagerActivity v) {
        return ((TextView) v.findViewById(R.id.tv_photo_desc)).getText().toString();
    }

    private static int icon(ViewPagerActivity v, int id) {
        // Reads back the drawable resource the image was set from, so icon changes can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void albumGridShowsThePhotosAndOpensTheTappedOne() {
        final AlbumDetailTemplateOneActivity album = albumFromList("leftStackAnim");
        TestServer.waitFor(() -> News.shown(album).contains("Sea"));
        assertTrue(News.shown(album).contains("Team day"));
        ((GridView) album.findViewById(R.id.album_gridview)).performItemClick(null, 1, 1);
        // The grid tap passes the tapped position as photo_index and the album's animType
        // unchanged as albumtype.
        Intent i = shadowOf(album).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("photo_index", -1));
        assertEquals("leftStackAnim", i.getStringExtra("albumtype"));
    }

    @Test
    public void albumEntryOfTheHomePageLoadsItsPhotos() {
        // A home entry with tag 9 fetches a single album through getTheAlbumV2, sending its bindid
        // as albumId.
        server.answer("getTheAlbumV2", "{\"state\":1,\"title\":\"Trip\",\"albumImgs\":[{\"title\":\"Harbour\",\"picUrl\":\"/h.jpg\"}]}");
        final AlbumDetailTemplateOneActivity album = News.open(News.entry("{\"tag\":\"9\",\"bindid\":4,\"cateName\":\"Trip\"}"));
        TestServer.waitFor(() -> News.shown(album).contains("Harbour"));
        assertEquals("4", server.param("getTheAlbumV2", "albumId"));
    }

    @Test
    public void viewerStepsThroughThePhotosWithItsButtonsAndZooms() {
        // Starting at photo 1 of 3 puts the viewer one step from each end.
        ViewPagerActivity v = viewer(albumFromList("leftStackAnim"), 1);
        JazzyViewPager pager = (JazzyViewPager) v.findViewById(R.id.jazzy_pager);
        assertEquals("Hills", title(v));
        v.findViewById(R.id.iv_right).performClick();
        assertEquals("Sea", title(v));
        assertEquals(2, pager.getCurrentItem());
        // On the last photo the right button shows its end icon, and another right tap leaves the
        // pager at index 2.
        assertEquals(R.drawable.photo_detail_rigth_end, icon(v, R.id.iv_right));
        v.findViewById(R.id.iv_right).performClick();
        assertEquals(2, pager.getCurrentItem());
        v.findViewById(R.id.iv_play).performClick();
        // Play pressed on the last photo shows the last-photo toast.
        assertEquals(v.getString(R.string.last_photo), ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.iv_left).performClick();
        assertEquals("Hills", title(v));
        // Stepping back from the end restores the normal right icon.
        assertEquals(R.drawable.btn_photo_detail_right, icon(v, R.id.iv_right));

        // The test waits until the page for photo 1 exists and has been laid out with a width, so
        // the touches below land on a measured view.
        TestServer.waitFor(() -> pager.findViewFromObject(1) != null && pager.findViewFromObject(1).getWidth() > 0);
        View photo = pager.findViewFromObject(1).findViewById(R.id.image);
        float before = scale(photo);
        // Two down-up pairs at the same point, 100 ms apart and each up 30 ms after its down, form
        // a double tap; all events share downTime t.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100 + 30, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        // A double tap is expected to double the image matrix's x scale, for example 1.0 before
        // gives 2.0 after, within 0.001.
        assertEquals(2 * before, scale(photo), 0.001f);
    }

    private static float scale(View image) {
        float[] values = new float[9];
        ((ImageView) image).getImageMatrix().getValues(values);
        // MSCALE_X is the horizontal scale entry of the 3x3 matrix's nine values.
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void viewerPlaysASlideshowToTheLastPhoto() {
        final ViewPagerActivity v = viewer(albumFromList("innerRingAnim"), 1);
        v.findViewById(R.id.iv_play).performClick();
        // While playing, the button shows the pause icon; starting from photo 1 the slideshow
        // reaches Sea, the last photo, and the play icon returns once it stops there.
        assertEquals(R.drawable.btn_photo_detail_pause, icon(v, R.id.iv_play));
        TestServer.waitFor(() -> "Sea".equals(title(v)));
        assertEquals(R.drawable.btn_photo_detail_play, icon(v, R.id.iv_play));
    }

    @Test
    public void verticalAlbumOfAThemeWithTransitionsPagesUpAndDown() {
        // The theme is set before the list opens, so every screen in the chain is built with it.
        News.theme("{\"controlShowTime\":\"1\",\"controlChangeAuto\":\"0\",\"expandOne\":\"1\"}");
        ViewPagerActivity v = viewer(albumFromList("verticalLinearAnim"), 0);
        VerticalViewPager vertical = (VerticalViewPager) v.findViewById(R.id.directional_pager);
        // With verticalLinearAnim the vertical pager is shown and the jazzy pager hidden, and the
        // right button pages the vertical one to index 1.
        assertTrue(vertical.isShown());
        assertTrue(!v.findViewById(R.id.jazzy_pager).isShown());
        v.findViewById(R.id.iv_right).performClick();
        assertEquals(1, vertical.getCurrentItem());
        assertEquals("Hills", title(v));
    }

    @Test
    public void panoramaOpensItsPageFromTheListOrFromAHomeEntry() {
        // An entry with tag 6 lists panoramas through getPanoramaList, sending its cateId as
        // navId.
        server.answer("getPanoramaList", "{\"state\":1,\"listItem\":[{\"title\":\"Lobby 360\",\"webUrl\":\"http://pano.example/lobby\"}]," + NewsListTest.PAGE1 + "}");
        final NewsCommonListActivity list = News.open(News.entry("{\"cateId\":10,\"cateName\":\"Services\",\"tag\":\"6\"}"));
        TestServer.waitFor(() -> News.shown(list).contains("Lobby 360"));
        assertEquals("10", server.param("getPanoramaList", "navId"));
        FullViewActivity pano = News.open(News.tap(list, 0));
        // Tapping the row opens the full-view screen, which loads the item's webUrl directly into
        // its WebView.
        assertEquals("http://pano.example/lobby", shadowOf((WebView) pano.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(News.shown(pano).contains("Lobby 360"));

        server.answer("getThePanorama", "{\"state\":1,\"title\":\"Hall\",\"webUrl\":\"http://pano.example/hall\"}");
        // A home entry with tag 7 fetches one panorama, sending its bindid as panoraId; the page
        // loads only after that answer arrives, so the test waits for the URL.
        final FullViewActivity home = News.open(News.entry("{\"tag\":\"7\",\"bindid\":3,\"cateName\":\"Hall\"}"));
        final WebView web = (WebView) home.findViewById(R.id.webview);
        TestServer.waitFor(() -> "http://pano.example/hall".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("3", server.param("getThePanorama", "panoraId"));
    }
}
