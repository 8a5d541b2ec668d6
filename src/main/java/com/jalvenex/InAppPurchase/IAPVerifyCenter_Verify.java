/*
 * Background task that confirms a finished purchase with the verification server and yields true
 * only when the reply matches a value derived from the purchase's developer payload. The request
 * body is a JSON object holding the Base64 purchase data under "json" and the Base64 signature
 * under "sign". Any exception or non-200 status gives false, with a log line.
 */
package com.jalvenex.InAppPurchase;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPVerifyCenter_Verify extends AsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... params) {
        Boolean rv = false;
        try {
            // Expected order is url, payload, originalJson, signature, as passed by
            // IAPVerifyCenter.verifyPurchase.
            String url = params[0];
            String payload = params[1];
            String originalJson = params[2];
            String signature = params[3];

            HttpURLConnection urlConnection = HelperConnection.createHttpURLConnection(url);
            HelperConnection.setReadAndConnectTimeout(urlConnection, 30000, 30000);  // 30 sec
            HelperConnection.setRequestMethod(urlConnection, "POST");
            HelperConnection.connect(urlConnection);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("json", originalJson);
            jsonObj.put("sign", signature);
            byte[] bytesRequest = jsonObj.toString().getBytes("UTF-8");

            HelperConnection.sendRequest(urlConnection, bytesRequest);
            int responseCode = HelperConnection.getResponseCode(urlConnection);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                byte[] bytesResponse = HelperConnection.getResponseContent(urlConnection);
                String strRespData = new String(bytesResponse);
                // A null payload makes getPayloadCrc throw, which the generic catch turns into
                // false.
                String _tr = "SUCCESS:" + IAPVerifyCenter_Verify.getPayloadCrc(payload);
                rv = strRespData.equals(_tr);
            }
            HelperConnection.disconnect(urlConnection);
        } catch (JSONException e) {
            rv = false;
            InAppPurchase.LOG("Verify: Failed to verifyPurchase: " + e.toString());
            return rv;
        } catch (UnsupportedEncodingException e) {
            rv = false;
            InAppPurchase.LOG("Verify: Failed to verifyPurchase: " + e.toString());
            return rv;
        } catch (Exception e) {
            rv = false;
            InAppPurchase.LOG("Verify: Failed to verifyPurchase: " + e.toString());
            return rv;
        }
        if (rv == false) {
            InAppPurchase.LOG("Verify: Failed to verifyPurchase");
        }
        return rv;
    }

    /**
     * Drops 0, 2, 4, 6, 8, a, c and e, then maps 1 to 2, 5 to 7, b to f and d to a; the characters
     * produced by the later steps are not removed again. Example: "12ab5d" becomes "1b5d" and then
     * "2f7a".
     */
    protected static String getPayloadCrc(String payload) {
        String rv = payload;
        rv = rv.replace("0", "");
        rv = rv.replace("2", "");
        rv = rv.replace("4", "");
        rv = rv.replace("6", "");
        rv = rv.replace("8", "");
        rv = rv.replace("a", "");
        rv = rv.replace("c", "");
        rv = rv.replace("e", "");
        rv = rv.replace("1", "2");
        rv = rv.replace("5", "7");
        rv = rv.replace("b", "f");
        rv = rv.replace("d", "a");
        return rv;
    }
}
