/*
 * Checks the lower-level rules the flow tests rest on: how stored user JSON parses, the range of
 * the index used to pick a coin amount, and the backend's refusals. The last test restarts
 * BackendServer with another sign key and points the app at it through system properties, so the
 * app keeps signing with its own key.
 */
package com.sollalor.pifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.sollalor.pifu.api.GoodsBean;
import com.sollalor.pifu.api.UserBean;
import com.sollalor.pifu.view.GsonUtils;
import com.sollalor.pifu.view.RandomUntil;
import com.sollalor.stub.BackendServer;

import org.junit.Test;

import java.util.Set;
import java.util.TreeSet;

/** The rules the jobs rest on: stored JSON, the coin amount's index, and the server's refusals. */
public class RulesTest extends AppTest {

    @Test
    public void storedJsonThatIsEmptyOrBrokenReadsAsNoUser() {
        // Empty or truncated JSON yields null rather than throwing.
        assertNull(GsonUtils.fromLocalJson("", UserBean.DataDTO.class));
        assertNull(GsonUtils.fromLocalJson("{\"id\":", UserBean.DataDTO.class));
        assertEquals(Integer.valueOf(3), GsonUtils.fromLocalJson("{\"id\":3}", UserBean.DataDTO.class).getId());
    }

    @Test
    public void coinAmountIndexStaysInsideTheFourConfigEntries() {
        Set<Integer> seen = new TreeSet<>();
        // 500 draws make a missed value very unlikely; getNum(1, 4) gives 1, 2 or 3, so its upper
        // bound is exclusive.
        for (int i = 0; i < 500; i++) {
            seen.add(RandomUntil.getNum(1, 4));
        }
        assertEquals(Set.of(1, 2, 3), seen);
    }

    @Test
    public void serverRefusesABadSignAndAShortfall() {
        loginAs(1);
        MainActivity activity = launch(true);
        // The item costs 200 coins and 50 activity; user 1 has 500 coins but only 20 activity, so
        // the exchange must be refused.
        GoodsBean.DataDTO costly = new Gson().fromJson("{\"id\":4,\"money\":200,\"active\":50}", GoodsBean.DataDTO.class);
        activity.changeFuli(costly, "10001", "a@b.example");
        // 500 + 30 = 530 shows requests still go through after the refusal.
        activity.addCoins(30);
        waitFor(() -> serverUser(1).get("money").getAsInt() == 530);
        // Waits long enough for the exchange to have landed had it been accepted; coins stay 530
        // and activity stays 20.
        settle();
        assertEquals(530, serverUser(1).get("money").getAsInt());
        assertEquals(20, serverUser(1).get("active").getAsInt());

        server.stop();
        // The new server starts with a different sign key, which is cleared again in finally so
        // later servers use the default.
        System.setProperty("pifu.signKey", "another key");
        try {
            server = BackendServer.start(0);
        } finally {
            System.clearProperty("pifu.signKey");
        }
        System.setProperty("pifu.baseUrl", server.baseUrl());
        activity.addCoins(30);
        activity.addCoins(40);
        settle();
        // Both additions were refused: the fresh server keeps user 1 at 500 and records no coin
        // entries.
        assertEquals(500, serverUser(1).get("money").getAsInt());
        assertEquals(0, get("api/getCoinRecords?userId=1").getAsJsonArray("data").size());
    }

    /** Gives calls whose replies the app does not show the time to reach the server. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
