/*
 * Binds the Play billing service and uses it for one-time products. startSetup's connection
 * callback keeps the service, and sets setupDone, only when isBillingSupported answers OK. After
 * that, serviceOrThrow gates every other public call. queryInventoryAsync and consumeAsync each
 * run their blocking service calls on a new thread and hand the result to the main looper through
 * post, which drops it once dispose has run. launchPurchaseFlow stores a listener and request
 * code, and the activity's onActivityResult must pass the result to handleActivityResult to
 * deliver it. A purchase is built only after verified() accepts its signature.
 */
package com.jalvenex.InAppPurchase.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.jalvenex.JalvenexLibs;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (API v3) for one-time products ("inapp").
 * Binds the Play billing service; every purchase's signature is checked against the app's public key
 * and a purchase that fails the check is never accepted. Blocking service calls run on a background
 * thread; results reach the listeners on the UI thread.
 */
public class IabHelper {
    /**
     * Response codes of the billing service. IabResult.isSuccess compares against RESPONSE_OK, so
     * that one is package-visible.
     */
    static final int RESPONSE_OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ERROR = 6;
    // This helper's own failure codes.
    static final int ERROR_REMOTE = -1001;
    static final int ERROR_BAD_RESPONSE = -1002;
    static final int ERROR_VERIFY = -1003;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE = "inapp";
    /**
     * getSkuDetails takes at most 20 product ids per request, so querySkuDetails splits longer
     * lists into chunks of this size.
     */
    private static final int MAX_SKUS_PER_QUERY = 20;

    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    private static final String DETAILS_LIST = "DETAILS_LIST";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context context;
    private final String publicKey;
    /**
     * Posting through this handler makes every listener run on the UI thread, whichever thread
     * produced the result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debug = false;
    private String tag = "IabHelper";

    /**
     * Kept so that dispose can unbind the same connection that startSetup bound.
     */
    private ServiceConnection connection;
    /**
     * These fields are volatile so that writes made by the service callbacks and by dispose are
     * seen by whichever thread calls next.
     */
    private volatile IInAppBillingService service;
    private volatile boolean setupDone = false;
    private volatile boolean disposed = false;

