/*
 * Shows one string per row in the coin_name view of the coin_detail layout. The Context argument
 * is not kept, and a row click does nothing beyond the base class's handling.
 */
package com.sollalor.pifu.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.sollalor.pifu.R;

class CoinDetailHolder extends BaseViewHolder<String> {
    private TextView coinName;
    public CoinDetailHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.coin_detail);
    }

    @Override
    public void setData(String data) {
        super.setData(data);
        coinName.setText(data);
    }
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        coinName = (TextView) findViewById(R.id.coin_name);
    }
    @Override
    public void onItemViewClick(String data) {
        super.onItemViewClick(data);
    }
}
