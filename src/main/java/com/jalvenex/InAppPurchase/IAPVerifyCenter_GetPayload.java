/*
 * Background task that asks the verification server for a developer payload. It POSTs
 * "packageName:productId:" followed by 64 random decimal digits, encoded as UTF-8, to the URL
 * given first. It returns the response body only when the status is 200 and the body has at least
 * 30 characters; otherwise, or on any exception, it logs and returns null.
 */
package com.jalvenex.InAppPurchase;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Random;

public class IAPVerifyCenter_GetPayload extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        String payload = null;
        try {
            // Parameters must arrive as url, package name, product id, the order
            // IAPVerifyCenter.generatePayload uses; fewer than three makes the index throw and the
            // task return null.
            String url = params[0];
            String packageName = params[1];
            String productId = params[2];
            String reqSignature = "";

            Random rnd = new Random();
            for (int j = 0; j < 64; j++) {
                reqSignature += rnd.nextInt(10);
            }

            HttpURLConnection urlConnection = HelperConnection.createHttpURLConnection(url);
            HelperConnection.setReadAndConnectTimeout(urlConnection, 15000, 15000);  // 15 sec
            HelperConnection.setRequestMethod(urlConnection, "POST");
            HelperConnection.connect(urlConnection);
            byte[] bytesRequest = (packageName + ":" + productId + ":" + reqSignature).getBytes("UTF-8");
            HelperConnection.sendRequest(urlConnection, bytesRequest);
            int responseCode = HelperConnection.getResponseCode(urlConnection);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                byte[] bytesResponse = HelperConnection.getResponseContent(urlConnection);
                String strRespData = new String(bytesResponse);
                // A 29-character body is rejected just like a non-200 status, so the caller never
                // sees a short payload.
                if (strRespData.length() < 30) {
                    strRespData = null;
                }
                payload = strRespData;
            }
            HelperConnection.disconnect(urlConnection);

            if (payload != null && payload.equals("")) payload = null;
            if (payload == null) {
                InAppPurchase.LOG("GetPayload: Cannot generate generatePayload");
            }
        } catch (UnsupportedEncodingException e) {
            InAppPurchase.LOG("GetPayload: Cannot generate generatePayload: " + e.toString());
            payload = null;
        } catch (Exception e) {
            InAppPurchase.LOG("GetPayload: Cannot generate generatePayload: " + e.toString());
            payload = null;
        }
        return payload;
    }
}
