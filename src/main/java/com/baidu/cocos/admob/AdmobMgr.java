/*
 * Singleton that owns the AdMob banner and the rewarded video for the game activity. init must run
 * first with the AppActivity: it requests a rewarded video and adds an empty bottom-aligned banner
 * container, which showBannerAd fills and hideBannerAd empties. Show and hide calls are posted to
 * the UI thread. The reward result reaches JS as an OnRewardVideoClose event once the video
 * closes, and a new video is requested after each close. onResume, onPause and onDestroy pass
 * activity lifecycle on to both ads.
 */
package com.baidu.cocos.admob;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.cocos.CocosChannel;
import com.baidu.cocos.CocosEventConst;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmobMgr implements RewardedVideoAdListener {

    private static final String APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String AD_BANNER_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static final String AD_VIDEO_ID = "YOUR_ADMOB_REWARDED_VIDEO_UNIT_ID";
    private static AdmobMgr mInstance;
    private Context context = null;
    private RewardedVideoAd rewardedVideoAd;
    private AdView mAdView;
    /**
     * Set by onRewarded and reset at each showRewardedVideo, so it reflects only the most recent
     * showing.
     */
    private boolean isVideoRewarded = false;
    private boolean isVideoClose = false;
    private LinearLayout bannerLayout;
    private boolean isLoad = false;

    public static AdmobMgr getInstance() {
        // Created lazily on first use; every handler call goes through this one instance.
        if (null == mInstance) mInstance = new AdmobMgr();
        return mInstance;
    }

    public void init(Context context) {
        this.context = context;
        MobileAds.initialize(context, APP_ID);
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        bannerLayout = new LinearLayout(this.context);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        // The cast requires context to be the AppActivity; the container is added on top of its
        // existing content views.
        final AppActivity activity = (AppActivity) this.context;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // FrameLayout margins are in pixels, so the gap above the screen bottom varies with screen
        // density.
        params.bottomMargin = 30;
        activity.addContentView(bannerLayout, params);
    }

    public void showBannerAd() {
        ((AppActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Made visible before the isLoad check, so a repeated call still shows the
                // existing banner.
                bannerLayout.setVisibility(View.VISIBLE);
                if (isLoad) return;
                mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.SMART_BANNER);

                mAdView.setAdUnitId(AD_BANNER_UNIT_ID);
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("YOUR_TEST_DEVICE_ID");
                bannerLayout.addView(mAdView);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        isLoad = false;
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                });
                mAdView.loadAd(builder.build());
                // Set right after the request so that a repeated show call does not add a second
                // AdView. A failed load clears it again, and so does hideBannerAd.
                isLoad = true;
            }
        });
    }

    /**
     * Hides the container, then detaches, destroys and drops the AdView, so the next showBannerAd
     * builds a fresh one.
     */
    public void hideBannerAd() {
        ((AppActivity) getInstance().context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerLayout.setVisibility(View.INVISIBLE);
                if (null != mAdView && null != mAdView.getParent()) {
                    ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                    mAdView.destroy();
                    mAdView = null;
                    isLoad = false;
                }
            }
        });
    }

    public void loadRewardedVideoAd() {
        // Skips the request while a video is already loaded, so calling this after every close or
        // failed show does not replace a ready ad.
        if (!rewardedVideoAd.isLoaded()) rewardedVideoAd.loadAd(AD_VIDEO_ID, new AdRequest.Builder().build());
    }

    public void showRewardedVideo() {
        // Both flags are reset on the calling thread before the show is posted, so a reward from
        // an earlier video cannot carry into this result.
        isVideoRewarded = false;
        isVideoClose = false;
        ((AppActivity) getInstance().context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdmobMgr.getInstance().rewardedVideoAd.isLoaded()) {
                    AdmobMgr.getInstance().rewardedVideoAd.show();
                } else {
                    // With no video ready, JS is told it is still loading and a load is requested;
                    // no close event follows for this call.
                    CocosChannel.invokeCocos(CocosEventConst.RewardVideoIsLoading, "{}");
                    loadRewardedVideoAd();
                }
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        isVideoClose = true;
        JSONObject obj = new JSONObject();
        try {
            // canGetReward is true only if onRewarded fired since the last show call: onRewarded
            // then close sends {"canGetReward":true}, and a close alone sends
            // {"canGetReward":false}.
            obj.put("canGetReward", isVideoRewarded);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CocosChannel.invokeCocos(CocosEventConst.OnRewardVideoClose, obj.toString());
        // Preloads the next video so a later showRewardedVideo can play without waiting.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        isVideoRewarded = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    public void onResume() {
        // mAdView is null until a banner is first shown and again after hideBannerAd, hence the
        // check. The video ad exists once init has run.
        if (null != mAdView) mAdView.resume();
        rewardedVideoAd.resume(context);

    }

    public void onPause() {
        if (null != mAdView) mAdView.pause();
        rewardedVideoAd.pause(context);

    }

    public void onDestroy() {
        if (null != mAdView) mAdView.destroy();
        rewardedVideoAd.destroy(context);
    }

}
