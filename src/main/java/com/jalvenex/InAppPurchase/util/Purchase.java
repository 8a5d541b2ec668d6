/*
 * Parses the purchase JSON once, at construction, and keeps the raw JSON and the signature beside
 * the parsed fields. productId is required, so JSONException is thrown without it, while
 * purchaseToken and developerPayload are optional. Inventory keys purchases by the SKU read here.
 */
package com.jalvenex.InAppPurchase.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase whose signature has been checked: the store's purchase JSON and its signature. */
public class Purchase {
    private final String json;
    private final String signature;
    private final String sku;
    private final String token;
    private final String developerPayload;

    Purchase(String json, String signature) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.json = json;
        this.signature = signature;
        this.sku = o.getString("productId");
        // optString gives "" when the key is absent, so consuming such a purchase sends an empty
        // token.
        this.token = o.optString("purchaseToken");
        this.developerPayload = o.optString("developerPayload");
    }

    String getSku() {
        return sku;
    }

    /** The token that consuming the purchase needs. */
    String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase(" + sku + "):" + json;
    }
}
