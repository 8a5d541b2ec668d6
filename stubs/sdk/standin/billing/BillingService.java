// Stand-in for Google Play's in-app billing service (stubs/): answers unpaid. Products and prices come from
// standin/billing-products.json, it owns nothing, and a buy intent only opens a "standin.billing.BUY" screen whose result the host gives.
package standin.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The service hands out a fresh binder on each bind, and the binder's methods read products
 * through product(), which loads the JSON resource once under the instance lock and throws
 * IllegalStateException if it is absent or malformed. Purchases exist only as tokens in the static
 * owned set, which boughtResult fills and consumePurchase empties one token at a time. Unlike
 * Play, getPurchases always answers with empty lists, even while owned holds tokens, so a bought
 * item that has not been consumed is never restored.
 */
public class BillingService extends Service {
    /** Action of the purchase screen that a buy intent opens; its extras carry the product and the payload. */
    public static final String ACTION_BUY = "standin.billing.BUY";
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_PAYLOAD = "developerPayload";
    public static final String EXTRA_PACKAGE = "packageName";

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_NOT_OWNED = 8;

    // Purchase tokens of items made owned; only boughtResult (a test's own call) adds to it.
    private static final Set<String> owned = Collections.synchronizedSet(new HashSet<String>());

    private Map<String, String> products; // productId -> details JSON

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                // Only API version 3 with type "inapp" is supported here, and product() likewise
                // finds nothing for any other type, whereas Play also serves the "subs" type where
                // subscriptions are supported.
                return apiVersion == 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                Bundle answer = new Bundle();
                ArrayList<String> asked = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
                if (asked == null) {
                    answer.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
                    return answer;
                }
                ArrayList<String> details = new ArrayList<String>();
                for (String sku : asked) {
                    String json = product(sku, type);
                    if (json != null) details.add(json);
                }
                answer.putInt("RESPONSE_CODE", OK);
                answer.putStringArrayList("DETAILS_LIST", details);
                return answer;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle answer = new Bundle();
                if (product(sku, type) == null) {
                    answer.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
                    return answer;
                }
                Intent screen = new Intent(ACTION_BUY)
                        .putExtra(EXTRA_SKU, sku)
                        .putExtra(EXTRA_PAYLOAD, developerPayload)
                        .putExtra(EXTRA_PACKAGE, packageName);
                answer.putInt("RESPONSE_CODE", OK);
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingService.this, 0, screen,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                return answer;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle answer = new Bundle(); // owns nothing
                answer.putInt("RESPONSE_CODE", OK);
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
                return answer;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return owned.remove(purchaseToken) ? OK : ITEM_NOT_OWNED;
            }
        };
    }

    /** The details JSON of a known product of that type, or null. */
    private synchronized String product(String sku, String type) {
        if (products == null) products = loadProducts();
        return "inapp".equals(type) ? products.get(sku) : null;
    }

    private static Map<String, String> loadProducts() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        try (InputStream in = BillingService.class.getClassLoader().getResourceAsStream("standin/billing-products.json")) {
            if (in == null) throw new IllegalStateException("standin/billing-products.json is not on the class path");
            JSONArray list = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject p = list.getJSONObject(i);
                map.put(p.getString("productId"), p.toString());
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read standin/billing-products.json", e);
        }
        return map;
    }

    /**
     * TEST SWITCH: only a test's own call uses this; nothing else calls it.
     * The result data of the purchase screen when the item is "bought": the item becomes owned (consumable once),
     * and its signature is random bytes, so no app public key ever accepts it.
     */
    public static Intent boughtResult(Intent screenIntent) {
        String token = "standin-token-" + UUID.randomUUID();
        byte[] signature = new byte[256];
        SecureRandom random = new SecureRandom();
        random.nextBytes(signature);
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", "STANDIN." + Math.abs(random.nextLong()))
                    .put("packageName", screenIntent.getStringExtra(EXTRA_PACKAGE))
                    .put("productId", screenIntent.getStringExtra(EXTRA_SKU))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", screenIntent.getStringExtra(EXTRA_PAYLOAD))
                    .put("purchaseToken", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.add(token);
        return new Intent()
                .putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", data.toString())
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature, Base64.NO_WRAP));
    }
}
