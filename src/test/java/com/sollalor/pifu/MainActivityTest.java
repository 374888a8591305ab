/*
 * Checks which bottom tabs are visible and which fragment is shown. Review mode (status false)
 * must offer only guides and mine. Full mode must show all five tabs, each switching to its own
 * fragment.
 */
package com.sollalor.pifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.sollalor.pifu.fragment.FriendFragment;
import com.sollalor.pifu.fragment.FuliFragment;
import com.sollalor.pifu.fragment.GonglueFragment;
import com.sollalor.pifu.fragment.MineFragment;
import com.sollalor.pifu.fragment.WorldFragment;

import org.junit.Test;

/** Job 1: launch and tab switching in both modes. */
public class MainActivityTest extends AppTest {

    /**
     * Returns the only visible fragment, or null if none is visible. A second visible fragment
     * fails the test.
     */
    private static Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // visible is still null only for the first visible fragment, so a second one fails
                // this assert.
                assertEquals("one fragment shown", null, visible);
                visible = fragment;
            }
        }
        return visible;
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void reviewModeShowsGuidesAndMineTabsOnly() {
        MainActivity activity = launch(false);
        // Review mode starts on the guides fragment.
        assertTrue(shown(activity) instanceof GonglueFragment);
        assertEquals(View.GONE, visibility(activity, R.id.friend_tab));
        assertEquals(View.GONE, visibility(activity, R.id.fuli_tab));
        assertEquals(View.GONE, visibility(activity, R.id.world_tab));
        assertEquals(View.VISIBLE, visibility(activity, R.id.mine_tab));
        activity.findViewById(R.id.mine_tab).performClick();
        idle();
        assertTrue(shown(activity) instanceof MineFragment);
        // isShown is false if the view or any ancestor is hidden, so this passes however
        // linear_layout is hidden in review mode.
        assertFalse(activity.findViewById(R.id.linear_layout).isShown());
    }

    @Test
    public void fullModeShowsAllTabs() {
        MainActivity activity = launch(true);
        // Full mode starts on the friend fragment.
        assertTrue(shown(activity) instanceof FriendFragment);
        int[] tabs = {R.id.friend_tab, R.id.fuli_tab, R.id.gonglue_tab, R.id.world_tab, R.id.mine_tab};
        Class<?>[] fragments = {FriendFragment.class, FuliFragment.class, GonglueFragment.class, WorldFragment.class, MineFragment.class};
        // Walks the tabs from mine back to friend. The first click already leaves the starting
        // friend tab, and the last click returns to it, so every tab is checked as a real switch.
        for (int i = tabs.length - 1; i >= 0; i--) {
            assertEquals(View.VISIBLE, visibility(activity, tabs[i]));
            activity.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(fragments[i], shown(activity).getClass());
        }
    }
}
