/*
 * Covers the shop on the welfare tab and the search screen: category pages, each goods row's label
 * for the current balances, the exchange dialog with its server deduction, and keyword search.
 * Labels compare an item's prices with the balances kept in preferences under coins and active.
 * One test also checks two things: rebuilding the shop view does not duplicate its pages, and a
 * reply arriving after the activity is destroyed raises no RxJava error.
 */
package com.sollalor.pifu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sollalor.pifu.fragment.FuliFragment;
import com.sollalor.pifu.fragment.MineFragment;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 3 and 4: the shop's categories, goods and labels, search, and exchange. */
public class ShopTest extends AppTest {

    /**
     * Reads the label of a laid-out row, so the row index must be within the items on screen.
     */
    private static String label(RecyclerView list, int row) {
        return text(list.getChildAt(row), R.id.goods_change);
    }

    @Test
    public void categoriesAreTabsAndLabelsFollowBalances() {
        // 100 coins equals the first item's price, so it reads as enough, while the second item
        // costs more.
        prefs().edit().putInt("coins", 100).commit();
        MainActivity activity = launch(true);
        RecyclerView list = goods(activity, 0, 2);
        assertEquals("星光皮肤", text(list.getChildAt(0), R.id.goods_name));
        // exactly enough coins is enough
        assertEquals("立即兑换", label(list, 0));
        assertEquals("获取金币", label(list, 1));

        RecyclerView other = goods(activity, 1, 2);
        assertEquals("经验卡", text(other.getChildAt(0), R.id.goods_name));
        // This category's first item is priced in activity, which the guest lacks.
        assertEquals("获取活跃度", label(other, 0));
    }

    @Test
    public void equalActivityBalanceOpensTheExchange() {
        loginAs(1);
        MainActivity activity = launch(true);
        View mine = fragment(activity, MineFragment.class).getView();
        // The nickname appearing shows the user's data has loaded before labels are read.
        waitFor(() -> "小明".equals(text(mine, R.id.mine_nick)));
        RecyclerView list = goods(activity, 1, 2);
        assertEquals("获取活跃度", label(list, 1));
        // The label was drawn while active was below 50; with exactly 50 stored, the click checks
        // again and opens the exchange dialog with its QQ field.
        prefs().edit().putInt("active", 50).commit();
        list.getChildAt(1).findViewById(R.id.goods_change).performClick();
        idle();
        assertEquals(View.VISIBLE, latestDialog().findViewById(R.id.et_qq).getVisibility());
    }

    @Test
    public void shopPagesAreBuiltOnceAndALateReplyAfterLeavingIsDropped() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // RxJava passes errors that have no subscriber to this handler; collecting them lets the
        // test require none, and reset in finally restores the default.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            MainActivity activity = launch(true);
            goods(activity, 0, 2);
            // the shop's view is destroyed and built again
            FuliFragment shop = fragment(activity, FuliFragment.class);
            // Detach then attach destroys and rebuilds the fragment's view; the pager must still
            // hold 2 pages, not 4.
            activity.getSupportFragmentManager().beginTransaction().detach(shop).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(shop).commitNow();
            ViewPager pages = shop.getView().findViewById(R.id.view_pager);
            waitFor(() -> pages.getAdapter() != null);
            assertEquals(2, pages.getAdapter().getCount());

            // the user leaves before the categories arrive
            synchronized (server) {
                Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            }
            get("api/getGoodsCate");
            // 25 rounds of 20 ms give the reply about half a second.
            for (int i = 0; i < 25; i++, Thread.sleep(20)) {
                idle();
            }
            assertEquals(new ArrayList<Throwable>(), errors);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void searchListsGoodsHoldingEveryWord() {
        SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        search.findViewById(R.id.search_go).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_input)).setText("限定 礼包");
        search.findViewById(R.id.search_go).performClick();
        RecyclerView list = rows(search.findViewById(R.id.recycler_view), 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row joins name, coin price and activity price with two spaces between parts.
        assertEquals("限定皮肤礼包  金币: 300  活跃度: 10", text(list.getChildAt(0), R.id.coin_name));
    }

    @Test
    public void exchangeDeductsOnTheServerAndOpensTheGoods() {
        String url = "http://app.skinshop.example/gift/2";
        // Registers an activity for http VIEW intents so that the goods link can resolve.
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        loginAs(1);
        MainActivity activity = launch(true);
        RecyclerView list = goods(activity, 0, 2);
        assertEquals("立即兑换", label(list, 1));
        list.getChildAt(1).findViewById(R.id.goods_change).performClick();
        idle();
        Dialog popup = latestDialog();
        // Fields are checked in turn, QQ first and then mail, and the exchange is sent only when
        // both are filled.
        click(popup, R.id.coin_change);
        assertEquals("QQ为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_qq)).setText("10001");
        click(popup, R.id.coin_change);
        assertEquals("邮箱为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_mail)).setText("a@b.example");
        click(popup, R.id.coin_change);
        waitFor(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
        // 500 - 200 = 300 coins and 20 - 10 = 10 activity were deducted on the server.
        assertEquals(200, serverUser(1).get("money").getAsInt());
        assertEquals(10, serverUser(1).get("active").getAsInt());
        // The goods link opens through a chooser whose wrapped intent carries the URL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse(url), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        // The local coin count follows the server's new balance after a delay, hence the wait.
        waitFor(() -> prefs().getInt("coins", 0) == 200);
    }
}
