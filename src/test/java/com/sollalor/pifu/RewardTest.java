/*
 * Drives the reward flows through Robolectric against the local BackendServer: earning coins from
 * a reward video, the invite dialog, the daily check-in and the reward-ad helper with its
 * double-reward popup. Each test sets up state through inherited helpers, such as logging in a
 * server user or prefilling preferences, then launches MainActivity and clicks through its
 * dialogs. It then checks both the server's user record and the local preferences. Server effects
 * arrive asynchronously, so those checks go through waitFor, while view state is read after
 * idle().
 */
package com.sollalor.pifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lxj.xpopup.XPopup;
import com.sollalor.pifu.adutil.AdRewardManager;
import com.sollalor.pifu.adutil.OnRewardListener;
import com.sollalor.pifu.dialog.RewardDoublePopup;
import com.sollalor.pifu.fragment.FuliFragment;
import com.sollalor.pifu.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Jobs 5, 6, 7 and 14: reward videos, invites, the daily check-in and the reward-ad helper. */
public class RewardTest extends AppTest {
    /**
     * The amounts one reward video may pay; tests only check membership, so they pass whichever of
     * them is paid.
     */
    private static final List<Integer> COIN_VALUES = Arrays.asList(10, 20, 50);

    /**
     * Takes the short-of-coins path from the first row of the first shop page, so callers need a
     * balance below that item's price for its button to carry the get-coins label.
     */
    private void watchForCoins(MainActivity activity) {
        View change = goods(activity, 0, 1).getChildAt(0).findViewById(R.id.goods_change);
        assertEquals("获取金币", ((TextView) change).getText().toString());
        change.performClick();
        idle();
        assertEquals("金币不足，观看视频获取更多金币", text(latestDialog().getWindow().getDecorView(), R.id.gonglue_title));
        // Confirming the guide dialog plays the reward video; the follow-up reward dialog is then
        // the newest dialog, which callers read with latestDialog().
        click(latestDialog(), R.id.gonglue_save);
    }

