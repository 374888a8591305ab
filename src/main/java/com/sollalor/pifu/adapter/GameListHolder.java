/*
 * Shows one config entry as an image loaded from the base address plus its image path, reusing the
 * article placeholder. A click hands the entry's value to MainActivity.toWeb. The Context must be
 * a MainActivity for the click to work, and onInitializeView must assign the image view before
 * setData loads into it.
 */
package com.sollalor.pifu.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.sollalor.pifu.MainActivity;
import com.sollalor.pifu.R;
import com.sollalor.pifu.api.ConfigBean;

class GameListHolder extends BaseViewHolder<ConfigBean.DataDTO> {
    private Context mContext;
    private ImageView img;
    private static final String url = "http://app.skinshop.example/";

    public GameListHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.hold_game_list);
        mContext = context;
    }

    @Override
    public void setData(ConfigBean.DataDTO data) {
        super.setData(data);
        Glide.with(mContext)
                .load(url + data.getImage())
                .placeholder(R.mipmap.article_default)
                .into(img);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        img = (ImageView) findViewById(R.id.img);
    }

    @Override
    public void onItemViewClick(ConfigBean.DataDTO data) {
        super.onItemViewClick(data);
        MainActivity context = (MainActivity) mContext;
        if (context != null) {
            // The entry's value, not its image path, is what gets opened.
            context.toWeb(data.getValue());
        }
    }
}
