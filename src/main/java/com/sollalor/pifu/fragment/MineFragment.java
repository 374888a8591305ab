/*
 * Drives the account screen: it shows the nickname, coin count and activity count, loads one
 * banner ad, and routes taps to MainActivity popups, other activities or the nested popups. The
 * displayed values come from preferences ("userData", "userId", "coins", "active"), and getUser
 * refreshes them on create, on resume and after login, while show and hide switches read only the
 * cache. The "status" flag controls both the extra sections and whether the banner is requested.
 * CustomPopup handles login and registration; tapping an agreement link closes it and opens
 * PrivatePopup, whose answer opens a new CustomPopup with the agreement box set to match.
 */
package com.sollalor.pifu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.luck.picture.lib.tools.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.sollalor.network.PifuNetworkApi;
import com.sollalor.network.observer.BaseObserver;
import com.sollalor.pifu.CoinDetailActivity;
import com.sollalor.pifu.MainActivity;
import com.sollalor.pifu.NickNameActivity;
import com.sollalor.pifu.R;
import com.sollalor.pifu.ReadMeActivity;
import com.sollalor.pifu.api.EmptyBean;
import com.sollalor.pifu.api.PifuApiInterface;
import com.sollalor.pifu.api.ShareBean;
import com.sollalor.pifu.api.UserBean;
import com.sollalor.pifu.config.TTAdManagerHolder;
import com.sollalor.pifu.config.Utils;
import com.sollalor.pifu.databinding.MineFragmentBinding;
import com.sollalor.pifu.dialog.ExchangePopup;
import com.sollalor.pifu.view.BasicDataPreferenceUtil;
import com.sollalor.pifu.view.DislikeDialog;
import com.sollalor.pifu.view.GsonUtils;
import com.sollalor.pifu.view.RandomUntil;

import java.util.List;

/**
 * Owns the view binding and at most one live banner ad at a time; mTTAd is replaced by each
 * successful banner load and released in onDestroy.
 */
public class MineFragment extends Fragment {

