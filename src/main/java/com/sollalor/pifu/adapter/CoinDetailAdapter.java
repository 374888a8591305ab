/*
 * Lists plain strings; every row is a CoinDetailHolder built from the adapter's Context.
 */
package com.sollalor.pifu.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

public class CoinDetailAdapter extends RecyclerAdapter<String> {
    private Context mContext;
    public CoinDetailAdapter(Context context) {
        super(context);
        mContext = context;
    }
    @Override
    public BaseViewHolder<String> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CoinDetailHolder(parent,mContext);
    }
}
