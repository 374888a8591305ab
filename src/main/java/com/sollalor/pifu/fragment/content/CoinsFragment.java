/*
 * Shows one category's goods in a CardRecordAdapter. The category id comes from the "goodId"
 * argument or from setGoodId, and loadGoods requests that category's goods. Loading happens on
 * every onResume and on every setGoodId call, but only once both the adapter from onCreateView and
 * an id exist. A setGoodId before the view exists therefore only stores the id, and the first load
 * waits for onResume.
 */
package com.sollalor.pifu.fragment.content;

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
import com.sollalor.pifu.adapter.CardRecordAdapter;
import com.sollalor.pifu.api.GoodsBean;
import com.sollalor.pifu.api.PifuApiInterface;

/**
 * One shop category's goods; reloads on resume so balances and labels are fresh.
 */
public class CoinsFragment extends Fragment {

    private CardRecordAdapter adapter;
    /**
     * The category to load; while it is null, loadGoods does nothing.
     */
    private String goodId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_view, container, false);
        // The argument is read only when no id is set yet, so an id passed earlier through
        // setGoodId wins over the argument.
        if (goodId == null && getArguments() != null) {
            goodId = getArguments().getString("goodId");
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The rows cast their context to MainActivity, so they get the activity.
        adapter = new CardRecordAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGoods();
    }

    /**
     * On a fragment whose view exists, this reloads at once, and the old rows stay until the new
     * reply replaces them.
     */
    public void setGoodId(String goodId) {
        this.goodId = goodId;
        loadGoods();
    }

    private void loadGoods() {
        // Without the adapter there is no list to fill, and without an id there is no category to
        // ask for, so both are needed before a request.
        if (adapter == null || goodId == null) {
            return;
        }
        // Requests are not deduplicated. onResume and setGoodId can each send one, and the reply
        // that arrives last decides the rows.
        PifuNetworkApi.getService(PifuApiInterface.class).getGoods(goodId).subscribe(new BaseObserver<GoodsBean>() {
            @Override
            public void onSuccess(GoodsBean bean) {
                if (bean != null && bean.getData() != null) {
                    adapter.clear();
                    adapter.addAll(bean.getData());
                }
            }

            // A failed load is ignored, leaving the previous rows on screen.
            @Override
            public void onFailure(Throwable e) {
            }
        });
    }
}
