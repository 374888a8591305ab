/*
 * Shows the article list: it inflates the shared list layout, attaches a vertical RecyclerView to
 * an ArticleRecordAdapter, and requests the articles from the server each time the view is
 * created. A successful reply with data replaces the adapter's rows. Any other outcome leaves the
 * list as it was, which is empty on a first load.
 */
package com.sollalor.pifu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollalor.network.PifuNetworkApi;
import com.sollalor.network.observer.BaseObserver;
import com.sollalor.pifu.R;
import com.sollalor.pifu.adapter.ArticleRecordAdapter;
import com.sollalor.pifu.api.ArticleBean;
import com.sollalor.pifu.api.PifuApiInterface;

/**
 * Guides tab: the article list. A tap leads to the ad popup, then to the article.
 */
public class GonglueFragment extends Fragment {

    private ArticleRecordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The rows cast their context to MainActivity, so they get the activity.
        adapter = new ArticleRecordAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The callback reads the adapter field when the reply arrives, so it fills whichever
        // adapter the latest onCreateView made. Recreating the view sends a fresh request.
        PifuNetworkApi.getService(PifuApiInterface.class).getArticles().subscribe(new BaseObserver<ArticleBean>() {
            @Override
            public void onSuccess(ArticleBean bean) {
                // A null reply or one without data is ignored and the current rows stay. clear
                // comes before addAll so a reload takes the place of the earlier rows instead of
                // adding to them.
                if (bean != null && bean.getData() != null) {
                    adapter.clear();
                    adapter.addAll(bean.getData());
                }
            }

            // Failures are dropped: no message is shown and no retry is made.
            @Override
            public void onFailure(Throwable e) {
            }
        });
        return view;
    }
}
