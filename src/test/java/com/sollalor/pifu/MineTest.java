/*
 * Drives the mine tab against the backend in both modes. It covers the login and registration
 * dialogs with their validation toasts and agreement popups, how locally earned coins join the
 * server balance on login, null balances on the server, exchange codes and their records, and
 * turning coins into activity. It also covers the nickname, readme and creative-video entries, the
 * avatar picker's permission, and saving QR images. Each test seeds prefs, and sometimes the
 * server, before launching, then checks the screen and the server's own JSON.
 */
package com.sollalor.pifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;
import com.sollalor.pifu.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Jobs 8 and 9: register, log in, the agreements, and the mine screen's actions. */
public class MineTest extends AppTest {

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Grants the permissions last asked for, as the user does, and returns the request's code. */
    private static int grantLastPermission(MainActivity activity) {
        // Robolectric only records permission requests. This replays a grant for the last one and
        // returns its code, so a test can check which request led here.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The result array has one entry, so only the first requested permission is marked
        // granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        return request.requestCode;
    }

    private Dialog openLogin(View mine) {
        // Clicks mine_phone_share to open the login dialog, then reads that dialog back as the
        // latest one shown.
        mine.findViewById(R.id.mine_phone_share).performClick();
        idle();
        return latestDialog();
    }

