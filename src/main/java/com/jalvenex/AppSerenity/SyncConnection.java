package com.jalvenex.AppSerenity;

import com.jalvenex.InAppPurchase.HelperConnection;

/**
 * The HTTP helper under the name SyncTask uses; the body is HelperConnection's.
 */
public class SyncConnection extends HelperConnection
{
}
