/*
 * Opens a URL with a view intent and shows short toast messages, both through the activity held by
 * JalvenexLibs.
 */
package com.jalvenex;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class Application
{
    public static void openURL(final String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        JalvenexLibs.activity().startActivity(intent);
    }

    public static void showMessage(final String message)
    {
        // The toast is posted to the UI thread, so callers on any thread can use this method.
        JalvenexLibs.activity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(JalvenexLibs.activity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
