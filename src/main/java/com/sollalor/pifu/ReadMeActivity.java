/*
 * Shows the rules text from R.string.readme under a fixed title, reusing the article detail layout
 * and its two text views; nothing is fetched.
 */
package com.sollalor.pifu;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The rules of coins, activity and exchange.
 */
public class ReadMeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ((TextView) findViewById(R.id.article_title)).setText("规则说明");
        ((TextView) findViewById(R.id.article_text)).setText(R.string.readme);
    }
}
