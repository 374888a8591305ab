/*
 * Shows the games list: it inflates the shared list layout, attaches a vertical RecyclerView to a
 * GameListAdapter, and requests the config entries for the key "game" each time the view is
 * created. A successful reply with data replaces the adapter's rows, and anything else leaves the
 * list unchanged.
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
import com.sollalor.pifu.adapter.GameListAdapter;
import com.sollalor.pifu.api.ConfigBean;
import com.sollalor.pifu.api.PifuApiInterface;

/**
 * World tab: the games list, from the server's game entries. A tap opens the game page.
 */
public class WorldFragment extends Fragment {

    private GameListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GameListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The callback reads the adapter field when the reply lands, so a recreated view's new
        // adapter is the one that gets filled.
        PifuNetworkApi.getService(PifuApiInterface.class).getConfig("game").subscribe(new BaseObserver<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean bean) {
                // A null reply or missing data changes nothing. Clearing first keeps a repeated
                // load from stacking rows.
                if (bean != null && bean.getData() != null) {
                    adapter.clear();
                    adapter.addAll(bean.getData());
                }
            }

            // Errors are swallowed, with no message and no retry.
            @Override
            public void onFailure(Throwable e) {
            }
        });
        return view;
    }
}
