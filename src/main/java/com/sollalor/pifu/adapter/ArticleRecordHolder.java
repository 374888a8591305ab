/*
 * Binds one article row. onInitializeView looks up the title, read-count and image views in
 * hold_article, and setData fills them, loading the picture from the base address plus the item's
 * image path. A row click asks MainActivity to show the popup for that article's id. setData
 * relies on the view fields that onInitializeView assigns.
 */
package com.sollalor.pifu.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.sollalor.pifu.MainActivity;
import com.sollalor.pifu.R;
import com.sollalor.pifu.api.ArticleBean;

class ArticleRecordHolder extends BaseViewHolder<ArticleBean.DataDTO> {
    private Context mContext;
    private TextView content;
    private TextView read;
    private ImageView img;
    /**
     * Image paths from the data are appended directly to this base address, so getImage() must
     * return a path relative to it.
     */
    private static final String url="http://app.skinshop.example/";
    public ArticleRecordHolder(ViewGroup parent,Context context) {
        super(parent, R.layout.hold_article);
        mContext = context;
    }

    @Override
    public void setData(ArticleBean.DataDTO data) {
        super.setData(data);
        content.setText(data.getTitle());
        read.setText("阅读数: "+data.getReadNum());

        Glide.with(mContext)
                .load(url+data.getImage())
                .placeholder(R.mipmap.article_default)
                .into(img);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        content = (TextView) findViewById(R.id.article_content);
        read = (TextView) findViewById(R.id.article_read_num);
        img = (ImageView) findViewById(R.id.article_img);
    }

    @Override
    public void onItemViewClick(ArticleBean.DataDTO data) {
        super.onItemViewClick(data);
        // The adapter's Context must be a MainActivity, or this cast throws ClassCastException
        // before the null check is reached.
        MainActivity context = (MainActivity) mContext;
        if(context!=null){
            context.showGongluePopup(data.getId());
        }
    }
}
