/*
 * Fetches one article and fills the title and text views. The reply arrives on the main thread
 * through PifuNetworkApi, so the observer sets the views directly; a failure, or any code but 1,
 * ends in a toast instead.
 */
package com.sollalor.pifu;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sollalor.network.PifuNetworkApi;
import com.sollalor.network.observer.BaseObserver;
import com.sollalor.pifu.api.ArticleDetailBean;
import com.sollalor.pifu.api.PifuApiInterface;

/**
 * One article, by the int extra "detailId": its title and text.
 */
public class ArticleDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        TextView title = findViewById(R.id.article_title);
        TextView text = findViewById(R.id.article_text);
        // Defaults to 0 when the intent has no "detailId" extra, and id 0 is still requested.
        int detailId = getIntent().getIntExtra("detailId", 0);
        // The int goes out as a decimal string query parameter, e.g. 42 becomes "42".
        PifuNetworkApi.getService(PifuApiInterface.class).getArticle(detailId + "").subscribe(new BaseObserver<ArticleDetailBean>() {
            @Override
            public void onSuccess(ArticleDetailBean bean) {
                if (bean.getCode() == 1) {
                    title.setText(bean.getData().getTitle());
                    text.setText(bean.getData().getContent());
                } else {
                    Toast.makeText(ArticleDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(ArticleDetailActivity.this, "获取数据出错，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
