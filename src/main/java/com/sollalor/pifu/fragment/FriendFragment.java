/*
 * Hosts a WebView page and exposes a JavaScript bridge named "webview" that the page uses to call
 * into the app. When the view is built, it loads the page URL through Utils.urlForTime, with the
 * stored user id appended when one exists. Bridge methods let the page open details, return to the
 * index, read and change the local coin balance, store and read preference strings, and start a
 * WeChat payment. A payment stores the page's callback name in payMethod. The later WxPayResult
 * event, delivered through EventBus, reports the outcome to that callback. Registration on
 * EventBus spans onCreate to onDestroy.
 */
package com.sollalor.pifu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollalor.pifu.MainActivity;
import com.sollalor.pifu.R;
import com.sollalor.pifu.api.UserBean;
import com.sollalor.pifu.api.WxPayResult;
import com.sollalor.pifu.config.Utils;
import com.sollalor.pifu.databinding.FriendFragmentBinding;
import com.sollalor.pifu.view.BasicDataPreferenceUtil;
import com.sollalor.pifu.view.GsonUtils;
import com.sollalor.pifu.view.web.WebViewCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FriendFragment extends Fragment implements WebViewCallBack {

    private FriendFragmentBinding friendFragmentBinding;
    private String mUrl = "https://h5.example/h5/#/pages/dating/dating";
    private String detailUrl = "https://h5.example/h5/#/pages/detail/detail";
    private WebView mWebView;
    /**
     * Empty until wechatPayment starts a payment. It is shared by the bridge and event(), which
     * answers this callback.
     */
    private String payMethod = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        friendFragmentBinding = DataBindingUtil.inflate(inflater,R.layout.friend_fragment, container,false);
        friendFragmentBinding.webView.registerWebViewCallBack(this);

        // The user record is parsed from the "userData" string preference, which falls back to ""
        // when nothing is stored.
        UserBean.DataDTO dataDTO = GsonUtils.fromLocalJson(BasicDataPreferenceUtil.getInstance().getString("userData",""),UserBean.DataDTO.class);

        String url = mUrl;
        // The id goes after the hash route, so it becomes part of the fragment the page reads. For
        // example, an id of 42 gives "...#/pages/dating/dating?id=42".
        if(dataDTO != null && dataDTO.getId() != null)
            url = mUrl+"?id="+dataDTO.getId();
        friendFragmentBinding.webView.loadUrl(Utils.urlForTime(url));

        // The page reaches these methods as window.webview.toDetail(...),
        // window.webview.getLocalCoins() and so on.
        friendFragmentBinding.webView.addJavascriptInterface(new JsInterface(), "webview");

        return friendFragmentBinding.getRoot();
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mWebView is set only here, and both the bridge callbacks and event() use it.
        mWebView = friendFragmentBinding.webView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery lets the WebView be called directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(WxPayResult result) {
        int code = result.getCode();

        // Code 0 sends nothing to the page. Codes other than -2, -1, 0 and 1 are ignored.
        switch (code){
            case -2:
                Utils.webviewCallJs(mWebView, payMethod, -2,"无需处理。发生场景：用户不支付了，点击取消，返回APP。");
                break;
            case -1:
                Utils.webviewCallJs(mWebView, payMethod, -1,"发生错误：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。");
                break;
            case 0:
                break;
            case 1:
                Utils.webviewCallJs(mWebView, payMethod, 1,"支付成功");
                break;

        }


    }

    @Override
    public void pageStarted(String url) {

    }

    @Override
    public void pageFinished(String url) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void updateTitle(String title) {

    }

    class JsInterface {


        /**
         * JavascriptInterface methods run on a WebView background thread, not the UI thread. The
         * host activity must be MainActivity for this cast to work.
         */
        @JavascriptInterface
        public void toDetail(final String goodsId) {

            ((MainActivity)(getActivity())).toDetail(detailUrl,goodsId);
        }





        @JavascriptInterface
        public void getLocalCoins() {
            int coins = BasicDataPreferenceUtil.getInstance().getInt("coins",0);
            // The balance is passed as a quoted string. For example, 120 coins gives
            // "javascript:getLocalCoins('120')".
            final String methodInfo = "javascript:getLocalCoins('" + coins + "')";


            // evaluateJavascript has to run on the UI thread, hence the hop.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(methodInfo, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void setLocalCoins(final String jsParam) {



            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int coins = BasicDataPreferenceUtil.getInstance().getInt("coins",0);
                    // Expects "op,amount". For example, "0,50" subtracts 50 and "1,50" adds 50.
                    // Any other shape writes back the unchanged balance.
                    String [] params = jsParam.split(",");
                    if(params.length == 2 && params[0].equals("0")){
                        coins = coins - Integer.valueOf(params[1]);
                    }

                    if(params.length == 2 && params[0].equals("1")){
                        coins = coins + Integer.valueOf(params[1]);
                    }

                    BasicDataPreferenceUtil.getInstance().setInt("coins",coins);
                }
            });

        }


        @JavascriptInterface
        public void toIndex() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity)(getActivity())).toIndex();
                }
            });

        }

        /**
         * 存储参数
         *
         * @param key
         * @param value
         */
        @JavascriptInterface
        public void saveLocParam(String key, String value) {

            // The value is stored as given under the key chosen by the page.
            getActivity().runOnUiThread(() -> BasicDataPreferenceUtil.getInstance().setString(key,value));

        }


        /**
         * 获取保存的参数
         *
         * @param callBackName
         */
        @JavascriptInterface
        public void getLocParam(String callBackName,String key) {

            // JSONObject.quote escapes the value into a JS string literal, so a stored value abc
            // calls cb("abc"). If getString returns null, String.valueOf turns it into the text
            // null.
            final String methodInfo = "javascript:" + callBackName + "(" + JSONObject.quote(String.valueOf(BasicDataPreferenceUtil.getInstance().getString(key))) + ")";
            getActivity().runOnUiThread(() -> mWebView.evaluateJavascript(methodInfo, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            }));

        }



        /**
         * 微信支付
         *
         * @param jsParam
         */
        @JavascriptInterface
        public void wechatPayment(String callBackName, final String jsParam) {


            // The whole payment flow runs on the UI thread. Any exception, including a JSON parse
            // error, is reported to the callback with code 101.
            getActivity().runOnUiThread(() -> {
                try {
                    // If WeChat is missing, the flow returns before payMethod changes, so an
                    // earlier callback name is kept.
                    if (!Utils.checkAppInstalled(getActivity(), "com.tencent.mm")) {
                        Utils.webviewCallJs(mWebView, callBackName, 101,"确认微信是否安装!");
                        return;
                    }


                    // Saved so that event() can answer this page callback when the WxPayResult
                    // arrives.
                    payMethod = callBackName;
                    String payId = "YOUR_WECHAT_APP_ID";
                    IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
                    api.registerApp(payId);
                    JSONObject json = new JSONObject(jsParam);
                    // All five keys are required. If any is missing, no request is sent and code
                    // 101 is reported.
                    if (json.has("partnerId") && json.has("prepayId") && json.has("nonceStr") && json.has("timeStamp") && json.has("sign")) {

                        PayReq req = new PayReq();
                        req.appId = payId;
                        req.partnerId = json.getString("partnerId"); //商家id
                        req.prepayId = json.getString("prepayId");
                        // A fixed package value; it does not come from the page.
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = json.getString("nonceStr");
                        req.timeStamp = json.getString("timeStamp");
                        req.sign = json.getString("sign");
                        // The outcome comes back asynchronously as a WxPayResult on EventBus, not
                        // from this call.
                        api.sendReq(req);


                    } else {
                        Utils.webviewCallJs(mWebView, callBackName, 101,"参数有误!");
                    }

                } catch (Exception e) {
                    Utils.webviewCallJs(mWebView, callBackName, 101,"支付发生错误，请重试!");

                }
            });


        }
    }
}
