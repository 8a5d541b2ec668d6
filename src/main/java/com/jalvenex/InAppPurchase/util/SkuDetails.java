package com.jalvenex.InAppPurchase.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's details, as the billing service's details JSON gives them. */
public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.sku = o.getString("productId");
        this.price = o.optString("price");
    }

    String getSku() {
        return sku;
    }

    /** The price as shown to the user, formatted by the store (e.g. "$0.99"). */
    public String getFriendlyPrice() {
        return price;
    }
}
