/*
 * Drives interstitials through Gateway's calls, which answer "1" or "0". The tests check four
 * things: the plain calls also honour the launch sleep and the gap after a shown ad, while the
 * verbose calls check only whether a network has an ad; the first network in queue order with an
 * ad is the one shown; and a Facebook interstitial whose load failed is created again on the next
 * sync.
 */
package com.jalvenex.AppSerenity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.AdSettings;

import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class AdInterstitialTest {
    @Test
    public void readyWhenANetworkOfTheQueueHasAnAd() {
        Host.startApp(Host.SETTINGS);
        assertEquals("1", Gateway.interstitialIsReady());
        assertEquals("1", Gateway.interstitialIsReadyVerbose());
        // ADMOB alone has no interstitial, so even the verbose check answers "0".
        AdInterstitial.networksIdsQueue = new Vector<>(Arrays.asList(AdNetwork.ADMOB)); // no interstitials
        assertEquals("0", Gateway.interstitialIsReadyVerbose());
    }

    @Test
    public void launchSleepAndGapAfterAShownAdGateOnlyThePlainCalls() {
        Host.startApp(Host.SETTINGS); // interstitialSleep 0, interstitialTimeout 30
        // With a launch sleep of 600 the plain calls refuse, while the verbose check still sees an
        // ad.
        AdInterstitial.INTERSTITIAL_SLEEP = 600;
        assertEquals("0", Gateway.interstitialIsReady());
        assertEquals("0", Gateway.interstitialShowAd());
        assertEquals("1", Gateway.interstitialIsReadyVerbose());

        AdInterstitial.INTERSTITIAL_SLEEP = 0;
        assertEquals("1", Gateway.interstitialShowAd());
        // Idling lets the ad show. From then on the plain calls refuse until interstitialTimeout
        // (30) has passed since tsLastAdShowed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", Gateway.interstitialIsReady());
        assertEquals("0", Gateway.interstitialShowAd());
        assertEquals("1", Gateway.interstitialIsReadyVerbose());
        // Moving the last show back by exactly 30 makes the plain check pass, so a gap equal to
        // the timeout is enough.
        AdInterstitial.tsLastAdShowed -= 30;
        assertEquals("1", Gateway.interstitialIsReady());
    }

    @Test
    public void theFirstNetworkInQueueOrderThatHasAnAdShowsIt() {
        Host.startApp(Host.SETTINGS);
        // ADMOB is skipped, Chartboost shows its ad, and Facebook's stays loaded and unused.
        AdInterstitial.networksIdsQueue = new Vector<>(Arrays.asList(AdNetwork.ADMOB, AdNetwork.CHARTBOOST, AdNetwork.FACEBOOK));
        assertEquals("1", Gateway.interstitialShowAdVerbose());
        assertFalse(AdnetChartboost.isInterstitialReady()); // Chartboost's ad is on screen
        assertTrue(AdnetFacebook.isInterstitialReady());

        // Without Facebook, the only network with an ad is already showing it, so nothing can be
        // shown.
        AdInterstitial.networksIdsQueue = new Vector<>(Arrays.asList(AdNetwork.ADMOB, AdNetwork.CHARTBOOST));
        assertEquals("0", Gateway.interstitialShowAdVerbose());
    }

    @Test
    public void aFacebookInterstitialThatFailedToLoadIsCreatedAgainOnTheNextSync() {
        // Each started session syncs and loads interstitials; noFill makes the second session's
        // Facebook load fail.
        Host.startApp(Host.SETTINGS).destroy(); // the session's end releases its interstitial
        AdSettings.noFill = true;
        Host.startApp(Host.SETTINGS);
        assertFalse(AdnetFacebook.isInterstitialReady());
        AdSettings.noFill = false;
        // After RESYNC_TIMEOUT the next sync creates the interstitial again, and runUntil waits
        // for it to load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Sync.RESYNC_TIMEOUT));
        assertTrue(Host.runUntil(AdnetFacebook::isInterstitialReady));
    }
}
