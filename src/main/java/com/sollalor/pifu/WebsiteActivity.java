/*
 * Hosts a web page in a BaseWebView and bridges it to native features. onCreate reads a URL and
 * three values from the launching intent, appends the stored user id to the URL and loads the
 * page; pageFinished then hands the three values to page JavaScript functions. A listener on the
 * web view serves page requests: returning an ad parameter to the caller, saving a base64 image,
 * reading and changing a stored coin count, storing key/value pairs, and starting a WeChat
 * payment. The payment outcome arrives later as a WxPayResult on EventBus and goes back to the
 * JavaScript callback recorded in payMethod.
 */
package com.sollalor.pifu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollalor.pifu.api.UserBean;
import com.sollalor.pifu.api.WxPayResult;
import com.sollalor.pifu.config.Utils;
import com.sollalor.pifu.databinding.ActivityWebBinding;
import com.sollalor.pifu.view.BasicDataPreferenceUtil;
import com.sollalor.pifu.view.GsonUtils;
import com.sollalor.pifu.view.UIUtils;
import com.sollalor.pifu.view.web.BaseWebView;
import com.sollalor.pifu.view.web.WebViewCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WebsiteActivity extends AppCompatActivity implements WebViewCallBack {

    /**
     * Filled from the intent extras "url", "javascript1", "javascript2" and "javascript3"; any of
     * them is null if the extra is absent.
     */
    private String mUrl, userId, adStatus, gameType;
    private BaseWebView.WebProcessListener webProcessListener;
    /**
     * Name of the page's JavaScript callback for the payment in progress, set by wechatPayment and
     * read when the WxPayResult event arrives; it stays empty until a payment is started.
     */
    String payMethod = "";

    public void setWebProcessListener(BaseWebView.WebProcessListener webProcessListener) {
        this.webProcessListener = webProcessListener;
    }
    ActivityWebBinding webBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webBinding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        // Registering here and unregistering in onDestroy limits WxPayResult delivery to this
        // activity's lifetime.
        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("url");
            userId = getIntent().getStringExtra("javascript1");
            adStatus = getIntent().getStringExtra("javascript2");
            gameType = getIntent().getStringExtra("javascript3");
        }
        webBinding.webview.registerWebViewCallBack(this);
        if (!TextUtils.isEmpty(mUrl)) {
            // The user record is parsed from the JSON stored under "userData"; if nothing parses
            // or it has no id, the URL is loaded unchanged.
            UserBean.DataDTO userBean = GsonUtils.fromLocalJson(BasicDataPreferenceUtil.getInstance().getString("userData", ""), UserBean.DataDTO.class);
            if (userBean != null && userBean.getId() != null) {
                mUrl+="?id="+userBean.getId();
            }
            webBinding.webview.loadUrl(mUrl);

        }
        // The field is never assigned before this check in onCreate, so the listener below is
        // installed on the web view.
        if(webProcessListener==null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webBinding.webview.setWebProcessListener(new BaseWebView.WebProcessListener() {

                        @Override
                        public void showAd(String jsParam) {
                            // Returns the page's parameter to the activity that started this one
                            // with RESULT_OK and closes the page.
                            Intent intent = new Intent();
                            intent.putExtra("jsParam",jsParam);
                            setResult(RESULT_OK,intent);
                            finish();

                        }

                        @Override
                        public void saveImage(String image) {
                            // Drops everything up to the first comma, such as a data URL header;
                            // with no comma indexOf gives -1, so the whole string is decoded.
                            byte[] bytes = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            // Undecodable bytes give a null bitmap and res 0 without saving; on
                            // API 29 and above the image goes to the gallery, below that
                            // saveBitmap is used.
                            int res = bitmap == null ? 0 : (Build.VERSION.SDK_INT >= 29
                                    ? UIUtils.saveImageToGallery(bitmap, WebsiteActivity.this) : UIUtils.saveBitmap(bitmap, WebsiteActivity.this));
                            runOnUiThread(() -> Toast.makeText(WebsiteActivity.this, res == UIUtils.SAVED ? "图片已经保存" : "图片保存失败，请稍后重试", Toast.LENGTH_SHORT).show());
                        }

                        @Override
                        public void getLocalCoins() {
                            int coins = BasicDataPreferenceUtil.getInstance().getInt("coins", 0);
                            // Sends the stored count, default 0, to the page function
                            // getLocalCoins as a string.
                            evaluateJavascript("getLocalCoins", coins + "");
                        }

                        @Override
                        public void setLocalCoins(String params) {
                            int coins = BasicDataPreferenceUtil.getInstance().getInt("coins", 0);
                            // Expects "op,amount": "1,5" adds 5, "0,3" subtracts 3, so 10 stored
                            // becomes 7; any other shape leaves the count unchanged. A non-numeric
                            // amount makes Integer.valueOf throw NumberFormatException.
                            String[] split = params.split(",");
                            if (split.length == 2 && split[0].equals("0")) {
                                coins -= Integer.valueOf(split[1]);
                            }
                            if (split.length == 2 && split[0].equals("1")) {
                                coins += Integer.valueOf(split[1]);
                            }
                            // The count is written back even when no operation matched.
                            BasicDataPreferenceUtil.getInstance().setInt("coins", coins);

                        }

                        @Override
                        public void saveLocParam(String key, String value) {
                            // The write is posted to the UI thread, so a getLocParam that follows
                            // may run before it is stored.
                            runOnUiThread(() -> {
                                BasicDataPreferenceUtil.getInstance().setString(key, value);
                            });
                        }

                        @Override
                        public void getLocParam(String callBackName, String key) {
                            // The stored value is escaped and passed as a single-quoted string
                            // argument to the page function named by callBackName.
                            String script = "javascript:" + callBackName + "('" + escapeJs(BasicDataPreferenceUtil.getInstance().getString(key)) + "')";
                            runOnUiThread(() -> {
                                webBinding.webview.evaluateJavascript(script, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }
                                });
                            });

                        }

                        @Override
                        public void wechatPayment(String callBackName, String jsParam) {
                            runOnUiThread(() -> {
                                try {
                                    // When the WeChat app is missing the page gets code 101 and no
                                    // payment starts.
                                    if (!Utils.checkAppInstalled(WebsiteActivity.this, "com.tencent.mm")) {
                                        Utils.webviewCallJs(webBinding.webview, callBackName, 101, "确认微信是否安装!");
                                        return;
                                    } else {
                                        // Recorded before sending so the later event can reach the
                                        // same callback.
                                        payMethod = callBackName;
                                        IWXAPI api = WXAPIFactory.createWXAPI(WebsiteActivity.this, null);
                                        api.registerApp("YOUR_WECHAT_APP_ID");
                                        JSONObject json = new JSONObject(jsParam);
                                        // All five fields must be present; otherwise code 101 is
                                        // reported and no request is sent.
                                        if (json.has("partnerId") && json.has("prepayId")
                                                && json.has("nonceStr") && json.has("timeStamp") && json.has("sign")) {
                                            PayReq req = new PayReq();
                                            req.appId = "YOUR_WECHAT_APP_ID";
                                            req.partnerId = json.getString("partnerId");
                                            req.prepayId = json.getString("prepayId");
                                            // Fixed package value used for WeChat app payments.
                                            req.packageValue = "Sign=WXPay";
                                            req.nonceStr = json.getString("nonceStr");
                                            req.timeStamp = json.getString("timeStamp");
                                            req.sign = json.getString("sign");
                                            api.sendReq(req);
                                        } else {
                                            Utils.webviewCallJs(webBinding.webview, callBackName, 101, "参数有误!");

                                        }
                                    }

                                } catch (Exception e) {
                                    Utils.webviewCallJs(webBinding.webview, callBackName, 101, "支付发生错误，请重试!");
                                }
                            });
                        }

                    });
                }
            });
        }


        // The back button just closes the activity.
        webBinding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void pageStarted(String url) {

    }

    @Override
    public void pageFinished(String url) {
        // Runs after each finished page load, so every load receives the three intent values
        // again.
        evaluateJavascript("getUserId", userId);
        evaluateJavascript("getAdStatus", adStatus);
        evaluateJavascript("getGameType", gameType);
    }

    /**
     * 调用前端
     * paramString 为 “testString” 字符串类型
     */
    public void evaluateJavascript(String functionName, String paramString) {
        // A null paramString makes escapeJs return null, which string concatenation writes as the
        // text null inside the quotes.
        String script = "javascript:" + functionName + "('" + escapeJs(paramString) + "')";

        // The JavaScript return value is ignored.
        webBinding.webview.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    static String escapeJs(String value) {
        // Null passes straight through so callers decide how to render it.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; doing it after the quote step would double the backslash
        // just added before each quote.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onError() {

    }

    @Override
    public void updateTitle(String title) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so events stop after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(WxPayResult result) {
        // Codes 1, -1 and -2 are forwarded with the same code and a message to the callback in
        // payMethod.
        switch (result.getCode()) {
            case 1:
                // 支付成功
                Utils.webviewCallJs(webBinding.webview, payMethod, 1, "支付成功");
                break;
            case -1:
                // 发生错误：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。
                Utils.webviewCallJs(webBinding.webview, payMethod, -1, "发生错误：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。");
                break;
            case -2:
                // 无需处理。发生场景：用户不支付了，点击取消，返回APP。
                Utils.webviewCallJs(webBinding.webview, payMethod, -2, "无需处理。发生场景：用户不支付了，点击取消，返回APP。");
                break;
            // Other codes are ignored and the page gets no callback.
            default:
                break;
        }

    }
}
