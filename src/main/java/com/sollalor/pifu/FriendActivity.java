/*
 * Opens a web page in the activity_web layout, adding the detail id, the optional user id and a
 * cache-busting time to the URL; the back view closes the activity.
 */
package com.sollalor.pifu;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.sollalor.pifu.config.Utils;
import com.sollalor.pifu.databinding.ActivityWebBinding;

/**
 * The friend tab's detail page: extras "url", "detailId" and "id" (the user, may be absent).
 */
public class FriendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebBinding webBinding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        // A missing "url" or "detailId" extra becomes the text "null"; e.g. url "p" and detailId
        // "7" give "p?detailId=7".
        String url = getIntent().getStringExtra("url") + "?detailId=" + getIntent().getStringExtra("detailId");
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            url += "&id=" + id;
        }
        // The URL already holds '?', so urlForTime appends "&t=" and the current milliseconds.
        webBinding.webview.loadUrl(Utils.urlForTime(url));
        webBinding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