    @Test
    public void rewardVideoRaisesTheServerBalanceAndOffersAnother() {
        loginAs(2);
        MainActivity activity = launch(true);
        watchForCoins(activity);
        Dialog again = latestDialog();
        // The follow-up dialog shows the coins just earned in re_coin, which must be one of the
        // reward amounts.
        assertTrue(COIN_VALUES.contains(Integer.parseInt(text(again.getWindow().getDecorView(), R.id.re_coin))));
        // Waiting for a positive balance and then requiring exactly one reward amount shows the
        // video was paid once on the server.
        waitFor(() -> serverUser(2).get("money").getAsInt() > 0);
        assertTrue(COIN_VALUES.contains(serverUser(2).get("money").getAsInt()));
        // user 2 was invited by user 1, who earns the activity
        waitFor(() -> serverUser(1).get("active").getAsInt() == 25);
        // The first coin record returned for user 2 must carry the video's title, so the server
        // logged the reward as well as crediting it.
        assertEquals("观看视频", get("api/getCoinRecords?userId=2").getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void guestRewardIsKeptLocally() throws Exception {
        MainActivity activity = launch(true);
        // the preloaded video closed before its reward is verified pays nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The ad and its listener are private, so reflection fetches them; the test can then fire
        // onAdClose without a reward-verified callback first.
        Field ad = MainActivity.class.getDeclaredField("mttRewardVideoAd");
        Field listener = TTRewardVideoAd.class.getDeclaredField("listener");
        ad.setAccessible(true);
        listener.setAccessible(true);
        ((TTRewardVideoAd.RewardAdInteractionListener) listener.get(ad.get(activity))).onAdClose();
        idle();
        // A guest's coins live in preferences under coins; zero here shows that closing early paid
        // nothing.
        assertEquals(0, prefs().getInt("coins", 0));
        watchForCoins(activity);
        assertTrue(COIN_VALUES.contains(prefs().getInt("coins", 0)));
    }

    @Test
    public void inviteShowsTheLinkCopiesItAndOpensWeChat() {
        // Registers a launcher activity for the com.tencent.mm package so that launching it
        // resolves to this component, which the last assertion expects.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        MainActivity activity = launch(true);
        tab(activity, R.id.mine_tab, MineFragment.class).findViewById(R.id.mine_tag_share).performClick();
        waitFor(() -> latestDialog() != null);
        Dialog invite = latestDialog();
        String link = "http://app.skinshop.example/download";
        assertEquals(link, text(invite.getWindow().getDecorView(), R.id.tv_url));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Opening the dialog has already copied text holding the link; contains allows other words
        // around it.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(link));
        click(invite, R.id.tv_invite);
        assertEquals(weChat, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /**
     * Formats a date as MM.dd, adding 1 because Calendar months start at 0; 5 March gives 03.05. A
     * checkData entry is this string plus .1 for a checked day or .0 for an open one.
     */
    private static String day(Calendar calendar) {
        return String.format("%02d.%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    /**
     * Opens the check-in dialog from the shop tab's red button and returns the newest dialog; when
     * today is already checked, callers read the toast instead.
     */
    private Dialog openCheckIn(MainActivity activity) {
        tab(activity, R.id.fuli_tab, FuliFragment.class).findViewById(R.id.red).performClick();
        idle();
        return latestDialog();
    }

    @Test
    public void checkInPaysOncePerDayAndSurvivesARestart() {
        // a guest is asked to log in and gets neither the video nor the day
        click(openCheckIn(launch(true)), R.id.check_save);
        assertEquals("请先登陆或注册！", ShadowToast.getTextOfLatestToast());
        // Today's .1 entry is absent and the local coins stay 0, so the refused check-in saved
        // nothing.
        assertFalse(prefs().getString("checkData", "").contains(day(Calendar.getInstance()) + ".1"));
        assertEquals(0, prefs().getInt("coins", 0));

        loginAs(1);
        MainActivity activity = launch(true);
        Dialog check = openCheckIn(activity);
        // With no stored history, the first day's button starts unchecked.
        assertTrue(!((RadioButton) check.findViewById(R.id.check_one)).isChecked());
        click(check, R.id.check_save);
        // User 1 starts at 500 on a fresh server, as RulesTest shows, so a first-day check-in adds
        // 88.
        waitFor(() -> serverUser(1).get("money").getAsInt() == 588);
        // With no history, the stored week starts from today, written as .1 and followed by more
        // entries.
        assertTrue(prefs().getString("checkData", "").startsWith(day(Calendar.getInstance()) + ".1,"));
        openCheckIn(activity);
        assertEquals("您今天已经签到了！", ShadowToast.getTextOfLatestToast());
        // a reward video after the check-in still pays
        activity.showCoinChangePopup(1);
        click(latestDialog(), R.id.gonglue_save);
        waitFor(() -> serverUser(1).get("money").getAsInt() > 588);

        // Resetting toasts and launching a fresh activity shows that the already-checked state
        // comes from stored data.
        ShadowToast.reset();
        openCheckIn(launch(true));
        assertEquals("您今天已经签到了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkInStreakShowsPastDaysAndGrowsTheReward() {
        // Builds seven entries starting yesterday: yesterday .1, then today through five days
        // ahead .0, e.g. 03.04.1,03.05.0,…,03.10.0.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        List<String> week = new ArrayList<>();
        for (int i = 0; i < 7; i++, calendar.add(Calendar.DATE, 1)) {
            week.add(day(calendar) + (i == 0 ? ".1" : ".0"));
        }
        prefs().edit().putString("checkData", String.join(",", week)).commit();
        loginAs(1);
        MainActivity activity = launch(true);
        Dialog check = openCheckIn(activity);
        // Yesterday's check shows as the first button checked and the second not, so today is the
        // streak's second day.
        assertTrue(((RadioButton) check.findViewById(R.id.check_one)).isChecked());
        assertTrue(!((RadioButton) check.findViewById(R.id.check_two)).isChecked());
        click(check, R.id.check_save);
        // The second day pays 100 on top of the 500 start, against 88 on a first day.
        waitFor(() -> serverUser(1).get("money").getAsInt() == 600);
        assertTrue(prefs().getString("checkData", "").contains(day(Calendar.getInstance()) + ".1"));
    }

    @Test
    public void rewardAdHelperAndDoubleRewardPopupTellTheirListener() {
        MainActivity activity = launch(true);
        List<String> events = new ArrayList<>();
        // The helper reports through the listener; the assertion below requires the reward before
        // the close and no error.
        AdRewardManager.getInstance().showRewardAd(activity, new OnRewardListener() {
            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onRewardNum(int num) {
                events.add("reward " + num);
            }

            @Override
            public void onVideoError() {
                events.add("error");
            }
        });
        idle();
        assertEquals(Arrays.asList("reward 10", "close"), events);

        // The popup is built with the coins it shows, 30 here, which appear in re_coin.
        RewardDoublePopup popup = new RewardDoublePopup(activity, 30);
        popup.setReAdListener(() -> events.add("again"));
        new XPopup.Builder(activity).asCustom(popup).show();
        idle();
        assertEquals("30", text(popup, R.id.re_coin));
        assertEquals(1, ((ViewGroup) popup.findViewById(R.id.express_container)).getChildCount());
        // re_more calls the listener given to setReAdListener; events already holds two entries,
        // so this one lands at index 2.
        popup.findViewById(R.id.re_more).performClick();
        assertEquals("again", events.get(2));
    }
}
