package com.jalvenex.InAppPurchase.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalvenex.InAppPurchase.Gateway;
import com.jalvenex.InAppPurchase.IAPVerifyCenter;
import com.jalvenex.a.SunnySeeds2Free.AppActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.billing.BillingService;
import standin.host.Host;
import standin.host.Servers;
import standin.nativeside.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
    private AppActivity activity;

    @Before
    public void startSession() {
        activity = Host.startApp(Host.SETTINGS).get();
        assertEquals("", Gateway.startSession("coins_100;no_ads"));
        // Product details load in the background, so the test polls until the gateway says "YES".
        assertTrue(Host.runUntil(() -> Gateway.isProductsAvailable("").equals("YES")));
    }

    /** Pays for coins_100 and returns the purchase screen that the store started. */
    private Intent pay() {
        assertEquals("SUCCESS", Gateway.payForProduct("coins_100"));
        // The purchase screen is started on the application, so it is read from the application's
        // shadow, not the activity's.
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("coins_100", screen.getStringExtra(BillingService.EXTRA_SKU));
        assertTrue(screen.getStringExtra(BillingService.EXTRA_PAYLOAD).length() >= 30); // from the verification server
        return screen;
    }

    private void storeResult(int requestCode, int resultCode, Intent data) {
        // Calls onActivityResult directly with the given request code, then idles so that
        // callbacks posted to the main thread run before the asserts.
        shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSessionHasTheProductsAndTheirPrices() {
        assertEquals("$0.99", Gateway.getProductPrice("coins_100"));
        assertEquals("$2.99", Gateway.getProductPrice("no_ads"));
        assertEquals("", Gateway.getProductPrice("coins_550")); // not asked for
        Gateway.startSession("unknown_sku");
        // A session for only an unknown product ends with no products available.
        assertTrue(Host.runUntil(() -> Gateway.isProductsAvailable("").equals("NO")));
    }

    @Test
    public void aCanceledPurchaseScreenFails() {
        pay();
        storeResult(10002, Activity.RESULT_OK, null); // not the store's request
        assertEquals(Collections.emptyList(), NativeCalls.calls);
        storeResult(10001, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("notifyPurchaseDidFailed()"), NativeCalls.calls);
    }

    @Test
    public void aBoughtItemWhoseSignatureFailsTheCheckFails() {
        // boughtResult builds the store's answer to the purchase screen.
        storeResult(10001, Activity.RESULT_OK, BillingService.boughtResult(pay()));
        assertEquals(Arrays.asList("notifyPurchaseDidFailed()"), NativeCalls.calls);
    }

    @Test
    public void theVerificationServerRefuses() throws Exception {
        Intent bought = BillingService.boughtResult(pay());
        // Builds the purchase from the same two extras the store answer carries, to call the
        // verification check directly.
        Purchase purchase = new Purchase(bought.getStringExtra("INAPP_PURCHASE_DATA"), bought.getStringExtra("INAPP_DATA_SIGNATURE"));
        assertFalse(IAPVerifyCenter.verifyPurchase(purchase));
    }

    @Test
    public void withoutAPayloadOrAnUnknownProductThePurchaseIsNotStarted() {
        assertEquals("FAILED", Gateway.payForProduct("unknown_sku"));
        // With the server stopped no payload can be fetched, so even a known product fails and no
        // screen opens.
        Servers.stop();
        assertEquals("FAILED", Gateway.payForProduct("coins_100"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
