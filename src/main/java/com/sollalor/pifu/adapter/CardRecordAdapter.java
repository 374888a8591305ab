/*
 * Supplies goods rows to a RecyclerAdapter list: every holder it creates is a CardRecordHolder
 * sharing the adapter's Context, which the holder casts to MainActivity for its popups.
 */
package com.sollalor.pifu.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.sollalor.pifu.api.GoodsBean;

public class CardRecordAdapter extends RecyclerAdapter<GoodsBean.DataDTO> {
    private Context mContext;
    public CardRecordAdapter(Context context) {
        super(context);
        mContext = context;
    }
    @Override
    public BaseViewHolder<GoodsBean.DataDTO> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CardRecordHolder(parent,mContext);
    }
}
