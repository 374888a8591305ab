/*
 * Shows a centred dialog with a coin amount and, under it, a banner express ad from the TT ad SDK.
 * The constructor creates the ad loader and asks for SDK permissions. onCreate fills in the
 * amount, routes the "more" button to ReAdListener, and requests an ad only when the "status"
 * preference is true. When an ad loads, the first one gets interaction, dislike and (for download
 * ads) download listeners, and is then rendered. The rendered view replaces whatever the container
 * holds. A dislike choice or a load error empties the container, and dismissing the dialog
 * destroys the ad.
 */
package com.sollalor.pifu.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lxj.xpopup.core.CenterPopupView;
import com.sollalor.pifu.R;
import com.sollalor.pifu.config.TTAdManagerHolder;
import com.sollalor.pifu.view.BasicDataPreferenceUtil;
import com.sollalor.pifu.view.DislikeDialog;

import java.util.List;

public class RewardDoublePopup extends CenterPopupView {
    private TTAdNative mTTAdNative;
    //模板广告view的容器
    private FrameLayout mExpressContainer;
    //模板广告
    private TTNativeExpressAd mTTAd;
    private Context mContext;
    /**
     * Used only for the text shown in re_coin; the dialog never changes it.
     */
    private int coins = 0;

    private ReAdListener reAdListener;

    public RewardDoublePopup( Context context,int coins) {
        super(context);
        this.mContext = context;
        // The loader is created in the constructor so it is ready before onCreate calls
        // loadExpressAd.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        this.coins = coins;
    }

    @Override
    protected void onCreate() {
        super.onCreate();


        TextView re_coin = findViewById(R.id.re_coin);
        mExpressContainer = findViewById(R.id.express_container);


        re_coin.setText(""+coins);
        // This button does not dismiss the dialog; closing is up to the listener.
        findViewById(R.id.re_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reAdListener != null)
                    reAdListener.toAd();
            }
        });

        // 300 by 250 is passed as the accepted express view size for the banner.
        loadExpressAd("YOUR_AD_CODE_ID", 300, 250);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // mTTAd is still null when the status flag blocked loading or when no ad came back, so
        // nothing is destroyed in those cases.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    public interface ReAdListener{
        void toAd();
    }

    public void setReAdListener(ReAdListener reAdListener){
        this.reAdListener = reAdListener;
    }



    /**
     * 加载模板广告
     * @param codeId
     * @param expressViewWidth
     * @param expressViewHeight
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {

        // When the "status" flag is false or absent, no request is made and the container keeps
        // its layout contents.
        if(!BasicDataPreferenceUtil.getInstance().getBoolean("status",false))
            return;


        //移除之前的布局
        mExpressContainer.removeAllViews();
        //1.创建AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        //2.请求广告，调用Banner广告请求接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clears any earlier ad so a failed load leaves an empty container.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty reply leaves mTTAd unchanged and renders nothing.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only one ad is requested through setAdCount(1), so only the first entry is used.
                mTTAd = ads.get(0);
                // 30 * 1000 gives a carousel interval of 30000 ms.
                mTTAd.setSlideIntervalTime(30 * 1000);

                // Listeners are attached before render() so that the render result reaches
                // onRenderSuccess.
                bindAdListener(mTTAd);
                if (mTTAd != null) {
                    // 调用render方法开始渲染广告
                    mTTAd.render();
                }
            }

        });



    }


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

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Removing first keeps exactly one ad view in the container, even when a carousel
                // renders again.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);

            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 仅下载类广告需要监听下载
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Only ads whose interaction type is download get the download listener; all other
            // types stop here.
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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });

    }

    /**
     * 设置广告的不喜欢
     *
     * @param ad
     * @param customStyle 是否自定义样式
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle set, the SDK's dislike UI is replaced by DislikeDialog, built from the
        // ad's own filter words.
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // With no dislike info or no filter words, no custom dialog is attached at all.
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
        } else {
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Any chosen dislike reason removes the ad from view. The ad object itself is
                    // still destroyed later, in onDismiss.
                    mExpressContainer.removeAllViews();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.re_ad_view;
    }
}
