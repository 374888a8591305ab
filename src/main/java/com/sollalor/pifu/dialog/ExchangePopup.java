/*
 * Shows a centred dialog that trades stored coins for one point of "active", with a price that
 * rises after every purchase. When it opens, it reads the coin balance and the purchase count from
 * BasicDataPreferenceUtil, then shows the balance and the current cost. Confirming writes the new
 * coin, active and purchase-count values back to the same store, tells the listener and closes the
 * dialog. Cancel only closes it.
 */
package com.sollalor.pifu.dialog;

import android.content.Context;
import android.widget.TextView;

import com.luck.picture.lib.tools.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.sollalor.pifu.R;
import com.sollalor.pifu.view.BasicDataPreferenceUtil;

public class ExchangePopup extends CenterPopupView {

    private onExchangeListener onExchangeListener;


    public ExchangePopup( Context context) {
        super(context);

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_coin = findViewById(R.id.tv_coin);
        TextView tv_exchange_hint = findViewById(R.id.tv_exchange_hint);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_exchange = findViewById(R.id.tv_exchange);
        // These values are read once, when the dialog is created. The click handler uses these
        // copies, so a balance changed elsewhere while the dialog is open is not seen.
        int coins = BasicDataPreferenceUtil.getInstance().getInt("coins",0);
        // The default of 1 makes the first exchange cost 5000. After three purchases, times is 4,
        // so the cost is 20000.
        int times = BasicDataPreferenceUtil.getInstance().getInt("exchange_times",1);

        // 每购买一次活跃度价格增加5000金币
        final int cost = times * 5000;


        tv_coin.setText(coins+"");
        tv_exchange_hint.setText("兑换1个活跃度需要"+cost+"金币，是否兑换？");

        tv_exchange.setOnClickListener(view -> {
            // An exact balance is enough: with 5000 coins and a cost of 5000, the balance drops to
            // 0.
            if(coins >= cost){
                int active = BasicDataPreferenceUtil.getInstance().getInt("active",0);
                BasicDataPreferenceUtil.getInstance().setInt("coins",coins-cost);
                BasicDataPreferenceUtil.getInstance().setInt("active",active+1);
                // Raising the count here makes the next opening of the dialog charge 5000 more.
                BasicDataPreferenceUtil.getInstance().setInt("exchange_times",times+1);
                if(onExchangeListener != null)
                     onExchangeListener.onExchangeSuc();
            }else
                ToastUtils.s(getContext(), "金币不足，快去赚取吧!");


            // The dialog closes whether or not the exchange went through.
            dismiss();

        });

        tv_cancel.setOnClickListener(view -> dismiss());

    }



    /**
     * If no listener is set, a successful exchange only updates the stored values.
     */
    public void setCheckListener(ExchangePopup.onExchangeListener onExchangeListener){
        this.onExchangeListener = onExchangeListener;
    }

    public interface onExchangeListener{
        void onExchangeSuc();
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_exchange;
    }
}
