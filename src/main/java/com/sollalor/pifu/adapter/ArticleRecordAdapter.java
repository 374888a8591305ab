/*
 * Supplies article rows to a RecyclerAdapter list: every view holder it creates is an
 * ArticleRecordHolder given the same Context, which the holder later casts to MainActivity when a
 * row is clicked.
 */
package com.sollalor.pifu.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.lemon.view.adapter.BaseViewHolder;
import cn.lemon.view.adapter.RecyclerAdapter;

import com.sollalor.pifu.api.ArticleBean;

public class ArticleRecordAdapter extends RecyclerAdapter<ArticleBean.DataDTO> {
    private Context mContext;
    public ArticleRecordAdapter(Context context) {
        super(context);
        mContext = context;
    }
    @Override
    public BaseViewHolder<ArticleBean.DataDTO> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new ArticleRecordHolder(parent,mContext);
    }
}
