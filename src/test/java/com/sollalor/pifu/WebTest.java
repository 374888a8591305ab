/*
 * Exercises the JavaScript bridges registered as webview in WebsiteActivity, the friend tab and
 * FriendActivity, plus the pay result from WXPayEntryActivity. Tests call bridge methods directly,
 * then read the script the app evaluated, since that script is how a bridge answers its page. The
 * game flow also passes through activity results: the page finishes with a result, MainActivity
 * reopens it with extras, and the reopened page calls the game once loaded.
 */
package com.sollalor.pifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollalor.pifu.fragment.FriendFragment;
import com.sollalor.pifu.fragment.FuliFragment;
import com.sollalor.pifu.fragment.WorldFragment;
import com.sollalor.pifu.view.web.BaseWebView;
import com.sollalor.pifu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

/** Jobs 10 to 13: the games page, the web page bridge, the friend tab's bridge and WeChat's pay result. */
public class WebTest extends AppTest {
    /**
     * Callback arguments sent when WeChat is not installed; tests append them to the callback
     * name.
     */
    private static final String NOT_INSTALLED = "(101,\"确认微信是否安装!\")";

    /**
     * Only the latest evaluated script is kept, so each check must directly follow the call it
     * tests.
     */
    private static String lastJs(WebView web) {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private static WebsiteActivity page(Intent intent) {
        return Robolectric.buildActivity(WebsiteActivity.class, intent).setup().get();
    }

    /**
     * The object registered as webview is cast to BaseWebView so tests can call its methods with
     * types.
     */
    private static BaseWebView bridge(WebsiteActivity page) {
        return (BaseWebView) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("webview");
    }

    /**
     * Makes a package named com.tencent.mm appear installed.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void gamePageAsksForAnAdAndIsReopenedWithTheThreeValues() {
        loginAs(1);
        MainActivity activity = launch(true);
        RecyclerView games = (RecyclerView) tab(activity, R.id.world_tab, WorldFragment.class);
        rows(games, 2).getChildAt(0).performClick();
        ShadowActivity.IntentForResult game = shadowOf(activity).getNextStartedActivityForResult();
        // Tapping the first game starts the page for a result under request code 1000.
        assertEquals(1000, game.requestCode);
        WebsiteActivity gamePage = page(game.intent);
        assertEquals("http://app.skinshop.example/game/1.html?id=1", shadowOf((WebView) gamePage.findViewById(R.id.webview)).getLastLoadedUrl());
        // showAd finishes the game page with a result carrying the game type pvp.
        bridge(gamePage).showAd("pvp");
        assertTrue(gamePage.isFinishing());

        // Handing the page's result back to MainActivity makes it reopen the game with the extras
        // checked below.
        shadowOf(activity).receiveResult(game.intent, Activity.RESULT_OK, shadowOf(gamePage).getResultIntent());
        idle();
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", reopened.getStringExtra("javascript1"));
        assertEquals("true", reopened.getStringExtra("javascript2"));
        WebView web = page(reopened).findViewById(R.id.webview);
        // Firing onPageFinished by hand runs the loaded hook, which passes the saved type to
        // getGameType.
        shadowOf(web).getWebViewClient().onPageFinished(web, reopened.getStringExtra("url"));
        assertEquals("javascript:getGameType('pvp')", lastJs(web));
    }

    @Test
    public void pageBridgeReadsAndWritesCoinsParamsImagesAndPay() {
        WebsiteActivity page = page(new Intent(RuntimeEnvironment.getApplication(), WebsiteActivity.class).putExtra("url", "http://h5.example/page"));
        WebView web = page.findViewById(R.id.webview);
        BaseWebView bridge = bridge(page);
        // Each value is "flag,amount": 1 adds and 0 subtracts, so 0 + 50 - 20 = 30.
        bridge.setLocalCoins("1,50");
        bridge.setLocalCoins("0,20");
        bridge.getLocalCoins();
        assertEquals("javascript:getLocalCoins('30')", lastJs(web));
        // The quote in the stored value comes back escaped inside single quotes, so the script
        // stays valid.
        bridge.saveLocParam("level", "it's 3");
        bridge.getLocParam("onLevel", "level");
        assertEquals("javascript:onLevel('it\\'s 3')", lastJs(web));

        // A 4x4 PNG is sent as a base64 data URL; it is saved and the saved toast shows after
        // idle.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        bridge.saveImage("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        idle();
        assertEquals("图片已经保存", ShadowToast.getTextOfLatestToast());

        // Without WeChat the callback gets code 101 and an install prompt; once installed, empty
        // params fail the parameter check with the same code.
        bridge.wechatPayment("onPay", "{}");
        assertEquals("javascript:onPay" + NOT_INSTALLED, lastJs(web));
        installWeChat();
        bridge.wechatPayment("onPay", "{}");
        assertEquals("javascript:onPay(101,\"参数有误!\")", lastJs(web));
    }

    /**
     * Finds a method by name whose parameters are all String and invokes it reflectively;
     * setAccessible lets a public method be called on a class that is not visible here.
     */
    private static Object call(Object js, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method method = js.getClass().getMethod(name, types);
        method.setAccessible(true);
        return method.invoke(js, (Object[]) args);
    }

    @Test
    public void friendTabBridgeOpensDetailsCoinsShopAndPay() throws Exception {
        loginAs(1);
        MainActivity activity = launch(true);
        WebView web = (WebView) fragment(activity, FriendFragment.class).getView();
        // The URL carries user id 1; the t value after it is not checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://h5.example/h5/#/pages/dating/dating?id=1&t="));
        Object js = shadowOf(web).getJavascriptInterface("webview");

        // toDetail opens FriendActivity with detailId 7 alongside the user id.
        call(js, "toDetail", "7");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        FriendActivity friend = Robolectric.buildActivity(FriendActivity.class, detail).setup().get();
        assertTrue(shadowOf((WebView) friend.findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith("https://h5.example/h5/#/pages/detail/detail?detailId=7&id=1&t="));
        friend.findViewById(R.id.back).performClick();
        assertTrue(friend.isFinishing());

        // User 1 holds 500 coins, so adding 5 gives 505.
        call(js, "setLocalCoins", "1,5");
        call(js, "getLocalCoins");
        assertEquals("javascript:getLocalCoins('505')", lastJs(web));
        call(js, "saveLocParam", "k", "v");
        call(js, "getLocParam", "onK", "k");
        // This bridge wraps the value in double quotes, unlike WebsiteActivity's single quotes.
        assertEquals("javascript:onK(\"v\")", lastJs(web));
        call(js, "wechatPayment", "onPay", "{}");
        assertEquals("javascript:onPay" + NOT_INSTALLED, lastJs(web));
        // toIndex switches the main activity to the shop tab once the looper runs.
        call(js, "toIndex");
        idle();
        assertTrue(fragment(activity, FuliFragment.class).isVisible());
    }

    @Test
    public void weChatPayResultReachesThePage() {
        installWeChat();
        WebsiteActivity page = page(new Intent(RuntimeEnvironment.getApplication(), WebsiteActivity.class).putExtra("url", "http://h5.example/pay"));
        WebView web = page.findViewById(R.id.webview);
        // A full set of pay fields passes the parameter check, so onPay becomes the callback the
        // pay entry activity answers.
        bridge(page).wechatPayment("onPay", "{\"partnerId\":\"p\",\"prepayId\":\"w1\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // onResp reports code 0 to the page that asked as a success.
        entry.onResp(paid);
        assertEquals("javascript:onPay(1,\"支付成功\")", lastJs(web));
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        // Code -2 is passed through as well; only that prefix is checked.
        assertTrue(lastJs(web).startsWith("javascript:onPay(-2,"));
    }
}
