/*
 * Walks the guides flow in full mode. It opens the guides tab, checks the second article's title,
 * taps the row, checks the ad dialog's title and presses its button. It then builds the started
 * ArticleDetailActivity from the recorded intent and waits for the title and body to arrive from
 * the server.
 */
package com.sollalor.pifu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollalor.pifu.fragment.GonglueFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 2: guides: article list, tap, watch the ad, read the article. */
public class GuidesTest extends AppTest {

    @Test
    public void tappedArticleOpensAfterTheAd() {
        MainActivity activity = launch(true);
        RecyclerView list = (RecyclerView) tab(activity, R.id.gonglue_tab, GonglueFragment.class);
        // Waits until three rows exist, then takes index 1, the second article.
        View row = rows(list, 3).getChildAt(1);
        assertEquals("如何快速获得活跃度", text(row, R.id.article_content));
        row.performClick();
        idle();
        assertEquals("观看广告学习详情教程", text(latestDialog().getWindow().getDecorView(), R.id.gonglue_title));
        // The button starts the detail screen, but Robolectric only records the intent, so the
        // test builds the activity from it below.
        click(latestDialog(), R.id.gonglue_save);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.article_title);
        // The title fills in after an asynchronous load, so the test waits for non-empty text
        // before comparing.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("如何快速获得活跃度", title.getText().toString());
        assertEquals("邀请好友注册时填写你的手机号，好友观看视频后你会获得活跃度。", text(detail.getWindow().getDecorView(), R.id.article_text));
    }
}
