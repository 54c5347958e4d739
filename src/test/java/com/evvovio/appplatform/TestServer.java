package com.evvovio.appplatform;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.evvovio.appplatform.common.utils.Utils;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's server for a test: a mockwebserver on loopback that answers each API action (the
 * "a" query parameter, or the last path segment) with the JSON the test gives, and keeps every
 * request. It points the app's server origin setting at itself. As a test's @Rule it closes after
 * each test.
 */
public class TestServer extends Dispatcher implements TestRule {

    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<RecordedRequest>();

    public TestServer() {
        // The dispatcher is set before start so the first request already reaches dispatch.
        server.setDispatcher(this);
        try {
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Written with commit() so an activity built after this constructor reads this server's
        // origin.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Utils.PREF_SERVER_ORIGIN, "http://" + server.getHostName() + ":" + server.getPort())
                .commit();
    }

    /** Answers the action with this JSON from now on. */
    public TestServer answer(String action, String json) {
        answers.put(action, json);
        return this;
    }

    /**
     * A query parameter "a" wins over the path. Otherwise the last path segment is the action.
     */
    public static String action(RecordedRequest request) {
        String a = request.getRequestUrl().queryParameter("a");
        if (a != null) {
            return a;
        }
        List<String> segments = request.getRequestUrl().pathSegments();
        return segments.get(segments.size() - 1);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // Every request is kept, including those answered with 404.
        requests.add(request);
        String body = answers.get(action(request));
        // An action with no answer gets 404, so the app sees a failed request rather than an empty
        // one.
        if (body == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** The last request for this action, or null. */
    public RecordedRequest last(String action) {
        RecordedRequest found = null;
        // Scans the whole list and keeps overwriting, so the latest matching request wins.
        for (RecordedRequest r : requests) {
            if (action.equals(action(r))) {
                found = r;
            }
        }
        return found;
    }

    /** A form or query parameter of the last request for the action. */
    public String param(String action, String name) {
        RecordedRequest r = last(action);
        if (r == null) {
            return null;
        }
        // A query parameter wins over a form field of the same name.
        String q = r.getRequestUrl().queryParameter(name);
        if (q != null) {
            return q;
        }
        // The body buffer is cloned so it can be read again. Prefixing it with a dummy URL reuses
        // HttpUrl's query decoding for a form body such as "username=...&password=...".
        okhttp3.HttpUrl form = okhttp3.HttpUrl.parse("http://x/?" + r.getBody().clone().readUtf8());
        return form == null ? null : form.queryParameter(name);
    }

    /**
     * Runs the main looper until the condition holds (answers arrive from Volley's threads); the
     * looper's clock moves a frame each round, so layout passes and short timers run too.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The wait is capped at ten seconds of wall time, then throws AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round moves the looper clock by 16 ms, about one frame. The 20 ms sleep gives
            // background threads time to post their answers.
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever the step that met the condition posted.
        ShadowLooper.idleMainLooper();
    }

    /** Every text shown (visible TextViews) under the view, in order. */
    public static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        // A view that is invisible or gone hides its whole subtree, children included.
        if (view == null || view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Gives the location stand-in a last known GPS fix at this place (location permission granted). */
    public static void locate(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted along with the fix.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    public void close() throws IOException {
        server.shutdown();
    }

    @Override
    public Statement apply(final Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    test.evaluate();
                } finally {
                    // Closing in finally shuts the server even when the test fails.
                    close();
                }
            }
        };
    }
}
