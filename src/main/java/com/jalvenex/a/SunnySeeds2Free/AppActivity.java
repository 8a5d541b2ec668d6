/*
 * Hands each lifecycle callback of the activity to JalvenexLibs. On the way up the framework's
 * method runs first and then the library's; on the way down the library's runs first. Back presses
 * and activity results reach the default handling only when the library returns false, that is,
 * when it has not consumed them.
 */
package com.jalvenex.a.SunnySeeds2Free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvenex.JalvenexLibs;

public class AppActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        JalvenexLibs.onCreate(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        JalvenexLibs.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        JalvenexLibs.onResume();
    }

    @Override
    protected void onPause()
    {
        JalvenexLibs.onPause();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        JalvenexLibs.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        JalvenexLibs.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        if (!JalvenexLibs.onBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (!JalvenexLibs.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
