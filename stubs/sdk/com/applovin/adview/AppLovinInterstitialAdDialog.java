// Stand-in for the AppLovin SDK's AppLovinInterstitialAdDialog (stubs/): show -> adDisplayed then adHidden, posted.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Unlike AppLovin's dialog, which shows a full-screen ad until it is closed, show here just posts
 * adDisplayed and then adHidden back to back.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;

    AppLovinInterstitialAdDialog() {}

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public boolean isAdReadyToDisplay() {
        return AppLovinSdk.standinHasAds();
    }

    public void show() {
        if (!isAdReadyToDisplay()) return;
        final AppLovinAdDisplayListener listener = displayListener;
        final AppLovinAd ad = new AppLovinAd() {};
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.adDisplayed(ad);
                listener.adHidden(ad);
            }
        });
    }
}