    @Test
    public void loginStoresTheUserAndSendsOnlyLocalCoins() {
        // 20 coins earned on the device before any login.
        prefs().edit().putInt("coins", 20).commit();
        MainActivity activity = launch(true);
        View mine = tab(activity, R.id.mine_tab, MineFragment.class);
        Dialog login = openLogin(mine);
        // An empty phone is rejected first, and once a phone is typed, an empty password is
        // rejected. Each click gives one toast.
        click(login, R.id.save);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, "13800000001");
        click(login, R.id.save);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "123456");
        click(login, R.id.save);
        // Login finishes asynchronously; the stored userId becomes "1" once the reply has been
        // handled.
        waitFor(() -> "1".equals(prefs().getString("userId", "")));
        assertEquals("小明", text(mine, R.id.mine_nick));
        // 500 on the server plus the 20 kept locally gives 520 on screen.
        assertEquals("520", text(mine, R.id.mine_coin_num));
        // userData holds the user's JSON, with the server's id.
        assertEquals(1, new Gson().fromJson(prefs().getString("userData", ""), JsonObject.class).get("id").getAsInt());
        // server 500 plus the 20 kept locally, counted once
        waitFor(() -> serverUser(1).get("money").getAsInt() != 500);
        assertEquals(520, serverUser(1).get("money").getAsInt());
    }

    @Test
    public void missingServerBalancesCountAsZero() throws Exception {
        // Reads the seed file by a path relative to the working directory, so the test must run
        // from the project root.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject user = seed.getAsJsonArray("users").get(0).getAsJsonObject();
        // The first user's money and active become JSON null.
        user.add("money", JsonNull.INSTANCE);
        user.add("active", JsonNull.INSTANCE);
        // The changed seed goes to a temp file, leaving the real seed untouched.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // The server from @Before is stopped and startServer runs again with pifu.seed set, which
        // also points pifu.baseUrl at the new address. The property is cleared right after so
        // later tests use the default seed, and @After stops this second server.
        server.stop();
        System.setProperty("pifu.seed", file.toString());
        startServer();
        System.clearProperty("pifu.seed");

        // With a null server balance counted as 0, the 20 local coins give 20 on screen.
        prefs().edit().putInt("coins", 20).commit();
        View mine = tab(launch(true), R.id.mine_tab, MineFragment.class);
        Dialog login = openLogin(mine);
        type(login, R.id.phone, "13800000001");
        type(login, R.id.password, "123456");
        click(login, R.id.save);
        waitFor(() -> "小明".equals(text(mine, R.id.mine_nick)));
        assertEquals("20", text(mine, R.id.mine_coin_num));
        assertEquals("0", text(mine, R.id.mine_active_num));
        // the screen's refresh from the server counts them as 0 too
        View again = tab(launch(true), R.id.mine_tab, MineFragment.class);
        // A second launch builds a new mine screen, which waits for the user's name before its
        // values are checked.
        waitFor(() -> "小明".equals(text(again, R.id.mine_nick)));
        assertEquals("0", text(again, R.id.mine_coin_num));
        assertEquals("0", text(again, R.id.mine_active_num));
    }

    @Test
    public void agreementsReopenTheFormAndRegisterLinksTheInviter() {
        // 30 local coins, later expected on the newly registered user's server balance.
        prefs().edit().putInt("coins", 30).commit();
        // Review mode, to show the login and its coin upload also work without the shop.
        MainActivity activity = launch(false);
        View mine = tab(activity, R.id.mine_tab, MineFragment.class);
        // Opens the user agreement from the login form. Cancelling it leads back to a login form,
        // fetched again as the latest dialog.
        click(openLogin(mine), R.id.private_1);
        assertEquals("用户协议", text(latestDialog().getWindow().getDecorView(), R.id.private_title));
        click(latestDialog(), R.id.private_cancel);
        Dialog login = latestDialog();
        type(login, R.id.phone, "13800000001");
        type(login, R.id.password, "123456");
        click(login, R.id.save);
        // After a cancel, login is refused with the toast asking to tick the user agreement.
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());

        click(login, R.id.private_2);
        assertEquals("隐私协议", text(latestDialog().getWindow().getDecorView(), R.id.private_title));
        // After private_change the agreement no longer blocks saving, as the later nickname toast
        // shows.
        click(latestDialog(), R.id.private_change);
        login = latestDialog();
        // change switches the form to registration, which shows the nickname field.
        click(login, R.id.change);
        assertEquals(View.VISIBLE, login.findViewById(R.id.nick).getVisibility());
        type(login, R.id.phone, "13900000009");
        type(login, R.id.password, "abc");
        click(login, R.id.save);
        // Registration is refused without a nickname.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(login, R.id.nick, "新人");
        // The inviter is given by phone number, and the server stores invite 1, the id of the user
        // with that phone.
        type(login, R.id.invite, "13800000001");
        click(login, R.id.save);
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new user is id 3 on the server.
        JsonObject user = serverUser(3);
        assertEquals("新人", user.get("name").getAsString());
        assertEquals(1, user.get("invite").getAsInt());

        // review mode has no shop, and logging in still shows the user and sends the local coins
        click(login, R.id.save);
        // The same dialog is reused: after registering, a second save logs in with the same phone
        // and password.
        waitFor(() -> "3".equals(prefs().getString("userId", "")));
        assertEquals("新人", text(mine, R.id.mine_nick));
        // A new user has 0 on the server, so the 30 local coins show as 30.
        assertEquals("30", text(mine, R.id.mine_coin_num));
        assertEquals("0", text(mine, R.id.mine_active_num));
        // The server's balance for user 3 reaches 30 once the upload lands.
        waitFor(() -> serverUser(3).get("money").getAsInt() == 30);
    }

    @Test
    public void exchangeCodeIsRedeemedOnceAndRecorded() {
        // Stores user 1 as logged in, with no login dialog.
        loginAs(1);
        MainActivity activity = launch(true);
        View mine = tab(activity, R.id.mine_tab, MineFragment.class);
        mine.findViewById(R.id.coin_layout).performClick();
        idle();
        Dialog popup = latestDialog();
        // The QQ field is hidden in this popup.
        assertEquals(View.GONE, popup.findViewById(R.id.et_qq).getVisibility());
        click(popup, R.id.coin_change);
        // An empty code is refused on the device, before any request.
        assertEquals("兑换码为空！", ShadowToast.getTextOfLatestToast());
        type(popup, R.id.et_code, "PIFU100");
        click(popup, R.id.coin_change);
        waitFor(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
        // 500 plus the code's 100 gives 600 on the server, and the screen then catches up to it.
        assertEquals(600, serverUser(1).get("money").getAsInt());
        waitFor(() -> "600".equals(text(mine, R.id.mine_coin_num)));

        mine.findViewById(R.id.mine_coin_change).performClick();
        idle();
        // The same code again is refused by the server, and the balance stays at 600.
        type(latestDialog(), R.id.et_code, "PIFU100");
        click(latestDialog(), R.id.coin_change);
        waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(600, serverUser(1).get("money").getAsInt());

        mine.findViewById(R.id.change_layout).performClick();
        // The click only records the intent, so the records activity is built from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CoinDetailActivity records = Robolectric.buildActivity(CoinDetailActivity.class, intent).setup().get();
        RecyclerView list = rows(records.findViewById(R.id.recycler_view), 1);
        String row = text(list.getChildAt(0), R.id.coin_name);
        // Only the end of the row is checked, the code and its +100, as the row starts with other
        // text.
        assertTrue(row, row.endsWith("兑换码PIFU100  +100"));
    }

    @Test
    public void coinsChangeToActivity() {
        // 5000 coins, the price of one activity named in the prompt, leaving exactly 0.
        prefs().edit().putInt("coins", 5000).commit();
        MainActivity activity = launch(true);
        View mine = tab(activity, R.id.mine_tab, MineFragment.class);
        mine.findViewById(R.id.friend_layout).performClick();
        idle();
        assertEquals("兑换1个活跃度需要5000金币，是否兑换？", text(latestDialog().getWindow().getDecorView(), R.id.tv_exchange_hint));
        click(latestDialog(), R.id.tv_exchange);
        // The exchange is checked in prefs only; no server call is awaited.
        assertEquals(0, prefs().getInt("coins", -1));
        assertEquals(1, prefs().getInt("active", -1));
        assertEquals("1", text(mine, R.id.mine_active_num));
    }

    @Test
    public void nicknameReadmeAndCreativeVideo() {
        loginAs(1);
        MainActivity activity = launch(true);
        View mine = tab(activity, R.id.mine_tab, MineFragment.class);
        // Opens NickNameActivity, built from the recorded intent.
        mine.findViewById(R.id.mine_bird).performClick();
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) nick.findViewById(R.id.nick_input)).setText("新名字");
        nick.findViewById(R.id.nick_save).performClick();
        // The save ends by finishing the activity, so the wait covers the server round trip before
        // the name is checked.
        waitFor(nick::isFinishing);
        assertEquals("新名字", serverUser(1).get("name").getAsString());
        // The stored userData carries the new name too.
        assertTrue(prefs().getString("userData", "").contains("新名字"));

        mine.findViewById(R.id.mine_normal).performClick();
        ReadMeActivity readMe = Robolectric.buildActivity(ReadMeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The readme screen shows the readme string resource.
        assertEquals(activity.getString(R.string.readme), text(readMe.getWindow().getDecorView(), R.id.article_text));

        mine.findViewById(R.id.mine_tag_done).performClick();
        // The creative-video entry adds one coin record for user 1 on the server, polled through
        // direct GETs.
        waitFor(() -> get("api/getCoinRecords?userId=1").getAsJsonArray("data").size() == 1);
        assertEquals("观看创意视频", get("api/getCoinRecords?userId=1").getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void avatarOpensThePickerAndTheBannerLoads() {
        MainActivity activity = launch(true);
        View mine = tab(activity, R.id.mine_tab, MineFragment.class);
        // One ad view has been added to express_container by the time the tab is shown.
        assertEquals(1, ((ViewGroup) mine.findViewById(R.id.express_container)).getChildCount());
        mine.findViewById(R.id.mine_avatar).performClick();
        // The avatar asks for permissions with request code 2, and granting them starts the image
        // picker.
        assertEquals(2, grantLastPermission(activity));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The picker stays open once started with this intent.
        assertFalse(Robolectric.buildActivity(PictureSelectorActivity.class, picker).setup().get().isFinishing());
    }

    @Test
    public void serviceQrCodeIsSaved() {
        MainActivity activity = launch(true);
        View mine = tab(activity, R.id.mine_tab, MineFragment.class);
        // saving before the QR has loaded says it failed
        mine.findViewById(R.id.contact_layout).performClick();
        idle();
        click(latestDialog(), R.id.download);
        // The save waits on request 1. Granting it runs the save, which fails because no image has
        // loaded yet.
        assertEquals(1, grantLastPermission(activity));
        assertEquals("图片保存失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // the contact QR's fixed image host reaches the backend replacement through Java's proxy settings
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Points Java's HTTP proxy at the backend; the finally block clears it so later requests
        // go direct.
        System.setProperty("http.proxyPort", "" + server.port());
        try {
            mine.findViewById(R.id.contact_layout).performClick();
            idle();
            Dialog contact = latestDialog();
            assertEquals("下载到本地", text(contact.getWindow().getDecorView(), R.id.download));
            ImageView qr = contact.findViewById(R.id.img);
            // The QR arrives asynchronously, and saving is only tried once it is shown.
            waitFor(() -> qr.getDrawable() != null);
            click(contact, R.id.download);
            assertEquals(1, grantLastPermission(activity));
            assertEquals("图片已经保存", ShadowToast.getTextOfLatestToast());
            // Clears the toast record so the check after the second save sees only that save's
            // toast.
            ShadowToast.reset();
            // saving it a second time
            mine.findViewById(R.id.contact_layout).performClick();
            idle();
            ImageView again = latestDialog().findViewById(R.id.img);
            waitFor(() -> again.getDrawable() != null);
            // The second save also waits on request 1, which is granted after the proxy is cleared
            // because the image is already loaded.
            click(latestDialog(), R.id.download);
            // the app keeps its own copy, so the shown QR stays usable
            assertFalse(((BitmapDrawable) again.getDrawable()).getBitmap().isRecycled());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals(1, grantLastPermission(activity));
        assertEquals("图片已经保存", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        mine.findViewById(R.id.mine_book_share).performClick();
        // The share dialog appears only after an asynchronous step, so the test waits until it is
        // showing.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        Dialog share = latestDialog();
        ImageView img = share.findViewById(R.id.img);
        waitFor(() -> img.getDrawable() != null);
        // The server button saves the share image through the same permission request, code 1.
        click(share, R.id.server);
        assertEquals(1, grantLastPermission(activity));
        assertEquals("图片已经保存", ShadowToast.getTextOfLatestToast());
    }
}
