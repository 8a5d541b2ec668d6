package com.jalvenex.InAppPurchase.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What a query found: the products' details and the verified purchases the user owns. */
public class Inventory {
    private final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void add(SkuDetails d) {
        details.put(d.getSku(), d);
    }

    void add(Purchase p) {
        purchases.put(p.getSku(), p);
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(purchases.keySet());
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** Number of products whose details are known. */
    public int getSkuCount() {
        return details.size();
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }
}
