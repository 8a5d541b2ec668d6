// Stand-in for the device and the game around the app (stubs/), under Robolectric: starts the stand-in servers,
// binds the Play billing stand-in where the Play Store would, builds AppApplication + AppActivity and runs the
// main looper and background work.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.jalvenex.AppSerenity.AdBanner;
import com.jalvenex.AppSerenity.AdInterstitial;
import com.jalvenex.AppSerenity.AdRewardedVideo;
import com.jalvenex.a.SunnySeeds2Free.AppActivity;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.billing.BillingService;
import standin.nativeside.NativeCalls;

public class Host {
    public static final String SETTINGS = "stubs/servers/settings.json";

    /**
     * Starts the app as a fresh process would (empty ad queues), with the servers answering from settingsFile
     * (null: no server), and returns once the first ad-settings sync has been answered.
     */
    public static ActivityController<AppActivity> startApp(String settingsFile) {
        if (settingsFile == null) Servers.stop(); else Servers.start(settingsFile);
        AdBanner.networksIdsQueue = new Vector<>();
        AdInterstitial.networksIdsQueue = new Vector<>();
        AdRewardedVideo.networksIdsQueue = new Vector<>();
        NativeCalls.calls.clear();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", BillingService.class.getName()),
                Robolectric.setupService(BillingService.class).onBind(bind));
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        runUntil(() -> !AdBanner.networksIdsQueue.isEmpty());
        return app;
    }

    /** Runs the main looper's due tasks, and waits for background work, until done holds (at most 30 s). */
    public static boolean runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
    }
}
