/*
 * Holds the billing session as static state shared by all calls: the product id list, the billing
 * helper and the last inventory. startSession creates the helper, whose setup callback queries the
 * inventory and stores it; isProductsAvailable and getProductPrice only read that stored
 * inventory, so they report nothing until the query succeeds. launchPurchaseFlow fetches a server
 * payload and starts the purchase, whose result, forwarded through onActivityResult, ends in
 * execOnIabPurchaseFinishedLogic, which verifies with the server, consumes the item and notifies
 * native code through Gateway. onDestroy disposes the helper and clears both fields, which the
 * callbacks check for.
 */
package com.jalvenex.InAppPurchase;

import android.app.Activity;
import android.content.Intent;

import com.jalvenex.AppSerenity.Config;
import com.jalvenex.JalvenexLibs;
import com.jalvenex.InAppPurchase.util.IabHelper;
import com.jalvenex.InAppPurchase.util.IabResult;
import com.jalvenex.InAppPurchase.util.Inventory;
import com.jalvenex.InAppPurchase.util.Purchase;
import com.jalvenex.InAppPurchase.util.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InAppPurchase {
	/**
	 * Also handed to the helper's debug logging when startSession creates it.
	 */
	public static boolean isLOG_ENABLED = false;

    /**
     * Never reassigned here, so owned items found in the inventory and each verified purchase are
     * consumed.
     */
    private static boolean _isAutoConsumePurchases = true;
	/**
	 * Replaced only by a non-empty startSession argument; an empty argument reuses the previous
	 * list.
	 */
	private static List<String> ALL_PRODUCTS_IDS = new ArrayList<String>();

	private static IabHelper _iapHelper = null;
	private static Inventory _inventory = null;

    protected static Activity activity() { return JalvenexLibs.activity(); }

    public static void onCreate() {
        LOG("onCreate");
    }

    /**
     * Disposal failures are ignored and the fields are cleared regardless, so pending setup and
     * inventory callbacks stop at their null checks.
     */
    public static void onDestroy() {
        LOG("onDestroy");
        try {
            if (_iapHelper != null) {
                _iapHelper.dispose();
            }
        } catch (Exception e) {}
        _inventory = null;
        _iapHelper = null;
    }

	/**
	 * False when no helper exists or on an exception; otherwise whatever the helper reports.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean rv = false;
        LOG("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        try {
            if (_iapHelper != null) {
                rv = _iapHelper.handleActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {}
        return rv;
    }

	public static void startSession(String productsIds) {
        LOG("startSession (" + productsIds + ")");
        try {
            // For example, "gold;silver" yields two ids. A null argument throws and is swallowed
            // by the outer catch, leaving the session unchanged.
            if (!productsIds.equals("")) {
                ALL_PRODUCTS_IDS = new ArrayList<String>(Arrays.asList(productsIds.split(";")));
                LOG("startSession > Added ALL_PRODUCTS_IDS data. Count=" + ALL_PRODUCTS_IDS.size());
            }
            if (ALL_PRODUCTS_IDS.size() == 0) {
                LOG("startSession > No ALL_PRODUCTS_IDS data. Exit!");
                return;
            }

            // Returning here leaves any earlier helper in place.
            if (activity() == null) {
                return;
            }

            {//MAKE NEW
                LOG("_iapHelper Create & StartSetup");
                // The helper is stored before setup finishes, so onDestroy can dispose it even
                // while setup is pending.
                _iapHelper = new IabHelper(activity(), getPublicKey());
                _iapHelper.enableDebugLogging(isLOG_ENABLED, "InAppPurchase:IabHelper");
                _iapHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        try {
                            LOG("onIabSetupFinished");
                            if (!result.isSuccess()) {
                                LOG("onIabSetupFinished:ERROR: Problem setting up in-app billing: " + result);
                                return;
                            }

                            if (_iapHelper == null) return; // Have we been disposed of in the meantime? If so, quit.

                            // IAB is fully set up. Now, let's get an inventory of stuff we own.
                            LOG("onIabSetupFinished: Successful. Querying inventory.");
                            _iapHelper.queryInventoryAsync(true, ALL_PRODUCTS_IDS, mGotInventoryListener);
                        } catch (Exception e) {}
                    }
                });
            }
        } catch (Exception e) {}
    }

    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            try {
                LOG("onQueryInventoryFinished: Query inventory finished.");
                if (_iapHelper == null) return; // Have we been disposed of in the meantime? If so, quit.

                if (result.isFailure()) {
                    LOG("onQueryInventoryFinished:ERROR: Failed to query inventory: " + result);
                    return;
                }
                LOG("onQueryInventoryFinished: Query inventory was successful.");
                // Stored before consuming, so prices and availability are readable even if
                // consumption fails.
                _inventory = inventory;

                // auto-consume owned purchases
                if (_isAutoConsumePurchases) {
                    try {
                        List<String> skusList = inventory.getAllOwnedSkus();
                        for (String sku: skusList) {
                            if (_inventory.hasPurchase(sku)) {
                                // Each consume result only reaches mConsumeFinishedListener, which
                                // just logs it.
                                _iapHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
                            }
                        }
                    } catch (Exception e) {}
                }
            } catch (Exception e1) {}
        }
    };

    public static boolean isProductsAvailable() {
        LOG("isProductsAvailable");
        boolean rv = false;
        try {
            // Stays false before the inventory query succeeds and after onDestroy.
            if (_inventory != null) {
                int skuCount = _inventory.getSkuCount();
                LOG("isProductsAvailable. skuCount=" + skuCount);
                rv = skuCount > 0;
            }
        } catch (Exception e) {}
        return rv;
    }

    public static String getProductPrice(String productId) {
        LOG("getProductPrice: " + productId);
		String rv = "";
        try {
            if (_inventory == null) return "";
            SkuDetails skuDetails = _inventory.getSkuDetails(productId);
            // Unknown product ids give null details and therefore an empty price.
            if (skuDetails == null) return "";
            rv = skuDetails.getFriendlyPrice();
        } catch (Exception e) {}
        return rv;
    }

	public static boolean launchPurchaseFlow(String productId) {
        boolean rv = false;
        try {
            LOG("launchPurchaseFlow: " + productId);
            // The payload request runs first and waits for the server within its 15-second connect
            // and read timeouts; without a payload no purchase starts.
            String payload = IAPVerifyCenter.generatePayload(activity().getPackageName(), productId);

            if (payload == null) {
                LOG("launchPurchaseFlow: ERROR: Cannot generate payload");
                return false;
            }
            if (_iapHelper == null) {
                LOG("launchPurchaseFlow: ERROR: _iapHelper is null");
                return false;
            }
            // 10001 is the request code given to the helper; the purchase result reaches it only
            // through onActivityResult.
            _iapHelper.launchPurchaseFlow(activity(), productId, 10001,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            if (execOnIabPurchaseFinishedLogic(result, purchase)){
                                Gateway.notifyPurchaseDidSuccessComplete();
                            } else {
                                Gateway.notifyPurchaseDidFailed();
                            }
                        }
                    }, payload);

            // true means only that the flow was launched; the outcome is reported later via
            // Gateway's native callbacks.
            rv = true;
        } catch (Exception e) {}
        return rv;
    }

    /**
     * A purchase counts as successful only if the helper still exists, the result is not a failure
     * and the server confirms it; the server check blocks until IAPVerifyCenter.verifyPurchase
     * returns.
     */
    static boolean execOnIabPurchaseFinishedLogic(IabResult result, Purchase purchase){
        boolean rv = false;
        LOG("mPurchaseFinishedListener: Purchase finished: " + result + ", purchase: " + purchase);
        if (_iapHelper == null) return false;

        if (result.isFailure()) {
            LOG("mPurchaseFinishedListener: Error purchasing: " + result);
            return false;
        }

        if (!verifyDeveloperPayload(purchase)) {
            LOG("mPurchaseFinishedListener: Error purchasing. Authenticity verification failed.");
            return false;
        }

        LOG("mPurchaseFinishedListener: Purchase successful.");

        if (_isAutoConsumePurchases) {
            // Consumption is started but not awaited, so true is returned before it finishes.
            _iapHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }

        return true;
    }

    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            LOG("mConsumeFinishedListener: Consumption finished. Purchase: " + purchase + ", result: " + result);
        }
    };

    static boolean verifyDeveloperPayload(Purchase purchase) {
        LOG("verifyDeveloperPayload: " + purchase.toString());
        return IAPVerifyCenter.verifyPurchase(purchase);
    }

    /**
     * Concatenates GooglePublicKey1, GooglePublicKeyJ, GooglePublicKey2, GooglePublicKeyJ and
     * GooglePublicKey3 into the key given to IabHelper.
     */
    private static String getPublicKey() {
        return Config.GooglePublicKey1 + Config.GooglePublicKeyJ +
                Config.GooglePublicKey2 + Config.GooglePublicKeyJ +
                Config.GooglePublicKey3;
    }

    /**
     * Every LOG call in this package stays silent unless isLOG_ENABLED is set.
     */
    protected static void LOG(String message) {
        if(isLOG_ENABLED) JalvenexLibs.LOG("InAppPurchase", message);
    }
}
