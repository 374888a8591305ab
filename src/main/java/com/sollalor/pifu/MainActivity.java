/*
 * Hosts the app's tabbed home screen and routes its reward video ads, sign-in calendar, coin
 * exchanges and share popups. Tab changes go through a RadioGroup listener that refreshes the
 * sign-in state and swaps fragments. Reward ads are preloaded, shown on demand and reloaded; the
 * ad's close callback calls rewardDone, which reads the shared fields tempCoin, isCheck, webParam,
 * currentCheckId and rewardNum to decide what to grant and where to navigate. Signed server calls
 * carry an MD5 over the user id, amount, seconds timestamp and key. The nested popup classes call
 * back into this activity through small listener interfaces.
 */
package com.sollalor.pifu;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.sollalor.network.PifuNetworkApi;
import com.sollalor.network.observer.BaseObserver;
import com.sollalor.pifu.api.ConfigBean;
import com.sollalor.pifu.api.EmptyBean;
import com.sollalor.pifu.api.GoodsBean;
import com.sollalor.pifu.api.PifuApiInterface;
import com.sollalor.pifu.api.UserBean;
import com.sollalor.pifu.config.MyActivityManager;
import com.sollalor.pifu.config.TTAdManagerHolder;
import com.sollalor.pifu.config.Utils;
import com.sollalor.pifu.databinding.MainActivityBinding;
import com.sollalor.pifu.dialog.InvitePopup;
import com.sollalor.pifu.fragment.FriendFragment;
import com.sollalor.pifu.fragment.FuliFragment;
import com.sollalor.pifu.fragment.GonglueFragment;
import com.sollalor.pifu.fragment.MineFragment;
import com.sollalor.pifu.fragment.WorldFragment;
import com.sollalor.pifu.view.BasicDataPreferenceUtil;
import com.sollalor.pifu.view.DislikeDialog;
import com.sollalor.pifu.view.GsonUtils;
import com.sollalor.pifu.view.MD5;
import com.sollalor.pifu.view.RadioDrawableButton;
import com.sollalor.pifu.view.RandomUntil;
import com.sollalor.pifu.view.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Fragments and other screens reach this activity through getInstance; every popup and reward
 * action below shares its fields, so the order in which they are set matters.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Set to the newest instance in onCreate; it stays null until the first onCreate runs.
	 */
	private static MainActivity mainActivity;

    public static final String REGEX_URL = "[a-zA-z]+://[^\\s]*";

    MainActivityBinding mainBinding; //UI视图绑定类
    private FuliFragment fuliFragment;
    private FriendFragment friendFragment;
    private GonglueFragment gonglueFragment;
    private WorldFragment worldFragment;
    private MineFragment mineFragment;
    private FragmentManager fm;
    /**
     * Seven "MM.DD.F" entries for the current sign-in week, where F is "0" (not signed) or "1"
     * (signed); built or read by setCheckStatus and updated by setSignData.
     */
    private String[] checkData;
    private TTAdNative mTTAdNative;
    /**
     * Kept false, so loadAd builds the plain reward slot without an express view size.
     */
    private boolean mIsExpress = false; //是否请求模板广告
    private TTRewardVideoAd mttRewardVideoAd;
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Flipped on the first onDownloadActive and reset by onIdle.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Coin amount of a pending sign-in reward; non-zero only between showAdByCoin and the
     * rewardDone that consumes it, and rewardDone uses it to tell sign-in views from ordinary
     * ones.
     */
    private int tempCoin = 0;
    private static final String TAG = "MainActivity";
    /**
     * True once today's entry in the stored week ends in ".1"; it stops showCheck from opening and
     * keeps rewardDone from granting a second sign-in.
     */
    private boolean isCheckDone = false;
    /**
     * Sent as the reason text with addCoins; only showAd(String) changes it, so it keeps the last
     * title passed.
     */
    private String title = "观看视频";
    private RxPermissions rxPermissions;
    private CustomPopup customPopup;
    /**
     * Filled by getConfig; entry 0 supplies the contact image path and entries picked by
     * getCoinValue supply coin amounts.
     */
    private List<ConfigBean.DataDTO> configList= new ArrayList<>();
    /**
     * Amount reported by the ad SDK's reward verification, used as the fallback coin value when
     * getCoinValue returns 0.
     */
    private int rewardNum = 0;
    /**
     * Set by onRewardVerify and cleared on every ad close, so rewardDone only runs for a close
     * that followed a verified reward.
     */
    private boolean isReward;
    /**
     * Toggles so that showReAdPopup shows its popup on one call and skips the next.
     */
    private boolean showAgain;
    /**
     * Page address saved by toWeb and toDetail, reopened by rewardDone when a web page asked for
     * an ad.
     */
    private String webUrl = "";
    /**
     * Parameter returned from the web page (extra "jsParam"); non-empty means the current ad was
     * requested by that page.
     */
    private String webParam = "";
    private String url;
    private String detailId = "";
    /**
     * Tab id last chosen; rewardDone uses it to pick between opening an article and granting
     * coins.
     */
    private int currentCheckId;
    /**
     * Article id passed to showAd(int) and opened by rewardDone after the ad on the guide tab.
     */
    private int currentDetailId;
    /**
     * True only during a sign-in ad (set in showCheck, cleared by each showAd variant); when true,
     * rewardDone does not offer the replay popup. Not the same as the local isCheck variables,
     * which hold the stored "status" flag.
     */
    private boolean isCheck ;
    /**
     * Copy of the image shown in the share or contact popup, waiting for storage permission before
     * saveCodeImg writes it; the old copy is recycled before each replacement.
     */
    private Bitmap codeBitmap = null;

    /**
     * Returns whichever MainActivity ran onCreate last, or null before that.
     */
    public static MainActivity getInstance() {
		  return mainActivity;
	}
    
    /**
     * Builds the ad loader, the five fragments and the fragment layout, then restores sign-in
     * state, wires the tabs, fetches config and schedules the first ad preload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        // The application context is used so the ad loader does not hold this activity.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        mainBinding = DataBindingUtil.setContentView(this, R.layout.main_activity);
        fuliFragment = new FuliFragment();
        friendFragment = new FriendFragment();
        gonglueFragment = new GonglueFragment();
        worldFragment = new WorldFragment();
        mineFragment = new MineFragment();
        fm = getSupportFragmentManager();
        // The stored "status" flag picks the layout: true shows all five tabs, false keeps only
        // the guide and mine tabs.
        boolean isCheck = BasicDataPreferenceUtil.getInstance().getBoolean("status", false);
        if(isCheck){
            // All five fragments are added once and later shown or hidden, never replaced, so each
            // keeps its state across tab switches.
            fm.beginTransaction().add(R.id.fragment_container,friendFragment).add(R.id.fragment_container,fuliFragment).hide(fuliFragment)
                    .add(R.id.fragment_container,gonglueFragment).hide(gonglueFragment).add(R.id.fragment_container,worldFragment).hide(worldFragment).add(R.id.fragment_container,mineFragment).hide(mineFragment).commit();
        }else {
            // In this branch fuliFragment and worldFragment are never added to the container, and
            // initListener hides their tabs.
            fm.beginTransaction().add(R.id.fragment_container,friendFragment).add(R.id.fragment_container,gonglueFragment).add(R.id.fragment_container,mineFragment).hide(mineFragment).commit();
        }
        // Reads the stored week before any popup needs checkData, building a fresh week if today
        // is not in it.
        checkSign("","query");
        initListener();
        getConfig();
        requestPermission();
        // Waits 3000 ms before preloading a reward ad; loadAd returns at once if the "status" flag
        // is false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //预加载激励视频广告
                loadAd("YOUR_REWARD_AD_CODE_ID",1,false);
            }
        },3000);
    }

    /**
     * Lets the ad SDK ask for the permissions it needs; called again before each showAd.
     */
    public void requestPermission(){
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }

    /**
     * The listener is attached before a tab is checked, so the setChecked call below fires
     * onCheckedChanged and runs switchFragment to set the first visible fragment.
     */
    private void initListener() {
        mainBinding.tabsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-reading the stored week on every tab change keeps isCheckDone and checkData
                // current if the date changed while the app was open.
                checkSign("","query");
                switchFragment(checkedId);
            }
        });
        // Friend, welfare and world tabs are shown only when the stored "status" flag is true.
        boolean isCheck = BasicDataPreferenceUtil.getInstance().getBoolean("status", false);
        mainBinding.friendTab.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        mainBinding.fuliTab.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        mainBinding.worldTab.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        // The starting tab matches the fragment set added in onCreate: friend when the flag is
        // true, guide otherwise.
        if(isCheck){
            mainBinding.friendTab.setChecked(true);
        }else {
            mainBinding.gonglueTab.setChecked(true);
        }
    }

    /**
     * Hides the other four fragments and shows the one for the checked tab in a single
     * transaction; an id outside the five tabs changes nothing except currentCheckId.
     */
    private void switchFragment(int checkedId) {
        currentCheckId = checkedId;
        switch (checkedId) {
            case R.id.friend_tab:
                fm.beginTransaction().hide(fuliFragment).hide(worldFragment).hide(mineFragment).hide(gonglueFragment).show(
                        friendFragment).commit();
                break;
            case R.id.gonglue_tab:
                fm.beginTransaction().hide(fuliFragment).hide(friendFragment).hide(worldFragment).hide(mineFragment).show(
                        gonglueFragment).commit();
                break;
            case R.id.fuli_tab:
                fm.beginTransaction().hide(gonglueFragment).hide(worldFragment).hide(mineFragment).hide(friendFragment).show(
                        fuliFragment).commit();
                break;
            case R.id.world_tab:
                fm.beginTransaction().hide(fuliFragment).hide(friendFragment).hide(gonglueFragment).hide(mineFragment).show(
                        worldFragment).commit();
                break;
            case R.id.mine_tab:
                fm.beginTransaction().hide(fuliFragment).hide(friendFragment).hide(gonglueFragment).hide(worldFragment).show(
                        mineFragment).commit();
                break;
        }
    }
    
    /**
     * Selects the welfare tab; checking the radio button also fires the tab listener, and the
     * explicit transaction shows fuliFragment as well.
     */
    public void toIndex(){
		currentCheckId = R.id.fuli_tab;
        mainBinding.fuliTab.setChecked(true);
        fm.beginTransaction().hide(gonglueFragment).hide(worldFragment).hide(mineFragment).hide(friendFragment).show(
				fuliFragment).commit();
	}

    /**
     * Sets the reason text later sent by addCoins, then runs the plain showAd flow.
     */
    public void showAd(String title) {
        this.title = title;
        showAd();
    }

    /**
     * Plays the cached reward ad and starts preloading the next one; with nothing cached it loads
     * with isNew true so the ad plays as soon as it is cached.
     */
    public void showAd(){
	    // Marks this as an ordinary view so rewardDone offers the replay popup afterwards.
	    isCheck = false;
        requestPermission();
        //在获取到广告后展示,强烈建议在onRewardVideoCached回调后，展示广告，提升播放体验
        //该方法直接展示广告
        if (mttRewardVideoAd != null) {

            //展示广告，并传入广告展示的场景
            mttRewardVideoAd.showRewardVideoAd(this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            // Preloads the next ad without auto-play; onRewardVideoAdLoad will replace
            // mttRewardVideoAd with it.
            loadAd("YOUR_REWARD_AD_CODE_ID",1,false);
        } else {
            // isNew true makes the cached callback play the ad at once, since the user is already
            // waiting for it.
            loadAd("YOUR_REWARD_AD_CODE_ID",1,true);
        }
    }

    /**
     * Called by the replay popup; the same path as a first view.
     */
    public void showAdAgain(){
        showAd();
    }

    /**
     * Same flow as showAd, but records the article id so rewardDone opens that article once the ad
     * closes on the guide tab.
     */
    public void showAd(int id){
	    isCheck = false;
        currentDetailId = id;
        //在获取到广告后展示,强烈建议在onRewardVideoCached回调后，展示广告，提升播放体验
        //该方法直接展示广告
        if (mttRewardVideoAd != null) {
            //展示广告，并传入广告展示的场景
            mttRewardVideoAd.showRewardVideoAd(this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            loadAd("YOUR_REWARD_AD_CODE_ID",1,false);
        } else {
            loadAd("YOUR_REWARD_AD_CODE_ID",1,true);
        }
    }

	/**
	 * Sign-in variant: stores the coin amount in tempCoin for rewardDone and leaves isCheck as
	 * showCheck set it.
	 */
	public void showAdByCoin(int coin){
        this.tempCoin = coin;
        //在获取到广告后展示,强烈建议在onRewardVideoCached回调后，展示广告，提升播放体验
        //该方法直接展示广告
        if (mttRewardVideoAd != null) {
            //展示广告，并传入广告展示的场景
            mttRewardVideoAd.showRewardVideoAd(this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            loadAd("YOUR_REWARD_AD_CODE_ID",1,false);
        } else {
            loadAd("YOUR_REWARD_AD_CODE_ID",1,true);
        }
    }

    /**
     * Set true on cache and false on each new load.
     */
    private boolean mIsLoaded = false;

    /**
     * Requests a reward video for the given slot id; orientation is not read. The listener
     * attaches the reward, replay and download callbacks to each loaded ad, and isNew decides
     * whether the cached ad plays at once.
     */
    public void loadAd(String codeId, int orientation,boolean isNew) {
	    // Without the stored "status" flag no ad is loaded, so the show methods play nothing and
	    // rewardDone never runs.
	    boolean isCheck = BasicDataPreferenceUtil.getInstance().getBoolean("status", false);
	    if(!isCheck){
	        return;
        }
        AdSlot adSlot = null;
        // Express slots need an expected view size in dp; this field is false, so the else branch
        // is the one taken.
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                    .setExpressViewAcceptedSize(500,500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> " + "onError: " + code + ", " + message);
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> " + "onRewardVideoCached");
                mIsLoaded = true;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                Log.e(TAG, "Callback --> "  + "onRewardVideoCached");
                mIsLoaded = true;
                // Only a load started by the show methods with nothing cached plays here; preloads
                // just stay cached until the next showAd call.
                if(isNew){
                    mttRewardVideoAd = rewardVideoAd;
                    mttRewardVideoAd.showRewardVideoAd(MainActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> " + "onRewardVideoAdLoad");
                // A fresh ad counts as not cached until onRewardVideoCached arrives.
                mIsLoaded = false;
                // Replaces the held ad, so the next showAd plays this one.
                mttRewardVideoAd = ad;
                // Callbacks for the first play of this ad.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardVideoAd bar click");
                    }

                    // The reward is granted on close rather than on verify, so rewardDone runs
                    // after the ad screen is gone; isReward is cleared so a later close without
                    // verification grants nothing.
                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> rewardVideoAd close");
                        if(isReward) rewardDone();
                        isReward = false;
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Stores the SDK's verification result and amount for onAdClose; rewardNum
                        // is the fallback coin value in rewardDone.
                        isReward = rewardVerify;
                        rewardNum = rewardAmount;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                // The SDK's "play again" run of the same ad; its close is handled the same way, so
                // a verified replay also calls rewardDone.
                mttRewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> rewardPlayAgain show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardPlayAgain bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> rewardPlayAgain close");
                        // Same grant-on-close rule as the first play.
                        if(isReward) rewardDone();
                        isReward = false;
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardPlayAgain complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardPlayAgain error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        isReward = rewardVerify;
                        rewardNum = rewardAmount;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardPlayAgain has onSkippedVideo");
                    }
                });
                //设置下载监听
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        // Only records that a download became active; the flag is not read
                        // elsewhere here.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }
        });
    }

    /**
     * Reports earned coins to the server for the stored user; returns silently with no stored
     * user, and shows a toast only when the request fails.
     */
    public void addCoins(int coins){
        // The user is parsed from the JSON kept under "userData"; a missing or unparsable value
        // gives null.
        UserBean.DataDTO user = GsonUtils.fromLocalJson(BasicDataPreferenceUtil.getInstance().getString("userData", ""), UserBean.DataDTO.class);
        // Timestamp in whole seconds, as a string, as used by the signature.
        String time = (System.currentTimeMillis()/1000) + "";
        if(user ==null){
            return;
        }
        String userId = user.getId() + "" ;
        String key = "YOUR_SIGN_KEY";
        // Signed text is the user id, amount, timestamp and key joined with no separator; for user
        // 12, 50 coins at 1700000000 it is "12501700000000" followed by the key. The title is sent
        // but not signed.
        String content =  userId + coins  + time + key;
        String sign =  MD5.Md5(content);
        // The success result is only read; the local coin count is not changed here.
        PifuNetworkApi.getService(PifuApiInterface.class).addCoins(userId,coins+"",time,title,sign).subscribe(new BaseObserver<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                if(bean!=null){
                    bean.getData();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(MainActivity.this,"金币添加失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports activity points for the stored user, signed the same way as addCoins with the points
     * value in place of the coin amount; failures are ignored.
     */
    public void addActive(int time){
        UserBean.DataDTO user = GsonUtils.fromLocalJson(BasicDataPreferenceUtil.getInstance().getString("userData", ""), UserBean.DataDTO.class);
        String currentTime = (System.currentTimeMillis()/1000) + "";
        if(user ==null){
            return;
        }
        String userId = user.getId() + "" ;
        String key = "YOUR_SIGN_KEY";
        // Joined as user id + points + seconds + key; the parameter named time is the points
        // value, currentTime is the timestamp.
        String content =  userId + time  + currentTime + key;
        String sign =  MD5.Md5(content);
        PifuNetworkApi.getService(PifuApiInterface.class).addActive(userId+"",time+"",currentTime,sign).subscribe(new BaseObserver<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                if(bean!=null){
                    bean.getData();
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

	/**
	 * Exchanges a goods item for the user, sending the QQ number and mail address entered in
	 * CoinPopup. On success it refreshes the mine fragment, lowers the locally stored coins and
	 * activity by the item's cost, and opens the item's URL if it has one.
	 */
	public void changeFuli(GoodsBean.DataDTO goods, String qq, String mail){
        String value = BasicDataPreferenceUtil.getInstance().getString("userData","");
        UserBean.DataDTO user = null;
        // With no stored user the request still goes out, with user id "0".
        String userId = "0";
        if(!TextUtils.isEmpty(value)){
            user = GsonUtils.fromLocalJson(value, UserBean.DataDTO.class);
            if(user!=null){
                userId = user.getId() + "";
            }
        }
        String time = (System.currentTimeMillis()/1000) + "";
        String key = "YOUR_SIGN_KEY";
        // Signed text is user id + goods id + seconds + key; qq and mail are sent but not signed.
        String content = userId + goods.getId() + time + key;
        String sign =  MD5.Md5(content);
        String finalUserId = userId;
        // The final copy of userId is needed because the anonymous observer below captures it.
        PifuNetworkApi.getService(PifuApiInterface.class).changeFuli(userId,goods.getId() + "",qq,mail,time,sign).subscribe(new BaseObserver<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                // Only code 1 counts as success; other codes show no message.
                if(bean.getCode()==1){
                    Toast.makeText(MainActivity.this,"兑换成功！",Toast.LENGTH_SHORT).show();
                    mineFragment.getUser(finalUserId);
                    // Local balances are lowered by the item's money and active costs; for 500
                    // coins and an item costing 300 the stored value becomes 200. No floor at zero
                    // is applied.
                    int coins = BasicDataPreferenceUtil.getInstance().getInt("coins", 0) ;
                    int active = BasicDataPreferenceUtil.getInstance().getInt("active", 0) ;
                    BasicDataPreferenceUtil.getInstance().setInt("coins",coins - goods.getMoney());
                    BasicDataPreferenceUtil.getInstance().setInt("active",active - goods.getActive());
                    if(!TextUtils.isEmpty(goods.getUrl())){
                        // A URL that fails the whole-string match is ignored without a message.
                        boolean isUrl = Pattern.matches(REGEX_URL, goods.getUrl());
                        if(isUrl){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(goods.getUrl()));
                            // The chooser is started only when some app can handle ACTION_VIEW for
                            // the URI, so a device with no browser shows nothing.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(Intent.createChooser(intent, "请选择浏览器"));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(MainActivity.this,"兑换失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Redeems an exchange code for the stored user; on success the mine fragment reloads the user,
     * otherwise the server's message or a failure toast is shown.
     */
    public void changeCoins(String code){
        UserBean.DataDTO user = GsonUtils.fromLocalJson(BasicDataPreferenceUtil.getInstance().getString("userData", ""), UserBean.DataDTO.class);
        if(user ==null){
            return;
        }
        String finalUserId = user.getId() + "" ;
        // Unlike the other server calls this one sends no timestamp or signature.
        PifuNetworkApi.getService(PifuApiInterface.class).changeCoins(finalUserId,code).subscribe(new BaseObserver<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                if(bean.getCode()==1){
                    Toast.makeText(MainActivity.this,"兑换成功！",Toast.LENGTH_SHORT).show();
                    mineFragment.getUser(finalUserId);
                }else {
                    Toast.makeText(MainActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(MainActivity.this,"兑换失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the config list once at start; on failure the list keeps its previous contents, which
     * is empty at first.
     */
    public void getConfig(){
        PifuNetworkApi.getService(PifuApiInterface.class).getConfig("").subscribe(new BaseObserver<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean bean) {
                // The list is replaced only on code 1, so a failed refresh keeps the old entries.
                if(bean.getCode()==1){
                    configList.clear();
                    configList.addAll(bean.getData());
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * Reads or writes the stored sign-in week, chosen by type: "query" refreshes isCheckDone and
     * checkData, "insert" stores data as given, and "update" stores data only if it is non-empty.
     */
    public void checkSign(String data,String type){
        // The string comparison requires a non-null type.
        if(type.equals("query")){
            String week = BasicDataPreferenceUtil.getInstance().getString("checkData", "");
            Calendar calendar = Calendar.getInstance();
            // Today as "MM.DD", the same format as the week entries; 5 March gives "03.05".
            String today = twoDigits(calendar.get(Calendar.MONTH) + 1) + "." + twoDigits(calendar.get(Calendar.DATE));
            // Signed today means the stored week contains "MM.DD.1", for example "03.05.1".
            isCheckDone = week.contains(today + ".1");
            // If today is outside the stored week, setCheckStatus gets an empty string and builds
            // and stores a new week starting today.
            setCheckStatus(week.contains(today) ? week : "");
        }else if(type.equals("insert") || (type.equals("update") && !TextUtils.isEmpty(data))){
            // An "update" with empty data, as setSignData sends when nothing changed, writes
            // nothing.
            BasicDataPreferenceUtil.getInstance().setString("checkData", data);
        }
    }

    /**
     * Opens the exchange popup in code mode (isCoin true) or goods mode; the popup stays open
     * until its input passes the checks below.
     */
    public void showCoinPopup(boolean isCoin, GoodsBean.DataDTO bean){
        final CoinPopup coinPopup = new CoinPopup(this);
        coinPopup.setCoins(isCoin);
        coinPopup.setCoinListener(new CoinPopup.CoinListener() {
            @Override
            public void change(String code,String qq,String mail) {
                // Only the visible fields are checked: the code in code mode, QQ and then mail in
                // goods mode. Each empty field shows a toast and keeps the popup open.
                if(isCoin){
                    if(Utils.isEmpty(code)){
                        Toast.makeText(MainActivity.this,"兑换码为空！",Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        // The popup is closed before the request, so the result appears as a toast
                        // over this screen.
                        coinPopup.dismiss();
                        changeCoins(code);
                    }
                }else {
                    if(Utils.isEmpty(qq)){
                        Toast.makeText(MainActivity.this,"QQ为空！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(Utils.isEmpty(mail)){
                        Toast.makeText(MainActivity.this,"邮箱为空！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    coinPopup.dismiss();
                    changeFuli(bean,qq,mail);
                }
            }
        });
        // Outside taps close the popup; the keyboard does not open by itself.
        new XPopup.Builder(this)
                .autoOpenSoftInput(false)
                .dismissOnTouchOutside(true)
                .asCustom(coinPopup)
                .show();
    }

    /**
     * Type 2 shows the "watch to learn" text; confirming plays an ad tied to the article id, which
     * rewardDone then opens.
     */
    public void showGongluePopup(int id){
        final GongluePopup popup = new GongluePopup(this);
        popup.setGonglueListener(new GongluePopup.GonglueListener() {
            @Override
            public void toAd() {
                showAd(id);
            }
        });
        // Must be set before show, since the popup reads type in its onCreate.
        popup.setType(2);
        new XPopup.Builder(this)
                .autoOpenSoftInput(false)
                .dismissOnTouchOutside(true)
                .asCustom(popup)
                .show();
    }

    /**
     * Delegates to the mine fragment, which supplies the share content.
     */
    public void getSharePopup(){
        mineFragment.getShare();
    }

    public void showLoginPopup(){
        mineFragment.showLogin(true);
    }

    /**
     * Shows the image at url in a popup; its save button copies the image into codeBitmap and asks
     * for storage permission, and the result handler saves it.
     */
    public void showSharePopup(String url){
        this.url = url;
        SharePopup sharePopup = new SharePopup(this);
        sharePopup.setUrl(url);
        sharePopup.setCheckListener(new SharePopup.CheckListener() {
            @Override
            public void setCheck(String url) {
                // The previous copy is recycled first so only one held bitmap exists at a time.
                if(codeBitmap!=null){
                    codeBitmap.recycle();
                    codeBitmap = null;
                }
                // The popup's copy is null if its image had not loaded as a BitmapDrawable;
                // saveCodeImg then shows the failure toast.
                codeBitmap = sharePopup.getBitmap();
                requestPermissions();
                sharePopup.dismissDialog();
            }
        });
        new XPopup.Builder(this)
                .autoOpenSoftInput(false)
                .dismissOnTouchOutside(true)
                .asCustom(sharePopup)
                .show();
    }

    /**
     * Same save flow as showSharePopup, with the image taken from the first config entry.
     */
    public void showContactPopup(){
        ContactPopup contactPopup = new ContactPopup(this);
        contactPopup.setCheckListener(new ContactPopup.CheckListener() {
            @Override
            public void setCheck() {
                // Replaces any earlier held copy after recycling it.
                if(codeBitmap!=null){
                    codeBitmap.recycle();
                    codeBitmap = null;
                }
                codeBitmap = contactPopup.getBitmap();
                contactPopup.dismissDialog();
                requestPermissions();
            }
        });
        // With an empty config list the popup gets no url and Glide loads nothing into it.
        if(configList!=null && configList.size()>0){
            contactPopup.setUrl("http://images.example" + configList.get(0).getImage());
            url = "http://images.example" + configList.get(0).getImage();
        }
        new XPopup.Builder(this)
                .autoOpenSoftInput(false)
                .dismissOnTouchOutside(true)
                .asCustom(contactPopup)
                .show();
    }

    /**
     * Offers another ad after a reward. Calls alternate: one shows the popup and sets showAgain,
     * the next only clears it. So after a first view the popup appears, and after the replay it is
     * skipped.
     */
    public void showReAdPopup(int coins){
        // This skip consumes the flag, so the following reward shows the popup again.
        if(showAgain){
            showAgain = false;
            return;
        }
        final ReAdPopup reAdPopup = new ReAdPopup(this,coins);
        reAdPopup.setReAdListener(new ReAdPopup.ReAdListener() {
            @Override
            public void toAd() {
                reAdPopup.dialog.dismiss();
                showAdAgain();
            }
        });
        new XPopup.Builder(this)
                .autoOpenSoftInput(false)
                .dismissOnTouchOutside(true)
                .asCustom(reAdPopup)
                .show();
        // Set after show so the rewardDone from the replay ad takes the skip branch.
        showAgain = true;
    }

    /**
     * Picks a coin value from a random config entry; returns 0 when there are fewer than four
     * entries, and callers then fall back to rewardNum.
     */
    public int getCoinValue(){
        // Requires at least four entries before indexing; entry 0 is left to the contact image.
        if(configList!=null && configList.size()>=4){
            // The index comes from RandomUntil.getNum(1,4), so repeated calls can return different
            // values.
            int random = RandomUntil.getNum(1,4);
            return Integer.parseInt(configList.get(random).getValue());
        }
        return 0;
    }

    /**
     * Type 0 offers sharing through the mine fragment; any other type plays an ordinary reward ad.
     */
    public void showCoinChangePopup(int type){
        final GongluePopup popup = new GongluePopup(this);
        popup.setGonglueListener(new GongluePopup.GonglueListener() {
            @Override
            public void toAd() {
                // Only 0 means share; type 1 and others both lead to showAd.
                if(type == 0){
                    mineFragment.getShare();
                }else {
                    showAd();
                }
            }
        });
        popup.setType(type);
        new XPopup.Builder(this)
                .autoOpenSoftInput(false)
                .dismissOnTouchOutside(true)
                .asCustom(popup)
                .show();
    }

    /**
     * Opens the seven-day sign-in popup unless today is already signed; confirming requires a
     * stored "userId" and then plays an ad whose reward is the sign-in coins.
     */
    public void showCheck(){
        // isCheckDone comes from the latest checkSign("","query"), which runs at start and on each
        // tab change.
        if(isCheckDone){
            Toast.makeText(MainActivity.this,"您今天已经签到了！",Toast.LENGTH_SHORT).show();
            return;
        }
        // The popup gets the current checkData array, so setCheckStatus must have run first;
        // onCreate's checkSign call ensures that.
        customPopup = new CustomPopup(this,checkData);
        customPopup.setCheckListener(new CustomPopup.CheckListener() {
            @Override
            public void setCheck(int coin) {
                // Login is judged by the "userId" preference, not the parsed "userData" used
                // elsewhere.
                String userId = BasicDataPreferenceUtil.getInstance().getString("userId", "");
                if(Utils.isEmpty(userId)){
                    customPopup.dialog.dismiss();
                    Toast.makeText(MainActivity.this, "请先登陆或注册！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Marks this as a sign-in view so rewardDone skips the replay popup; showAdByCoin
                // does not clear the flag.
                isCheck = true;
                showAdByCoin(coin);
            }
        });
        new XPopup.Builder(this)
                .autoOpenSoftInput(false)
                .dismissOnTouchOutside(true)
                .asCustom(customPopup)
                .show();
    }

    /**
     * Asks for storage permission with request code 1, whose result handler saves codeBitmap when
     * the first result is granted.
     */
    private void requestPermissions() {
        int REQUEST_CODE_CONTACT = 1;

        //验证是否许可权限
        boolean isPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Without write access it asks for write; with write it asks for read. Either way the
        // answer comes back under code 1.
        if (!isPermission) {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_CONTACT);
        }else {
            // With write already granted this request exists only to bring the flow to the code 1
            // handler.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_CONTACT);
        }
    }

    /**
     * Code 2 (from requestReadPermission) opens the gallery whatever the answer; code 1 saves the
     * held image only if the first permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any other request code is ignored.
        switch (requestCode){
            //读取权限
            case 2:
                selectImg();
                break;
            //保存权限
            case 1:
                // Only the first result is checked, since each request above asks for one
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveCodeImg();
                } else {
                    Toast.makeText(MainActivity.this, "权限被拒绝了", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Request code 2 leads to selectImg in onRequestPermissionsResult.
     */
    public void requestReadPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    }

    /**
     * Opens the image picker for one image with a 1:1 circular crop and compression; the result
     * comes back to onActivityResult with request code 188.
     */
    public void selectImg() {
        // 进入相册 以下是例子：不需要的api可以不写
        PictureSelector.create(MainActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .synOrAsy(true)//同步或异步压缩 下面两个压缩入参：true or false
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(400, 320)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .forResult(188);
    }

    /**
     * Empty data means a new week is built from today and stored with checkSign "insert";
     * otherwise the stored string is split on commas into checkData.
     */
    private void setCheckStatus(String data) {
        // Only reached from checkSign "query", which passes "" when today is missing from the
        // stored week.
        if(TextUtils.isEmpty(data)){
            checkData = new String[7];
            //获取当前的日期
            Calendar calendar=Calendar.getInstance();
            int month=calendar.get(Calendar.MONTH)+1 ;
            int day=calendar.get(Calendar.DATE);
            // Builds entries for today and the next six days, all unsigned (".0").
            for (int i = 0; i < 7; i++) {
                int item = day + i;
                String itemDate = "";
                // Days past the end of this month continue in the next month; on 30 March (31
                // days), i = 2 gives 32 > 31, so the entry is "04.01.0".
                if(item <= getDayOfMonth()){
                    itemDate = twoDigits(month) + "." + twoDigits(item) + ".0";
                }else {
                    // month % 12 + 1 takes December (12) to January (1); the new day is item minus
                    // this month's length.
                    itemDate = twoDigits(month % 12 + 1) + "." + twoDigits(item - getDayOfMonth()) + ".0";
                }
                checkData[i] = itemDate;
            }
            // Stores the new week at once so the next query finds today in it.
            checkSign(TextUtils.join(",", checkData),"insert");
        }else {
            // Each entry stays "MM.DD.F", which CustomPopup splits on dots.
            checkData = data.split(",");
        }
    }

    /**
     * Marks today's entry as signed and stores the week; shows a toast if today was already
     * signed.
     */
    private void setSignData() {
        //获取当前的日期
        Calendar calendar=Calendar.getInstance();
        int month=calendar.get(Calendar.MONTH)+1 ;
        int day=calendar.get(Calendar.DATE);
        String dateString = twoDigits(month) + "." + twoDigits(day);
        String currentData = "";
		boolean isChange = false;
        // checkData must be set before this runs; it is filled by setCheckStatus on each query.
        for (int i = 0; i < checkData.length; i++) {
            if(checkData[i].contains(dateString)){
                // An unsigned entry for today becomes signed: "03.05.0" becomes "03.05.1".
                if(checkData[i].endsWith(".0")){
                    checkData[i] = dateString + ".1";
					isChange = true;
                }
                // Reached by both an already-signed entry and one just changed above, so
                // currentData is set in both cases.
                if(checkData[i].endsWith(".1")){
                    currentData = checkData[i];
                }
            }
        }
        // The already-signed toast shows only when nothing changed and a signed entry for today
        // was found.
        if(!isChange && !TextUtils.isEmpty(currentData)){
            Toast.makeText(MainActivity.this,"您今天已经签到了",Toast.LENGTH_SHORT).show();
        }
        // "update" with empty data writes nothing, so an unchanged week is left as stored.
        if(!isChange){
            // Kept as a call so both outcomes go through checkSign.
            checkSign("","update");
        }else{
            // Stores the week with today's entry now ending in ".1".
            checkSign(TextUtils.join(",", checkData),"update");
        }
    }

    /**
     * Number of days in the current month, from the calendar's actual maximum day.
     */
    public int getDayOfMonth() {
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        // getActualMaximum follows the month and leap year, for example 29 for February in a leap
        // year.
        return aCalendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * Pads 1 to 9 with a leading zero ("5" becomes "05"); 10 and up are left as they are.
     */
    public String twoDigits(int number){
        String data = "";
        if(number<10){
            data = "0" + number;
        }else {
            data = number + "";
        }
        return data;
    }

    /**
     * 完成广告观看
     */
    public void rewardDone(){
        // A non-empty webParam means the ad was requested by the web page via onActivityResult; it
        // is cleared here so the next ad does not reopen the page.
        if(!TextUtils.isEmpty(webParam)){
            String userId = "";
            UserBean.DataDTO user = GsonUtils.fromLocalJson(BasicDataPreferenceUtil.getInstance().getString("userData", ""), UserBean.DataDTO.class);
            if(user !=null){
                userId = user.getId() + "" ;
            }
            // On the friend tab the page is not reopened, but webParam is still cleared.
            if(currentCheckId != R.id.friend_tab){
                Intent intent = new Intent(this, WebsiteActivity.class);
                intent.putExtra("url",webUrl);
                intent.putExtra("javascript1",userId);
                intent.putExtra("javascript2","true");
                intent.putExtra("javascript3",webParam);
                startActivity(intent);
            }

            // Cleared whether or not the page was opened.
            webParam = "";
        }
        // On the guide tab the only reward is opening the article set by showAd(int); no coins are
        // granted.
        if(currentCheckId == R.id.gonglue_tab){
            Intent intent = new Intent(MainActivity.this, ArticleDetailActivity.class);
            intent.putExtra("detailId",currentDetailId);//跳转
            startActivity(intent);
        }else {
            // The stored user JSON decides between a server-side activity grant and a local coin
            // grant.
            String userJson = BasicDataPreferenceUtil.getInstance().getString("userData","");
            UserBean.DataDTO user = GsonUtils.fromLocalJson(userJson, UserBean.DataDTO.class);
            // With user JSON stored, an invite value other than 0 adds 5 activity points on the
            // server.
            if(!Utils.isEmpty(userJson)){
                if(user.getInvite() != 0){
                    addActive(5);
                }
            }else {
                // Without a stored user, coins are added only to the local "coins" preference;
                // getCoinValue is called twice here and can return different entries.
                int coin = getCoinValue() ==0 ? rewardNum : getCoinValue();
                coin = BasicDataPreferenceUtil.getInstance().getInt("coins", 0) + coin;
                BasicDataPreferenceUtil.getInstance().setInt("coins", coin);
            }
            // Enters for an ordinary view (tempCoin 0) or an unsigned sign-in; a sign-in ad after
            // today is already signed grants nothing here.
            if(!isCheckDone || tempCoin == 0){
                // Sign-in path: mark the day done first so a second close cannot grant again, send
                // the popup's amount, clear tempCoin, then store today as signed.
                if(tempCoin > 0){
                    isCheckDone = true;
                    addCoins(tempCoin);
                    tempCoin = 0;
                    setSignData();
                }else {
                    // Ordinary view: sends a random config value, or the SDK's reward amount if
                    // config has fewer than four entries.
                    int coins = getCoinValue() ==0 ? rewardNum : getCoinValue();
                    addCoins(coins);
                }
            }
            // Sign-in views skip the replay offer; ordinary views pass through showReAdPopup's
            // alternating rule.
            if(!isCheck){
                int coins = getCoinValue() ==0 ? rewardNum : getCoinValue();
                showReAdPopup(coins);
            }
            // Lets the welfare fragment reload after coin changes.
            refresh();
        }
    }

    /**
     * Request code 1000 comes from toWeb; the page's "jsParam" result is stored and an ad starts,
     * and rewardDone then reopens the page with it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled page, or a result for any other request code, does nothing here.
        if(resultCode== Activity.RESULT_OK){
            if(requestCode==1000){
                webParam = data.getStringExtra("jsParam");
                showAd();
            }
        }

    }

    /**
     * Opens a web page and waits for its result under code 1000; the URL is kept so rewardDone can
     * reopen it.
     */
    public void toWeb(String url) {
        webUrl = url;
        Intent intent = new Intent(this,WebsiteActivity.class);
        intent.putExtra("url",url);
        startActivityForResult(intent,1000);
    }

    /**
     * Opens a page in FriendActivity with the article id and, if a stored user has an id, that id
     * as "id".
     */
    public void toDetail(String url,String articleId){
        webUrl = url;
        detailId = articleId;
        Intent intent = new Intent(this,FriendActivity.class);
        UserBean.DataDTO user = GsonUtils.fromLocalJson(BasicDataPreferenceUtil.getInstance().getString("userData", ""), UserBean.DataDTO.class);
        intent.putExtra("detailId",detailId);
        if(user !=null){
            if(user.getId()!=null){
                String id = user.getId() + "" ;
                intent.putExtra("id",id);
            }
        }
        intent.putExtra("url",url);
        startActivity(intent);
    }

	/**
	 * Asks the welfare fragment to reload its data.
	 */
	public void refresh(){
		fuliFragment.refresh();
	}

    /**
     * 获取当前activity，作用于全局
     *
     * @return 当前Activity
     */
    private Activity getCurActivity() {
        // Falls back to this activity if the manager throws.
        try{
            return MyActivityManager.getInstance().getCurrentActivity();
        }catch (Exception e){
            return MainActivity.this;
        }

    }

    /**
     * 保存图片
     */
    private void saveCodeImg() {
        // A null codeBitmap, from an image that had not loaded, goes straight to the failure
        // toast.
        if(codeBitmap!=null){
            int res = 0;
            // API level 29 and above use the gallery helper, older levels use the file helper;
            // both report UIUtils.SAVED on success.
            if (Build.VERSION.SDK_INT >= 29) {
                res = UIUtils.saveImageToGallery(codeBitmap, this);
                if(res == UIUtils.SAVED){
                    Toast.makeText(MainActivity.this,"图片已经保存",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MainActivity.this,"图片保存失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            } else {
                res = UIUtils.saveBitmap(codeBitmap,this);
                if(res == UIUtils.SAVED){
                    Toast.makeText(MainActivity.this,"图片已经保存",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MainActivity.this,"图片保存失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            }
        }else {
            Toast.makeText(MainActivity.this,"图片保存失败，请稍后重试",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty without calling super, so nothing is written to outState, including the
     * framework's own fragment state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    //分享
    public void showInvitePopup(String url) {
        this.url = url;
       // Confirming closes the popup and tries to open another app's launcher screen; any failure
       // is swallowed, so nothing happens if that app is absent.
       final  InvitePopup invitePopup = new InvitePopup(this,url);
        invitePopup.setCheckListener(new InvitePopup.CheckListener() {
            @Override
            public void setCheck(String url) {
                invitePopup.dialog.dismiss();
                try {
                    PackageManager packageManager = getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is not installed;
                    // the following getComponent then throws, and the catch below takes it.
                    Intent intent2 =packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only the launcher component is reused; a new ACTION_MAIN intent with
                    // NEW_TASK starts it as a separate task.
                    ComponentName cn = intent2.getComponent();
                    intent.setComponent(cn);
                    startActivity(intent);
                }catch (Exception ignored){
                }

            }
        });
        new XPopup.Builder(MainActivity.this)
                .autoOpenSoftInput(false)
                .dismissOnTouchOutside(true)
                .asCustom(invitePopup)
                .show();

    }

    /**
     * Recycles the last held image copy when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(codeBitmap!=null){
            codeBitmap.recycle();
        }
    }

    /**
     * Popup showing a remote image with a save button; clicking copies the shown bitmap and hands
     * control to the listener.
     */
    public static class SharePopup extends CenterPopupView {

        private CheckListener checkListener;
        private Context mContext;
        private String url;
        private Bitmap bitmap = null;
        /**
         * setUrl must be called before show, because onCreate loads the url into the image.
         */
        public SharePopup(@NonNull Context context) {
            super(context);
            mContext = context;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.mine_qrcode_view;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            FrameLayout flImg = findViewById(R.id.fl_img);
            ImageView img = findViewById(R.id.img);
            TextView server = findViewById(R.id.server);
            TextView download = findViewById(R.id.download);
            download.setVisibility(View.GONE);
            flImg.setVisibility(View.VISIBLE);
            server.setText("点击保存图片");
            server.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared first so a click before the image loads gives null rather than an
                    // earlier copy.
                    bitmap = null;
                    if(checkListener!=null){
                        // copy makes a separate bitmap, so the caller can recycle it without
                        // touching the one Glide shows; a drawable that is not a BitmapDrawable
                        // gives null.
                        bitmap = img.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) img.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false) : null;
                        checkListener.setCheck(url);
                    }
                }
            });
            // Loads asynchronously; the save button reads whatever drawable is present at click
            // time.
            Glide.with(mContext).load(url).into(img);
        }

        /**
         * Must be called before show; later calls do not reload the image.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * Closes the popup through its dialog; MainActivity calls this from the listener after
         * taking the bitmap.
         */
        public void dismissDialog(){
            dialog.dismiss();
        }
        public interface CheckListener{
            void setCheck(String url);
        }

        public void setCheckListener(CheckListener checkListener) {
            this.checkListener = checkListener;
        }
    }

    /**
     * Sign-in calendar popup; marks signed days from checkData and reports a coin amount chosen
     * from the last signed position.
     */
    public static class CustomPopup extends CenterPopupView {

        private String[] checkData;
        private RadioDrawableButton td1;
        private RadioDrawableButton td2;
        private RadioDrawableButton td3;
        private RadioDrawableButton td4;
        private RadioDrawableButton td5;
        private RadioDrawableButton td6;
        private RadioDrawableButton td7;
        private TextView tx1;
        private TextView tx2;
        private TextView tx3;
        private TextView tx4;
        private TextView tx5;
        private TextView tx6;
        private TextView tx7;
        /**
         * 88 is the amount when no day is signed; each signed position found raises it to that
         * position's value.
         */
        private int currentCoins = 88;
        private CheckListener checkListener;

        public void setCheckListener(CheckListener checkListener) {
            this.checkListener = checkListener;
        }


        public interface CheckListener{
            void setCheck(int data);
        }

        /**
         * checkData must hold "MM.DD.F" entries; the array is used as given.
         */
        public CustomPopup(@NonNull Context context,String[] checkData) {
            super(context);
            this.checkData = checkData;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.check_login;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            td1 = findViewById(R.id.check_one);
            td2 = findViewById(R.id.check_two);
            td3 = findViewById(R.id.check_three);
            td4 = findViewById(R.id.check_four);
            td5 = findViewById(R.id.check_five);
            td6 = findViewById(R.id.check_six);
            td7 = findViewById(R.id.check_seven);
            tx1 = findViewById(R.id.check_one_text);
            tx2 = findViewById(R.id.check_two_text);
            tx3 = findViewById(R.id.check_three_text);
            tx4 = findViewById(R.id.check_four_text);
            tx5 = findViewById(R.id.check_five_text);
            tx6 = findViewById(R.id.check_six_text);
            tx7 = findViewById(R.id.check_seven_text);
            td1.setClickable(false);
            td2.setClickable(false);
            td3.setClickable(false);
            td4.setClickable(false);
            td5.setClickable(false);
            td6.setClickable(false);
            td7.setClickable(false);
            String[] temp;
            // Entries are scanned in order, so currentCoins ends as the value of the last signed
            // position; with positions 0 and 1 signed it is 150.
            for (int i = 0; i < checkData.length; i++) {
                // Splitting "03.05.1" on dots gives ["03", "05", "1"]; index 2 is the signed flag.
                temp = checkData[i].split("\\.");
                switch (i){
                    case 0:
                        // Positions 0 to 6 map to 100, 150, 200, 250, 300, 350 and 400 coins; any
                        // entry past the seventh matches no case.
                        if(temp[2].equals("1")){
                            td1.setChecked(true);
                            tx1.setTextColor(Color.parseColor("#FFFFFF"));
                            currentCoins = 100;
                        }
                        break;
                    case 1:
                        if(temp[2].equals("1")){
                            td2.setChecked(true);
                            tx2.setTextColor(Color.parseColor("#FFFFFF"));
                            currentCoins = 150;
                        }
                        break;
                    case 2:
                        if(temp[2].equals("1")){
                            td3.setChecked(true);
                            tx3.setTextColor(Color.parseColor("#FFFFFF"));
                            currentCoins = 200;
                        }
                        break;
                    case 3:
                        if(temp[2].equals("1")){
                            td4.setChecked(true);
                            tx4.setTextColor(Color.parseColor("#FFFFFF"));
                            currentCoins = 250;
                        }
                        break;
                    case 4:
                        if(temp[2].equals("1")){
                            td5.setChecked(true);
                            tx5.setTextColor(Color.parseColor("#FFFFFF"));
                            currentCoins = 300;
                        }
                        break;
                    case 5:
                        if(temp[2].equals("1")){
                            td6.setChecked(true);
                            tx6.setTextColor(Color.parseColor("#FFFFFF"));
                            currentCoins = 350;
                        }
                        break;
                    case 6:
                        if(temp[2].equals("1")){
                            td7.setChecked(true);
                            tx7.setTextColor(Color.parseColor("#FFFFFF"));
                            currentCoins = 400;
                        }
                        break;
                }
            }
            // The listener gets currentCoins, which MainActivity stores as tempCoin before playing
            // the sign-in ad.
            findViewById(R.id.check_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkListener!=null){
                        checkListener.setCheck(currentCoins);
                    }
                    // The popup closes after the listener runs, even if the listener returned
                    // early for a missing login.
                    dismiss();
                }
            });
            findViewById(R.id.check_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    /**
     * Contact image popup; its download button copies the shown bitmap and calls the listener,
     * which saves it after the permission step.
     */
    public static class ContactPopup extends CenterPopupView {

        private CheckListener checkListener;
        private Context mContext;
        private String url;
        private Bitmap bitmap = null;
        public ContactPopup(@NonNull Context context) {
            super(context);
            mContext = context;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.mine_qrcode_view;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ImageView img = findViewById(R.id.img);
            // The url must be set before show; with none set, nothing is loaded.
            Glide.with(mContext).load(url).into(img);
            TextView download = findViewById(R.id.download);
            download.setText("下载到本地");
            download.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(checkListener!=null){
                        // Copies the drawable's bitmap so it can be recycled separately; a
                        // drawable of another type gives null and saving then fails with a toast.
                        bitmap = img.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) img.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false) : null;
                        checkListener.setCheck();
                    }
                }
            });
        }

        /**
         * Called from showContactPopup only when config has entries.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void dismissDialog(){
            dialog.dismiss();
        }
        public interface CheckListener{
            void setCheck();
        }

        public void setCheckListener(CheckListener checkListener) {
            this.checkListener = checkListener;
        }
    }

    /**
     * Popup offering another reward ad for the shown coin amount; it also shows a banner ad when
     * the stored "status" flag is true.
     */
    public static class ReAdPopup extends CenterPopupView {

        private int coins;
        private Context mContext;
        private TTAdNative mTTAdNative;
        private TTNativeExpressAd mTTAd;
        private FrameLayout mExpressContainer;

        /**
         * Builds its own ad loader from the given context and asks for the SDK's permissions.
         */
        public ReAdPopup(@NonNull Context context,int coins) {
            super(context);
            mContext = context;
            // The context is also cast to Activity in bindDislike, so it must be an Activity.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
            TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
            this.coins = coins;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.re_ad_view;
        }

        /**
         * Shows the amount, wires the "more" button to the listener, then requests a 300 by 250
         * banner.
         */
        @Override
        protected void onCreate() {
            super.onCreate();
            TextView re_coin = findViewById(R.id.re_coin);
            mExpressContainer = findViewById(R.id.express_container);
            re_coin.setText(coins + "");
            findViewById(R.id.re_more).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(reAdListener!=null){
                        reAdListener.toAd();
                    }
                }
            });
            // Size is in dp; the same values are sent as the express view's accepted size.
            loadExpressAd("YOUR_BANNER_AD_CODE_ID", 300, 250);
        }

        /**
         * Destroys the loaded banner when the popup closes.
         */
        @Override
        protected void onDismiss() {
            super.onDismiss();
            if (mTTAd != null) {
                mTTAd.destroy();
            }
        }

        public interface ReAdListener{
            void toAd();
        }

        private ReAdListener reAdListener;

        public void setReAdListener(ReAdListener reAdListener) {
            this.reAdListener = reAdListener;
        }

        /**
         * Requests one banner express ad and renders it; the view enters the container only after
         * onRenderSuccess.
         */
        private void loadExpressAd(String codeId, int w, int h) {
            // Same "status" gate as loadAd: without it the container stays empty.
            boolean isCheck = BasicDataPreferenceUtil.getInstance().getBoolean("status", false);
            if(!isCheck){
                return;
            }
            // Cleared before the request so an old view is not left behind.
            mExpressContainer.removeAllViews();
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(w, h)
                    .build();
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    mExpressContainer.removeAllViews();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty or null list leaves the container empty.
                    if (ads == null || ads.size() == 0){
                        return;
                    }
                    mTTAd = ads.get(0);
                    // Carousel interval of 30 * 1000 ms, that is 30 seconds.
                    mTTAd.setSlideIntervalTime(30 * 1000);//轮播间隔时间
                    bindAdListener(mTTAd);
                    if (mTTAd != null) {
                        mTTAd.render();
                    }
                }
            });
        }

        /**
         * Attaches render and dislike callbacks; a download listener is added only for ads whose
         * interaction type is download.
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
                }

                // The rendered view replaces anything already in the container.
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    mExpressContainer.removeAllViews();
                    mExpressContainer.addView(view);
                }
            });
            // false chooses the SDK's default dislike style.
            bindDislike(ad, false);

            // Non-download ads return here without a download listener.
            if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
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
         * customStyle true uses DislikeDialog and returns early if the ad offers no filter words;
         * false uses the SDK's default dialog on mContext cast to Activity. Either way, choosing a
         * reason empties the banner container.
         */
        private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
            // Called only with false in the code shown, so the default branch runs.
            if (customStyle) {
                //使用自定义样式
                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                // Without filter words the custom dialog is not set at all.
                if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                    return;
                }
                final DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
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
            ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Confirmation popup whose text depends on type (0 share, 1 not enough coins, 2 article
     * tutorial); the button closes it and calls the listener.
     */
    public static class GongluePopup extends CenterPopupView {

        private int type;
        private GonglueListener gonglueListener;
        public GongluePopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.gonlue_ad_view;
        }

        /**
         * type must be set before show, since the text is chosen here; a value other than 0, 1 or
         * 2 leaves the layout's own text.
         */
        @Override
        protected void onCreate() {
            super.onCreate();
            findViewById(R.id.gonglue_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes before calling the listener, so an ad or share screen does not open
                    // under the popup.
                    dismiss();
                    if(gonglueListener!=null){
                        gonglueListener.toAd();
                    }
                }
            });

            TextView title = findViewById(R.id.gonglue_title);
            TextView save = findViewById(R.id.gonglue_save);
            // Chooses the title and button text for the type.
            switch (type){
                case 0:
                    title.setText("分享好友注册，对方填写邀请人手机号可获得活跃度");
                    save.setText("立即分享");
                    break;
                case 1:
                    title.setText("金币不足，观看视频获取更多金币");
                    save.setText("立即观看");
                    break;
                case 2:
                    title.setText("观看广告学习详情教程");
                    save.setText("立即观看");
                    break;
            }
        }

        /**
         * Must be called before show to take effect.
         */
        public void setType(int type) {
            this.type = type;
        }

        public interface GonglueListener{
            void toAd();
        }

        public void setGonglueListener(GonglueListener gonglueListener) {
            this.gonglueListener = gonglueListener;
        }
    }

    /**
     * Input popup with either an exchange-code field or QQ and mail fields; the button passes all
     * three texts to the listener.
     */
    public static class CoinPopup extends CenterPopupView {


        private CoinListener coinListener;
        private boolean isCoins;
        public CoinPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.mine_coins_view;
        }

        /**
         * Wires the button, then shows the fields for the mode set by setCoins.
         */
        @Override
        protected void onCreate() {
            super.onCreate();
            TextView title = findViewById(R.id.coin_title);
            EditText code = findViewById(R.id.et_code);
            EditText qq = findViewById(R.id.et_qq);
            EditText email = findViewById(R.id.et_mail);
            findViewById(R.id.coin_change).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden fields are read too, usually as empty strings; the listener checks
                    // only the fields for its mode.
                    String codeNum = code.getText().toString();
                    String qqNum = qq.getText().toString();
                    String mailNum = email.getText().toString();
                    if(coinListener!=null){
                        coinListener.change(codeNum,qqNum,mailNum);
                    }
                }
            });
            // Mode is fixed when the popup is created; later setCoins calls do not change the
            // visible fields.
            if(isCoins){
                title.setText("兑换码兑换");
                code.setVisibility(View.VISIBLE);
                qq.setVisibility(View.GONE);
                email.setVisibility(View.GONE);
            }else {
                title.setText("积分兑换");
                code.setVisibility(View.GONE);
                qq.setVisibility(View.VISIBLE);
                email.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Must be called before show; true selects exchange-code mode.
         */
        public void setCoins(boolean coins) {
            isCoins = coins;
        }

        public interface CoinListener{
            void change(String code,String qq,String mail);
        }

        public void setCoinListener(CoinListener coinListener) {
            this.coinListener = coinListener;
        }
    }

}
