/*
 * Searches goods by keyword and lists them as text rows. Each tap of the search button trims the
 * input, refuses an empty keyword with a toast, and otherwise calls searchGoods; the reply
 * replaces all rows on the main thread. An empty or missing result list also clears the rows and
 * shows a not-found toast.
 */
package com.sollalor.pifu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollalor.network.PifuNetworkApi;
import com.sollalor.network.observer.BaseObserver;
import com.sollalor.pifu.adapter.CoinDetailAdapter;
import com.sollalor.pifu.api.GoodsBean;
import com.sollalor.pifu.api.PifuApiInterface;
import com.sollalor.pifu.config.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's search: the goods whose names hold the words, one line a row.
 */
public class SearchResultActivity extends AppCompatActivity {

    /**
     * A field rather than a local, so the observer created in search can reach it.
     */
    private CoinDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        EditText input = findViewById(R.id.search_input);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CoinDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = input.getText().toString().trim();
                if (Utils.isEmpty(keyword)) {
                    Toast.makeText(SearchResultActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                search(keyword);
            }
        });
    }

    /**
     * Each tap starts its own request and nothing cancels earlier ones, so overlapping replies are
     * applied in the order they arrive.
     */
    private void search(String keyword) {
        PifuNetworkApi.getService(PifuApiInterface.class).searchGoods(keyword).subscribe(new BaseObserver<GoodsBean>() {
            @Override
            public void onSuccess(GoodsBean bean) {
                List<String> rows = new ArrayList<>();
                if (bean.getData() != null) {
                    for (GoodsBean.DataDTO goods : bean.getData()) {
                        // E.g. name "A", money 10 and active 2 give "A  金币: 10  活跃度: 2".
                        rows.add(goods.getName() + "  金币: " + goods.getMoney() + "  活跃度: " + goods.getActive());
                    }
                }
                adapter.clear();
                adapter.addAll(rows);
                // Checked after the rows are replaced, so old results are already gone when this
                // toast shows.
                if (rows.isEmpty()) {
                    Toast.makeText(SearchResultActivity.this, "没有找到相关商品", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(SearchResultActivity.this, "获取数据出错，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
