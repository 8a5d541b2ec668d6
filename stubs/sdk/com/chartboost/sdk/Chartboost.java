// Stand-in for the Chartboost SDK's Chartboost (stubs/): lifecycle kept as state; cacheX(location) -> cached (or didFailToLoadX);
// showX puts the cached ad on screen (a rewarded video is complete after VIDEO_SECONDS); onBackPressed closes it. Delegate calls posted.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    // Test switch: only a test's own call sets it; then every cache ends in didFailToLoadX and no ad is cached. Nothing else sets it.
    public static boolean noFill = false;

    private static final int REWARD = 1;
    // How long a rewarded video plays before it is complete; a back press before then closes it unfinished.
    public static final int VIDEO_SECONDS = 15;

    private static String lifecycle;     // state only: last lifecycle call
    private static ChartboostDelegate delegate;
    private static final Set<String> cachedInterstitials = new HashSet<String>();
    private static final Set<String> cachedRewardedVideos = new HashSet<String>();
    private static String shownLocation;  // the ad on screen, or null
    private static boolean shownIsRewardedVideo;
    private static Runnable playing;      // the rewarded video's completion still to come, or null

    private Chartboost() {}

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void onCreate(Activity activity) { lifecycle = "created"; }

    public static void onStart(Activity activity) { lifecycle = "started"; }

    public static void onResume(Activity activity) { lifecycle = "resumed"; }

    public static void onPause(Activity activity) { lifecycle = "paused"; }

    public static void onStop(Activity activity) { lifecycle = "stopped"; }

    public static void onDestroy(Activity activity) { lifecycle = "destroyed"; }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void cacheInterstitial(String location) {
        cache(location, false);
    }

    public static void cacheRewardedVideo(String location) {
        cache(location, true);
    }

    public static boolean hasInterstitial(String location) {
        return !noFill && cachedInterstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return !noFill && cachedRewardedVideos.contains(location);
    }

    public static void showInterstitial(String location) {
        if (cachedInterstitials.remove(location)) {
            shownLocation = location;
            shownIsRewardedVideo = false;
        }
    }

    public static void showRewardedVideo(final String location) {
        if (cachedRewardedVideos.remove(location)) {
            shownLocation = location;
            shownIsRewardedVideo = true;
            playing = new Runnable() {
                @Override
                public void run() {
                    if (playing != this) return; // closed before its end
                    playing = null;
                    if (delegate != null) delegate.didCompleteRewardedVideo(location, REWARD);
                }
            };
            new Handler(Looper.getMainLooper()).postDelayed(playing, VIDEO_SECONDS * 1000L);
        }
    }

    // Closes the ad on screen: true; with none, false.
    public static boolean onBackPressed() {
        if (shownLocation == null) return false;
        final String location = shownLocation;
        final boolean rewardedVideo = shownIsRewardedVideo;
        shownLocation = null;
        playing = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideo) delegate.didCloseRewardedVideo(location);
                else delegate.didCloseInterstitial(location);
            }
        });
        return true;
    }

    // The load completes on the main looper.
    private static void cache(final String location, final boolean rewardedVideo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    if (delegate == null) return;
                    if (rewardedVideo) delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                    else delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                } else if (rewardedVideo) {
                    cachedRewardedVideos.add(location);
                } else {
                    cachedInterstitials.add(location);
                }
            }
        });
    }

    private static void post(final Runnable call) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) call.run();
            }
        });
    }
}
