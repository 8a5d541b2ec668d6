/*
 * Runs the two server round trips of purchase verification, each on an AsyncTask whose result it
 * waits for. generatePayload obtains a developer payload before a purchase, and verifyPurchase
 * sends the completed purchase's data for confirmation. Both add a timestamp with a random suffix
 * to the request URL and turn every failure into null or false.
 */
package com.jalvenex.InAppPurchase;

import android.util.Base64;

import com.jalvenex.InAppPurchase.util.Purchase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class IAPVerifyCenter {
    static final String REQUEST_URL_INIT = "https://store.verify.example/store/directVerifyProduct?step=init";
    static final String REQUEST_URL_CONFIRM = "https://store.verify.example/store/directVerifyProduct?step=verify";

    public static String generatePayload(String packageName, String productId) {
        String payload = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            // nextInt(999999) gives 0 to 999998, appended after a dash to the second-resolution
            // timestamp so two requests in the same second get different build values.
            timeStamp = timeStamp + "-" + String.valueOf(new Random().nextInt(999999));

            String reqUrl = REQUEST_URL_INIT + "&build=" + timeStamp;

            IAPVerifyCenter_GetPayload worker = new IAPVerifyCenter_GetPayload();
            worker.execute(reqUrl, packageName, productId);
            // get() blocks the calling thread until doInBackground returns; an empty reply is
            // treated like null so callers only test for null.
            payload = worker.get();

            if (payload == null) return null;
            if (payload.equals("")) return null;
            return payload;
        } catch (CancellationException c) {
            return null;
        } catch (ExecutionException e_ex) {
            return null;
        } catch (InterruptedException i_ex) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean verifyPurchase(Purchase purchase) {
        Boolean rv = false;
        try {
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            timeStamp = timeStamp + "-" + String.valueOf(new Random().nextInt(999999));

            String reqUrl = REQUEST_URL_CONFIRM + "&build=" + timeStamp;
            // The payload is not sent to the server; it only serves to compute the reply the
            // Verify task expects.
            String payload = purchase.getDeveloperPayload();
            String originalJson = base64encode(purchase.getOriginalJson());
            String signature = base64encode(purchase.getSignature());

            IAPVerifyCenter_Verify worker = new IAPVerifyCenter_Verify();
            worker.execute(reqUrl, payload, originalJson, signature);
            rv = worker.get();

            return rv;
        } catch (CancellationException c) {
            return false;
        } catch (ExecutionException e_ex) {
            return false;
        } catch (InterruptedException i_ex) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Encodes the string's bytes in the platform default charset; with Base64.DEFAULT the output
     * includes line breaks. A null string or any failure yields "".
     */
    protected static String base64encode(String strData) {
        try {
            byte[] bytesData = Base64.encode(strData.getBytes(), Base64.DEFAULT);
            String s = new String(bytesData);
            return s;
        } catch (Exception e) {
            return "";
        }
    }
}
