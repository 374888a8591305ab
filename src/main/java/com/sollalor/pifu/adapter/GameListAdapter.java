/*
 * Lists ConfigBean.DataDTO entries as image tiles through GameListHolder. The three constructors
 * let the list start empty, from an array, or from a List. Each one stores the Context that the
 * holders need for image loading and for the MainActivity cast.
 */
package com.sollalor.pifu.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.sollalor.pifu.api.ConfigBean;

import java.util.List;

public class GameListAdapter extends RecyclerAdapter<ConfigBean.DataDTO> {
    private Context mContext;

    public GameListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public GameListAdapter(Context context, ConfigBean.DataDTO[] arrays) {
        super(context, arrays);
        mContext = context;
    }

    public GameListAdapter(Context context, List<ConfigBean.DataDTO> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public BaseViewHolder<ConfigBean.DataDTO> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new GameListHolder(parent, mContext);
    }
}
