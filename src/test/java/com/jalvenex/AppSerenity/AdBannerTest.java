/*
 * Drives the ad banner through Gateway.bannerDoAction's string commands, where "1" reports
 * success. The tests check three things: where the banner holder is placed and how it is emptied,
 * the timing of each next banner pick under the main looper's clock, and that the banner follows a
 * recreated activity.
 */
package com.jalvenex.AppSerenity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.jalvenex.a.SunnySeeds2Free.AppActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    @Test
    public void startShowsABannerOfTheQueueAtTheTopAndStopRemovesIt() {
        AppActivity activity = Host.startApp(Host.SETTINGS).get();
        assertEquals("1", Gateway.bannerDoAction("start-requests-and-show"));
        RelativeLayout holder = AdBanner.bannerHolderLayout();
        // The holder is attached directly to the activity's content frame.
        assertSame(activity.findViewById(android.R.id.content), holder.getParent());
        assertEquals(1, holder.getChildCount());
        View banner = holder.getChildAt(0);
        assertTrue(banner instanceof AdView || banner instanceof com.facebook.ads.AdView);
        // RelativeLayout stores a set rule as non-zero, so this checks that the banner is aligned
        // to the top of the holder.
        assertNotEquals(0, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);

        assertEquals("1", Gateway.bannerDoAction("stop-requests-and-hide"));
        assertEquals(0, holder.getChildCount());
        // Stopping both removes the banner and hides the holder.
        assertEquals(View.GONE, holder.getVisibility());
        assertEquals("0", Gateway.bannerDoAction("start"));
    }

    @Test
    public void nextPickAfterBannerTimeoutOrOneSecondWhenNoneStartedOrThreeSecondsAfterAFailedLoad() {
        Host.startApp(Host.SETTINGS); // bannerTimeout 60
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The queue is empty at the start, so the pick has nothing to show yet. It is filled right
        // after, so the pick at one second finds ADMOB.
        AdBanner.networksIdsQueue = new Vector<>();
        RelativeLayout holder = AdBanner.bannerHolderLayout(); // before the start: adding it to the screen moves the clock on
        Gateway.bannerDoAction("start-requests-and-show");
        AdBanner.networksIdsQueue = new Vector<>(Arrays.asList(AdNetwork.ADMOB));
        // After 999 ms there is no banner, and 1 ms later one appears, so the first pick happens
        // at exactly 1000 ms.
        looper.idleFor(Duration.ofMillis(999));
        assertEquals(0, holder.getChildCount());
        looper.idleFor(Duration.ofMillis(1));
        View first = holder.getChildAt(0);
        assertNotNull(first);

        // At 59 s the same banner is still shown; at 60 s, the bannerTimeout, a new one replaces
        // it, and noFill makes that new one fail to load.
        looper.idleFor(Duration.ofSeconds(59));
        assertSame(first, holder.getChildAt(0));
        AdView.noFill = true;
        looper.idleFor(Duration.ofSeconds(1));
        View failing = holder.getChildAt(0);
        assertNotSame(first, failing);
        // The failed banner stays for 2.9 s and is replaced at 3.0 s.
        looper.idleFor(Duration.ofMillis(2900));
        assertSame(failing, holder.getChildAt(0));
        looper.idleFor(Duration.ofMillis(100));
        assertNotSame(failing, holder.getChildAt(0));
        // The switch is static and would leak into later tests.
        AdView.noFill = false;
    }

    @Test
    public void afterTheActivityIsRecreatedTheBannerShowsInTheNewOne() {
        ActivityController<AppActivity> app = Host.startApp(Host.SETTINGS);
        Gateway.bannerDoAction("start-requests-and-show");
        // After the activity is recreated, a stop and a fresh start place the holder in the new
        // activity's content view.
        app.recreate();
        Gateway.bannerDoAction("stop-requests-and-hide");
        Gateway.bannerDoAction("start-requests-and-show");
        RelativeLayout holder = AdBanner.bannerHolderLayout();
        assertSame(app.get().findViewById(android.R.id.content), holder.getParent());
        assertEquals(1, holder.getChildCount());
        Gateway.bannerDoAction("stop-requests-and-hide");
    }
}
