/*
 * Wraps each step of a plain HttpURLConnection exchange in a static call, and every IOException
 * goes straight to the caller. The calls are meant to run in order: create the connection, set the
 * timeouts, set the method, connect, send the body (POST only), then read the response code and
 * content, and finally disconnect.
 */
package com.jalvenex.InAppPurchase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small HTTP helper over HttpURLConnection. Failures throw to the caller.
 */
public class HelperConnection {
    public static HttpURLConnection createHttpURLConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    public static void setReadAndConnectTimeout(HttpURLConnection con, int readTimeout, int connectTimeout) {
        con.setReadTimeout(readTimeout);
        con.setConnectTimeout(connectTimeout);
    }

    public static void setRequestMethod(HttpURLConnection con, String method) throws IOException {
        con.setRequestMethod(method);
        // A body can only be sent when output is enabled before the connection is made.
        con.setDoOutput(method.equals("POST"));
    }

    public static void connect(HttpURLConnection con) throws IOException {
        con.connect();
    }

    public static void sendRequest(HttpURLConnection con, byte[] body) throws IOException {
        // This works only after setRequestMethod(con, "POST") has turned output on; otherwise
        // HttpURLConnection refuses to give an output stream.
        OutputStream os = con.getOutputStream();
        os.write(body);
        os.close();
    }

    public static int getResponseCode(HttpURLConnection con) throws IOException {
        return con.getResponseCode();
    }

    public static byte[] getResponseContent(HttpURLConnection con) throws IOException {
        // HttpURLConnection throws here for error statuses such as 404 or 500, so read the
        // response code first when failures must be told apart.
        InputStream is = con.getInputStream();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop runs until read returns -1 at the end of the stream, and the whole body is held
        // in memory.
        for (int n; (n = is.read(buffer)) > 0; )
            content.write(buffer, 0, n);
        is.close();
        return content.toByteArray();
    }

    public static void disconnect(HttpURLConnection con) {
        con.disconnect();
    }
}
