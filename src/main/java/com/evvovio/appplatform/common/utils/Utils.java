package com.evvovio.appplatform.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvovio.appplatform.application.AppGrobalVars;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.sell.bean.AddOrderConditionBean;
import com.evvovio.appplatform.sell.bean.SearchConditionBean;
import com.evvovio.hncshi.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shared helpers: server addresses, request error texts, colours, banner cycling, dialogs and
 * JSON request params.
 */
public class Utils {

    /** Key in the default shared preferences that overrides R.string.server_origin. */
    public static final String PREF_SERVER_ORIGIN = "server_origin";
    /** Time a banner page stays before the next one, in ms. */
    private static final long BANNER_INTERVAL = 4000;
    /** Page count of every auto-cycling banner pager. */
    private static final Map<ViewPager, Integer> CYCLING = new WeakHashMap<ViewPager, Integer>();

    /**
     * Puts the server origin (R.string.server_origin, overridden by the "server_origin"
     * preference) in front of a relative path; an absolute http(s) URL is returned unchanged.
     */
    public static String createServerUrl(String path) {
        // Only these two schemes count as absolute; any other string is treated as relative. A
        // null path throws.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        Context context = BaseApplication.getInstance();
        String origin = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_SERVER_ORIGIN, context.getString(R.string.server_origin));
        // Only one trailing slash is removed: origin "x/" with path "/a" gives "x/a", not "x//a".
        if (origin.endsWith("/")) {
            origin = origin.substring(0, origin.length() - 1);
        }
        return path.startsWith("/") ? origin + path : origin + "/" + path;
    }

    /** Image path from the server as a loadable URL: relative paths get the server origin. */
    public static String appendUrl(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return imgPath;
        }
        return createServerUrl(imgPath);
    }

    /**
     * Text for a failed request: -1 (no answer) gives not_net, an HTTP error status weak_net, an
     * unreadable answer net_dataisnull; otherwise the server's message (or the caller's text), or
     * net_dataisnull when there is none.
     */
    public static String error(int status, Context context, String message) {
        if (status < 0) {
            return context.getString(R.string.not_net);
        }
        // A 2xx status here means an answer came but could not be used. This check has to come
        // before the general 100 to 599 range.
        if (status >= 200 && status < 300) {
            return context.getString(R.string.net_dataisnull);
        }
        if (status >= 100 && status < 600) {
            return context.getString(R.string.weak_net);
        }
        // Reached for status 0 and for values outside 100 to 599.
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return context.getString(R.string.net_dataisnull);
    }

    /** Picture of the error placeholder. */
    public static int errorImg(int status) {
        // The same picture is used for every status.
        return R.drawable.empty_content;
    }

    /** Theme colour "#RRGGBB" (or "#AARRGGBB") as a colour int. */
    public static int getSimpleColor(String color) {
        return Color.parseColor(color);
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Makes a banner pager step to its next page every few seconds, wrapping after count pages.
     * Calling it again only updates the count (and goes back to the first page when the current
     * one is past the end).
     */
    public static void refresh(final ViewPager viewPager, int count) {
        // Keeps the page in range when the banner shrank; for example, page 4 with a count of 3
        // goes back to page 0.
        if (viewPager.getCurrentItem() >= count) {
            viewPager.setCurrentItem(0);
        }
        boolean running = CYCLING.containsKey(viewPager);
        CYCLING.put(viewPager, count);
        // The loop already posted for this pager reads the new count on its next tick; a second
        // runnable would double the speed.
        if (running) {
            return;
        }
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                Integer pages = CYCLING.get(viewPager);
                // A pager that is no longer in the map ends the loop.
                if (pages == null) {
                    return;
                }
                if (pages > 1) {
                    // Wraps around: with 3 pages, page 2 goes to 0. With 0 or 1 pages it keeps
                    // polling without moving.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages);
                }
                viewPager.postDelayed(this, BANNER_INTERVAL);
            }
        }, BANNER_INTERVAL);
    }

    /**
     * For a dialog whose buttons all end the screen: leaving it with Back finishes the activity
     * too, and a touch outside does not close it.
     */
    public static void finishDialog(Dialog dialog, final Activity activity) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                activity.finish();
            }
        });
    }

    /** URL of the image resized to the given width (AppGrobalVars.G_IMGURL_EXPRESSION). */
    public static String createImageUrl(String url, int width) {
        String source = appendUrl(url);
        try {
            // The whole address is encoded so it fits into the expression as one value; a null URL
            // becomes an empty one.
            source = URLEncoder.encode(source == null ? "" : source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there.
        }
        return AppGrobalVars.G_IMGURL_EXPRESSION.replace("{host}", source)
                .replace("{width}", String.valueOf(width));
    }

    /** Resized-image URL for the width of the view, or of the screen before it is laid out. */
    public static String createImageUrl(String url, ImageView target) {
        int width = target.getWidth();
        // Before layout, getWidth is 0. MATCH_PARENT and WRAP_CONTENT are negative, so they also
        // fall through to the screen width.
        if (width <= 0 && target.getLayoutParams() != null) {
            width = target.getLayoutParams().width;
        }
        if (width <= 0) {
            width = BaseApplication.getInstance().getScreenWidth();
        }
        return createImageUrl(url, width);
    }

    /** JSON of the search conditions, sent as the "params" POST param. */
    public static String searchBeanToJson(SearchConditionBean bean) {
        return new Gson().toJson(bean);
    }

    /** JSON of the order ({detail, goods}), sent as the "params" POST param. */
    public static String createOrderBeanToJson(AddOrderConditionBean bean) {
        return new Gson().toJson(bean);
    }

    /** Opens the dialer with the number. */
    public static void call(Context context, String tel) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    /** Share text: title, the start of the content and the article's web address. */
    public static String shareText(String title, String content, String articleId) {
        // articleId and the token must not be null, because String.replace throws on a null
        // replacement.
        String path = AppGrobalVars.G_ARTICLE_SHARE_URL_EXPRESSION.replace("{articleId}", articleId)
                .replace("{token}", BaseApplication.getInstance().getmToken());
        return title + "\n" + content + "\n" + createServerUrl(path);
    }

    /** Starts the app with the package name and closes the chooser dialog. */
    public static void openApp(Context context, String pkg, Dialog dialog) {
        dialog.dismiss();
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean fileExist(String name, String dir) {
        return new File(dir, name).exists();
    }
}
