/*
 * Drives rewarded videos through Gateway.rewardedVideoDoAction. The settings queue is APPLOVIN,
 * CHARTBOOST, UNITY_ADS, and each outcome reaches the native side as one call recorded in
 * NativeCalls.calls: didCompleteRewardedVideo() or didFailedRewardedVideo(). The tests cover a
 * completed and an early-closed video, falling through to the next network when one has no ad, and
 * nothing playing when none has one.
 */
package com.jalvenex.AppSerenity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.jalvenex.a.SunnySeeds2Free.AppActivity;
import com.unity3d.ads.UnityAds;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.host.Host;
import standin.nativeside.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class AdRewardedVideoTest {
    @After
    public void fillAgain() {
        // These switches are static, so they are reset after each test to keep them out of the
        // others.
        AppLovinSdk.noFill = Chartboost.noFill = UnityAds.noFill = AppLovinIncentivizedInterstitial.closedEarly = false;
    }

    @Test
    public void aPlayedVideoReportsItsCompletionToTheNativeSide() {
        Host.startApp(Host.SETTINGS); // APPLOVIN, CHARTBOOST, UNITY_ADS
        assertEquals("1", Gateway.rewardedVideoDoAction("is-ready"));
        // Idling the main looper lets the video play to its end and report completion. After that,
        // "rewind" answers "0".
        assertEquals("1", Gateway.rewardedVideoDoAction("play"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("didCompleteRewardedVideo()"), NativeCalls.calls);
        assertEquals("0", Gateway.rewardedVideoDoAction("rewind"));

        NativeCalls.calls.clear();
        // A video closed early reports a failure instead of completion.
        AppLovinIncentivizedInterstitial.closedEarly = true;
        assertEquals("1", Gateway.rewardedVideoDoAction("play"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("didFailedRewardedVideo()"), NativeCalls.calls);
    }

    @Test
    public void theNextNetworkPlaysWhenTheFirstHasNoAd_ChartboostReportsWhenClosed() {
        // AppLovin has no ad, so Chartboost plays.
        AppLovinSdk.noFill = true;
        AppActivity activity = Host.startApp(Host.SETTINGS).get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        assertEquals("1", Gateway.rewardedVideoDoAction("play"));
        looper.idleFor(Duration.ofSeconds(Chartboost.VIDEO_SECONDS - 1));
        // Back closes the video one second before its end; the activity not finishing shows that
        // the press went to the ad.
        activity.onBackPressed(); // closed before its end
        looper.idle();
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("didFailedRewardedVideo()"), NativeCalls.calls);

        NativeCalls.calls.clear();
        // Chartboost caches a new video when the last one closes, so a second play works.
        assertEquals("1", Gateway.rewardedVideoDoAction("play")); // cached again on close
        looper.idleFor(Duration.ofSeconds(Chartboost.VIDEO_SECONDS));
        // Nothing is reported while the video stays open, even after its full length, because
        // completion is reported only when it closes.
        assertEquals(Collections.emptyList(), NativeCalls.calls);
        activity.onBackPressed(); // closed after its end
        looper.idle();
        assertEquals(Arrays.asList("didCompleteRewardedVideo()"), NativeCalls.calls);
    }

    @Test
    public void withNoNetworkReadyNothingPlays() {
        // With no network able to fill, both is-ready and play answer "0".
        AppLovinSdk.noFill = true;
        Chartboost.noFill = true;
        UnityAds.noFill = true;
        Host.startApp(Host.SETTINGS);
        assertEquals("0", Gateway.rewardedVideoDoAction("is-ready"));
        assertEquals("0", Gateway.rewardedVideoDoAction("play"));
    }
}
