/*
 * Starts HomeActivity under Robolectric and prints its texts, then clicks the entry labelled 微商城
 * and prints the activity that entry starts. The origin comes from the server.origin property. If
 * that is empty, it comes from a StubServer on a free port serving stubs/server. Either way it is
 * written to the app's preferences before the activity is built. A timeout while waiting for the
 * home page is printed, and the run then goes on.
 */
package com.evvovio.appplatform;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hncshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the launcher under Robolectric against the stand-in server
 * (stubs/server), or against -Dserver.origin, prints what the home page shows, then opens the
 * mall entry (tag 100) and prints the mall's tabs, on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartHome {

    @Test
    public void start() throws Exception {
        // An unset or empty property starts a local StubServer; port 0 lets the system pick a free
        // port.
        String origin = System.getProperty("server.origin");
        StubServer stub = null;
        if (origin == null || origin.isEmpty()) {
            stub = new StubServer(new File("stubs/server"), 0);
            origin = stub.origin();
        }
        // commit() writes at once, so the origin is in place before HomeActivity starts loading.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Utils.PREF_SERVER_ORIGIN, origin).commit();
        System.out.println("Server: " + origin);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View root = home.getWindow().getDecorView();
        try {
            // Waits until the home fragment is attached with some visible text, or until the
            // unexpected layout is visible; after ten seconds waitFor throws the AssertionError
            // caught below.
            TestServer.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) != null
                    && !TestServer.texts(home.findViewById(R.id.home_container)).isEmpty()
                    || home.findViewById(R.id.unexpected_layout).getVisibility() == View.VISIBLE);
        } catch (AssertionError e) {
            System.out.println("The server did not answer.");
        }
        System.out.println("Title: " + ((TextView) home.findViewById(R.id.tv_title)).getText());
        print("Home page shows:", root);
        // Takes the first TextView, depth first, whose text equals the label exactly.
        View mall = find(root, "微商城");
        if (mall != null) {
            // The label itself may not be clickable, so this climbs to the nearest clickable
            // ancestor and stops at the root of the view tree.
            while (!mall.isClickable() && mall.getParent() instanceof View) {
                mall = (View) mall.getParent();
            }
            mall.performClick();
            // Robolectric does not launch the next activity, so the intent is read from the shadow
            // and the activity is built from it here.
            Intent next = shadowOf(home).getNextStartedActivity();
            System.out.println("Mall entry opens: " + (next == null ? "nothing" : next.getComponent().getClassName()));
            if (next != null) {
                final android.app.Activity shop = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next)
                        .setup().get();
                // There is no condition to wait for here, so it waits three seconds while waitFor
                // keeps running the main looper.
                long end = System.currentTimeMillis() + 3000;
                TestServer.waitFor(() -> System.currentTimeMillis() > end);
                print("Mall shows:", shop.getWindow().getDecorView());
            }
        }
        // Stops only a server started here; an external origin is left alone.
        if (stub != null) {
            stub.stop();
        }
    }

    /** The heading, then every non-blank text shown under the view, indented. */
    private static void print(String heading, View view) {
        System.out.println(heading);
        for (String line : TestServer.texts(view).split("\n")) {
            if (!line.trim().isEmpty()) {
                System.out.println("  " + line);
            }
        }
    }

    /**
     * Depth-first search that returns null when no TextView matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
