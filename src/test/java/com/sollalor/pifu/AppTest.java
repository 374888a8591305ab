/*
 * Base class for the app's Robolectric tests. Before each test it starts a backend server with
 * port 0, points the app at it through the pifu.baseUrl system property, and stops it after the
 * test. Helpers seed SharedPreferences, launch MainActivity, tap tabs, read the server's JSON over
 * plain HTTP, and run the main looper until asynchronous replies land. Because launch writes the
 * "status" flag before building the activity, tests seed other values before calling launch.
 */
package com.sollalor.pifu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollalor.pifu.fragment.FuliFragment;
import com.sollalor.pifu.fragment.content.CoinsFragment;
import com.sollalor.pifu.view.BasicDataPreferenceUtil;
import com.sollalor.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the backend replacement from stubs/, fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() {
        // The real address is only known after start, read back through baseUrl, so the property
        // is set after the server is up.
        server = BackendServer.start(0);
        System.setProperty("pifu.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        // @After runs even when the test fails, so the next test starts with its own server.
        server.stop();
    }

    protected SharedPreferences prefs() {
        // Opens the same file name the app uses, and mode 0 is private mode, so tests see and
        // change exactly what the app stores.
        return RuntimeEnvironment.getApplication().getSharedPreferences(BasicDataPreferenceUtil.NAME, 0);
    }

    /** Launches MainActivity as the launcher does, in full mode or review mode. */
    protected MainActivity launch(boolean fullMode) {
        // commit finishes the write before the activity is built.
        prefs().edit().putBoolean("status", fullMode).commit();
        // setup runs the activity through create, start, resume and visible. idle then runs the
        // work those steps posted to the main thread.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Stores the server's user as a login does. */
    protected void loginAs(int id) {
        // Takes the user record straight from the server, so the stored profile, coins and active
        // match what the server holds.
        JsonObject user = serverUser(id);
        // money and active must be present and non-null in the record; getAsInt on a missing or
        // JSON-null member throws and fails the test.
        prefs().edit().putString("userData", user.toString()).putString("userId", "" + id)
                .putInt("coins", user.get("money").getAsInt()).putInt("active", user.get("active").getAsInt()).commit();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches only the activity's own fragment manager, not child managers, and returns the
        // first fragment of the type.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        // Fails the test with the missing type named.
        throw new AssertionError(type + " not added");
    }

    /** Taps a bottom tab and returns the view of the fragment it shows. */
    protected static View tab(MainActivity activity, int tabId, Class<? extends Fragment> type) {
        // Idling after the click lets the fragment transaction run before the lookup.
        activity.findViewById(tabId).performClick();
        idle();
        return fragment(activity, type).getView();
    }

    protected JsonObject serverUser(int id) {
        // Returns the reply's "data" object, or null when the reply has none.
        return get("api/getUser?id=" + id).getAsJsonObject("data");
    }

    protected JsonObject get(String path) {
        // Connects on the test thread with a plain URL, outside the app's network code, so checks
        // see what the server itself holds.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // Any network or parse error fails the test.
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        // Runs all tasks queued on the paused main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as server replies arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is five seconds. The 20 ms sleeps let server reply threads post work between
        // idles; a condition that holds after three rounds returns after about 40 ms of sleep.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling before each check means a condition made true by already queued work passes
            // on the first round.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here on a timeout.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Dialog latestDialog() {
        // The most recently created dialog as Robolectric tracks it, which may be one already
        // dismissed.
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the shop on a category and returns its goods list once it holds count rows. */
    protected static RecyclerView goods(MainActivity activity, int page, int count) {
        View shop = tab(activity, R.id.fuli_tab, FuliFragment.class);
        TabLayout tabs = shop.findViewById(R.id.tab_layout);
        // The category tabs come from a server reply, and exactly two are expected.
        waitFor(() -> tabs.getTabCount() == 2);
        tabs.getTabAt(page).select();
        idle();
        // Takes the child fragment at index page, which assumes the child manager lists the
        // CoinsFragments in tab order.
        CoinsFragment coins = (CoinsFragment) fragment(activity, FuliFragment.class).getChildFragmentManager().getFragments().get(page);
        // The cast needs the list layout's root view to be the RecyclerView itself.
        return rows((RecyclerView) coins.getView(), count);
    }

    /** Lays out and returns the list's row views. */
    protected static RecyclerView rows(RecyclerView list, int count) {
        // Waits for at least count items, then measures and lays out at 1080 by 5000 px so the
        // rows exist as child views. Without layout, getChildAt would find no children.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }
}
