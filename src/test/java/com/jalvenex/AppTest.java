/*
 * Drives AppActivity through its lifecycle under Robolectric and checks that each module follows
 * it. On start the ad networks are ready and JalvenexLibs holds the activity. On destroy the
 * purchase inventory, the activity reference and the banner height are cleared. Other tests cover
 * back-press routing to an open Chartboost ad, URL opening through a VIEW intent, and toasts shown
 * on the main thread.
 */
package com.jalvenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalvenex.AppSerenity.AdnetApplovin;
import com.jalvenex.AppSerenity.AdnetChartboost;
import com.jalvenex.AppSerenity.AdnetFacebook;
import com.jalvenex.AppSerenity.AdnetUnityAds;
import com.jalvenex.AppSerenity.Gateway;
import com.jalvenex.InAppPurchase.InAppPurchase;
import com.jalvenex.a.SunnySeeds2Free.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void lifecycleReachesEveryModule() {
        ActivityController<AppActivity> app = Host.startApp(Host.SETTINGS);
        assertSame(app.get(), JalvenexLibs.activity());
        assertTrue(AdnetApplovin.isInterstitialReady());
        assertTrue(AdnetUnityAds.isAdVideoReady());
        assertTrue(AdnetChartboost.isInterstitialReady()); // started, and cached on onStart
        assertTrue(AdnetFacebook.isInterstitialReady()); // follows the Facebook SDK, loaded on sync
        // Billing answers from a background step, so the test waits through Host.runUntil rather
        // than asserting at once.
        com.jalvenex.InAppPurchase.Gateway.startSession("coins_100");
        assertTrue(Host.runUntil(() -> InAppPurchase.isProductsAvailable()));

        // Follows the order Android uses to tear an activity down; each module releases its part
        // on these calls.
        app.pause().stop().destroy();
        assertFalse(InAppPurchase.isProductsAvailable()); // helper disposed, inventory dropped
        assertNull(JalvenexLibs.activity());
        // With no activity the banner height is reported as "0".
        assertEquals("0", Gateway.getBannerSizeHeight());
    }

    @Test
    public void bannerHeightFollowsTheBannerSizeResource() {
        Host.startApp(Host.SETTINGS);
        assertEquals("50", Gateway.getBannerSizeHeight()); // "320x50" selects BANNER
    }

    @Test
    public void backPressClosesChartboostAdElseTheActivityHandlesIt() {
        AppActivity activity = Host.startApp(Host.SETTINGS).get();
        // The first back press goes to the open ad and closes it. Only the second one reaches the
        // activity and finishes it.
        assertTrue(AdnetChartboost.showInterstitial());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openUrlStartsAViewIntent() {
        AppActivity activity = Host.startApp(Host.SETTINGS).get();
        Application.openURL("https://example.com/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page", intent.getDataString());
    }

    @Test
    public void showMessageFromAnotherThreadToastsOnTheUiThread() throws Exception {
        Host.startApp(Host.SETTINGS);
        // showMessage runs on a plain thread, as the game would call it.
        Thread game = new Thread(() -> Application.showMessage("Hello"));
        game.start();
        // Joining first ensures the toast work has been posted before the main looper is idled,
        // and the idle is what shows it.
        game.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }
}
