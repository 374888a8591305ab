/*
 * Binds one goods row and decides what its action label offers. setData reads the stored coin and
 * activity balances, shows the item's price and activity cost, picks one of three labels, and
 * loads the item image. Clicking the label routes by the label's text to MainActivity's exchange,
 * login or coin-change popups, rechecking the stored activity and user data. Clicking the row asks
 * MainActivity to show an ad. onInitializeView must have assigned the view fields before setData
 * runs.
 */
package com.sollalor.pifu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.sollalor.pifu.MainActivity;
import com.sollalor.pifu.R;
import com.sollalor.pifu.api.GoodsBean;
import com.sollalor.pifu.api.UserBean;
import com.sollalor.pifu.view.BasicDataPreferenceUtil;
import com.sollalor.pifu.view.GsonUtils;

class CardRecordHolder extends BaseViewHolder<GoodsBean.DataDTO> {
    private Context mContext;
    private TextView coins;
    private TextView active;
    private TextView name;
    private TextView change;
    private ImageView img;
    private static final String url="http://app.skinshop.example/";
    public CardRecordHolder(ViewGroup parent,Context context) {
        super(parent, R.layout.hold_goods);
        mContext = context;
    }

    @Override
    public void setData(GoodsBean.DataDTO data) {
        super.setData(data);
        // Balances default to 0 when the "coins" or "active" keys were never stored.
        int coins_num = BasicDataPreferenceUtil.getInstance().getInt("coins", 0);
        int active_num = BasicDataPreferenceUtil.getInstance().getInt("active", 0);
        // The row shows the item's price and activity cost, not the user's balances read above.
        coins.setText("金币: "+data.getMoney());
        active.setText("活跃度: "+data.getActive());
        // The label chosen next works as follows: with 50 coins and a price of 100 it is 获取金币.
        // With 150 coins, a price of 100, 3 activity and a cost of 5, only the coin test passes,
        // so it is 获取活跃度.
        name.setText(data.getName());
        // Exactly enough is enough: with 100 coins, a price of 100 and no activity cost, the label
        // reads "立即兑换". A price of 0 needs only enough activity.
        change.setText(coins_num>=data.getMoney()&&active_num>=data.getActive()||coins_num>=data.getMoney()&&data.getActive()==0||data.getMoney()==0&&active_num>=data.getActive()?"立即兑换":
                (coins_num>=data.getMoney()&&active_num<data.getActive()?"获取活跃度":
                        (coins_num<data.getMoney()?"获取金币":
                                "获取金币"))
        );
        Glide.with(mContext)
                .load(url+data.getImage())
                .placeholder(R.mipmap.goods_default)
                .into(img);
        // The activity balance is read again on click because it may have changed since the row was
        // bound.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int latest_active_num = BasicDataPreferenceUtil.getInstance().getInt("active", 0);
                // The text set in setData decides the branch, so the labels must keep the
                // substrings 兑换, 活跃度 and 金币, which are tested in that order.
                TextView view = (TextView)v;
                // The same MainActivity cast precondition as the row click applies here.
                MainActivity activity = (MainActivity) mContext;
                if(activity!=null){
                    if(view.getText().toString().contains("兑换")){
                        activity.showCoinPopup(false,data);
                    }else if(view.getText().toString().contains("活跃度")){
                        // A positive activity cost needs a stored user. An empty userData string,
                        // or a null result from parsing it, opens the login popup instead.
                        if(data.getActive()>0){
                            String userJson = BasicDataPreferenceUtil.getInstance().getString("userData", "");
                            if(!TextUtils.isEmpty(userJson)){
                                // The stored user JSON is parsed only to check that a user exists;
                                // none of its fields are read.
                                UserBean.DataDTO userBean = GsonUtils.fromLocalJson(userJson, UserBean.DataDTO.class);
                                if(userBean==null){
                                    activity.showLoginPopup();
                                }else{
                                    // An equal activity balance is enough for the exchange.
                                    if(latest_active_num>=data.getActive()){
                                        activity.showCoinPopup(false,data);
                                    }else{
                                        // Activity is still short, so the coin-change popup opens
                                        // with argument 0; the coin shortage below uses 1.
                                        activity.showCoinChangePopup(0);
                                    }
                                }
                            }else{
                                activity.showLoginPopup();
                            }
                        }else{
                            activity.showCoinChangePopup(0);
                        }
                    }else if(view.getText().toString().contains("金币")){
                        activity.showCoinChangePopup(1);
                    }
                }
            }
        });

    }
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        coins = (TextView) findViewById(R.id.goods_coin);
        active = (TextView) findViewById(R.id.goods_active);
        name = (TextView) findViewById(R.id.goods_name);
        change = (TextView) findViewById(R.id.goods_change);
        img = (ImageView) findViewById(R.id.goods_img);
    }
    @Override
    public void onItemViewClick(GoodsBean.DataDTO data) {
        super.onItemViewClick(data);
        MainActivity context = (MainActivity) mContext;
        if(context!=null){
            // Any row click passes the text 观看视频 to showAd, whatever the item is.
            context.showAd("观看视频");
        }
    }
}
