/*
 * Loads and plays rewarded video ads through the TT ad SDK and reports the outcome to an
 * OnRewardListener. showRewardAd creates the TTAdNative on first use, then loadAd checks a stored
 * "status" flag and requests an ad. When the ad loads, interaction listeners are attached; when it
 * is cached, it is shown on the given activity. Close events, load or play errors and verified
 * rewards are forwarded to the listener for both the main play and a play-again. One shared
 * instance holds the ad objects, so each new load replaces the previous ad.
 */
package com.sollalor.pifu.adutil;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sollalor.pifu.application.SollalorApplication;
import com.sollalor.pifu.config.TTAdManagerHolder;
import com.sollalor.pifu.view.BasicDataPreferenceUtil;

public class AdRewardManager {
    /**
     * Created once by setupSDK and reused for every later load.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds the most recently loaded ad; it is replaced on each successful load and shown by the
     * cached callback.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Created on the first getInstance call; the check is repeated inside the lock so two threads
     * passing the outer check build only one object.
     */
    private static AdRewardManager instance = null;
    private static String TAG = "AdRewardManager";

    private AdRewardManager() {
    }

    public static AdRewardManager getInstance() {
        if (instance == null) {
            synchronized (AdRewardManager.class) {
                if (instance == null) {
                    instance = new AdRewardManager();
                }
            }
        }
        return instance;
    }

    /**
     * 展示广告
     *
     * @param activity
     */
    public void showRewardAd(Activity activity, OnRewardListener onRewardListener) {
        // loadAd dereferences mTTAdNative, so the SDK is set up here on the first call. Calling
        // loadAd directly before any showRewardAd leaves it without an ad native.
        if (mTTAdNative == null) {
            setupSDK(activity);
        }
        loadAd(activity, onRewardListener);
    }

    /**
     * 初始化
     *
     * @param activity
     */
    private void setupSDK(Activity activity) {
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //call this before ad load
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        // Built from the application object rather than from the activity passed in.
        mTTAdNative = ttAdManager.createAdNative(SollalorApplication.mApplication);
    }

    /**
     * 请求广告
     */
    public void loadAd(Activity activity, OnRewardListener onRewardListener) {
        // When "status" is missing or false, nothing is requested and the listener gets no
        // callback at all, so callers must not wait for one.
        boolean adStatus = BasicDataPreferenceUtil.getInstance().getBoolean("status", false);
        if(!adStatus){
            return;
        }
        String codeId = "YOUR_AD_CODE_ID";
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(codeId)
            .build();

        // The callbacks run later and use the activity and onRewardListener captured from this
        // call.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is logged and reported to the listener as a video error.
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
                if(onRewardListener!=null){
                    onRewardListener.onVideoError();
                }
            }

            @Override
            public void onRewardVideoCached() {
                // The no-argument cached callback only logs; playback starts from the overload
                // below.
                Log.e(TAG, "Callback --> onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoCached");
                // This shows the ad stored by onRewardVideoAdLoad, not the ad parameter, so it
                // relies on the load callback having run first.
                mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoAdLoad");
                mttRewardVideoAd = ad;
                // The main-play listener forwards only close, video error and verified reward;
                // show, bar click, completion and skip are just logged.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> rewardVideoAd close");
                        if(onRewardListener!=null){
                            onRewardListener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardVideoAd error");
                        if(onRewardListener!=null){
                            onRewardListener.onVideoError();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Only a verified reward is forwarded, and errorCode and errorMsg are
                        // ignored. For example, a verified amount of 10 calls onRewardNum(10),
                        // while an unverified one calls nothing.
                        if(rewardVerify && onRewardListener!=null){
                            onRewardListener.onRewardNum(rewardAmount);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is not forwarded, so a skipped video followed by closing yields
                        // only onAdClose.
                        Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }

                });
                // The play-again listener mirrors the main one, so a second viewing forwards its
                // own reward and close. One load can therefore deliver onRewardNum and onAdClose
                // more than once.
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
                        if(onRewardListener!=null){
                            onRewardListener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardPlayAgain complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardPlayAgain error");
                        if(onRewardListener!=null){
                            onRewardListener.onVideoError();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        if(rewardVerify && onRewardListener!=null){
                            onRewardListener.onRewardNum(rewardAmount);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardPlayAgain has onSkippedVideo");
                    }
                });
            }
        });
    }
}
