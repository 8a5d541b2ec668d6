/*
 * Hands the application to JalvenexLibs after the framework's own onCreate.
 */
package com.jalvenex.a.SunnySeeds2Free;

import android.app.Application;

import com.jalvenex.JalvenexLibs;

public class AppApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        JalvenexLibs.onAppCreate(this);
    }
}
