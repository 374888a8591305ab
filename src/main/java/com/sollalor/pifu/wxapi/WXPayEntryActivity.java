/*
 * Receives WeChat callback intents. On creation and on each new intent, it hands the intent to the
 * WeChat API, which calls back onReq or onResp. For a pay response it turns the error code into 1,
 * -2 or -1 and posts a WxPayResult on the default EventBus. After any response the activity
 * finishes.
 */
package com.sollalor.pifu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sollalor.pifu.api.WxPayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay callback: posts the result on EventBus (1 paid, -1 error, -2 cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests are ignored and do not finish the activity.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK gives 1 and ERR_USER_CANCEL gives -2. Any other code gives -1.
            int code = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? -2 : -1);
            EventBus.getDefault().post(new WxPayResult(code));
        }
        // This runs for every response type, not only pay ones, so no response leaves the activity
        // open.
        finish();
    }
}