    /**
     * A non-null listener marks a pending purchase screen. A second launchPurchaseFlow replaces
     * the first listener and request code.
     */
    private OnIabPurchaseFinishedListener purchaseListener;
    private int purchaseRequestCode;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context keeps the binding independent of any one activity; ctx is used
        // when that context is null.
        Context app = ctx.getApplicationContext();
        this.context = app != null ? app : ctx;
        this.publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        this.debug = enable;
        this.tag = tag;
    }

    /** Binds the billing service and checks that it supports API v3 for one-time products. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored, and the setup listener is
                // not called.
                if (disposed) return;
                IInAppBillingService svc = IInAppBillingService.Stub.asInterface(binder);
                IabResult result;
                try {
                    // A null interface from asInterface is reported as BILLING_UNAVAILABLE without
                    // calling the service.
                    int code = svc == null ? BILLING_UNAVAILABLE
                            : svc.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE);
                    // Only this branch stores the service. On any other code serviceOrThrow keeps
                    // throwing, so later calls fail at once.
                    if (code == RESPONSE_OK) {
                        service = svc;
                        setupDone = true;
                        result = new IabResult(RESPONSE_OK, "Setup successful.");
                    } else {
                        result = new IabResult(code, "In-app billing v3 is not supported.");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(ERROR_REMOTE, "Billing service failed during setup.");
                }
                setupFinished(listener, result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                log("Billing service disconnected.");
                service = null;
                setupDone = false;
            }
        };
        // Android 5 and later reject implicit service intents, so the package of the Play Store
        // app is named explicitly.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // When bindService returns false, onServiceConnected never runs, so this is the only
        // result the listener gets.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            setupFinished(listener, new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * The listener is posted even when this runs on the main thread, so it runs after the current
     * call returns, or not at all if dispose comes first.
     */
    private void setupFinished(final OnIabSetupFinishedListener listener, final IabResult result) {
        log("Setup finished: " + result);
        post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(result);
            }
        });
    }

    /** Lists the owned (signature-checked) purchases and, if asked, the details of the given products. */
    public void queryInventoryAsync(final boolean querySkuDetails, List<String> skus,
                                    final QueryInventoryFinishedListener listener) {
        // The check runs on the caller's thread, so a helper that is not set up throws
        // IllegalStateException here instead of reporting through the listener.
        final IInAppBillingService svc = serviceOrThrow();
        // The list is copied so that later changes to the caller's list cannot reach the
        // background thread. Null means no details are queried.
        final List<String> skuList = skus == null ? new ArrayList<String>() : new ArrayList<String>(skus);
        runInBackground(new Runnable() {
            public void run() {
                final Inventory inventory = new Inventory();
                IabResult result;
                try {
                    // Details are queried only after the purchase query succeeds, and the first
                    // non-OK code becomes the result.
                    int code = queryPurchases(svc, inventory);
                    if (code == RESPONSE_OK && querySkuDetails) code = querySkuDetails(svc, inventory, skuList);
                    result = code == RESPONSE_OK ? new IabResult(RESPONSE_OK, "Inventory query successful.")
                            : new IabResult(code, "Error querying inventory.");
                } catch (RemoteException e) {
                    result = new IabResult(ERROR_REMOTE, "Billing service failed while querying inventory.");
                } catch (JSONException e) {
                    result = new IabResult(ERROR_BAD_RESPONSE, "Bad JSON from the billing service: " + e.getMessage());
                }
                final IabResult r = result;
                post(new Runnable() {
                    public void run() {
                        // On any failure the listener gets a null inventory, so whatever the query
                        // had partly collected is dropped.
                        listener.onQueryInventoryFinished(r, r.isSuccess() ? inventory : null);
                    }
                });
            }
        });
    }

    /**
     * Pages through getPurchases, passing back each page's continuation token until the service
     * sends none. On each page, the data and signature lists pair up by index. A non-OK page code
     * is returned at once, while a purchase with a bad signature is only skipped.
     */
    private int queryPurchases(IInAppBillingService svc, Inventory inventory) throws RemoteException, JSONException {
        String continuation = null;
        do {
            Bundle b = svc.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE, continuation);
            int code = responseCode(b);
            if (code != RESPONSE_OK) return code;
            ArrayList<String> data = b.getStringArrayList(PURCHASE_DATA_LIST);
            ArrayList<String> signatures = b.getStringArrayList(SIGNATURE_LIST);
            // The lists are paired by index, so different lengths, for example 3 purchases with 2
            // signatures, make the whole query a bad response.
            if (data == null || signatures == null || data.size() != signatures.size()) return ERROR_BAD_RESPONSE;
            for (int i = 0; i < data.size(); i++) {
                if (verified(data.get(i), signatures.get(i))) {
                    // A verified purchase whose JSON has no productId throws JSONException here,
                    // which ends the whole query as ERROR_BAD_RESPONSE.
                    inventory.add(new Purchase(data.get(i), signatures.get(i)));
                } else {
                    log("Owned purchase with a bad signature, not accepted: " + data.get(i));
                }
            }
            // An empty token ends the loop just as a missing one does.
            continuation = b.getString(CONTINUATION_TOKEN);
        } while (continuation != null && continuation.length() > 0);
        return RESPONSE_OK;
    }

    private int querySkuDetails(IInAppBillingService svc, Inventory inventory, List<String> skus)
            throws RemoteException, JSONException {
        // For 45 ids the requests cover 0–19, 20–39 and 40–44. An empty list sends no request and
        // returns OK.
        for (int from = 0; from < skus.size(); from += MAX_SKUS_PER_QUERY) {
            Bundle request = new Bundle();
            request.putStringArrayList(ITEM_ID_LIST,
                    new ArrayList<String>(skus.subList(from, Math.min(from + MAX_SKUS_PER_QUERY, skus.size()))));
            Bundle b = svc.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE, request);
            int code = responseCode(b);
            if (code != RESPONSE_OK) return code;
            ArrayList<String> details = b.getStringArrayList(DETAILS_LIST);
            // Missing details fail the query. A details entry without productId throws
            // JSONException from SkuDetails.
            if (details == null) return ERROR_BAD_RESPONSE;
            for (String json : details) inventory.add(new SkuDetails(json));
        }
        return RESPONSE_OK;
    }

    /** Consumes a purchase so that the product can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // Throws on the caller's thread when the helper is not set up; the listener is not called.
        final IInAppBillingService svc = serviceOrThrow();
        runInBackground(new Runnable() {
            public void run() {
                IabResult result;
                try {
                    // consumePurchase returns its code directly rather than in a Bundle. A
                    // purchase whose JSON had no purchaseToken sends an empty token.
                    int code = svc.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                    result = code == RESPONSE_OK ? new IabResult(RESPONSE_OK, "Consumed " + purchase.getSku())
                            : new IabResult(code, "Error consuming " + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(ERROR_REMOTE, "Billing service failed while consuming " + purchase.getSku());
                }
                final IabResult r = result;
                post(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, r);
                    }
                });
            }
        });
    }

    /**
     * Starts the store's purchase screen for a product; its result comes back through handleActivityResult.
     * Throws IllegalStateException when the screen cannot be started (not set up, no buy intent).
     */
    @SuppressWarnings("deprecation") // Bundle.getParcelable(String, Class) needs API 33
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String developerPayload) {
        // Unlike the async methods, this method reports failures by throwing synchronously, never
        // through the listener.
        IInAppBillingService svc = serviceOrThrow();
        try {
            Bundle b = svc.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, developerPayload);
            int code = responseCode(b);
            // buyIntent stays null when the code is not OK or when the Bundle has no BUY_INTENT;
            // both cases throw, with the code in the message.
            PendingIntent buyIntent = code == RESPONSE_OK ? (PendingIntent) b.getParcelable(BUY_INTENT) : null;
            if (buyIntent == null) {
                throw new IllegalStateException("No buy intent for " + sku + ": " + new IabResult(code, "getBuyIntent"));
            }
            // These are set before the screen starts so that handleActivityResult can match the
            // result when it comes back.
            purchaseListener = listener;
            purchaseRequestCode = requestCode;
            // The result comes back to the activity's onActivityResult under requestCode, and it
            // reaches the listener only if it is passed on to handleActivityResult.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
            log("Purchase screen started for " + sku);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Cleared so that a later activity result carrying this request code is not taken as
            // this purchase's result.
            purchaseListener = null;
            throw new IllegalStateException("Cannot start the purchase of " + sku, e);
        }
    }

    /** Passes the purchase screen's result to the purchase listener. Returns false when the result is not ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for results that belong to others, so the caller can handle them. The
        // listener is cleared before delivery, so the same result is handled only once.
        if (purchaseListener == null || requestCode != purchaseRequestCode) return false;
        final OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;

        Purchase purchase = null;
        IabResult result;
        Bundle extras = data == null ? null : data.getExtras();
        // Missing extras count as OK so that resultCode decides, while a code found in the extras
        // wins over the generic ones below. For example, RESULT_CANCELED with no extras gives
        // USER_CANCELED (1), and with RESPONSE_CODE 7 it gives 7.
        int code = extras == null ? RESPONSE_OK : responseCode(extras);
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(code == RESPONSE_OK ? USER_CANCELED : code, "Purchase canceled.");
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            result = new IabResult(code == RESPONSE_OK ? ERROR : code, "Purchase failed, result code " + resultCode);
        } else if (code != RESPONSE_OK) {
            result = new IabResult(code, "Purchase failed.");
        } else {
            // Only RESULT_OK with an OK code gets this far, and the purchase is built only after
            // its signature passes.
            String json = data.getStringExtra(PURCHASE_DATA);
            String signature = data.getStringExtra(DATA_SIGNATURE);
            if (json == null || signature == null) {
                result = new IabResult(ERROR_BAD_RESPONSE, "Purchase data or signature missing.");
            } else if (!verified(json, signature)) {
                result = new IabResult(ERROR_VERIFY, "Purchase signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(json, signature);
                    result = new IabResult(RESPONSE_OK, "Purchase successful.");
                } catch (JSONException e) {
                    result = new IabResult(ERROR_BAD_RESPONSE, "Bad purchase JSON.");
                }
            }
        }
        // The result is posted, so the listener runs after this method has returned true, and it
        // is dropped if the helper is disposed first.
        log("Purchase finished: " + result);
        final IabResult r = result;
        final Purchase p = purchase;
        post(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(r, p);
            }
        });
        return true;
    }

    /** Unbinds the billing service; no listener is called afterwards. */
    public void dispose() {
        // disposed is set first, so results already posted, results from running threads and a
        // late connection callback are all dropped.
        disposed = true;
        setupDone = false;
        purchaseListener = null;
        // Only a connection made by startSetup is unbound.
        if (connection != null) context.unbindService(connection);
        connection = null;
        service = null;
    }

    /** True when the signature (base64) is the app key's SHA1withRSA signature of the JSON; any decoding error is a failure. */
    private boolean verified(String json, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            // The signature covers the UTF-8 bytes of the JSON exactly as received.
            check.update(json.getBytes(StandardCharsets.UTF_8));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | RuntimeException e) {
            log("Signature check error: " + e);
            return false;
        }
    }

    @SuppressWarnings("deprecation") // the code may be an Integer or a Long, so read it untyped
    private static int responseCode(Bundle b) {
        // For example, Integer 0 gives 0, Long 7L gives 7, and a String "0" gives
        // ERROR_BAD_RESPONSE (-1002).
        if (b == null) return ERROR_BAD_RESPONSE;
        Object code = b.get(RESPONSE_CODE);
        if (code == null) return RESPONSE_OK; // the service leaves it out when OK
        return code instanceof Number ? ((Number) code).intValue() : ERROR_BAD_RESPONSE;
    }

    /**
     * The volatile field is read once, so the null check and the returned value agree even if a
     * disconnect clears the field in between.
     */
    private IInAppBillingService serviceOrThrow() {
        IInAppBillingService svc = service;
        if (!setupDone || disposed || svc == null) throw new IllegalStateException("IabHelper is not set up");
        return svc;
    }

    private void runInBackground(Runnable work) {
        // Each call gets its own thread, so several queries or consumes can run at once and finish
        // in any order.
        new Thread(work, "IabHelper").start();
    }

    /** Runs on the UI thread, unless the helper has been disposed of by then. */
    private void post(final Runnable r) {
        // disposed is checked when the runnable runs on the UI thread, not when it is posted.
        mainHandler.post(new Runnable() {
            public void run() {
                if (!disposed) r.run();
            }
        });
    }

    private void log(String message) {
        // Logging happens only after enableDebugLogging(true, …), under the tag given there.
        if (debug) JalvenexLibs.LOG(tag, message);
    }
}
