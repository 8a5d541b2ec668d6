/*
 * Manages a single AdView banner for AdBanner. Starting creates the view once, places it in
 * AdBanner's holder layout and loads an ad, while stopping removes and destroys it. Pause and
 * resume are forwarded to the live view. A load failure hands control back to AdBanner, which
 * schedules another pick, and any exception during start tears the banner down and reports it as
 * not started.
 */
package com.jalvenex.AppSerenity;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdnetAdmob extends Core
{
    // -------------------------------------------------------------------------------------------------------------------------------------
    protected static String TAG = "AdnetAdmob";
    // -------------------------------------------------------------------------------------------------------------------------------------
    private static AdView _banner = null;
    // -------------------------------------------------------------------------------------------------------------------------------------

    public static void onCreate(){}

    /**
     * Pause and resume reach only a live banner; with none they do nothing, and errors are
     * ignored.
     */
    public static void onPause(){
        try {
            if(_banner != null)
                _banner.pause();
        } catch (Exception e) {}
    }

    public static void onResume(){
        try {
            if (_banner != null)
                _banner.resume();
        } catch (Exception e) {}
    }

    public static void onDestroy(){
        try {
            bannerStopRequests();
        } catch (Exception e) {}
    }

    public static void bannerActivateOnSyncComplete(){}

    public static int getBannerSizeHeight(){
        int height = 0;
        try {
            height = Config.Admob_banner_size.getHeight();
            // A configured size whose height is not positive falls back to 50 dp; if reading the
            // config throws, 0 is returned and the banner height becomes 0 px.
            if (height <= 0) height = 50;
        } catch (Exception e) {}
        return height;
    }

    public static boolean bannerStartRequests(){
        boolean started = false;
        try {
            // Both the unit id and an activity are required; otherwise false is returned and
            // AdBanner tries another pick a second later.
            if (Config.Admob_banner_appId != null && AppSerenity.activity() != null) {
                if (_banner != null) {
                    // An existing banner counts as started without a new load, so repeated starts
                    // do not stack views.
                    started = true;
                } else {
                    _banner = new AdView(AppSerenity.activity());

                    // setup the banner
                    _banner.setAdUnitId(Config.Admob_banner_appId);
                    _banner.setAdSize(Config.Admob_banner_size);

                    // setup callbacks
                    _banner.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // toggle visibility so the loaded banner gets redrawn
                            _banner.setVisibility(View.GONE);
                            _banner.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // The failed AdView stays in place; AdBanner's next pick stops it
                            // through bannerStopRequests before trying again.
                            AdBanner.sendNextRequestOnPreviousAdFailed();
                        }
                    });

                    // load fresh banner
                    AdBanner.bannerHolderLayoutActivate();
                    // The holder is shown and the view attached before loadAd, so a loaded ad has
                    // a place to draw.
                    AdBanner.bannerHolderLayout().addView(_banner, AdBanner.getBannerPositionRules());
                    AdRequest adRequest = new AdRequest.Builder().
                            build();
                    _banner.loadAd(adRequest);

                    started = true;
                }
            }
        } catch (Exception e) {
            // A failure while creating or loading tears down whatever was built, and false is
            // returned.
            destroyBanner();
        }
        return started;
    }

    public static void bannerStopRequests(){
        destroyBanner();
    }

    protected static void destroyBanner(){
        if (_banner != null) {
            try {
                // Removes the view, hides the holder, then destroys the AdView; the field is
                // cleared even if a step throws, so the next start builds a new banner.
                AdBanner.bannerHolderLayout().removeView(_banner);
                AdBanner.bannerHolderLayoutUnactivate();
                _banner.destroy();
            } catch (Exception e) {}
            _banner = null;
        }
    }

}
