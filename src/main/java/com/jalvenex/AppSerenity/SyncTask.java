/*
 * Performs one configuration request off the UI thread and verifies the reply before handing it to
 * Sync. doInBackground posts the app id, package name and three random keys, appending a
 * time-based build value to the URL. The keys stay in fields so onPostExecute, on the UI thread,
 * can recompute three checksums and compare them with crc1 to crc3 in the response. Any failure,
 * from no response to a bad status or checksum mismatch, reaches Sync.executeParseResult as null.
 */
package com.jalvenex.AppSerenity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class SyncTask extends AsyncTask<String, Void, String> {

    static final String TAG = "SyncTask";

    /**
     * Written in doInBackground and read in onPostExecute, so each task instance serves exactly
     * one request.
     */
    protected int key1;
    protected int key2;
    protected int key3;

    @Override
    protected String doInBackground(String... urls) {
        String buildTimestamp = "";
        try {
            @SuppressLint("SimpleDateFormat") String buildDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            String buildHash = String.valueOf(new Random().nextInt(999999));
            buildTimestamp = buildDate + "-" + buildHash;
        }
        catch (Exception e) {
        }

        // If formatting failed, a bare random number is used so the build parameter is never
        // empty.
        if (buildTimestamp == null || buildTimestamp.equals("")) {
            buildTimestamp = String.valueOf(new Random().nextInt(999999));
        }

        String responseMessage = "";
        HttpURLConnection con = null;
        try {
            // urls[0] must already contain a query string, since the build value is appended with
            // "&".
            String requestUrl = urls[0] + "&build=" + buildTimestamp;

            key1 = new Random().nextInt(999999999);
            key2 = new Random().nextInt(999999999);
            key3 = new Random().nextInt(999999999);

            String postParameters = "appkey=" + Config.AppSerenity_appId + "&appbundle=" + Config.ApplicationPackageName
                    + "&key1=" + String.valueOf(key1) + "&key2=" + String.valueOf(key2) + "&key3=" + String.valueOf(key3);
            con = SyncConnection.createHttpURLConnection(requestUrl);

            // Connect and read timeouts are both 30000 ms, so a stalled request fails after 30
            // seconds.
            SyncConnection.setReadAndConnectTimeout(con, 30000, 30000);

            // Method
            SyncConnection.setRequestMethod(con, "POST");


            SyncConnection.connect(con);

            SyncConnection.sendRequest(con, postParameters.getBytes("UTF-8"));

            // 200
            if (SyncConnection.getResponseCode(con) == HttpURLConnection.HTTP_OK) {
                responseMessage = new String(SyncConnection.getResponseContent(con));
            }
        }
        catch (UnsupportedEncodingException e) {
            LOG("Failed sync: " + e.toString());
            responseMessage = null;
        }
        catch (Exception e) {
            LOG("Failed sync: " + e.toString());
            responseMessage = null;
        }
        finally {
            // The connection is released on every path, including after failures.
            if (con != null) SyncConnection.disconnect(con);
        }

        return responseMessage;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // No data or service unavailable
            if (result == null || result.equals("")) {
                throw new Exception("Bad response");
            }
            LOG("onPostExecute:Response:" + result);

            JSONObject jResult = new JSONObject(result);
            if (jResult == null) {
                throw new Exception("Bad JSON data");
            }

            if (!jResult.has("status") || !jResult.getString("status").equals("success")) {
                throw new Exception("Bad status");
            }

            if (!jResult.has("crc1") || !jResult.has("crc2") || !jResult.has("crc3")) {
                throw new Exception("Failed to get CRC value");
            }

            // Each term reduces a key modulo a constant and scales it; the largest possible crc1
            // is about 1.05 billion, below Integer.MAX_VALUE, so the sum does not overflow.
            // Because the keys are drawn anew for every request, the response must carry values
            // derived from this request's keys to pass.
            int crc1 = key1 % 836561 * 815 + key2 % 371612 * 912 + key3 % 231144 * 123;
            if (crc1 != jResult.getInt("crc1")) {
                throw new Exception("Failed CRC1");
            }

            int crc2 = key1 % 423423 * 129 + key2 % 921678 * 721 + key3 % 761236 * 823;
            if (crc2 != jResult.getInt("crc2")) {
                throw new Exception("Failed CRC2");
            }

            int crc3 = key1 % 156342 * 512 + key2 % 121366 * 231 + key3 % 175323 * 212;
            if (crc3 != jResult.getInt("crc3")) {
                throw new Exception("Failed CRC3");
            }

            // Only a response that passed status and all three checksums reaches the parser.
            Sync.executeParseResult(jResult);
        }
        catch (Exception e) {
            LOG("Error: " + e.toString());
            Sync.executeParseResult(null);
        }
    }


    protected void LOG(String message) {
        Sync.LOG("Sync:Task", message);
    }
}
