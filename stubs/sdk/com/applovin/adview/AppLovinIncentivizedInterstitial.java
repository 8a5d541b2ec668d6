// Stand-in for the AppLovin SDK's AppLovinIncentivizedInterstitial (stubs/): ready after preload; show -> adDisplayed,
// userRewardVerified, adHidden (posted), then not ready until preloaded again; closedEarly: adHidden comes unverified.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
    public static boolean closedEarly;  // set only by a test: the user closes the video before its reward is verified
    private boolean preloaded;

    private AppLovinIncentivizedInterstitial() {}

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    // The load completes on the main looper.
    public void preload(AppLovinAdLoadListener loadListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                preloaded = true;
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return preloaded && AppLovinSdk.standinHasAds();
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener playbackListener, final AppLovinAdDisplayListener displayListener) {
        if (!isAdReadyToDisplay()) return;
        preloaded = false;
        final AppLovinAd ad = new AppLovinAd() {};
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) displayListener.adDisplayed(ad);
                if (rewardListener != null && !closedEarly) rewardListener.userRewardVerified(ad, new HashMap<String, String>());
                if (displayListener != null) displayListener.adHidden(ad);
            }
        });
    }
}
