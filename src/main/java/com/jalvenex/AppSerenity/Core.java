package com.jalvenex.AppSerenity;

import com.jalvenex.JalvenexLibs;

/**
 * Base of the AppSerenity classes: the module's log switch and its log call.
 */
public class Core
{
    public static boolean isLOG_ENABLED = false;

    protected static void LOG(String tag, String message)
    {
        if (isLOG_ENABLED)
            JalvenexLibs.LOG(tag, message);
    }
}