    /**
     * Milliseconds at which the last banner load returned ads; both render callbacks log the time
     * elapsed since this value.
     */
    private long startTime = 0;
    /**
     * Created in onCreate from the shared ad manager; loadExpressAd depends on it, and the
     * fragment lifecycle runs onCreate before onViewCreated.
     */
    private TTAdNative mTTAdNative;
    /**
     * Banner host taken from the binding in onViewCreated; the error, render and dislike paths all
     * clear it, so it holds at most the last rendered banner.
     */
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    /**
     * The login popup currently on screen; each showLogin call replaces it with a new instance, so
     * its save listener always dismisses the latest one.
     */
    private CustomPopup customPopup;
    /**
     * Set to false while the login popup closes to open an agreement popup, and set back to true
     * when that agreement popup answers.
     */
    private boolean isDismiss = true;
    /**
     * Assigned in onCreateView and written to later by network callbacks, onHiddenChanged and
     * setCoin.
     */
    MineFragmentBinding mineFragmentBinding;
    private PrivatePopup privatePopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so the ad loader is ready by the time onViewCreated
        // requests the banner.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is inflated first because both branches below write to it, including the
        // asynchronous getUser callback.
        mineFragmentBinding = DataBindingUtil.inflate(inflater,R.layout.mine_fragment, container, false);
        String userData = BasicDataPreferenceUtil.getInstance().getString("userData","");
        // With no cached user record, the nickname field shows the string
        // RandomUntil.getNumLargeSmallLetter(8) returns, and no request is made.
        if (Utils.isEmpty(userData)){
            String numLargeSmallLetter = RandomUntil.getNumLargeSmallLetter(8);
            mineFragmentBinding.mineNick.setText(numLargeSmallLetter);
        }else {
            // A cached record that parses to a non-null value triggers a server refresh by its id;
            // if parsing yields null, the view stays at its layout defaults.
            UserBean.DataDTO data = GsonUtils.fromLocalJson(userData,UserBean.DataDTO.class);
            if (data != null){
                getUser(""+data.getId());
            }
        }
        return mineFragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mExpressContainer = mineFragmentBinding.expressContainer;
        // Asks for a 300 by 250 banner; loadExpressAd returns at once when the "status" flag is
        // false.
        loadExpressAd("YOUR_BANNER_AD_CODE_ID", 300, 250);
        // The same "status" flag, defaulting to false, shows or hides four sections together, so
        // with no stored flag all four are gone.
        mineFragmentBinding.linearLayout.setVisibility(BasicDataPreferenceUtil.getInstance().getBoolean("status",false) ? View.VISIBLE : View.GONE);
        mineFragmentBinding.mineTag.setVisibility(BasicDataPreferenceUtil.getInstance().getBoolean("status",false) ? View.VISIBLE : View.GONE);
        mineFragmentBinding.mineNormal.setVisibility(BasicDataPreferenceUtil.getInstance().getBoolean("status",false) ? View.VISIBLE : View.GONE);
        mineFragmentBinding.coinsLayout.setVisibility(BasicDataPreferenceUtil.getInstance().getBoolean("status",false) ? View.VISIBLE : View.GONE);
        mineFragmentBinding.mineAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action that belongs to the host is reached by casting the activity to
                // MainActivity; when the fragment is detached the activity is null and the tap
                // does nothing.
                MainActivity mainActivity = (MainActivity) getActivity();
                if (null != mainActivity){
                    mainActivity.requestReadPermission();
                }
            }
        });
        mineFragmentBinding.mineBird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), NickNameActivity.class));
            }
        });
        mineFragmentBinding.mineCoinChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity =(MainActivity) getActivity();
                if (activity != null){
                    activity.showCoinPopup(true,null);
                }
            }
        });
        mineFragmentBinding.mineNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), ReadMeActivity.class));
            }
        });
        // Opens the same coin popup as mineCoinChange and coinLayout, with identical arguments.
        mineFragmentBinding.dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity =(MainActivity) getActivity();
                if (activity != null){
                    activity.showCoinPopup(true,null);
                }
            }
        });
        mineFragmentBinding.friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful exchange calls setCoin, which repaints both counters from the
                // cached "coins" and "active" values rather than from the server.
                ExchangePopup exchangePopup = new ExchangePopup(getContext());
                exchangePopup.setCheckListener(new ExchangePopup.onExchangeListener() {
                    @Override
                    public void onExchangeSuc() {
                        setCoin();
                    }
                });
                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(false) // 是否自动打开输入法
                        .dismissOnTouchOutside(true)
                        .asCustom(exchangePopup)
                        .show();
            }
        });
        mineFragmentBinding.contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null){
                    activity.showContactPopup();
                }
            }
        });
        mineFragmentBinding.coinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity =(MainActivity) getActivity();
                if (activity != null){
                    activity.showCoinPopup(true,null);
                }
            }
        });
        mineFragmentBinding.changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), CoinDetailActivity.class));
            }
        });
        mineFragmentBinding.mineTagDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to MainActivity.showAd with this label as the name.
                showAd("观看创意视频");
            }
        });
        mineFragmentBinding.mineTagShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShare();
            }
        });
        mineFragmentBinding.minePhoneShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login popup with the agreement box already checked.
                showLogin(true);
            }
        });
        mineFragmentBinding.mineBookShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCustomService();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored "userId" means a logged-in user, so the counters come from the server;
        // otherwise they come from the local cache. When both "userData" and "userId" are stored,
        // getUser runs from onCreateView and again here.
        String userId= BasicDataPreferenceUtil.getInstance().getString("userId","");
        if (!Utils.isEmpty(userId)){
            getUser(userId);
        }else {
            setCoin();
        }

    }

    /**
     * Runs on each show and hide switch, not only when the fragment becomes visible. It shows the
     * money and activity values from the cached "userData" record (a null value as 0), and does
     * nothing while that record is empty.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String userData = BasicDataPreferenceUtil.getInstance().getString("userData","");
        UserBean.DataDTO data = GsonUtils.fromLocalJson(userData,UserBean.DataDTO.class);
        if (!Utils.isEmpty(userData)){
            mineFragmentBinding.mineCoinNum.setText(""+(data.getMoney() != null ? data.getMoney() : 0));
            mineFragmentBinding.mineActiveNum.setText(""+(data.getActive() != null ? data.getActive() : 0));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner ad; mTTAd is null when no load has succeeded, for example when
        // "status" is false.
        if (null != mTTAd) {
            mTTAd.destroy();
        }
    }

    /**
     * Public so other code can trigger a reward video through the host; it does nothing while the
     * fragment is detached.
     */
    public void showAd(String name) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null){
            mainActivity.showAd(name);
        }
    }
    /**
     * Opens the agreement popup for index 1 or 2, as sent by the login popup's agreement links.
     */
    private void showPrivate(int index){
        privatePopup = new PrivatePopup(getActivity(),index);
        privatePopup.setCheckedListener(new PrivatePopup.CheckedListener() {
            @Override
            public void change(boolean isChecked) {
                // Whatever the user answers, a fresh login popup opens with the agreement box set
                // to that answer, so text typed into the closed popup is not carried over.
                isDismiss = true;
                showLogin(isChecked);
            }
        });
        // Outside taps do not close this popup, so the only ways out are its two buttons, each of
        // which reopens the login popup.
        new XPopup.Builder(getActivity())
                .autoOpenSoftInput(false) // 是否自动打开输入法
                .dismissOnTouchOutside(false)
                .asCustom(privatePopup)
                .show();
    }
    /**
     * Builds a new CustomPopup each time and wires three listeners: a successful login updates the
     * counters and host, an agreement link switches to PrivatePopup, and a dismiss hook.
     */
    public void showLogin(boolean isChecked) {
        customPopup = new CustomPopup(getActivity(),isChecked);
        customPopup.setLoginListener(new CustomPopup.LoginListener() {
            @Override
            public void setAvatar(UserBean.DataDTO data) {
                if (null != data){
                    int coin = data.getMoney() !=null ? data.getMoney() : 0;
                    int active = data.getActive() != null ? data.getActive() :0;
                    // These are the cached values from before login, from the last getUser or a
                    // previous exchange, or 0 when none were stored.
                    int localCoin = BasicDataPreferenceUtil.getInstance().getInt("coins",0);
                    int localActive = BasicDataPreferenceUtil.getInstance().getInt("active",0);
                    // The number shown is the server value plus the locally cached value, and only
                    // the local value is sent to addCoins, since the server holds its own. For
                    // example, server 50 and cached 20 show 70, send 20, and "coins" becomes 50.
                    coin +=localCoin;
                    active +=localActive;
                    mineFragmentBinding.mineCoinNum.setText(""+coin);
                    mineFragmentBinding.mineActiveNum.setText(""+active);
                    BasicDataPreferenceUtil.getInstance().setInt("coins",coin - localCoin);
                    BasicDataPreferenceUtil.getInstance().setInt("active",active - localActive);
                    mineFragmentBinding.mineNick.setText(data.getName());
                    // After the counters are shown, the host is asked to query sign-in state,
                    // refresh, and add the pre-login local coins, in that order.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null){
                        mainActivity.checkSign("","query");
                        mainActivity.refresh();
                        mainActivity.addCoins(localCoin);
                    }
                }
            }
        });
        customPopup.setSaveListener(new CustomPopup.SaveListener() {
            @Override
            public void save(int index) {
                // isDismiss is cleared before dismiss so that the dismiss hook, which runs while
                // the popup closes, sees that the close hands off to an agreement popup.
                isDismiss = false;
                customPopup.dismiss();
                showPrivate(index);
            }
        });
        new XPopup.Builder(getActivity())
                        .autoOpenSoftInput(false) // 是否自动打开输入法
                        .dismissOnTouchOutside(true)
                        .asCustom(customPopup)
                        .show();
        // Registered after show, which still works because CustomPopup reads dismissListener only
        // when it is dismissed.
        customPopup.setDismissListener(new CustomPopup.DismissListener() {
            @Override
            public void dismiss() {
                if (!isDismiss){
                }
            }
        });
    }

    /**
     * Requests a banner only when "status" is true, then on success keeps the first ad, binds
     * listeners and renders it; the view is added later in onRenderSuccess.
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        boolean isCheck = BasicDataPreferenceUtil.getInstance().getBoolean("status",false);
        if (!isCheck){
            return;
        }
        //创建广告请求参数AdSlot
        mExpressContainer.removeAllViews();
        // Asks for up to 3 ads at the given accepted size; only the first returned one is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size
                .build();
        //请求广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load leaves the container empty, with no retry.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result keeps the previous mTTAd and container as they were.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Replacing mTTAd without destroying the earlier ad matters only if this method
                // runs more than once; onViewCreated calls it once per view.
                mTTAd = ads.get(0);
                // Sets the carousel interval to 30 * 1000 = 30000 milliseconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                // Recorded just before render so the logs measure render time only, not network
                // time.
                startTime = System.currentTimeMillis();
                if (mTTAd != null) {
                    mTTAd.render();
                }
            }
        });
    }

    /**
     * Attaches render, dislike and, for download ads, download listeners; it must run before
     * render so that onRenderSuccess can place the view.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view replaces whatever the container held, so a re-render never
                // stacks two banners.
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Only ads whose interaction type is download get a download listener; its callbacks take
        // no action.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * With customStyle true, a DislikeDialog is built from the ad's filter words and any chosen
     * reason removes the banner; with false, the SDK's default dislike dialog does the same
     * through onSelected.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // With no dislike info or no filter words there is nothing to list, so no custom
            // dialog is set.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(getActivity(), dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Any chosen dislike reason removes the banner, whatever position or value is
                // reported.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The stored user id is passed straight to the user endpoint. A code of 1 with a user record
     * means success, and then the record, the name and the cached "coins" and "active" values are
     * refreshed together. Any other reply shows the server message.
     */
    public void getUser(String userId){
        PifuNetworkApi.getService(PifuApiInterface.class).getUser(userId).subscribe(new BaseObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean bean) {
                if (bean != null){
                    if (bean.getCode() == 1 && bean.getData() != null){
                        String json= GsonUtils.toJson(bean.getData());
                        BasicDataPreferenceUtil.getInstance().setString("userData",json);
                        // A null money or active value from the server counts as 0, as at login.
                        int money = bean.getData().getMoney() != null ? bean.getData().getMoney() : 0;
                        int active = bean.getData().getActive() != null ? bean.getData().getActive() : 0;
                        mineFragmentBinding.mineNick.setText(bean.getData().getName());
                        mineFragmentBinding.mineCoinNum.setText(""+money);
                        mineFragmentBinding.mineActiveNum.setText(""+active);
                        BasicDataPreferenceUtil.getInstance().setInt("coins",money);
                        BasicDataPreferenceUtil.getInstance().setInt("active",active);
                    }else {
                        Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A network or parse failure shows the same login-failed toast used by
                // CustomPopup.login.
                Toast.makeText(getContext(),"登陆失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Fetches a share value with the fixed argument "a". A non-empty value is shown in the host's
     * invite popup and also copied to the clipboard inside a fixed invitation sentence.
     */
    public void getShare(){
        PifuNetworkApi.getService(PifuApiInterface.class).getShare("a").subscribe(new BaseObserver<ShareBean>() {
            @Override
            public void onSuccess(ShareBean bean) {
                // Each level is checked because the bean, its data or the value can be absent; in
                // every such case an error toast appears.
                if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getValue())){
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null){
                        activity.showInvitePopup(bean.getData().getValue());
                    }
                    // The copy runs even when the activity is null, since it uses only the
                    // context.
                    Utils.copyText(getContext(),"使用浏览器打开" + bean.getData().getValue() + " ，更多精彩等你来！！！");
                }else {
                    ToastUtils.s(getContext(),"获取数据出错，请重试");
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }
    /**
     * Fetches a customer service code with the fixed argument "a" and shows it in the host's share
     * popup when non-empty; otherwise nothing is shown.
     */
    public void getCustomService(){
        PifuNetworkApi.getService(PifuApiInterface.class).getCsCode("a").subscribe(new BaseObserver<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                if (!TextUtils.isEmpty(bean.getData())){
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null){
                        activity.showSharePopup(bean.getData());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }
    /**
     * Repaints both counters from the cached "coins" and "active" values, showing 0 for any value
     * not stored.
     */
    private void setCoin(){
        int coin = BasicDataPreferenceUtil.getInstance().getInt("coins",0);
        int active = BasicDataPreferenceUtil.getInstance().getInt("active",0);
        mineFragmentBinding.mineCoinNum.setText(""+coin);
        mineFragmentBinding.mineActiveNum.setText(""+active);
    }

    /**
     * Login and register form in one layout. The mode is encoded by the nickname field's
     * visibility: visible means register and hidden means login, and both the submit handler and
     * register read it.
     */
    public static class CustomPopup extends CenterPopupView {

        /**
         * Kept as a field, along with save, because the register callback switches the form back
         * to login mode through them.
         */
        private EditText etNick;
        private TextView save;
        private LinearLayout root;
        /**
         * Agreement checkbox state; the submit handler refuses to proceed while it is false.
         */
        private boolean isChecked;
        private ImageView check;
        private LoginListener loginListener;
        private SaveListener saveListener;
        private DismissListener dismissListener;
        /**
         * The initial agreement state is stored here and applied in onCreate, once the check image
         * exists.
         */
        public CustomPopup(@NonNull Context context,boolean isChecked) {
            super(context);
            this.isChecked = isChecked;
        }

        /**
         * 设置协议勾选状态
         */
        public void isShow(boolean isShow) {
            // check is looked up only in onCreate, so this works only after the popup has been
            // created.
            if (isShow){
                isChecked = true;
                check.setImageResource(R.mipmap.icon_checked);
            }else {
                isChecked = false;
                check.setImageResource(R.mipmap.icon_uncheck);
            }
        }

        @Override
        protected void onDismiss() {
            super.onDismiss();
            // Forwards every close, whether from a successful login, an agreement link or an
            // outside tap, to the fragment's hook.
            if (dismissListener != null){
                dismissListener.dismiss();
            }
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            root = findViewById(R.id.root_view);
            EditText etPhone = findViewById(R.id.phone);
            etNick = findViewById(R.id.nick);
            EditText password = findViewById(R.id.password);
            EditText invite = findViewById(R.id.invite);
            TextView change = findViewById(R.id.change);
            save = findViewById(R.id.save);
            check = findViewById(R.id.checked);
            TextView private1 = findViewById(R.id.private_1);
            TextView private2 = findViewById(R.id.private_2);
            // Applies the constructor's agreement state to the icon before the user can tap it.
            isShow(isChecked);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips both the flag and the icon, so they stay in step.
                    if (!isChecked){
                        isChecked = true;
                        check.setImageResource(R.mipmap.icon_checked);
                    }else {
                        isChecked = false;
                        check.setImageResource(R.mipmap.icon_uncheck);
                    }
                }
            });
            private1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saveListener != null){
                        // Both agreement links hand off to the fragment: 1 for the user agreement
                        // and 2 for the privacy agreement, which PrivatePopup turns into its
                        // title.
                        saveListener.save(1);
                    }
                }
            });
            private2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saveListener != null){
                        saveListener.save(2);
                    }
                }
            });
            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between the two modes; the nickname and invite fields appear only in
                    // register mode, and both labels swap to match.
                    if (etNick.getVisibility() == View.VISIBLE){
                        etNick.setVisibility(View.GONE);
                        invite.setVisibility(View.GONE);
                        change.setText("注册");
                        save.setText("登陆");
                    }else {
                        etNick.setVisibility(View.VISIBLE);
                        invite.setVisibility(View.VISIBLE);
                        change.setText("登陆");
                        save.setText("注册");
                    }
                }
            });
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inputs are trimmed, so a value made only of spaces counts as empty.
                    String phone = etPhone.getText().toString().trim();
                    String nick = etNick.getText().toString().trim();
                    String word = password.getText().toString().trim();
                    String inviteCode = invite.getText().toString().trim();
                    // Checks run in order: phone, then nickname (register mode only), then
                    // password, then agreement, and only the first failure is toasted. For
                    // example, an empty phone with an empty password shows only the phone prompt.
                    if (Utils.isEmpty(phone)){
                        Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    }else if (etNick.getVisibility()==View.VISIBLE && Utils.isEmpty(nick)){
                        Toast.makeText(getContext(), "请输入昵称", Toast.LENGTH_SHORT).show();
                    }else if (Utils.isEmpty(word)){
                        Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                    }else if (!isChecked){
                        Toast.makeText(getContext(), "请勾选用户协议", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // The invite code may be empty; it is sent as typed, and the avatar is
                        // always sent as an empty string.
                        if (etNick.getVisibility()== View.VISIBLE){
                            register(phone,nick,"",word,inviteCode);
                        }else {
                            login(phone,word);
                        }
                    }
                }
            });
        }
        /**
         * Sends the new account to the user endpoint; this creates no session, so the user still
         * has to log in afterwards.
         */
        public void register(String phone,String name,String avatar,String pass, String invite_code){
            PifuNetworkApi.getService(PifuApiInterface.class).addUser(phone,name,avatar,pass,invite_code).subscribe(new BaseObserver<EmptyBean>() {
                @Override
                public void onSuccess(EmptyBean bean) {
                    if (bean != null){
                        if (bean.getCode() == 1){
                            // After a successful registration the form switches to login mode so
                            // the user can sign in with the same phone and password.
                            etNick.setVisibility(View.GONE);
                            findViewById(R.id.invite).setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.change)).setText("注册");
                            save.setText("登陆");
                            //注册成功
                        }
                        // The server message is toasted for every non-null reply, whether it
                        // succeeded or not.
                        Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // Shown on network or parse failure; the form keeps its current mode and
                    // input.
                    Toast.makeText(getContext(),"注册失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
        /**
         * On code 1 it stores "userData" and the "userId" that onResume reads, notifies
         * loginListener, and then closes the popup.
         */
        public void login(String phone,String password){
            PifuNetworkApi.getService(PifuApiInterface.class).login(phone,password).subscribe(new BaseObserver<UserBean>() {
                @Override
                public void onSuccess(UserBean bean) {
                    if (bean != null){
                        if (bean.getCode()==1){
                            Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                            String json= GsonUtils.toJson(bean.getData());
                            BasicDataPreferenceUtil.getInstance().setString("userData",json);
                            // The numeric id is stored as a string because onResume reads "userId"
                            // as a string and passes it to getUser.
                            BasicDataPreferenceUtil.getInstance().setString("userId",""+bean.getData().getId());
                            if (loginListener != null){
                                loginListener.setAvatar(bean.getData());
                            }
                            // Closing the popup comes last so that the listener updates the
                            // fragment first; the dismiss hook then runs with isDismiss still
                            // true.
                            dismiss();
                        }else {
                            Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    Toast.makeText(getContext(),"登陆失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
        @Override
        protected int getImplLayoutId() {
            // Layout for the combined login and register form; onCreate looks up its views by id.
            return R.layout.login_register_view;
        }

        public void setLoginListener(LoginListener loginListener) {
            this.loginListener = loginListener;
        }

        /**
         * Receives the logged-in user's record once per successful login; the fragment uses it to
         * merge and show the counters.
         */
        public interface LoginListener{
            void setAvatar(UserBean.DataDTO data);
        }

        public void setSaveListener(SaveListener saveListener) {
            this.saveListener = saveListener;
        }

        /**
         * Receives 1 or 2 for the agreement link tapped.
         */
        private interface SaveListener{
            void save(int index);
        }

        public void setDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }

        private interface DismissListener{
             void dismiss();
        }
    }

    /**
     * Shows the user agreement when the index is 1 and the privacy agreement for any other value;
     * its two buttons report agree or decline through CheckedListener and then close.
     */
    public static class PrivatePopup extends CenterPopupView {
        private LinearLayout root;
        /**
         * Index chosen by the caller; any value other than 1 selects the privacy title.
         */
        private int mIndex;
        private CheckedListener checkedListener;
        public PrivatePopup(@NonNull Context context,int index) {
            super(context);
            mIndex = index;
        }

        /**
         * 设置根布局是否显示
         */
        public void isShow(boolean isShow) {
            // root is assigned in onCreate, so this works only after the popup has been created.
            root.setVisibility(isShow ? VISIBLE : GONE);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            root = findViewById(R.id.root_view);
            TextView title = findViewById(R.id.private_title);
            TextView change = findViewById(R.id.private_change);
            TextView cancel = findViewById(R.id.private_cancel);
            if (mIndex ==1){
                title.setText("用户协议");
            }else {
                title.setText("隐私协议");
            }
            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkedListener != null){
                        // Agreeing reports true before closing, so the fragment opens a login
                        // popup with the box checked.
                        checkedListener.change(true);
                    }
                    dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkedListener != null){
                        // Declining reports false, so the next login popup opens with the box
                        // unchecked.
                        checkedListener.change(false);
                    }
                    dismiss();
                }
            });
        }

        public void setCheckedListener(CheckedListener checkedListener) {
            this.checkedListener = checkedListener;
        }

        @Override
        protected int getImplLayoutId() {
            // Layout holding the title, agree button and cancel button that onCreate looks up.
            return R.layout.mine_private_view;
        }

        /**
         * Receives the user's answer from the agreement popup; the fragment passes it straight to
         * showLogin.
         */
        public interface CheckedListener{
            void change(boolean isChecked);
        }
    }
}
