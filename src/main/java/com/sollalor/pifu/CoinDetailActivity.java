/*
 * Shows the stored user's coin history as text rows in a RecyclerView. The user is read from the
 * "userData" preference; without one a toast shows, no request is made and the list stays empty.
 * Otherwise getCoinRecords is called with the user's id, each record becomes one string, and the
 * adapter's rows are replaced on the main thread.
 */
package com.sollalor.pifu;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollalor.network.PifuNetworkApi;
import com.sollalor.network.observer.BaseObserver;
import com.sollalor.pifu.adapter.CoinDetailAdapter;
import com.sollalor.pifu.api.PifuApiInterface;
import com.sollalor.pifu.api.RecordBean;
import com.sollalor.pifu.api.UserBean;
import com.sollalor.pifu.view.BasicDataPreferenceUtil;
import com.sollalor.pifu.view.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The logged-in user's coin records, one line a row.
 */
public class CoinDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CoinDetailAdapter adapter = new CoinDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        // The preference holds the user as JSON; an absent value reads as "", and a null result is
        // taken as not logged in.
        UserBean.DataDTO user = GsonUtils.fromLocalJson(BasicDataPreferenceUtil.getInstance().getString("userData", ""), UserBean.DataDTO.class);
        if (user == null) {
            Toast.makeText(this, "请先登陆或注册！", Toast.LENGTH_SHORT).show();
            return;
        }
        PifuNetworkApi.getService(PifuApiInterface.class).getCoinRecords(user.getId() + "").subscribe(new BaseObserver<RecordBean>() {
            @Override
            public void onSuccess(RecordBean bean) {
                List<String> rows = new ArrayList<>();
                if (bean.getData() != null) {
                    // One formatter serves every row of this reply; Locale.CHINA fixes the output
                    // regardless of device locale.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    for (RecordBean.DataDTO record : bean.getData()) {
                        // time is a string of seconds, scaled to milliseconds: "60" becomes 60000
                        // ms. Positive coins get a leading plus, so 5 shows as "+5", while -3 and
                        // 0 show as "-3" and "0".
                        rows.add(format.format(new Date(Long.parseLong(record.getTime()) * 1000)) + "  " + record.getTitle()
                                + "  " + (record.getCoins() > 0 ? "+" : "") + record.getCoins());
                    }
                }
                // Clearing first makes each reply replace the rows; null data leaves the list
                // empty.
                adapter.clear();
                adapter.addAll(rows);
            }

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(CoinDetailActivity.this, "获取数据出错，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
