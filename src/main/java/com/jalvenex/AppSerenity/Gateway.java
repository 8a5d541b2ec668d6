/*
 * Exposes ad operations to callers on any thread as string results. Each public method wraps one
 * ad call in a FutureTask, posts it to the activity's UI thread and blocks on get() until that
 * thread has run it. A true result becomes "1" and false becomes "0". A missing activity, an
 * interruption or any exception from the ad call also yields "0", so a caller cannot tell a
 * failure from a negative answer. Each verbose variant shares an inner method with its plain twin
 * and differs only in the flag passed through.
 */
package com.jalvenex.AppSerenity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Gateway extends Core {
    protected static String TAG = "Gateway";

    /**
     * Forwards the action string unchanged to AdBanner.doAction and reports its boolean as "1" or
     * "0".
     */
    static public String bannerDoAction(final String action) {
        // Without an activity there is no UI thread to post to, so the answer is "0" at once.
        if (AppSerenity.activity() == null) {
            return "0";
        }

        try {
            FutureTask<String> ft = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception
                {
                    if (AdBanner.doAction(action)) {
                        return "1";
                    }
                    return "0";
                }});
            // If this runs on the UI thread already, runOnUiThread executes the task immediately,
            // so the get() below returns instead of waiting on itself.
            AppSerenity.activity().runOnUiThread(ft);
            // get() blocks the caller until the UI thread has run the task; an exception thrown
            // inside the ad call arrives here wrapped as ExecutionException.
            return ft.get();
        }
        catch (InterruptedException e) {
        }
        catch (ExecutionException e) {
        }
        catch (Exception e) {
        }
        // Reached only after an exception, so interruption and ad-call failures look the same as a
        // false result.
        return "0";
    }

    /**
     * Returns the banner height in pixels as a decimal string, e.g. a height of 150 becomes "150",
     * with "0" whenever the value cannot be obtained.
     */
    static public String getBannerSizeHeight() {
        if (AppSerenity.activity() == null) {
            return "0";
        }

        try {
            FutureTask<String> ft = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception
                {
                    return String.valueOf(AdBanner.getBannerHeightInPixels());
                }
            });
            AppSerenity.activity().runOnUiThread(ft);
            String heightPixelsStr = ft.get();
            // doing this to prevent from parse errors and to return value for sure
            return (heightPixelsStr == null) ? "0" : heightPixelsStr;
        }
        catch (InterruptedException e) {
        }
        catch (ExecutionException e) {
        }
        catch (Exception e) {
        }
        return "0";
    }

    static public String interstitialIsReady() {
        return interstitialIsReadyInner(false);
    }

    static public String interstitialIsReadyVerbose() {
        return interstitialIsReadyInner(true);
    }

    /**
     * Shared body of both readiness queries; verbose is final so the anonymous Callable can read
     * it when it runs on the UI thread.
     */
    static private String interstitialIsReadyInner(final boolean verbose) {
        if (AppSerenity.activity() == null) {
            return "0";
        }

        try {
            FutureTask<String> ft = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception
                {
                    if (AdInterstitial.isReady(verbose)) {
                        return "1";
                    }
                    return "0";
                }});
            AppSerenity.activity().runOnUiThread(ft);
            return ft.get();
        }
        catch (InterruptedException e) {
        }
        catch (ExecutionException e) {
        }
        catch (Exception e) {
        }
        return "0";
    }

    static public String interstitialShowAd() {
        return interstitialShowAdInner(false);
    }

    static public String interstitialShowAdVerbose() {
        return interstitialShowAdInner(true);
    }

    /**
     * Shared body of both show calls; "1" only when AdInterstitial.showAd returned true on the UI
     * thread.
     */
    static private String interstitialShowAdInner(final boolean verbose) {
        if (AppSerenity.activity() == null) {
            return "0";
        }

        try {
            FutureTask<String> ft = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception
                {
                    if (AdInterstitial.showAd(verbose)) {
                        return "1";
                    }
                    return "0";
                }});
            AppSerenity.activity().runOnUiThread(ft);
            return ft.get();
        }
        catch (InterruptedException e) {
        }
        catch (ExecutionException e) {
        }
        catch (Exception e) {
        }
        return "0";
    }

    /**
     * Same pattern as bannerDoAction, passing the action string unchanged to
     * AdRewardedVideo.doAction.
     */
    static public String rewardedVideoDoAction(final String action) {

        if (AppSerenity.activity() == null) {
            return "0";
        }

        try {
            FutureTask<String> ft = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception
                {
                    if (AdRewardedVideo.doAction(action)) {
                        return "1";
                    }
                    return "0";
                }});
            AppSerenity.activity().runOnUiThread(ft);
            return ft.get();
        }
        catch (InterruptedException e) {
        }
        catch (ExecutionException e) {
        }
        catch (Exception e) {
        }
        return "0";
    }
}
